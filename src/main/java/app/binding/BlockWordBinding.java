/*
 * Holds typed references to the views of a block-word layout: a ConstraintLayout root with a
 * button, an AlitaEditText and several text views. Callers use these references instead of doing
 * their own lookups. bind expects a view that has already been inflated. It finds each child by id
 * in a fixed order and throws at the first absent one, naming that id. Otherwise it casts the root
 * and builds the binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaEditText;
import com.showtimeapp.R;

public final class BlockWordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBlockword;

  @NonNull
  public final AppCompatTextView errorWordMsg;

  @NonNull
  public final AlitaEditText etBlockWord;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView text3;

  @NonNull
  public final AppCompatTextView tvChatMsg;

  public BlockWordBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnBlockword,
      @NonNull AppCompatTextView errorWordMsg, @NonNull AlitaEditText etBlockWord,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2,
      @NonNull AppCompatTextView text3, @NonNull AppCompatTextView tvChatMsg) {
    this.rootView = rootView;
    this.btnBlockword = btnBlockword;
    this.errorWordMsg = errorWordMsg;
    this.etBlockWord = etBlockWord;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.tvChatMsg = tvChatMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order written, btnBlockword first and tvChatMsg last. When several views
   * are absent, only the earliest one is named in the exception.
   */
  @NonNull
  public static BlockWordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.btnBlockword;
      AppCompatButton btnBlockword = ViewBindings.findChildViewById(rootView, id);
      if (btnBlockword == null) {
        break missingId;
      }

      id = R.id.errorWordMsg;
      AppCompatTextView errorWordMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorWordMsg == null) {
        break missingId;
      }

      id = R.id.etBlockWord;
      AlitaEditText etBlockWord = ViewBindings.findChildViewById(rootView, id);
      if (etBlockWord == null) {
        break missingId;
      }

      id = R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // text2's id is read from com.hbb20's R class rather than the app's, so the layout's view
      // must carry that resource id for the lookup to succeed.
      id = com.hbb20.R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.tvChatMsg;
      AppCompatTextView tvChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMsg == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A missing child is therefore reported
      // before a root of the wrong type would raise ClassCastException.
      return new BlockWordBinding((ConstraintLayout) rootView, btnBlockword, errorWordMsg,
          etBlockWord, text1, text2, text3, tvChatMsg);
    }
    // Reached only by a break, when id holds the failed lookup's id. getResourceName turns it into
    // a name of the form package:id/entry for the message, for example ending in id/etBlockWord.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
