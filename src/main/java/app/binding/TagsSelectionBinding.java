/*
 * Wraps an already inflated tag selection layout: a ConstraintLayout root with a RecyclerView
 * list, a label TextView and a Toolbar. Only bind is offered. It looks up the three children by id
 * in that order and returns the holder, or throws a NullPointerException naming the first id
 * absent. Two ids are snake_case while their fields are camel case; for example, choose_tags_list
 * is stored as chooseTagsList.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TagsSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chooseTagsList;

  @NonNull
  public final TextView label;

  @NonNull
  public final Toolbar tagsSelectionToolbar;

  public TagsSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chooseTagsList, @NonNull TextView label,
      @NonNull Toolbar tagsSelectionToolbar) {
    this.rootView = rootView;
    this.chooseTagsList = chooseTagsList;
    this.label = label;
    this.tagsSelectionToolbar = tagsSelectionToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The list is checked first. If the list and the toolbar are both missing, the error reports
      // choose_tags_list.
      id = R.id.choose_tags_list;
      RecyclerView chooseTagsList = ViewBindings.findChildViewById(rootView, id);
      if (chooseTagsList == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tags_selection_toolbar;
      Toolbar tagsSelectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tagsSelectionToolbar == null) {
        break missingId;
      }

      // The cast is unchecked. A root of another class throws ClassCastException only after all
      // three children were found.
      return new TagsSelectionBinding((ConstraintLayout) rootView, chooseTagsList, label,
          tagsSelectionToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
