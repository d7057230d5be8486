/*
 * Holds the views of a settings panel rooted in a ConstraintLayout: a button, a RecyclerView, a
 * switch and four text views. Unlike the other classes, it offers no inflate method. Callers must
 * inflate or include the layout themselves and then pass its root to bind. bind searches for each
 * child by id in a fixed order and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.showtimeapp.R;

public final class TimeoutSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnTimeOut;

  @NonNull
  public final AppCompatTextView errorTimeout;

  @NonNull
  public final RecyclerView rvTimeOut;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView textDeleteChat;

  @NonNull
  public final SwitchMaterial timeoutDeleteLogsSwitch;

  public TimeoutSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnTimeOut, @NonNull AppCompatTextView errorTimeout,
      @NonNull RecyclerView rvTimeOut, @NonNull AppCompatTextView text1,
      @NonNull AppCompatTextView text2, @NonNull AppCompatTextView textDeleteChat,
      @NonNull SwitchMaterial timeoutDeleteLogsSwitch) {
    this.rootView = rootView;
    this.btnTimeOut = btnTimeOut;
    this.errorTimeout = errorTimeout;
    this.rvTimeOut = rvTimeOut;
    this.text1 = text1;
    this.text2 = text2;
    this.textDeleteChat = textDeleteChat;
    this.timeoutDeleteLogsSwitch = timeoutDeleteLogsSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * bind is the only way to create an instance here. It needs an already inflated view whose root
   * is a ConstraintLayout and which contains all seven children.
   */
  @NonNull
  public static TimeoutSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is set before each search, so leaving this block carries the missing view's id to the
    // message below. For example, if text1 and textDeleteChat are both absent, only text1 is
    // reported.
    missingId: {
      id = R.id.btnTimeOut;
      AppCompatButton btnTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeOut == null) {
        break missingId;
      }

      id = R.id.errorTimeout;
      AppCompatTextView errorTimeout = ViewBindings.findChildViewById(rootView, id);
      if (errorTimeout == null) {
        break missingId;
      }

      id = R.id.rvTimeOut;
      RecyclerView rvTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeOut == null) {
        break missingId;
      }

      id = R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The id for text2 comes from another package's R class, while text1 uses this package's R
      // class. The layout must declare that exact id for the lookup to succeed.
      id = com.hbb20.R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.textDeleteChat;
      AppCompatTextView textDeleteChat = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteChat == null) {
        break missingId;
      }

      id = R.id.timeoutDeleteLogsSwitch;
      SwitchMaterial timeoutDeleteLogsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timeoutDeleteLogsSwitch == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups are non-null. A root of another type then
      // fails at the ConstraintLayout cast.
      return new TimeoutSettingsBinding((ConstraintLayout) rootView, btnTimeOut, errorTimeout,
          rvTimeOut, text1, text2, textDeleteChat, timeoutDeleteLogsSwitch);
    }
    // getResourceName converts the numeric id into its full resource name, so the exception text
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
