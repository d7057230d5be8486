/*
 * Gives typed access to the fragment_quest layout, whose root is a FrameLayout, through five
 * children: two LinearLayouts, a FrameLayout, a SwipeRefreshLayout and a RecyclerView. inflate
 * builds the layout without attaching it, optionally adds it to parent itself, then calls bind.
 * bind looks the children up in order and either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuestFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout questEmpty;

  @NonNull
  public final LinearLayout questLayout;

  @NonNull
  public final FrameLayout questProgress;

  @NonNull
  public final SwipeRefreshLayout questRefresh;

  @NonNull
  public final RecyclerView questsRV;

  public QuestFragmentBinding(@NonNull FrameLayout root, @NonNull LinearLayout questEmpty,
      @NonNull LinearLayout questLayout, @NonNull FrameLayout questProgress,
      @NonNull SwipeRefreshLayout questRefresh, @NonNull RecyclerView questsRV) {
    this.root = root;
    this.questEmpty = questEmpty;
    this.questLayout = questLayout;
    this.questProgress = questProgress;
    this.questRefresh = questRefresh;
    this.questsRV = questsRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static QuestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the view is added to parent
    // only once, by addView; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, but it is cast only at the return, so a wrong root type is
   * noticed only after all five children were found; for example, a missing questRefresh stops the
   * search before questsRV is looked up.
   */
  @NonNull
  public static QuestFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.questEmpty;
      LinearLayout questEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (questEmpty == null) {
        break missingId;
      }

      id = R.id.questLayout;
      LinearLayout questLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (questLayout == null) {
        break missingId;
      }

      id = R.id.questProgress;
      FrameLayout questProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (questProgress == null) {
        break missingId;
      }

      id = R.id.questRefresh;
      SwipeRefreshLayout questRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (questRefresh == null) {
        break missingId;
      }

      id = R.id.questsRV;
      RecyclerView questsRV = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (questsRV == null) {
        break missingId;
      }

      return new QuestFragmentBinding((FrameLayout) rootView, questEmpty, questLayout,
          questProgress, questRefresh, questsRV);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
