/*
 * Binds the comments bottom-sheet layout to typed view references, so callers reach each view
 * through a final field instead of repeated lookups. inflate builds the view tree from
 * fragment_comments_bottom_sheet and passes it to bind. bind resolves every required child by id,
 * wraps the two included sub-layouts in their own binding classes, and only then calls the
 * constructor. The first missing id aborts with a NullPointerException naming it. Once built, an
 * instance holds the references and changes nothing further.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentsBottomSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout commentBoxWrapper;

  @NonNull
  public final AppCompatEditText commentETComments;

  @NonNull
  public final LinearLayout commentErrorView;

  @NonNull
  public final RelativeLayout commentHeading;

  @NonNull
  public final LinearLayoutCompat commentLoader;

  @NonNull
  public final RecyclerView commentRV;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyCommentTitle;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RelativeLayout fragmentPlaceholder;

  @NonNull
  public final GuidelinesBinding layoutGuideline;

  @NonNull
  public final AddCommentBinding noCommentLayout;

  @NonNull
  public final ImageButton postCommentBtn;

  @NonNull
  public final RelativeLayout rlBottomActions;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatImageView rulesCta;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView tvBottomSheetHeading;

  @NonNull
  public final AppCompatTextView tvReportComment;

  /**
   * Stores the references exactly as given and does no lookup or null check of its own; bind is
   * the path that guarantees each argument came from this layout.
   */
  public CommentsBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout commentBoxWrapper, @NonNull AppCompatEditText commentETComments,
      @NonNull LinearLayout commentErrorView, @NonNull RelativeLayout commentHeading,
      @NonNull LinearLayoutCompat commentLoader, @NonNull RecyclerView commentRV,
      @NonNull View divider, @NonNull TextView emptyCommentTitle, @NonNull TextView errorMessage,
      @NonNull RelativeLayout fragmentPlaceholder, @NonNull GuidelinesBinding layoutGuideline,
      @NonNull AddCommentBinding noCommentLayout, @NonNull ImageButton postCommentBtn,
      @NonNull RelativeLayout rlBottomActions, @NonNull RelativeLayout root,
      @NonNull AppCompatImageView rulesCta, @NonNull View topDivider,
      @NonNull TextView tvBottomSheetHeading, @NonNull AppCompatTextView tvReportComment) {
    this.rootView = rootView;
    this.commentBoxWrapper = commentBoxWrapper;
    this.commentETComments = commentETComments;
    this.commentErrorView = commentErrorView;
    this.commentHeading = commentHeading;
    this.commentLoader = commentLoader;
    this.commentRV = commentRV;
    this.divider = divider;
    this.emptyCommentTitle = emptyCommentTitle;
    this.errorMessage = errorMessage;
    this.fragmentPlaceholder = fragmentPlaceholder;
    this.layoutGuideline = layoutGuideline;
    this.noCommentLayout = noCommentLayout;
    this.postCommentBtn = postCommentBtn;
    this.rlBottomActions = rlBottomActions;
    this.root = root;
    this.rulesCta = rulesCta;
    this.topDivider = topDivider;
    this.tvBottomSheetHeading = tvBottomSheetHeading;
    this.tvReportComment = tvReportComment;
  }

  /**
   * Satisfies ViewBinding while returning the narrower RelativeLayout type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The labeled block missingId is the single failure exit: each lookup first stores its id in id,
   * so a break leaves id holding the id that failed. Lookups run in a fixed order, so only the
   * first absent view is reported even if several are missing. For example, if commentRV is
   * absent, the five lookups before it succeed, id equals R.id.commentRV, the break skips the
   * constructor, and the exception text ends with that id's resource name.
   */
  @NonNull
  public static CommentsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.showtimeapp.R.id.commentBoxWrapper;;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id; the target type is inferred from the assignment, so a view of another class fails with
      // ClassCastException rather than null.
      ConstraintLayout commentBoxWrapper = ViewBindings.findChildViewById(rootView, id);
      if (commentBoxWrapper == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.commentETComments;;
      AppCompatEditText commentETComments = ViewBindings.findChildViewById(rootView, id);
      if (commentETComments == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.commentErrorView;;
      LinearLayout commentErrorView = ViewBindings.findChildViewById(rootView, id);
      if (commentErrorView == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.comment_heading;;
      RelativeLayout commentHeading = ViewBindings.findChildViewById(rootView, id);
      if (commentHeading == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.commentLoader;;
      LinearLayoutCompat commentLoader = ViewBindings.findChildViewById(rootView, id);
      if (commentLoader == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.commentRV;;
      RecyclerView commentRV = ViewBindings.findChildViewById(rootView, id);
      if (commentRV == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.divider;;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.emptyCommentTitle;;
      TextView emptyCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyCommentTitle == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.error_message;;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.fragmentPlaceholder;;
      RelativeLayout fragmentPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlaceholder == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.layout_guideline;;
      View layoutGuideline = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuideline == null) {
        break missingId;
      }
      // Only the include's root view is looked up here; the nested binding is created before the
      // next lookup, so anything it throws comes before noCommentLayout is checked.
      GuidelinesBinding binding_layoutGuideline = GuidelinesBinding.bind(layoutGuideline);

      id = com.showtimeapp.R.id.noCommentLayout;;
      View noCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCommentLayout == null) {
        break missingId;
      }
      AddCommentBinding binding_noCommentLayout = AddCommentBinding.bind(noCommentLayout);

      id = com.showtimeapp.R.id.postCommentBtn;;
      ImageButton postCommentBtn = ViewBindings.findChildViewById(rootView, id);
      if (postCommentBtn == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.rlBottomActions;;
      RelativeLayout rlBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomActions == null) {
        break missingId;
      }

      // The root field needs no lookup: it is rootView itself cast to RelativeLayout, so root and
      // rootView are the same object. The cast throws ClassCastException if the layout's top-level
      // view is another type.
      RelativeLayout root = (RelativeLayout) rootView;

      id = com.showtimeapp.R.id.rulesCta;;
      AppCompatImageView rulesCta = ViewBindings.findChildViewById(rootView, id);
      if (rulesCta == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.topDivider;;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tvBottomSheetHeading;;
      TextView tvBottomSheetHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomSheetHeading == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tvReportComment;;
      AppCompatTextView tvReportComment = ViewBindings.findChildViewById(rootView, id);
      if (tvReportComment == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each argument is non-null, as the
      // @NonNull fields require.
      return new CommentsBottomSheetBinding((RelativeLayout) rootView, commentBoxWrapper,
          commentETComments, commentErrorView, commentHeading, commentLoader, commentRV, divider,
          emptyCommentTitle, errorMessage, fragmentPlaceholder, binding_layoutGuideline,
          binding_noCommentLayout, postCommentBtn, rlBottomActions, root, rulesCta, topDivider,
          tvBottomSheetHeading, tvReportComment);
    }
    // Converts the failed numeric id into its resource name, of the form package:id/entry, so the
    // message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent may be null only when attachToParent is false, because parent.addView is called on it
   * directly otherwise.
   */
  @NonNull
  public static CommentsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the new root layout params
    // from parent without attaching it; attachment, if requested, is done explicitly next.
    View root = inflater.inflate(com.showtimeapp.R.layout.fragment_comments_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown with the tree
    // already added to parent.
    return bind(root);
  }
}
