/*
 * Holds typed views for one sticker entry in layout_sticker_chat: a RelativeLayout, the user
 * avatar and name, an AlitaStickerView and a time label. inflate creates the layout and passes its
 * root to bind. bind resolves the five children by id in order and builds the holder only when all
 * are found; otherwise it throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaStickerView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds layout_sticker_chat. Its root is a LinearLayout rather than a ConstraintLayout, so getRoot()
 * returns that type.
 */
public final class StickerChatBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout textLayout;

    /**
     * Field names drop the prefixes and suffixes their ids carry: avatar is stickerUserAvatar,
     * sticker is stickerView and time is tvTimeStickerChat. Search the layout by the id, not the
     * field name.
     */
    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView userName;

    @NonNull
    public final AlitaStickerView sticker;

    @NonNull
    public final AppCompatTextView time;

    public StickerChatBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout textLayout,
            @NonNull ImageView avatar, @NonNull TextView userName,
            @NonNull AlitaStickerView sticker, @NonNull AppCompatTextView time) {
        this.rootView = rootView;
        this.textLayout = textLayout;
        this.avatar = avatar;
        this.userName = userName;
        this.sticker = sticker;
        this.time = time;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerChatBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The third argument is false so that the result is the inflated root rather than parent.
        // When attachToParent is true the root is then added to parent, which must be non-null.
        View root = inflater.inflate(R.layout.layout_sticker_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerChatBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.rlStickerText;
            RelativeLayout textLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.stickerUserAvatar;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.stickerUserName;
            TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.stickerView;
            // Any AlitaStickerView or subclass passes this cast; another view type under
            // stickerView throws ClassCastException.
            AlitaStickerView sticker = (AlitaStickerView) ViewBindings.findChildViewById(rootView, id);
            if (sticker == null) {
                break missingId;
            }

            id = R.id.tvTimeStickerChat;
            AppCompatTextView time = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The cast matches getRoot's return type, so a layout whose root is not a LinearLayout
            // fails here.
            return new StickerChatBinding((LinearLayout) rootView, textLayout, avatar, userName,
                    sticker, time);
        }
        // For example, if only tvTimeStickerChat is absent, id still holds it and the message ends
        // with :id/tvTimeStickerChat.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
