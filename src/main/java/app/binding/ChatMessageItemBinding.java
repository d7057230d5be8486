/*
 * Holds typed references to the avatar, content and time views of one chat message row, so callers
 * avoid repeated view lookups. inflate builds the row from layout_message_chat and hands its root
 * to bind. bind finds each required child in a fixed order and either returns a filled binding or
 * throws an exception naming the first id it could not find. The root must be a LinearLayout,
 * because bind casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatMessageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView chatAvatar;

  @NonNull
  public final TextView chatContent;

  /**
   * Bound from the id tvTimeMsgChat, not from an id that matches the field name.
   */
  @NonNull
  public final TextView timeMessage;

  public ChatMessageItemBinding(@NonNull LinearLayout root, @NonNull ImageView chatAvatar,
      @NonNull TextView chatContent, @NonNull TextView timeMessage) {
    this.root = root;
    this.chatAvatar = chatAvatar;
    this.chatContent = chatContent;
    this.timeMessage = timeMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, but a non-null parent still supplies layout params to the
    // new view. Attaching by hand afterwards keeps one code path, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_message_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.chatAvatar;
      ImageView chatAvatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.chatAvatar);
      if (chatAvatar == null) {
        break missingId;
      }

      id = R.id.chatContent;
      TextView chatContent = (TextView) ViewBindings.findChildViewById(rootView, R.id.chatContent);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.tvTimeMsgChat;
      TextView timeMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTimeMsgChat);
      if (timeMessage == null) {
        break missingId;
      }

      return new ChatMessageItemBinding((LinearLayout) rootView, chatAvatar, chatContent,
          timeMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
