package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belsanix.ivory.core.R;

/**
 * A page of the banner pager: image or GIF, and the streamer, title, source and viewer count over it.
 */
public final class BannerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bannerGif;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView featureAvatar;

  @NonNull
  public final View featureLiveIndicator;

  @NonNull
  public final TextView featureSource;

  @NonNull
  public final TextView featureTitle;

  @NonNull
  public final TextView featureViewersCount;

  private BannerItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView bannerGif, @NonNull ImageView bannerImage, @NonNull ImageView featureAvatar, @NonNull View featureLiveIndicator, @NonNull TextView featureSource, @NonNull TextView featureTitle, @NonNull TextView featureViewersCount) {
    this.rootView = rootView;
    this.bannerGif = bannerGif;
    this.bannerImage = bannerImage;
    this.featureAvatar = featureAvatar;
    this.featureLiveIndicator = featureLiveIndicator;
    this.featureSource = featureSource;
    this.featureTitle = featureTitle;
    this.featureViewersCount = featureViewersCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerGif;
      ImageView bannerGif = ViewBindings.findChildViewById(rootView, id);
      if (bannerGif == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.featureAvatar;
      ImageView featureAvatar = ViewBindings.findChildViewById(rootView, id);
      if (featureAvatar == null) {
        break missingId;
      }

      id = R.id.featureLiveIndicator;
      View featureLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (featureLiveIndicator == null) {
        break missingId;
      }

      id = R.id.featureSource;
      TextView featureSource = ViewBindings.findChildViewById(rootView, id);
      if (featureSource == null) {
        break missingId;
      }

      id = R.id.featureTitle;
      TextView featureTitle = ViewBindings.findChildViewById(rootView, id);
      if (featureTitle == null) {
        break missingId;
      }

      id = R.id.featureViewersCount;
      TextView featureViewersCount = ViewBindings.findChildViewById(rootView, id);
      if (featureViewersCount == null) {
        break missingId;
      }

      return new BannerItemBinding((FrameLayout) rootView, bannerGif, bannerImage, featureAvatar, featureLiveIndicator, featureSource, featureTitle, featureViewersCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
