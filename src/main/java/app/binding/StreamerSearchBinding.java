/*
 * Collects typed references to fourteen child views of a search screen: back and continue
 * controls, a search field with its icon and container, two RecyclerViews, two info texts, a
 * suggestion text, a no-data layout, and proceed and progress containers. Only bind is offered, so
 * the caller inflates the layout and passes a FrameLayout root. bind resolves the children by id
 * in a fixed order and stores them in final fields through the constructor, or throws naming the
 * first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaEditText;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Twelve of its fourteen ids match those of GamesSearchBinding; only streamerTagsRV and
 * streamersRV differ. A layout built for that class therefore fails this bind at streamerTagsRV,
 * the twelfth lookup, and a layout built for this class fails GamesSearchBinding's bind at
 * gamesRV, its third lookup.
 */
public final class StreamerSearchBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final AlitaTextView infoText;

    @NonNull
    public final AlitaTextView secondInfoText;

    @NonNull
    public final LinearLayout noData;

    /**
     * Found under the id progressBar but typed FrameLayout, so that element must be a FrameLayout
     * or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout proceedContainer;

    @NonNull
    public final FrameLayout progressContainer;

    /**
     * The view under searchET must be an AlitaEditText or a subclass for the cast in bind to
     * succeed.
     */
    @NonNull
    public final AlitaEditText searchField;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final RelativeLayout searchContainer;

    @NonNull
    public final AlitaTextView skipButton;

    @NonNull
    public final RecyclerView streamerTagsList;

    @NonNull
    public final RecyclerView streamersList;

    @NonNull
    public final TextView suggestedText;

    /**
     * Parameter order differs from GamesSearchBinding's constructor: here the two lists follow
     * skipButton. A call cannot be copied between the two classes without reordering its
     * arguments.
     */
    public StreamerSearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
            @NonNull Button continueButton, @NonNull AlitaTextView infoText,
            @NonNull AlitaTextView secondInfoText, @NonNull LinearLayout noData,
            @NonNull FrameLayout proceedContainer, @NonNull FrameLayout progressContainer,
            @NonNull AlitaEditText searchField, @NonNull ImageView searchIcon,
            @NonNull RelativeLayout searchContainer, @NonNull AlitaTextView skipButton,
            @NonNull RecyclerView streamerTagsList, @NonNull RecyclerView streamersList,
            @NonNull TextView suggestedText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.continueButton = continueButton;
        this.infoText = infoText;
        this.secondInfoText = secondInfoText;
        this.noData = noData;
        this.proceedContainer = proceedContainer;
        this.progressContainer = progressContainer;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.searchContainer = searchContainer;
        this.skipButton = skipButton;
        this.streamerTagsList = streamerTagsList;
        this.streamersList = streamersList;
        this.suggestedText = suggestedText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StreamerSearchBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block sends every failed lookup to the single throw below instead of
        // repeating it.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.continueBtn;
            Button continueButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.infoText;
            AlitaTextView infoText = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.infoText2;
            AlitaTextView secondInfoText = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondInfoText == null) {
                break missingId;
            }

            id = R.id.noDataLayout;
            LinearLayout noData = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (noData == null) {
                break missingId;
            }

            id = R.id.proceedBtnLayout;
            FrameLayout proceedContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (proceedContainer == null) {
                break missingId;
            }

            id = R.id.progressBar;
            FrameLayout progressContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.searchET;
            AlitaEditText searchField = (AlitaEditText) ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = R.id.searchImage;
            ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.searchView;
            RelativeLayout searchContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.skipBtn;
            AlitaTextView skipButton = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // The two lists are checked after skipBtn, so a layout missing both streamerTagsRV and
            // suggestedText is reported by streamerTagsRV.
            id = R.id.streamerTagsRV;
            RecyclerView streamerTagsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (streamerTagsList == null) {
                break missingId;
            }

            id = R.id.streamersRV;
            RecyclerView streamersList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (streamersList == null) {
                break missingId;
            }

            id = R.id.suggestedText;
            TextView suggestedText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (suggestedText == null) {
                break missingId;
            }

            // All fourteen lookups succeeded. The root cast throws ClassCastException if the
            // layout's root is not a FrameLayout.
            return new StreamerSearchBinding((FrameLayout) rootView, backButton, continueButton,
                    infoText, secondInfoText, noData, proceedContainer, progressContainer,
                    searchField, searchIcon, searchContainer, skipButton, streamerTagsList,
                    streamersList, suggestedText);
        }
        // getResourceName gives the package:type/entry form, so a missing streamer list yields a
        // message ending in :id/streamersRV rather than the field name streamersList.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
