/*
 * Holds typed references to the views of a tutorial layout whose root is a FrameLayout: five
 * horizontal and four vertical guidelines, a content ConstraintLayout, a live icon, and avatar and
 * name views for the user and for a streamer. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up every child by id and hands them all to the
 * constructor. Callers then read the public final fields and attach getRoot to the screen, and
 * bind throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class BattleupTutorialBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to FrameLayout; getRoot returns it unchanged.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * The five horizontal guidelines are found under the ids horizontalGuidLine through
     * horizontalGuidLine5, not under ids matching these field names, so renaming either side means
     * updating bind as well.
     */
    @NonNull
    public final Guideline horizontalGuideLine1;

    @NonNull
    public final Guideline horizontalGuideLine2;

    @NonNull
    public final Guideline horizontalGuideLine3;

    @NonNull
    public final Guideline horizontalGuideLine4;

    @NonNull
    public final Guideline horizontalGuideLine5;

    /**
     * Looked up with an id constant from another package's R class, not from this app's R; bind
     * matches whatever view in this tree carries that numeric id.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView liveIcon;

    @NonNull
    public final ImageView myAvatarImage;

    @NonNull
    public final AlitaTextView myName;

    @NonNull
    public final ImageView streamerAvatarImage;

    @NonNull
    public final AlitaTextView streamerName;

    /**
     * Vertical guidelines run from 2 to 5 only, and bind requires all four of them to be present.
     */
    @NonNull
    public final Guideline verticalGuideLine2;

    @NonNull
    public final Guideline verticalGuideLine3;

    @NonNull
    public final Guideline verticalGuideLine4;

    @NonNull
    public final Guideline verticalGuideLine5;

    public BattleupTutorialBinding(@NonNull FrameLayout rootView,
            @NonNull Guideline horizontalGuideLine1, @NonNull Guideline horizontalGuideLine2,
            @NonNull Guideline horizontalGuideLine3, @NonNull Guideline horizontalGuideLine4,
            @NonNull Guideline horizontalGuideLine5, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView liveIcon, @NonNull ImageView myAvatarImage,
            @NonNull AlitaTextView myName, @NonNull ImageView streamerAvatarImage,
            @NonNull AlitaTextView streamerName, @NonNull Guideline verticalGuideLine2,
            @NonNull Guideline verticalGuideLine3, @NonNull Guideline verticalGuideLine4,
            @NonNull Guideline verticalGuideLine5) {
        this.rootView = rootView;
        this.horizontalGuideLine1 = horizontalGuideLine1;
        this.horizontalGuideLine2 = horizontalGuideLine2;
        this.horizontalGuideLine3 = horizontalGuideLine3;
        this.horizontalGuideLine4 = horizontalGuideLine4;
        this.horizontalGuideLine5 = horizontalGuideLine5;
        this.contentLayout = contentLayout;
        this.liveIcon = liveIcon;
        this.myAvatarImage = myAvatarImage;
        this.myName = myName;
        this.streamerAvatarImage = streamerAvatarImage;
        this.streamerName = streamerName;
        this.verticalGuideLine2 = verticalGuideLine2;
        this.verticalGuideLine3 = verticalGuideLine3;
        this.verticalGuideLine4 = verticalGuideLine4;
        this.verticalGuideLine5 = verticalGuideLine5;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; with true, parent.addView is called on
     * it.
     */
    @NonNull
    public static BattleupTutorialBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent but return
        // the inflated FrameLayout itself rather than parent, which is the view bind must receive.
        View root = inflater.inflate(R.layout.item_batlleup_tutorial, parent, false);
        // Attaching happens here, after inflation, so the root keeps the layout params made from
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout whose descendants carry every required id. findChildViewById
     * searches only the children of rootView, so an id placed on the root itself is never found.
     */
    @NonNull
    public static BattleupTutorialBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that its last value survives the break and
        // identifies the view that was missing.
        int id;
        // Any lookup that returns null breaks out of this block, skipping the constructor and
        // going straight to the exception.
        missingId: {
            id = R.id.horizontalGuidLine;
            // findChildViewById returns a generic type, so a view of another class at this id
            // throws ClassCastException on assignment rather than returning null.
            Guideline horizontalGuideLine1 = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuideLine1 == null) {
                break missingId;
            }
            id = R.id.horizontalGuidLine2;
            Guideline horizontalGuideLine2 = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuideLine2 == null) {
                break missingId;
            }
            id = R.id.horizontalGuidLine3;
            Guideline horizontalGuideLine3 = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuideLine3 == null) {
                break missingId;
            }
            id = R.id.horizontalGuidLine4;
            Guideline horizontalGuideLine4 = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuideLine4 == null) {
                break missingId;
            }
            id = R.id.horizontalGuidLine5;
            Guideline horizontalGuideLine5 = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuideLine5 == null) {
                break missingId;
            }
            id = com.otpless.R.id.layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.live;
            ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
            if (liveIcon == null) {
                break missingId;
            }
            id = R.id.myAvatarImage;
            ImageView myAvatarImage = ViewBindings.findChildViewById(rootView, id);
            if (myAvatarImage == null) {
                break missingId;
            }
            id = R.id.myName;
            AlitaTextView myName = ViewBindings.findChildViewById(rootView, id);
            if (myName == null) {
                break missingId;
            }
            id = R.id.streamerAvatarImage;
            ImageView streamerAvatarImage = ViewBindings.findChildViewById(rootView, id);
            if (streamerAvatarImage == null) {
                break missingId;
            }
            id = R.id.streamerName;
            AlitaTextView streamerName = ViewBindings.findChildViewById(rootView, id);
            if (streamerName == null) {
                break missingId;
            }
            id = R.id.verticalGuideLine2;
            Guideline verticalGuideLine2 = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideLine2 == null) {
                break missingId;
            }
            id = R.id.verticalGuideLine3;
            Guideline verticalGuideLine3 = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideLine3 == null) {
                break missingId;
            }
            id = R.id.verticalGuideLine4;
            Guideline verticalGuideLine4 = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideLine4 == null) {
                break missingId;
            }
            id = R.id.verticalGuideLine5;
            Guideline verticalGuideLine5 = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideLine5 == null) {
                break missingId;
            }
            // The cast comes only after all fifteen lookups succeed, so a root of another class
            // throws ClassCastException here, not the missing-view exception.
            return new BattleupTutorialBinding((FrameLayout) rootView, horizontalGuideLine1,
                    horizontalGuideLine2, horizontalGuideLine3, horizontalGuideLine4,
                    horizontalGuideLine5, contentLayout, liveIcon, myAvatarImage, myName,
                    streamerAvatarImage, streamerName, verticalGuideLine2, verticalGuideLine3,
                    verticalGuideLine4, verticalGuideLine5);
        }
        // Example: if only the live icon is absent, id still holds R.id.live, getResourceName
        // returns it in the form package:id/live, and the message reads "Missing required view
        // with ID: " followed by that name. When several views are missing, the lookup order
        // decides which one is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
