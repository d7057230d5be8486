/*
 * Holds typed references to the views of the deleted-chat-message layout: a LinearLayout root with
 * an avatar image, a content text and a time text. inflate loads layout_message_deleted_chat and
 * calls bind, which looks up each child by id in order and throws a NullPointerException naming
 * the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class DeletedChatMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView chatAvatar;

  @NonNull
  public final AppCompatTextView chatContent;

  @NonNull
  public final AppCompatTextView tvTimeMsgChat;

  public DeletedChatMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chatAvatar, @NonNull AppCompatTextView chatContent,
      @NonNull AppCompatTextView tvTimeMsgChat) {
    this.rootView = rootView;
    this.chatAvatar = chatAvatar;
    this.chatContent = chatContent;
    this.tvTimeMsgChat = tvTimeMsgChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletedChatMessageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so breaking out of this block leaves id set to
    // the view that was not found; if only tvTimeMsgChat is absent, the first two lookups succeed
    // and the message names tvTimeMsgChat's resource.
    missingId: {
      id = R.id.chatAvatar;;
      ImageView chatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatAvatar == null) {
        break missingId;
      }

      id = R.id.chatContent;;
      AppCompatTextView chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.tvTimeMsgChat;;
      AppCompatTextView tvTimeMsgChat = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMsgChat == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not NullPointerException, if the layout's top
      // view is not a LinearLayout.
      return new DeletedChatMessageBinding((LinearLayout) rootView, chatAvatar, chatContent,
          tvTimeMsgChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DeletedChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_message_deleted_chat, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
