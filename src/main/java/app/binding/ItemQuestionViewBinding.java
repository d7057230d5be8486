/*
 * Holds a question item's views rooted in a ConstraintLayout: a Barrier, a RecyclerView, a text
 * view, and three included layouts, each wrapped in its own binding class. bind checks children in
 * a fixed order and binds each included layout as soon as its root view is found. It throws naming
 * the first missing id. inflate only inflates the layout and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemQuestionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierSnack;

  @NonNull
  public final QuestionHeaderBinding headerView;

  @NonNull
  public final RecyclerView rvAnswers;

  @NonNull
  public final AppCompatTextView tvQuestion;

  /**
   * Found under the id viewCorrectSnackView and wrapped in SingleRootBinding. The wrong-answer
   * layout, by contrast, is wrapped in SimpleRootBinding, so the two included layouts are bound by
   * different classes.
   */
  @NonNull
  public final SingleRootBinding viewCorrectSnack;

  @NonNull
  public final SimpleRootBinding viewWrongSnack;

  public ItemQuestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierSnack, @NonNull QuestionHeaderBinding headerView,
      @NonNull RecyclerView rvAnswers, @NonNull AppCompatTextView tvQuestion,
      @NonNull SingleRootBinding viewCorrectSnack, @NonNull SimpleRootBinding viewWrongSnack) {
    this.rootView = rootView;
    this.barrierSnack = barrierSnack;
    this.headerView = headerView;
    this.rvAnswers = rvAnswers;
    this.tvQuestion = tvQuestion;
    this.viewCorrectSnack = viewCorrectSnack;
    this.viewWrongSnack = viewWrongSnack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, and attaching happens only through the addView call below. A null
    // parent combined with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Because id is updated before every lookup, leaving the block early carries the missing
    // view's id to the message built after it.
    missingId: {
      id = R.id.barrierSnack;
      Barrier barrierSnack = ViewBindings.findChildViewById(rootView, id);
      if (barrierSnack == null) {
        break missingId;
      }

      id = R.id.headerView;
      // Only the included layout's root is needed here, so it is typed as a plain View. Its
      // children are resolved by the nested bind on the next step.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Whatever the nested bind throws propagates out of this method immediately, so the
      // remaining lookups below are skipped.
      QuestionHeaderBinding binding_headerView = QuestionHeaderBinding.bind(headerView);

      id = R.id.rvAnswers;
      RecyclerView rvAnswers = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswers == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The id carries a View suffix that the field name drops.
      id = R.id.viewCorrectSnackView;
      View viewCorrectSnack = ViewBindings.findChildViewById(rootView, id);
      if (viewCorrectSnack == null) {
        break missingId;
      }
      SingleRootBinding binding_viewCorrectSnack = SingleRootBinding.bind(viewCorrectSnack);

      // This id also carries a View suffix that the field viewWrongSnack does not have.
      id = R.id.viewWrongSnackView;
      View viewWrongSnack = ViewBindings.findChildViewById(rootView, id);
      if (viewWrongSnack == null) {
        break missingId;
      }
      SimpleRootBinding binding_viewWrongSnack = SimpleRootBinding.bind(viewWrongSnack);

      // The root must be a ConstraintLayout, or this cast fails after every lookup and nested bind
      // has already succeeded.
      return new ItemQuestionViewBinding((ConstraintLayout) rootView, barrierSnack,
          binding_headerView, rvAnswers, tvQuestion, binding_viewCorrectSnack,
          binding_viewWrongSnack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
