package binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_game_selection that its screen reads. */
public final class ActivityGameSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView skipBtn;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText searchET;

  @NonNull
  public final RecyclerView tagsRV;

  @NonNull
  public final TextView suggestedText;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView gamesList;

  @NonNull
  public final LinearLayout proceedBtnLayout;

  @NonNull
  public final TextView secondInfoText;

  @NonNull
  public final Button continueButton;

  public ActivityGameSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView skipBtn, @NonNull ImageView searchIcon, @NonNull EditText searchET, @NonNull RecyclerView tagsRV, @NonNull TextView suggestedText, @NonNull LinearLayout noDataLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView gamesList, @NonNull LinearLayout proceedBtnLayout, @NonNull TextView secondInfoText, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.skipBtn = skipBtn;
    this.searchIcon = searchIcon;
    this.searchET = searchET;
    this.tagsRV = tagsRV;
    this.suggestedText = suggestedText;
    this.noDataLayout = noDataLayout;
    this.progressBar = progressBar;
    this.gamesList = gamesList;
    this.proceedBtnLayout = proceedBtnLayout;
    this.secondInfoText = secondInfoText;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchET;
      EditText searchET = ViewBindings.findChildViewById(rootView, id);
      if (searchET == null) {
        break missingId;
      }

      id = R.id.tagsRV;
      RecyclerView tagsRV = ViewBindings.findChildViewById(rootView, id);
      if (tagsRV == null) {
        break missingId;
      }

      id = R.id.suggested_text;
      TextView suggestedText = ViewBindings.findChildViewById(rootView, id);
      if (suggestedText == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.games_list;
      RecyclerView gamesList = ViewBindings.findChildViewById(rootView, id);
      if (gamesList == null) {
        break missingId;
      }

      id = R.id.proceed_btn_layout;
      LinearLayout proceedBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (proceedBtnLayout == null) {
        break missingId;
      }

      id = R.id.second_info_text;
      TextView secondInfoText = ViewBindings.findChildViewById(rootView, id);
      if (secondInfoText == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new ActivityGameSelectionBinding((LinearLayout) rootView, backButton, skipBtn, searchIcon, searchET, tagsRV, suggestedText, noDataLayout, progressBar, gamesList, proceedBtnLayout, secondInfoText, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
