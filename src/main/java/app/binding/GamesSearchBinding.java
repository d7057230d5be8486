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
import n2.a_2;
import n2.b_2;

/**
 * Binds a games search screen with fourteen required child views under a FrameLayout root. There
 * is no inflate method, so bind must be given a tree that already exists.
 */
public final class GamesSearchBinding implements a_2 {
    @NonNull
    public final FrameLayout rootView;

    /**
     * backButton, continueBtn, infoText, infoText2, noDataLayout, searchET and several other ids
     * are also looked up by StreamerSearchBinding. Each class resolves them only inside the root
     * it is given.
     */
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
     * This is bound from the id progressBar, but as a FrameLayout.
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
    public FrameLayout a() {
        return rootView;
    }

    @NonNull
    public static GamesSearchBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // With fourteen lookups in a row, only the first missing view is reported. Once that one
        // is present, the next missing one surfaces on a later bind.
        missingId: {
            id = R.ViewIds.backButton;
            ImageView backButton = (ImageView) b_2.a(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.ViewIds.continueBtn;
            Button continueButton = (Button) b_2.a(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.ViewIds.gamesRV;
            RecyclerView gamesList = (RecyclerView) b_2.a(rootView, id);
            if (gamesList == null) {
                break missingId;
            }

            id = R.ViewIds.infoText;
            AlitaTextView infoText = (AlitaTextView) b_2.a(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            // Field names here do not always match ids: infoText2 becomes secondInfoText, and
            // searchET becomes searchField.
            id = R.ViewIds.infoText2;
            AlitaTextView secondInfoText = (AlitaTextView) b_2.a(rootView, id);
            if (secondInfoText == null) {
                break missingId;
            }

            id = R.ViewIds.noDataLayout;
            LinearLayout noData = (LinearLayout) b_2.a(rootView, id);
            if (noData == null) {
                break missingId;
            }

            id = R.ViewIds.proceedBtnLayout;
            FrameLayout proceedContainer = (FrameLayout) b_2.a(rootView, id);
            if (proceedContainer == null) {
                break missingId;
            }

            // Whatever sits under progressBar must be a FrameLayout, or this cast throws
            // ClassCastException.
            id = R.ViewIds.progressBar;
            FrameLayout progressContainer = (FrameLayout) b_2.a(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.ViewIds.searchET;
            AlitaEditText searchField = (AlitaEditText) b_2.a(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = R.ViewIds.searchImage;
            ImageView searchIcon = (ImageView) b_2.a(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.ViewIds.searchView;
            RelativeLayout searchContainer = (RelativeLayout) b_2.a(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.ViewIds.skipBtn;
            AlitaTextView skipButton = (AlitaTextView) b_2.a(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.ViewIds.suggestedText;
            TextView suggestedText = (TextView) b_2.a(rootView, id);
            if (suggestedText == null) {
                break missingId;
            }

            id = R.ViewIds.tagsRV;
            RecyclerView tagsList = (RecyclerView) b_2.a(rootView, id);
            if (tagsList == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. gamesList and tagsList are
            // both RecyclerViews, and infoText, secondInfoText and skipButton are all
            // AlitaTextViews, so swapping two of the same type would still compile.
            return new GamesSearchBinding((FrameLayout) rootView, backButton, continueButton,
                    gamesList, infoText, secondInfoText, noData, proceedContainer,
                    progressContainer, searchField, searchIcon, searchContainer, skipButton,
                    suggestedText, tagsList);
        }
        // The name comes from the id of the last lookup attempted. The exception type is
        // NullPointerException, whichever view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
