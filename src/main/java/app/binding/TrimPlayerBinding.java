/*
 * Binds a video trim screen whose ConstraintLayout root holds a media3 PlayerView, two custom seek
 * bar widgets, a RecyclerView, three duration labels and several controls and containers. Only
 * bind is offered, so the caller inflates the layout and passes its root. bind finds the fifteen
 * children by id in a fixed order and either returns them all or throws naming the first one
 * absent. Four public fields keep snake_case names while the constructor takes camelCase
 * parameters, so field and parameter names differ for those views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.view.widget.CrystalSeekbar;
import com.belsanix.ivory.view.widget.RangeSeekBar;
import com.showtimeapp.R;

public final class TrimPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDone;

  /**
   * This field and three others (player_view_lib, range_seek_bar, seekbar_controller) keep the
   * snake_case id spelling. The duration labels use camelCase names for snake_case ids, so code
   * reading these fields must use the spelling declared here.
   */
  @NonNull
  public final ImageView image_play_pause;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PlayerView player_view_lib;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RangeSeekBar range_seek_bar;

  @NonNull
  public final CrystalSeekbar seekbar_controller;

  @NonNull
  public final RelativeLayout seekbarLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ConstraintLayout trimControls;

  @NonNull
  public final RecyclerView trimmerRv;

  @NonNull
  public final TextView txtEndDuration;

  @NonNull
  public final TextView txtMidDuration;

  @NonNull
  public final TextView txtStartDuration;

  @NonNull
  public final LinearLayout viewLL;

  /**
   * Parameters map to fields by position, not by name: imagePlayPause fills image_play_pause,
   * playerViewLib fills player_view_lib, and so on. Adding a view therefore means keeping bind's
   * call, this parameter list and the field assignments in the same order.
   */
  public TrimPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDone,
      @NonNull ImageView imagePlayPause, @NonNull ImageView ivClose,
      @NonNull PlayerView playerViewLib, @NonNull ProgressBar progressBar,
      @NonNull RangeSeekBar rangeSeekBar, @NonNull CrystalSeekbar seekbarController,
      @NonNull RelativeLayout seekbarLayout, @NonNull RelativeLayout toolbar,
      @NonNull ConstraintLayout trimControls, @NonNull RecyclerView trimmerRv,
      @NonNull TextView txtEndDuration, @NonNull TextView txtMidDuration,
      @NonNull TextView txtStartDuration, @NonNull LinearLayout viewLL) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.image_play_pause = imagePlayPause;
    this.ivClose = ivClose;
    this.player_view_lib = playerViewLib;
    this.progressBar = progressBar;
    this.range_seek_bar = rangeSeekBar;
    this.seekbar_controller = seekbarController;
    this.seekbarLayout = seekbarLayout;
    this.toolbar = toolbar;
    this.trimControls = trimControls;
    this.trimmerRv = trimmerRv;
    this.txtEndDuration = txtEndDuration;
    this.txtMidDuration = txtMidDuration;
    this.txtStartDuration = txtStartDuration;
    this.viewLL = viewLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrimPlayerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.image_play_pause;
      ImageView imagePlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imagePlayPause == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.player_view_lib;
      // The lookup is typed, so a view with this id but of another class throws ClassCastException
      // here instead of taking the missing-view path.
      PlayerView playerViewLib = ViewBindings.findChildViewById(rootView, id);
      if (playerViewLib == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The two seek bars are different custom widget classes, each with its own id;
      // range_seek_bar and seekbar_controller are both required.
      id = R.id.range_seek_bar;
      RangeSeekBar rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_controller;
      CrystalSeekbar seekbarController = ViewBindings.findChildViewById(rootView, id);
      if (seekbarController == null) {
        break missingId;
      }

      id = R.id.seekbarLayout;
      RelativeLayout seekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trimControls;
      ConstraintLayout trimControls = ViewBindings.findChildViewById(rootView, id);
      if (trimControls == null) {
        break missingId;
      }

      id = R.id.trimmerRv;
      RecyclerView trimmerRv = ViewBindings.findChildViewById(rootView, id);
      if (trimmerRv == null) {
        break missingId;
      }

      // The three duration ids are snake_case while their variables and fields are camelCase. The
      // lookup goes by id, so renaming a field does not affect which view is found.
      id = R.id.txt_end_duration;
      TextView txtEndDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtEndDuration == null) {
        break missingId;
      }

      id = R.id.txt_mid_duration;
      TextView txtMidDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtMidDuration == null) {
        break missingId;
      }

      id = R.id.txt_start_duration;
      TextView txtStartDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtStartDuration == null) {
        break missingId;
      }

      id = R.id.viewLL;
      LinearLayout viewLL = ViewBindings.findChildViewById(rootView, id);
      if (viewLL == null) {
        break missingId;
      }

      // The call takes sixteen arguments: the cast root plus the fifteen found children, in
      // constructor order.
      return new TrimPlayerBinding((ConstraintLayout) rootView, btnDone, imagePlayPause, ivClose,
          playerViewLib, progressBar, rangeSeekBar, seekbarController, seekbarLayout, toolbar,
          trimControls, trimmerRv, txtEndDuration, txtMidDuration, txtStartDuration, viewLL);
    }
    // If only the mid duration label is absent, every lookup before it passes and id holds
    // txt_mid_duration. The message names that id, and txt_start_duration and viewLL are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
