/*
 * Wraps a ChatSettings screen view that is already inflated, and keeps typed references to 28 of
 * its children plus the root. bind is the only way to build one from a view: it looks up each id
 * among rootView's descendants in a fixed order, casts each result to its declared widget type,
 * and passes them all to the constructor. If any lookup returns null, control leaves the labelled
 * block. It then throws a NullPointerException naming the resource of the first id that was not
 * found. Callers get either a fully populated binding or an exception, never a partial one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once in the constructor, so a binding is a fixed snapshot of the
 * view tree at bind time. Views added or replaced later are not reflected.
 */
public final class ChatSettingsBinding implements ViewBinding {

    /**
     * The same object that was passed to bind, cast to ConstraintLayout. getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout blockWordLayout;

    @NonNull
    public final LinearLayoutCompat chatInfoLayout;

    @NonNull
    public final ConstraintLayout deleteChatLayout;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ConstraintLayout moderatorLayout;

    @NonNull
    public final ConstraintLayout moderatorLogsLayout;

    @NonNull
    public final ConstraintLayout muteUserLayout;

    @NonNull
    public final ConstraintLayout timeoutUserLayout;

    /**
     * The four dividers are kept as plain View with no cast, so any widget type carrying these ids
     * is accepted.
     */
    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final View divider5;

    @NonNull
    public final AppCompatImageView arrowIcon;

    @NonNull
    public final AppCompatImageView arrowIcon2;

    @NonNull
    public final AppCompatImageView arrowIcon3;

    @NonNull
    public final AppCompatImageView arrowIcon4;

    @NonNull
    public final AppCompatImageView arrowIcon5;

    @NonNull
    public final AppCompatImageView profilePic;

    @NonNull
    public final SwitchMaterial modLogsSwitch;

    /**
     * firstText and secondText are found through ids from the com.hbb20 R class. thirdText to
     * sixthText use the app's own R class, and both kinds are plain int ids in the same lookup.
     */
    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatTextView thirdText;

    @NonNull
    public final AppCompatTextView fourthText;

    @NonNull
    public final AppCompatTextView fifthText;

    @NonNull
    public final AppCompatTextView sixthText;

    @NonNull
    public final AppCompatTextView chatMsgModLabel;

    @NonNull
    public final AppCompatTextView infoLabel;

    @NonNull
    public final AppCompatTextView usernameLabel;

    public ChatSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout blockWordLayout,
            @NonNull LinearLayoutCompat chatInfoLayout,
            @NonNull ConstraintLayout deleteChatLayout,
            @NonNull ConstraintLayout infoLayout,
            @NonNull ConstraintLayout moderatorLayout,
            @NonNull ConstraintLayout moderatorLogsLayout,
            @NonNull ConstraintLayout muteUserLayout,
            @NonNull ConstraintLayout timeoutUserLayout,
            @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
            @NonNull View divider5, @NonNull AppCompatImageView arrowIcon,
            @NonNull AppCompatImageView arrowIcon2, @NonNull AppCompatImageView arrowIcon3,
            @NonNull AppCompatImageView arrowIcon4, @NonNull AppCompatImageView arrowIcon5,
            @NonNull AppCompatImageView profilePic, @NonNull SwitchMaterial modLogsSwitch,
            @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
            @NonNull AppCompatTextView thirdText, @NonNull AppCompatTextView fourthText,
            @NonNull AppCompatTextView fifthText, @NonNull AppCompatTextView sixthText,
            @NonNull AppCompatTextView chatMsgModLabel, @NonNull AppCompatTextView infoLabel,
            @NonNull AppCompatTextView usernameLabel) {
        this.rootView = rootView;
        this.blockWordLayout = blockWordLayout;
        this.chatInfoLayout = chatInfoLayout;
        this.deleteChatLayout = deleteChatLayout;
        this.infoLayout = infoLayout;
        this.moderatorLayout = moderatorLayout;
        this.moderatorLogsLayout = moderatorLogsLayout;
        this.muteUserLayout = muteUserLayout;
        this.timeoutUserLayout = timeoutUserLayout;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.arrowIcon = arrowIcon;
        this.arrowIcon2 = arrowIcon2;
        this.arrowIcon3 = arrowIcon3;
        this.arrowIcon4 = arrowIcon4;
        this.arrowIcon5 = arrowIcon5;
        this.profilePic = profilePic;
        this.modLogsSwitch = modLogsSwitch;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.chatMsgModLabel = chatMsgModLabel;
        this.infoLabel = infoLabel;
        this.usernameLabel = usernameLabel;
    }

    /**
     * Satisfies ViewBinding with a narrower return type, so callers get a ConstraintLayout without
     * casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No inflation is done here; the caller supplies a view that is already inflated. Lookups run
     * top to bottom, and a null at any step skips every later lookup and the constructor call.
     */
    @NonNull
    public static ChatSettingsBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so it still holds the last attempted id after a
        // break, which is what the error message reports.
        int id;
        // Every break missingId jumps past the return statement to the code after the block. The
        // only way out of the block without throwing is the successful return.
        missingId: {
            // Because checks stop at the first null, the exception names only the earliest missing
            // id in this order. Further missing ids show up one at a time on later runs.
            id = R.id.clBlockWord;
            // The cast throws ClassCastException if a view with this id exists but is not a
            // ConstraintLayout. That is a different failure from the null check below.
            ConstraintLayout blockWordLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (blockWordLayout == null) {
                break missingId;
            }

            id = R.id.clChatInfo;
            // This one is cast to LinearLayoutCompat, unlike the other container layouts, so the
            // layout must declare it with that type.
            LinearLayoutCompat chatInfoLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (chatInfoLayout == null) {
                break missingId;
            }

            id = R.id.clDeleteChat;
            ConstraintLayout deleteChatLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (deleteChatLayout == null) {
                break missingId;
            }

            id = R.id.clInfo;
            ConstraintLayout infoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.clModerator;
            ConstraintLayout moderatorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (moderatorLayout == null) {
                break missingId;
            }

            id = R.id.clModeratorLogs;
            ConstraintLayout moderatorLogsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (moderatorLogsLayout == null) {
                break missingId;
            }

            id = R.id.clMuteUser;
            ConstraintLayout muteUserLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (muteUserLayout == null) {
                break missingId;
            }

            id = R.id.clTimeoutUser;
            ConstraintLayout timeoutUserLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (timeoutUserLayout == null) {
                break missingId;
            }

            // The lookups from here to divider5 have no cast; only the null check applies.
            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.divider4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.divider5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            id = R.id.ivArrow;
            AppCompatImageView arrowIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.ivArrow2;
            AppCompatImageView arrowIcon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon2 == null) {
                break missingId;
            }

            id = R.id.ivArrow3;
            AppCompatImageView arrowIcon3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon3 == null) {
                break missingId;
            }

            id = R.id.ivArrow4;
            AppCompatImageView arrowIcon4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon4 == null) {
                break missingId;
            }

            id = R.id.ivArrow5;
            AppCompatImageView arrowIcon5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon5 == null) {
                break missingId;
            }

            id = R.id.ivProfilePic;
            AppCompatImageView profilePic = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (profilePic == null) {
                break missingId;
            }

            id = R.id.modLogsSwitch;
            // A view with this id must be a SwitchMaterial, or the cast fails before the null
            // check.
            SwitchMaterial modLogsSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (modLogsSwitch == null) {
                break missingId;
            }

            // This id comes from the com.hbb20 library's R class. The view found must still be an
            // AppCompatTextView in this layout.
            id = com.hbb20.R.id.text;
            AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = com.hbb20.R.id.text2;
            AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.text3;
            AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.text4;
            AppCompatTextView fourthText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.text5;
            AppCompatTextView fifthText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.text6;
            AppCompatTextView sixthText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            id = R.id.tvChatMsgMod;
            AppCompatTextView chatMsgModLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (chatMsgModLabel == null) {
                break missingId;
            }

            id = R.id.tvInfo;
            AppCompatTextView infoLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (infoLabel == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            AppCompatTextView usernameLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (usernameLabel == null) {
                break missingId;
            }

            // The root cast happens only after all child lookups succeed. A root that is not a
            // ConstraintLayout throws ClassCastException here rather than the missing-view
            // exception.
            return new ChatSettingsBinding((ConstraintLayout) rootView, blockWordLayout, chatInfoLayout,
                    deleteChatLayout, infoLayout, moderatorLayout, moderatorLogsLayout,
                    muteUserLayout, timeoutUserLayout, divider2, divider3, divider4,
                    divider5, arrowIcon, arrowIcon2, arrowIcon3, arrowIcon4, arrowIcon5,
                    profilePic, modLogsSwitch, firstText, secondText, thirdText, fourthText,
                    fifthText, sixthText, chatMsgModLabel, infoLabel, usernameLabel);
        }
        // Reached only via break. For example, if clBlockWord, clChatInfo and clDeleteChat are
        // found but clInfo is not, id still holds R.id.clInfo and its full resource name goes into
        // the message. getResourceName throws Resources.NotFoundException if the id is not a known
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so bind's @NonNull return
        // never yields null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
