/*
 * Builds a TV details screen for one title from a MovieItem passed in the launching intent, fills
 * leanback rows, a watch-option grid and a score grid, and fetches more data through a Volley
 * queue. The framework calls onCreate, onCreateView, onViewCreated and onActivityCreated in that
 * order. onCreate reads the movie, the invoked type and the details URL and builds the row
 * adapter. onCreateView binds the fact views. onViewCreated creates the queue, draws what the
 * intent already carries and sends the top-load request, and onActivityCreated sends the details
 * request. The request listeners receive this fragment, and the public populate and reload methods
 * rebuild views from the shared movie field and adapters. On recreation the saved movie is redrawn
 * without network calls.
 */
package in.oblanix.library.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;

import androidx.leanback.widget.ObjectAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import androidx.core.content.ContextCompat;

import app.tv.core.R;
import app.tv.core.analytics.EventLogger;
import app.tv.core.details.BaseDetailsFragment;
import app.tv.core.details.MovieDetailsListener;
import app.tv.core.details.PosterLoadListener;
import app.tv.core.details.ReviewCardPresenter;
import app.tv.core.details.SeeMoreClickListener;
import app.tv.core.details.SeeMoreFocusListener;
import app.tv.core.details.TopLoadListener;
import app.tv.core.details.TrailerClickListener;
import app.tv.core.details.TrailerContainerClickListener;
import app.tv.core.details.TrailerFocusListener;
import app.tv.core.details.VideoCardPresenter;
import app.tv.core.details.VideoRow;
import app.tv.core.details.VideoRowPresenter;
import app.tv.core.dialog.BaseDialogFragment;
import app.tv.core.dialog.InfoDialogFragment;
import app.tv.core.model.CastItem;
import app.tv.core.model.MovieItem;
import app.tv.core.model.PersonGroup;
import app.tv.core.model.PersonItem;
import app.tv.core.model.PlayPriceItem;
import app.tv.core.model.ReviewItem;
import app.tv.core.model.ScoreItem;
import app.tv.core.model.TagItem;
import app.tv.core.network.RequestFactory;
import app.tv.core.presenter.CardPresenter;
import app.tv.core.presenter.FactsPresenter;
import app.tv.core.presenter.ScorePresenter;
import app.tv.core.ui.cards.CastPresenter;
import app.tv.core.ui.cards.PersonPresenter;
import app.tv.core.ui.cards.TagPresenter;

import in.oblanix.library.Utils;
import in.oblanix.library.ui.MovieActivity;

import tv.launcher.net.api.url.builder.ApiUrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Details screen for one title, which it holds in its movie field.
 */
public class MovieDetailsFragment extends BaseDetailsFragment {

    public static Boolean pendingFlag;
    /**
     * Starts with InfoDialogFragment.TAG, added in the static block below; being static, its
     * contents outlive any one fragment.
     */
    public static final Set<String> shownDialogTags = new HashSet<String>();
    /**
     * Application context captured in onCreateView; recordSourceClick reads it, so that static
     * method works only after some instance has created its view.
     */
    public static Context appContext;
    /**
     * The five fact text views are looked up in onCreateView and filled by populateSections when
     * the title has exactly one watch option.
     */
    public TextView runTimeView;
    public TextView releaseDateView;
    public TextView budgetView;
    public TextView genreView;
    public TextView languageView;

    static {
        shownDialogTags.add(InfoDialogFragment.TAG);
        Boolean.valueOf(false);
    }

    /**
     * Counts a chosen source in the private preferences file sourcesCount, keyed by the item's
     * sourceName, then logs the item's event. An absent key reads as 1 and is stored plus one, so
     * the first call stores 2 and the next 3. The item must be a PlayPriceItem or the cast throws
     * ClassCastException.
     */
    public static void recordSourceClick(Object item) {
        PlayPriceItem plans = (PlayPriceItem) item;
        // The item's link is overwritten in place with the built URL, so anything holding the same
        // item sees the new link.
        plans.link = ApiUrl.build(plans.link, appContext);
        String key = ((PlayPriceItem) item).sourceName;
        // requireNonNull throws NullPointerException here if appContext was never set.
        SharedPreferences settings = Objects.requireNonNull(appContext).getSharedPreferences("sourcesCount", Context.MODE_PRIVATE);
        int n = settings.getInt(key, 1);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, n + 1);
        // apply writes asynchronously, so the new count may not yet be on disk when this method
        // returns.
        editor.apply();
        new EventLogger(appContext, plans.event).log();
    }


    /**
     * The title being shown: read from the intent in onCreate, replaced by the saved copy on
     * recreation, and set to an empty MovieItem in onViewCreated when neither supplied one.
     */
    public MovieItem movie;

    /**
     * Appends one row to rowAdapter for each non-empty section of movie in a fixed order: videos,
     * reviews, cast, tags, people, then one row per person group. It never clears rowAdapter, so a
     * second call duplicates the rows. It then sizes the watch-option grid and fills the facts for
     * a single option, populates plans for invoked type 2 and wires the trailer controls.
     */
    public void populateSections() {
        setTitleAndDescription(movie.title, movie.getInfoLine());
        if (movie.videos != null && movie.videos.size() > 0) {
            ArrayObjectAdapter videoRowAdapter = new ArrayObjectAdapter(new VideoCardPresenter(getContext()));
            // The loop walks the list from the end, so videos appear in reverse order: with three
            // videos, indices 2, 1 and 0 are added in that order.
            int t = movie.videos.size();
            while (--t >= 0) {
                videoRowAdapter.add(movie.videos.get(t));
            }
            VideoRow row = new VideoRow(videoRowAdapter);
            rowAdapter.add(row);
        }
        if (movie.reviews != null && movie.reviews.size() > 0) {
            ArrayObjectAdapter reviewsRowAdapter = new ArrayObjectAdapter(new ReviewCardPresenter(this, getContext()));
            for (ReviewItem item : movie.reviews) {
                reviewsRowAdapter.add(item);
            }
            HeaderItem header = new HeaderItem("Reviews");
            ListRow row = new ListRow(header, reviewsRowAdapter);
            rowAdapter.add(row);
        }
        if (movie.cast != null && movie.cast.size() > 0) {
            ArrayObjectAdapter castRowAdapter = new ArrayObjectAdapter(new CastPresenter(getContext(), getActivity()));
            for (CastItem item : movie.cast) {
                castRowAdapter.add(item);
            }
            HeaderItem header = new HeaderItem("Cast");
            ListRow row = new ListRow(header, castRowAdapter);
            rowAdapter.add(row);
        }

        if (movie.tags != null && movie.tags.size() > 0) {
            ArrayObjectAdapter tagsRowAdapter = new ArrayObjectAdapter(new TagPresenter(getContext(), getActivity()));
            for (TagItem item : movie.tags) {
                tagsRowAdapter.add(item);
            }
            HeaderItem header = new HeaderItem("Tags");
            ListRow row = new ListRow(header, tagsRowAdapter);
            rowAdapter.add(row);
        }


        if (movie.people != null && movie.people.size() > 0) {
            ArrayObjectAdapter creatorRowAdapter = new ArrayObjectAdapter(new PersonPresenter(getContext(), getActivity()));
            for (PersonItem item : movie.people) {
                creatorRowAdapter.add(item);
            }
            // The people row header is whatever peopleTitle holds, unlike the fixed labels of the
            // other rows.
            String headerText = movie.peopleTitle;
            HeaderItem header = new HeaderItem(headerText);
            ListRow row = new ListRow(header, creatorRowAdapter);
            rowAdapter.add(row);
        }

        if (movie.personGroups != null && movie.personGroups.size() > 0) {
            ArrayList<PersonGroup> seasons = movie.personGroups;
            if (seasons != null) {
                // Each group becomes its own row, headed by the group's title and listing its
                // people in order.
                for (int i = 0; i < seasons.size(); i++) {
                    ArrayObjectAdapter creatorRowAdapter = new ArrayObjectAdapter(new PersonPresenter(getContext(), getActivity()));
                    for (PersonItem item : seasons.get(i).people) {
                        creatorRowAdapter.add(item);
                    }
                    String headerText = seasons.get(i).title;
                    HeaderItem header = new HeaderItem(headerText);
                    ListRow row = new ListRow(header, creatorRowAdapter);
                    rowAdapter.add(row);
                }
            }
        }
        // With exactly one watch option the grid height is set by hand: a free option (type 0)
        // gets the card height plus the integer from detial_facts_number, and any other type also
        // adds the lower card height.
        if (movie.playPrices.size()==1) {
            if (movie.playPrices != null && movie.playPrices.size() <= 1) {
                ViewGroup.LayoutParams params = getPlayPricesGrid().getLayoutParams();
                try {
                    int height = movie.playPrices.get(0).getType()==0 ? (int) getResources().getDimension(
                            R.dimen.playprices_card_height) + getResources().getInteger(R.integer.detial_facts_number)
                            : (int) getResources().getDimension(
                            R.dimen.playprices_card_height) + (int) getResources().getDimension(
                            R.dimen.playprices_card_down_height) + getResources().getInteger(R.integer.detial_facts_number);
                    params.height = height;
                } catch (Exception e) {
                    // If the height computation throws, the taller form with the lower card height
                    // is used.
                    int height = (int) getResources().getDimension(R.dimen.playprices_card_height) + (int) getResources().getDimension(
                            R.dimen.playprices_card_down_height);
                    params.height = height +getResources().getInteger(
                            R.integer.detial_facts_number);
                    e.printStackTrace();
                }
                getPlayPricesGrid().setLayoutParams(params);
                final ArrayObjectAdapter factsAdapter = new ArrayObjectAdapter(new FactsPresenter(getContext()));
                // The facts container is shown only in this single-option case; each fact that is
                // an empty string is shown as a dash.
                getFactsContainer().setVisibility(View.VISIBLE);
                try {
                    releaseDateView.setText(Objects.equals(movie.releaseDate, "") ? "-" : movie.releaseDate);
                    budgetView.setText(Objects.equals(movie.budget, "") ? "-" : movie.budget);
                    runTimeView.setText(Objects.equals(movie.runtime, "") ? "-" : movie.runtime);
                    genreView.setText(Objects.equals(movie.genre, "") ? "-" : movie.genre);
                    languageView.setText(Objects.equals(movie.language, "") ? "-" : movie.language);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new ItemBridgeAdapter().setAdapter(factsAdapter);
            }}

        // Invoked type 2 also fills the watch options here, in the sorted non-card form.
        if (invokedType == 2) {
            populatePlans(false);
        }

        final Button trailerButton = getTrailerButton();
        Log.i("MovieDetailsFragment","getmovietrailer: "+movie.toString());
        // The trailer view is shown and wired only for a non-null, non-empty trailer string;
        // otherwise it is hidden.
        if (movie.trailer!=null) {
            if (movie.trailer.length() != 0) {
                Log.i("MovieDetailsFragment","getmovietrailer check: "+movie.trailer.length());
                Utils.getPrefs(getContext(), "platform", "");
                getTrailerView().setVisibility(View.VISIBLE);
                // The click and focus listeners receive this fragment and the button.
                trailerButton.setOnClickListener(new TrailerClickListener(this, trailerButton));
                trailerButton.setOnFocusChangeListener(new TrailerFocusListener(this, trailerButton));
                getTrailerView().setOnClickListener(new TrailerContainerClickListener(this));

            } else {
                getTrailerView().setVisibility(View.GONE);
            }
        }
        else {
            getTrailerView().setVisibility(View.GONE);
        }

        showProgress(false);
    }

    /**
     * Posted by PlanCardPresenter two seconds after a plans screen starts; it dismisses
     * progressDialog when that field is set and does nothing otherwise.
     */
    public Runnable dismissDialogTask = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a fresh start the details are requested over the network. After recreation the rows
        // are rebuilt from the movie without a request.
        if (savedInstanceState == null) {
            // The listener is given this fragment so the response can reach it.
            final Request request
                    = RequestFactory.buildRequest(
                    detailsUrl,
                    new MovieDetailsListener(this),
                    getContext());
            // The tag lets onDestroy cancel this request through cancelAll.
            request.setTag(getRequestTag());
            // trailerUrl holds the request's string form, which is logged below.
            trailerUrl = request.toString();
            // The queue exists here because onViewCreated creates it and runs before
            // onActivityCreated.
            mRequestQueue.add(request);
        } else {
            populateSections();
        }
        Log.i("MovieDetailsFragment", "onActivityCreated: urlfortrailer" + trailerUrl);
    }

    public String trailerUrl;
    public MovieActivity mActivity;
    
    /**
     * Reads the movie and invoked type from the launching intent, chooses where detailsUrl and
     * contentType come from, then builds the poster image options and the row adapter. A nonzero
     * invoked type takes both values from the movie, which must then be present. Type 0 reads the
     * extras details_url and content_type. The activity must be a MovieActivity or the cast throws
     * ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextCompat.getColor(getActivity(), R.color.fastlane_background);
        mActivity = (MovieActivity) getActivity();
        movie = getActivity().getIntent().getParcelableExtra("movie_display_item");
        // Defaults to 0 when the extra is missing.
        invokedType = mActivity.getIntent().getIntExtra("invoked_type",0);
        if(invokedType != 0){
            detailsUrl = movie.detailsUrl;
            contentType = movie.contentType;
        }else{
            detailsUrl = getActivity().getIntent().getStringExtra("details_url");
            contentType = getActivity().getIntent().getStringExtra("content_type");
        }

        // Shared by loadBackground and the poster load in reloadMovie: a placeholder drawable
        // while loading, then center crop and corners rounded by 10 pixels.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_poster_flixjini)
                .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(10)});

        // Maps each row class to its presenter. ListRow rows use a ListRowPresenter, and VideoRow
        // rows use a VideoRowPresenter padded by the browse start padding. A row of any other
        // class would have no presenter.
        final ClassPresenterSelector rowsPresenterSelector = new ClassPresenterSelector();
        final ListRowPresenter listRowPresenter = new ListRowPresenter(0, false);
        int internalRowPadding = (int) getResources().getDimension(R.dimen.lb_browse_padding_start);
        final VideoRowPresenter topLoadRowPresenter = new VideoRowPresenter(0, internalRowPadding);
        rowsPresenterSelector.addClassPresenter(ListRow.class, listRowPresenter);
        rowsPresenterSelector.addClassPresenter(VideoRow.class, topLoadRowPresenter);

        // rowAdapter must exist before populateSections runs, since that method only appends to
        // it.
        rowAdapter = new ArrayObjectAdapter(rowsPresenterSelector);
        setAdapter(rowAdapter);
    }

    /**
     * Requests top-load data by swapping the path segment of the details URL, so .../movie/42.json
     * becomes .../topload/42.json, with /tvshow/ swapped the same way. A URL with neither segment
     * is sent unchanged. Invoked type 2 never sends this request. buyFlowShown goes to
     * TopLoadListener together with this fragment.
     */
    public void fetchTopLoadData(final boolean buyFlowShown) {
        if (invokedType != 2) {
            final String newDetailsUrl = detailsUrl.replace("/movie/", "/topload/")
                    .replace("/tvshow/", "/topload/");
            final Request
                    request = RequestFactory.buildRequest(newDetailsUrl, new TopLoadListener(this, buyFlowShown), getContext());
            request.setTag(getRequestTag());
            mRequestQueue.add(request);
        }
    }

    /**
     * Fills factsAdapter once: if it already holds any item the method returns, so the first call
     * wins. For example, on recreation with invoked type 2 the card scores built in onViewCreated
     * keep reloadMovie from adding the regular ones. With buy_card the card fields are read and an
     * asterisk marks a missing value; otherwise an empty string does.
     */
    public final void buildScoreRows(boolean buy_card) {
        if (factsAdapter.size() > 0) {
            return;
        }
        // The score grid is made non-focusable, so it cannot take focus.
        getFactsGrid().setFocusable(false);
        ScoreItem flixjiniScore = new ScoreItem("JINI SCORE", "", "flixjini_score");
        ScoreItem imdbScore = new ScoreItem("RATING", "", "");
        ScoreItem criticsScore = new ScoreItem("CRITIC SCORE", "", "");
        ScoreItem awards = new ScoreItem("AWARD", "", "award_logo");
        ScoreItem box_office = new ScoreItem("BOX OFFICE", "", "box_office_icon");
        int rowsDisplayed = 0;
        if (buy_card) {

            if (!Objects.equals(movie.cardScore, "*")) {
                flixjiniScore.value = movie.cardScore;
                factsAdapter.add(flixjiniScore);
            }
            if (!Objects.equals(movie.cardRating, "*")) {
                // A card rating of 7.5 is shown as 7.5/10; the critic score below gets a percent
                // sign, so 80 becomes 80%.
                imdbScore.value = movie.cardRating + "/10";
                imdbScore.image = Utils.getEmdbScoreImage(movie.cardRating);
                factsAdapter.add(imdbScore);
            }
            if (!Objects.equals(movie.cardCriticScore, "*")) {
                criticsScore.value = movie.cardCriticScore + "%";
                criticsScore.image = Utils.getCriticsScoreImage(movie.cardCriticScore);
                factsAdapter.add(criticsScore);
            }
            if (!Objects.equals(movie.cardAward, "*")) {
                awards.value = movie.cardAward;
                factsAdapter.add(awards);
            }
        } else {
            // In this branch rowsDisplayed counts the scores added so far, for the box office rule
            // below.
            if (!Objects.equals(movie.score, "")) {
                flixjiniScore.value = movie.score;
                factsAdapter.add(flixjiniScore);
                rowsDisplayed++;
            }
            // A failure in either score lookup is printed and that score skipped; the remaining
            // scores are still tried.
            try {
                if (!Objects.equals(movie.rating, "")) {
                    imdbScore.value = movie.rating;
                    imdbScore.image = Utils.getEmdbScoreImage(movie.rating);
                    factsAdapter.add(imdbScore);
                    rowsDisplayed++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!Objects.equals(movie.getCriticScore(), "")) {
                    criticsScore.value = movie.getCriticScore();
                    criticsScore.image = Utils.getCriticsScoreImage(movie.getCriticScore());
                    factsAdapter.add(criticsScore);
                    rowsDisplayed++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The award appears only when awardWinner is exactly the string true, and then reads
            // Winner.
            final String winnedAwardText = movie.awardWinner.equals("true") ? "Winner" : "-";
            if (!Objects.equals(winnedAwardText, "-")) {
                awards.value = movie.awardWinner.equals("true") ? "Winner" : "-";
                factsAdapter.add(awards);
                rowsDisplayed++;
            }
            // Box office is only shown while fewer than three other scores are visible.
            if (!Objects.equals(movie.getBoxOffice(), "")) {
                // Score and rating present give 2, so box office is added; score, rating and
                // critic score give 3, so it is left out.
                if (rowsDisplayed < 3) {
                    box_office.value = movie.getBoxOffice();
                    factsAdapter.add(box_office);
                }
            }
        }
        // Each ScoreItem is drawn by a ScorePresenter through a new bridge adapter set on the
        // grid.
        final ItemBridgeAdapter facts_row_adapter = new ItemBridgeAdapter();
        facts_row_adapter.setAdapter(factsAdapter);
        final SinglePresenterSelector listRowPresenter = new SinglePresenterSelector(new ScorePresenter(getContext()));
        facts_row_adapter.setPresenter(listRowPresenter);
        getFactsGrid().setAdapter(facts_row_adapter);
    }

    /**
     * Redraws from the current movie. Without buy_card it loads the poster only for invoked type
     * 0, since onViewCreated loads it for types 1 and 2. It then sets the full info line, the
     * watch options and the scores. With buy_card only the watch options are rebuilt.
     */
    public void reloadMovie(boolean buy_card) {
        if (!buy_card) {
            if (invokedType == 0) {
                final String castUrl = movie.posterUrl;
                // PosterLoadListener receives this fragment and is attached as the Glide request
                // listener for this load.
                Glide.with(getContext())
                        .asBitmap()
                        .load(castUrl)
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new PosterLoadListener(this))
                        .into(getPosterView());

            }
            setTitleAndDescription(movie.title, movie.getFullInfoLine());
            populatePlans(false);
            buildScoreRows(false);
        } else {
            populatePlans(false);
        }

        showProgress(false);
    }

    /**
     * Rebuilds the watch-option grid from playPricesAdapter. With buy_card it appends one constant
     * item per non-empty card source without clearing first, so repeated calls add more. Otherwise
     * it clears the adapter, sorts the options and restores the selection to selectedKey. Either
     * way the grid then gets a PlanCardPresenter bound to this fragment, replaced by a plain card
     * layout when the first option's name holds a fixed marker.
     */
    public final void populatePlans(boolean buy_card) {
        getPlayPricesGrid().setVerticalSpacing((int) getResources().getDimension(R.dimen.playprices_grid_spacing));
        final List<PlayPriceItem> playPricesDetailsList = new ArrayList<>();
        if (buy_card) {
            // cardSources must be non-null; null or empty entries are skipped, so three sources
            // with one empty yield two items.
            final List<String> castUrl = movie.cardSources;
            for (final String cast : castUrl) {
                if (cast != null && cast.length() > 0) {
                    playPricesDetailsList.add(new PlayPriceItem("FROM_GENIE", "FROM_GENIE"));
                }
            }
            for (final PlayPriceItem playPricesDetailsItem : playPricesDetailsList) {
                playPricesAdapter.add(playPricesDetailsItem);
            }
        } else {
            playPricesAdapter.clear();
            int selectedPosition = 0;
            PlayPriceItem selectedItem = null;

            final List<PlayPriceItem> subscriptionItems = new ArrayList<>();
            final List<PlayPriceItem> rentItems = new ArrayList<>();
            final List<PlayPriceItem> buyItems = new ArrayList<>();
            final List<PlayPriceItem> freeItems = new ArrayList<>();
            for (int i = 0; i < movie.playPrices.size(); i++) {
                final PlayPriceItem details = movie.playPrices.get(i);
                // selectedItem is the matching option. If several items match, the last one wins.
                // If none match or it is not shown, selectedPosition stays 0.
                if (selectedKey != null && details.id != null && details.id.equals(
                        selectedKey)) {
                    selectedItem = details;
                }

                // Types map to lists: 0 free, 1 subscription, 2 rent, 3 buy; any other type is
                // dropped.
                switch (details.getType()) {
                    case 0:
                        freeItems.add(details);
                        break;
                    case 1:
                        subscriptionItems.add(details);
                        break;
                    case 2:
                        rentItems.add(details);
                        break;
                    case 3:
                        buyItems.add(details);
                        break;
                    default:
                        break;
                }
            }

            // Subscription, rent and buy options first; free ones only when nothing else exists.
            final List<PlayPriceItem> sortedItems = new ArrayList<>();

            sortedItems.addAll(subscriptionItems);
            sortedItems.addAll(rentItems);
            sortedItems.addAll(buyItems);

            // Types [0, 3, 1, 2] give [1, 2, 3] with the free item dropped, while [0, 0] shows
            // both free items.
            if (sortedItems.size() <= 0) {
                sortedItems.addAll(freeItems);
            }
            playPricesAdapter.addAll(0, sortedItems);
            // indexOf returns -1 when selectedItem is null or was filtered out, and max turns that
            // into 0.
            selectedPosition = Math.max(0, sortedItems.indexOf(selectedItem));

             getPlayPricesGrid().setSelectedPosition(selectedPosition);
        }
        final ItemBridgeAdapter watch_options_row_adapter = new ItemBridgeAdapter();
        watch_options_row_adapter.setAdapter(playPricesAdapter);
        // Card clicks and selections go to PlanCardPresenter, which writes selectedKey back to
        // this fragment.
        final PlanCardPresenter playpricesCardPresenter1 = new PlanCardPresenter(this, getContext());
        final SinglePresenterSelector listRowPresenter1 = new SinglePresenterSelector(playpricesCardPresenter1);
        watch_options_row_adapter.setPresenter(listRowPresenter1);
        getPlayPricesGrid().setAdapter(watch_options_row_adapter);
        if (movie.playPrices != null && movie.playPrices.size() > 0) {
            // When the first option's name contains the marker text, the grid's views are removed.
            // The grid is then re-attached with a plain CardPresenter for the watch card layout
            // over the same adapter, replacing the PlanCardPresenter set just above.
            if (movie.playPrices.get(0).name.contains("Flixjini")) {
                getPlayPricesGrid().removeAllViews();
                final ItemBridgeAdapter facts_row_adapter = new ItemBridgeAdapter();
                facts_row_adapter.setAdapter(playPricesAdapter);
                final CardPresenter new_na_playpricesCardPresenter = new CardPresenter(R.layout.watch_playprices_card);
                final SinglePresenterSelector listRowPresenter = new SinglePresenterSelector(new_na_playpricesCardPresenter);
                facts_row_adapter.setPresenter(listRowPresenter);
                getPlayPricesGrid().setAdapter(facts_row_adapter);
                Boolean.valueOf(true);


            }
        } else {
            Boolean.valueOf(false);
        }
    }

    /**
     * Id of the last clicked watch option, written by PlanCardPresenter; populatePlans uses it to
     * restore the grid selection.
     */
    public String selectedKey;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            movie = savedInstanceState.getParcelable(movieItemKey);
        }

        if (movie != null) {
            setTitleAndDescription(movie.title, movie.getInfoLine());
            if (invokedType == 2) {
                loadBackground(movie.posterUrl);
                buildScoreRows(true);
                populatePlans(true);
            } else if (invokedType == 1) {
                loadBackground(movie.posterUrl);
            }
        } else {
            getPlayPricesGrid().setVerticalSpacing((int) getResources().getDimension(R.dimen.playprices_grid_spacing));
            final List<PlayPriceItem> playPricesDetailsList = new ArrayList<>();
            final List<PlayPriceItem> sortedItems = new ArrayList<>();
            sortedItems.addAll(playPricesDetailsList);
            playPricesAdapter.clear();
            // The placeholder item is the Integer 1, drawn with the new_na_playprices_card layout
            // rather than as a PlayPriceItem.
            playPricesAdapter.add(1);
            final ItemBridgeAdapter watch_options_row_adapter = new ItemBridgeAdapter();
            watch_options_row_adapter.setAdapter(playPricesAdapter);
            final CardPresenter new_na_playpricesCardPresenter = new CardPresenter(R.layout.new_na_playprices_card);
            final SinglePresenterSelector listRowPresenter = new SinglePresenterSelector(new_na_playpricesCardPresenter);
            watch_options_row_adapter.setPresenter(listRowPresenter);
            getPlayPricesGrid().setAdapter(watch_options_row_adapter);
            if (movie != null) {
                if (movie.playPrices != null && movie.playPrices.size() > 0) {
                    if (movie.playPrices.get(0).name.contains("Flixjini")) {
                        getPlayPricesGrid().removeAllViews();
                        watch_options_row_adapter.setAdapter((ObjectAdapter) null);
                        watch_options_row_adapter.setAdapter(playPricesAdapter);
                        final CardPresenter watch_playpricesCardPresenter = new CardPresenter(R.layout.watch_playprices_card);
                        final SinglePresenterSelector listRowPresenter1 = new SinglePresenterSelector(watch_playpricesCardPresenter);
                        watch_options_row_adapter.setPresenter(listRowPresenter1);
                        getPlayPricesGrid().setAdapter(watch_options_row_adapter);
                        Boolean.valueOf(true);
                    } else {
                        Boolean.valueOf(false);
                    }
                }
            }
            movie = new MovieItem();
        }
        // The queue is made once per fragment on the application context, over a HurlStack with no
        // URL rewriter and the socket factory from Utils.getSslSocket.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mActivity.getApplicationContext(),new HurlStack(null, Utils.getSslSocket(getActivity())));
        }
        // A URL without .json anywhere gets it appended, so .../movie/42 becomes
        // .../movie/42.json. Both the top-load request and the details request in
        // onActivityCreated use the result.
        if (!detailsUrl.contains(".json")) {
            detailsUrl = detailsUrl + ".json";
        }

        // A fresh start fetches top-load data; recreation redraws from the restored movie with no
        // request.
        if (savedInstanceState == null) {
            fetchTopLoadData(false);
        } else {
            reloadMovie(false);
        }

        getContentView().setVisibility(View.VISIBLE);

        getContentView().clearFocus();
    }

    /**
     * Loads the given URL into the poster view. The movie's thumbnailUrl loads alongside and shows
     * until the full image arrives. It uses the requestOptions built in onCreate, so it must run
     * after onCreate.
     */
    public final void loadBackground(final String castUrl) {
        Glide.with(getContext())
                .asDrawable()
                .load(castUrl)
                .thumbnail(Glide.with(getContext()).load(movie.thumbnailUrl))
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(getPosterView());
    }

    /**
     * Loads a fact icon scaled to fit inside its view, without the poster placeholder or rounding.
     */
    public final void loadIcon(ImageView icon, String icon_url) {
        Glide.with(getContext())
        .asDrawable()
                .centerInside()
                .load(icon_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(icon);
    }

    /**
     * Sets the title and description, then the synopsis, preferring the full synopsis over the
     * short one; when both are null or empty the synopsis view keeps its old text. If the synopsis
     * is ellipsized, the see-more view becomes focusable and gets a label plus focus and click
     * listeners bound to this fragment. movie must be non-null.
     */
    public final void setTitleAndDescription(final String title, final String description) {
        getTitleView().setText(title);
        getDescriptionView().setText(description);
        if (movie.synopsis != null && movie.synopsis.length() > 0) {
            getSynopsisView().setText(movie.synopsis);
        } else if (movie.shortSynopsis != null && movie.shortSynopsis.length() > 0) {
            getSynopsisView().setText(movie.shortSynopsis);
        }
        if (Utils.isEllipsized(getSynopsisView())) {
            getSeeMoreView().setFocusable(true);
            final String seeMore = getResources().getString(R.string.see_more_text);
            getSeeMoreView().setText(seeMore);
            getSeeMoreView().setOnFocusChangeListener(new SeeMoreFocusListener(this, seeMore));
            getSeeMoreView().setOnClickListener(new SeeMoreClickListener(this));
            getSynopsisView().requestLayout();
        }
    }

    /**
     * Static accessors for a fragment's detailsUrl and contentType, which stay empty strings until
     * onCreate sets them.
     */
    public static String getDetailsUrl(MovieDetailsFragment fragment) {
        return fragment.detailsUrl;
    }

    public static String getContentType(MovieDetailsFragment fragment) {
        return fragment.contentType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        appContext = getContext().getApplicationContext();
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ImageView releaseDateImage = (ImageView) v.findViewById(R.id.releaseDateImage);
        ImageView runTImeImage = (ImageView) v.findViewById(R.id.runTimeImageview);
        ImageView budgetImageView = (ImageView) v.findViewById(R.id.budgetImageview);
        ImageView genreImageView = (ImageView) v.findViewById(R.id.genreImageview);
        ImageView detailLanguageImageView = (ImageView) v.findViewById(R.id.detailLanguageImageview);
        releaseDateView = (TextView) v.findViewById(R.id.release_date_value);
        runTimeView = (TextView) v.findViewById(R.id.runTime_value);
        budgetView = (TextView) v.findViewById(R.id.budget_value);
        languageView = (TextView) v.findViewById(R.id.detail_language_value);
        genreView = (TextView) v.findViewById(R.id.genre_value);
        loadIcon(releaseDateImage, getResources().getString(R.string.release_date_icon_url));
        loadIcon(runTImeImage, getResources().getString(R.string.run_time_icon_url));
        loadIcon(budgetImageView, getResources().getString(R.string.budget_icon_url));
        loadIcon(detailLanguageImageView, getResources().getString(R.string.fact_language_icon_url));
        loadIcon(genreImageView, getResources().getString(R.string.genre_icon_url));
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
          // Only request code 3 with result code 1 triggers a reload, except for invoked type 2,
          // which fetches no top-load data. The prices are cleared and
          // the top-load data is fetched again with the buy-flow flag set.
          if (requestCode == 3) {
            if (resultCode == 1 && invokedType != 2) {
                // Any exception is printed and swallowed; if it comes after the clear, the price
                // list stays empty.
                try {
                    playPricesAdapter.clear();
                    showProgress(true);
                    fetchTopLoadData(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Both dialogs use InfoDialogFragment.TAG and differ only in layout and data: a review here,
     * the whole movie in showIntroDialog.
     */
    public void showReviewDialog(ReviewItem data) {
        showDialog(InfoDialogFragment.TAG, InfoDialogFragment.newInstance(
                R.layout.review_dialog, "Intro dialog", data));
    }

    public void showIntroDialog() {
        showDialog(InfoDialogFragment.TAG, InfoDialogFragment.newInstance(
                R.layout.intro_dialog, "Intro dialog", movie));
    }

    /**
     * Shows on the MovieActivity's support fragment manager, so mActivity must already be set by
     * onCreate.
     */
    public void showDialog(final String tag, final BaseDialogFragment dialog) {
        dialog.show(mActivity.getSupportFragmentManager(), tag);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(movieItemKey, movie);
        savedInstanceState.putInt(invokeTypeKey, invokedType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRequestQueue.cancelAll(getRequestTag());
        mRequestQueue.stop();
        System.gc();
    }

    /**
     * The tag is the class's simple name, the same for every instance, and is set on both the
     * details and the top-load requests.
     */
    public String getRequestTag() {
        return MovieDetailsFragment.class.getSimpleName();
    }

    /**
     * Set by PlanCardPresenter on each rent or buy click: true for rent, false for buy.
     */
    public static Boolean showPlansDialog = false;
    /** Read by the plans screens: they show the hint to activate in the mobile app when it is set. */
    public static boolean showActivateInMobile = false;
    public String detailsUrl = "";
    public String contentType = "";
    public ArrayObjectAdapter rowAdapter;
    /**
     * 0 takes detailsUrl and contentType from intent extras and loads the poster in reloadMovie;
     * any nonzero value takes them from the movie. Types 1 and 2 load the background in
     * onViewCreated, and type 2 uses the card scores and sources and sends no top-load request.
     */
    public int invokedType;
    /**
     * Neither adapter has a presenter of its own; the ItemBridgeAdapters built in populatePlans
     * and buildScoreRows attach one.
     */
    public final ArrayObjectAdapter playPricesAdapter = new ArrayObjectAdapter();
    public final ArrayObjectAdapter factsAdapter = new ArrayObjectAdapter();
    public ProgressDialog progressDialog;
    public RequestOptions requestOptions;
    public RequestQueue mRequestQueue;
    /**
     * Bundle keys for onSaveInstanceState; movieItemKey is also read in onViewCreated.
     */
    public String movieItemKey = "movie_item_item";
    public String invokeTypeKey = "invoke_type_item";
    
}
