/*
 * Wraps one feed item whose root is a CardView and keeps direct references to its ten required
 * child views, so callers do not repeat lookups. A caller either uses inflate, which inflates the
 * layout and passes the result to bind, or calls bind on a view it has already inflated. bind
 * searches for each child by id in a fixed order. It builds an instance only when every child is
 * found; otherwise it throws and names the first id it could not find. All fields are final and
 * set once, so an instance stays tied to a single view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

public final class FeedSmallVodItemBinding implements ViewBinding {
  /**
   * This is the same object that getRoot returns. bind casts the passed view to CardView only
   * after all lookups succeed, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AlitaTextView duration;

  @NonNull
  public final ImageView playStreamView;

  @NonNull
  public final ImageView reportFeed;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final AlitaTextView streamTitle;

  @NonNull
  public final AlitaTextView streamerName;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final AlitaTextView uploadedTime;

  @NonNull
  public final CategoryTagView videoTagView;

  @NonNull
  public final AlitaTextView viewCount;

  public FeedSmallVodItemBinding(@NonNull CardView rootView, @NonNull AlitaTextView duration,
      @NonNull ImageView playStreamView, @NonNull ImageView reportFeed,
      @NonNull RelativeLayout rlName, @NonNull AlitaTextView streamTitle,
      @NonNull AlitaTextView streamerName, @NonNull ImageView thumbnail,
      @NonNull AlitaTextView uploadedTime, @NonNull CategoryTagView videoTagView,
      @NonNull AlitaTextView viewCount) {
    this.rootView = rootView;
    this.duration = duration;
    this.playStreamView = playStreamView;
    this.reportFeed = reportFeed;
    this.rlName = rlName;
    this.streamTitle = streamTitle;
    this.streamerName = streamerName;
    this.thumbnail = thumbnail;
    this.uploadedTime = uploadedTime;
    this.videoTagView = videoTagView;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedSmallVodItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent can still supply layout parameters while
    // attaching is done explicitly below. If parent is null and attachToParent is true,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.feed_small_vod_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedSmallVodItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step stores its id in id before searching, so when a search returns null and the block
    // is left early, id still holds the missing view's id. For example, if both duration and
    // thumbnail are absent, the block exits at the first check and only duration is reported.
    missingId: {
      id = R.id.duration;
      AlitaTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.playStreamView;
      ImageView playStreamView = ViewBindings.findChildViewById(rootView, id);
      if (playStreamView == null) {
        break missingId;
      }

      id = R.id.reportFeed;
      ImageView reportFeed = ViewBindings.findChildViewById(rootView, id);
      if (reportFeed == null) {
        break missingId;
      }

      id = R.id.rlName;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.streamTitle;
      AlitaTextView streamTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamTitle == null) {
        break missingId;
      }

      id = R.id.streamerName;
      AlitaTextView streamerName = ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.uploadedTime;
      AlitaTextView uploadedTime = ViewBindings.findChildViewById(rootView, id);
      if (uploadedTime == null) {
        break missingId;
      }

      id = R.id.videoTagView;
      CategoryTagView videoTagView = ViewBindings.findChildViewById(rootView, id);
      if (videoTagView == null) {
        break missingId;
      }

      id = R.id.viewCount;
      AlitaTextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups returned non-null, so every field marked
      // @NonNull really receives a view.
      return new FeedSmallVodItemBinding((CardView) rootView, duration, playStreamView, reportFeed,
          rlName, streamTitle, streamerName, thumbnail, uploadedTime, videoTagView, viewCount);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
