/*
 * Exposes the views of one notification row layout: a CardView root with an icon, a link
 * container, and two text views for the message and the time. Callers either inflate the row,
 * optionally attaching it to a parent, or bind an existing view. Both routes end in bind, which
 * checks all four children before it builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class NotificationRowBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView nIcon;

  @NonNull
  public final LinearLayout nLinkContainer;

  @NonNull
  public final TextView nMessage;

  @NonNull
  public final TextView nTime;

  public NotificationRowBinding(@NonNull CardView rootView, @NonNull ImageView nIcon,
      @NonNull LinearLayout nLinkContainer, @NonNull TextView nMessage, @NonNull TextView nTime) {
    this.rootView = rootView;
    this.nIcon = nIcon;
    this.nLinkContainer = nLinkContainer;
    this.nMessage = nMessage;
    this.nTime = nTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached here even when attaching is requested. It is added
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notification_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationRowBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in the order nIcon, nLinkContainer, nMessage, nTime. The first that
    // returns null breaks out with id naming it, and no binding is built.
    missingId: {
      id = R.id.nIcon;
      ImageView nIcon = ViewBindings.findChildViewById(rootView, id);
      if (nIcon == null) {
        break missingId;
      }

      id = R.id.nLinkContainer;
      LinearLayout nLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (nLinkContainer == null) {
        break missingId;
      }

      id = R.id.nMessage;
      TextView nMessage = ViewBindings.findChildViewById(rootView, id);
      if (nMessage == null) {
        break missingId;
      }

      id = R.id.nTime;
      TextView nTime = ViewBindings.findChildViewById(rootView, id);
      if (nTime == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a missing child is reported before a
      // wrong root type would raise ClassCastException.
      return new NotificationRowBinding((CardView) rootView, nIcon, nLinkContainer, nMessage,
          nTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
