/*
 * Collects typed references to fourteen child views of a search screen: back and continue
 * controls, a search field with its icon and container, two RecyclerViews, two info texts, a
 * suggestion text, a no-data layout, and proceed and progress containers. Only bind is offered, so
 * the caller inflates the layout and passes its root, which must be a FrameLayout. bind resolves
 * the children by id in a fixed order, and the constructor stores them in final fields that
 * callers read directly.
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
 * Several field names differ from their ids: continueButton is continueBtn, gamesList is gamesRV,
 * searchField is searchET, progressContainer is progressBar and searchContainer is searchView.
 * Renaming a field changes nothing in the lookup, but renaming an id in the layout breaks bind.
 */
public final class GamesSearchBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final RecyclerView gamesList;

    @NonNull
    public final AlitaTextView infoText;

    @NonNull
    public final AlitaTextView secondInfoText;

    @NonNull
    public final LinearLayout noData;

    @NonNull
    public final FrameLayout proceedContainer;

    /**
     * Found under the id progressBar but typed FrameLayout, so the element with that id must be a
     * FrameLayout or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout progressContainer;

    @NonNull
    public final AlitaEditText searchField;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final RelativeLayout searchContainer;

    @NonNull
    public final AlitaTextView skipButton;

    @NonNull
    public final TextView suggestedText;

    @NonNull
    public final RecyclerView tagsList;

    /**
     * Stores the given views as they are, with no lookup or check. bind is the path that
     * guarantees all of them came from the same root.
     */
    public GamesSearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
            @NonNull Button continueButton, @NonNull RecyclerView gamesList,
            @NonNull AlitaTextView infoText, @NonNull AlitaTextView secondInfoText,
            @NonNull LinearLayout noData, @NonNull FrameLayout proceedContainer,
            @NonNull FrameLayout progressContainer, @NonNull AlitaEditText searchField,
            @NonNull ImageView searchIcon, @NonNull RelativeLayout searchContainer,
            @NonNull AlitaTextView skipButton, @NonNull TextView suggestedText,
            @NonNull RecyclerView tagsList) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.continueButton = continueButton;
        this.gamesList = gamesList;
        this.infoText = infoText;
        this.secondInfoText = secondInfoText;
        this.noData = noData;
        this.proceedContainer = proceedContainer;
        this.progressContainer = progressContainer;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.searchContainer = searchContainer;
        this.skipButton = skipButton;
        this.suggestedText = suggestedText;
        this.tagsList = tagsList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GamesSearchBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block lets every failed lookup jump to one shared throw instead of repeating
        // it fourteen times.
        missingId: {
            // Lookup order decides which id is reported. If backButton and tagsRV are both absent,
            // the error names backButton because the search stops at the first null.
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

            id = R.id.gamesRV;
            RecyclerView gamesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (gamesList == null) {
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

            // The view under searchET must be an AlitaEditText or a subclass; a plain EditText
            // under that id fails this cast.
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

            id = R.id.suggestedText;
            TextView suggestedText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (suggestedText == null) {
                break missingId;
            }

            id = R.id.tagsRV;
            RecyclerView tagsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (tagsList == null) {
                break missingId;
            }

            // All fourteen lookups succeeded. The root cast still throws ClassCastException if the
            // layout's root is some other container than a FrameLayout.
            return new GamesSearchBinding((FrameLayout) rootView, backButton, continueButton,
                    gamesList, infoText, secondInfoText, noData, proceedContainer,
                    progressContainer, searchField, searchIcon, searchContainer, skipButton,
                    suggestedText, tagsList);
        }
        // getResourceName returns the full package:type/entry form, so a missing search field
        // gives a message ending in :id/searchET, not the field name searchField.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
