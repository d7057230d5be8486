/*
 * Collects typed handles for thirteen descendants of a RelativeLayout root: a Button, four
 * ImageViews, four TextViews, one AlitaTextView and three nested RelativeLayouts. bind resolves
 * each by id in the order of the fields and stops at the first id that yields nothing, turning it
 * into a NullPointerException that carries its resource name. When every lookup succeeds, the cast
 * root and all thirteen views go to the constructor. The argument order there must match the field
 * order, since the ImageViews, TextViews and RelativeLayouts each share a type and a swapped pair
 * would still compile.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IntentSelectionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView intentImage;

  @NonNull
  public final ImageView intentImage2;

  @NonNull
  public final ImageView intentImage4;

  @NonNull
  public final TextView intentText;

  @NonNull
  public final TextView intentText2;

  @NonNull
  public final TextView intentText4;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout rewardsIntent;

  @NonNull
  public final RelativeLayout startStreamingIntent;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final AlitaTextView title;

  @NonNull
  public final RelativeLayout watchStreamIntent;

  public IntentSelectionBinding(@NonNull RelativeLayout rootView, @NonNull Button continueButton,
      @NonNull ImageView intentImage, @NonNull ImageView intentImage2,
      @NonNull ImageView intentImage4, @NonNull TextView intentText, @NonNull TextView intentText2,
      @NonNull TextView intentText4, @NonNull ImageView logo,
      @NonNull RelativeLayout rewardsIntent, @NonNull RelativeLayout startStreamingIntent,
      @NonNull TextView subTitle, @NonNull AlitaTextView title,
      @NonNull RelativeLayout watchStreamIntent) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.intentImage = intentImage;
    this.intentImage2 = intentImage2;
    this.intentImage4 = intentImage4;
    this.intentText = intentText;
    this.intentText2 = intentText2;
    this.intentText4 = intentText4;
    this.logo = logo;
    this.rewardsIntent = rewardsIntent;
    this.startStreamingIntent = startStreamingIntent;
    this.subTitle = subTitle;
    this.title = title;
    this.watchStreamIntent = watchStreamIntent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a view whose runtime type must be RelativeLayout, because the root is cast only after
   * the thirteenth lookup succeeds. A found view of the wrong class throws ClassCastException at
   * its own cast rather than the missing-view exception.
   */
  @NonNull
  public static IntentSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field is named continueButton but the id it reads is continueBtn, so a failure message
      // shows continueBtn.
      id = R.id.continueBtn;
      Button continueButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.intentImage;
      ImageView intentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (intentImage == null) {
        break missingId;
      }

      id = R.id.intentImage2;
      ImageView intentImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (intentImage2 == null) {
        break missingId;
      }

      id = R.id.intentImage4;
      ImageView intentImage4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (intentImage4 == null) {
        break missingId;
      }

      id = R.id.intentText;
      TextView intentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intentText == null) {
        break missingId;
      }

      id = R.id.intentText2;
      TextView intentText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intentText2 == null) {
        break missingId;
      }

      id = R.id.intentText4;
      TextView intentText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intentText4 == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.rewardsIntent;
      RelativeLayout rewardsIntent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardsIntent == null) {
        break missingId;
      }

      id = R.id.startStreamingIntent;
      RelativeLayout startStreamingIntent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (startStreamingIntent == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // This id comes from the com.hbb20 resource class and not from R.id. The layout must
      // use that same id, or the title lookup fails here.
      id = com.hbb20.R.id.title;
      AlitaTextView title = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watchStreamIntent;
      RelativeLayout watchStreamIntent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (watchStreamIntent == null) {
        break missingId;
      }

      // Nothing is constructed until all thirteen lookups succeed, so bind never returns a partly
      // filled binding.
      return new IntentSelectionBinding((RelativeLayout) rootView, continueButton, intentImage,
          intentImage2, intentImage4, intentText, intentText2, intentText4, logo, rewardsIntent,
          startStreamingIntent, subTitle, title, watchStreamIntent);
    }
    // Because id keeps its last assigned value on break, the name reported belongs to the first
    // absent view. If intentText2 and subTitle were both missing, intentText2 is named and
    // subTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
