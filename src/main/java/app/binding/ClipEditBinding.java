/*
 * Gives typed access to 24 child views of the clip editing screen. These are title and description
 * inputs with their check and error texts, category and tag chip groups, a Media3 PlayerView, a
 * CardView, a RelativeLayout bound as toolbar, a close icon, a progress bar, a scroll view and a
 * load-more row. It works only on a view that was already inflated elsewhere. bind takes that
 * root, which must be a ConstraintLayout, finds each child in the order the constructor lists them
 * and stops at the first one that is absent. The binding only stores references and changes no
 * view state.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.chip.ChipGroup;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClipEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ChipGroup categoryChipGroup;

  @NonNull
  public final TextView categoryTv;

  @NonNull
  public final TextView clipTitleTv;

  /**
   * The binding only holds this view; attaching a player to it is up to the caller.
   */
  @NonNull
  public final PlayerView clippedVideoPlayer;

  @NonNull
  public final EditText descriptionEt;

  @NonNull
  public final TextView descriptionTvCheckText;

  @NonNull
  public final TextView errorCategoryTv;

  @NonNull
  public final TextView errorDescriptionTv;

  @NonNull
  public final TextView errorTitleTv;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout loadMoreLayout;

  @NonNull
  public final TextView loadMoreTv;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ChipGroup tagChipGroup;

  @NonNull
  public final TextView tagDescriptionText;

  @NonNull
  public final TextView tagsSubText;

  @NonNull
  public final TextView tagsTv;

  @NonNull
  public final EditText titleEt;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView titleTvCheckText;

  /**
   * Typed as RelativeLayout, so bind's cast throws ClassCastException unless the view with id
   * toolbar is a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final CardView videoPlayerCv;

  public ClipEditBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSubmit,
      @NonNull ChipGroup categoryChipGroup, @NonNull TextView categoryTv,
      @NonNull TextView clipTitleTv, @NonNull PlayerView clippedVideoPlayer,
      @NonNull EditText descriptionEt, @NonNull TextView descriptionTvCheckText,
      @NonNull TextView errorCategoryTv, @NonNull TextView errorDescriptionTv,
      @NonNull TextView errorTitleTv, @NonNull ImageView ivClose,
      @NonNull LinearLayout loadMoreLayout, @NonNull TextView loadMoreTv,
      @NonNull ScrollView mainScrollView, @NonNull ProgressBar progressBar,
      @NonNull ChipGroup tagChipGroup, @NonNull TextView tagDescriptionText,
      @NonNull TextView tagsSubText, @NonNull TextView tagsTv, @NonNull EditText titleEt,
      @NonNull TextView titleTv, @NonNull TextView titleTvCheckText,
      @NonNull RelativeLayout toolbar, @NonNull CardView videoPlayerCv) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.categoryChipGroup = categoryChipGroup;
    this.categoryTv = categoryTv;
    this.clipTitleTv = clipTitleTv;
    this.clippedVideoPlayer = clippedVideoPlayer;
    this.descriptionEt = descriptionEt;
    this.descriptionTvCheckText = descriptionTvCheckText;
    this.errorCategoryTv = errorCategoryTv;
    this.errorDescriptionTv = errorDescriptionTv;
    this.errorTitleTv = errorTitleTv;
    this.ivClose = ivClose;
    this.loadMoreLayout = loadMoreLayout;
    this.loadMoreTv = loadMoreTv;
    this.mainScrollView = mainScrollView;
    this.progressBar = progressBar;
    this.tagChipGroup = tagChipGroup;
    this.tagDescriptionText = tagDescriptionText;
    this.tagsSubText = tagsSubText;
    this.tagsTv = tagsTv;
    this.titleEt = titleEt;
    this.titleTv = titleTv;
    this.titleTvCheckText = titleTvCheckText;
    this.toolbar = toolbar;
    this.videoPlayerCv = videoPlayerCv;
  }

  /**
   * Returns the same object that was passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs 24 lookups in sequence. The labeled block lets every failure jump to one shared error
   * path, so the throw is not repeated 24 times. Example: if btnSubmit and categoryChipGroup are
   * found but categoryTv is not, id was last set to R.id.categoryTv, the break skips the return,
   * and the message names categoryTv. None of the later ids are searched in that case.
   */
  @NonNull
  public static ClipEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // id must be set before each lookup so the error path names the view that failed. Assigning
      // it after the lookup would report the previous id instead.
      id = R.id.btnSubmit;
      // A cast checks the type only when the view exists. A view of another class throws
      // ClassCastException here, not the NullPointerException below.
      TextView btnSubmit = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnSubmit);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.categoryChipGroup;
      ChipGroup categoryChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.categoryChipGroup);
      if (categoryChipGroup == null) {
        break missingId;
      }

      id = R.id.categoryTv;
      TextView categoryTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.categoryTv);
      if (categoryTv == null) {
        break missingId;
      }

      id = R.id.clipTitleTv;
      TextView clipTitleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.clipTitleTv);
      if (clipTitleTv == null) {
        break missingId;
      }

      id = R.id.clippedVideoPlayer;
      PlayerView clippedVideoPlayer = (PlayerView) ViewBindings.findChildViewById(rootView, R.id.clippedVideoPlayer);
      if (clippedVideoPlayer == null) {
        break missingId;
      }

      id = R.id.descriptionEt;
      EditText descriptionEt = (EditText) ViewBindings.findChildViewById(rootView, R.id.descriptionEt);
      if (descriptionEt == null) {
        break missingId;
      }

      id = R.id.descriptionTvCheckText;
      TextView descriptionTvCheckText = (TextView) ViewBindings.findChildViewById(rootView, R.id.descriptionTvCheckText);
      if (descriptionTvCheckText == null) {
        break missingId;
      }

      id = R.id.errorCategoryTv;
      TextView errorCategoryTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.errorCategoryTv);
      if (errorCategoryTv == null) {
        break missingId;
      }

      // The resource id is spelled errorDesciptionTv and the field is errorDescriptionTv. A rename
      // on either side must keep this line in step with it.
      id = R.id.errorDesciptionTv;
      TextView errorDescriptionTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.errorDesciptionTv);
      if (errorDescriptionTv == null) {
        break missingId;
      }

      id = R.id.errorTitleTv;
      TextView errorTitleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.errorTitleTv);
      if (errorTitleTv == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivClose);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.loadMoreLayout;
      LinearLayout loadMoreLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loadMoreLayout);
      if (loadMoreLayout == null) {
        break missingId;
      }

      // The id is loadMoreTV and the field is loadMoreTv; the lookup uses the id exactly as
      // written in resources.
      id = R.id.loadMoreTV;
      TextView loadMoreTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.loadMoreTV);
      if (loadMoreTv == null) {
        break missingId;
      }

      id = R.id.mainScrollView;
      ScrollView mainScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.mainScrollView);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tagChipGroup;
      ChipGroup tagChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.tagChipGroup);
      if (tagChipGroup == null) {
        break missingId;
      }

      id = R.id.tagDescriptionText;
      TextView tagDescriptionText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tagDescriptionText);
      if (tagDescriptionText == null) {
        break missingId;
      }

      id = R.id.tagsSubText;
      TextView tagsSubText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tagsSubText);
      if (tagsSubText == null) {
        break missingId;
      }

      id = R.id.tagsTv;
      TextView tagsTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.tagsTv);
      if (tagsTv == null) {
        break missingId;
      }

      id = R.id.titleEt;
      EditText titleEt = (EditText) ViewBindings.findChildViewById(rootView, R.id.titleEt);
      if (titleEt == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTv);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.titleTvCheckText;
      TextView titleTvCheckText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTvCheckText);
      if (titleTvCheckText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoPlayerCv;
      CardView videoPlayerCv = (CardView) ViewBindings.findChildViewById(rootView, R.id.videoPlayerCv);
      if (videoPlayerCv == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. The root cast requires the layout's top view
      // to be a ConstraintLayout.
      return new ClipEditBinding((ConstraintLayout) rootView, btnSubmit, categoryChipGroup,
          categoryTv, clipTitleTv, clippedVideoPlayer, descriptionEt, descriptionTvCheckText,
          errorCategoryTv, errorDescriptionTv, errorTitleTv, ivClose, loadMoreLayout, loadMoreTv,
          mainScrollView, progressBar, tagChipGroup, tagDescriptionText, tagsSubText, tagsTv,
          titleEt, titleTv, titleTvCheckText, toolbar, videoPlayerCv);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry. It can
    // itself throw Resources.NotFoundException if the id is not found in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means every binding a caller holds has all of its
    // fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
