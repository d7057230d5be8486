/*
 * Binds the edit-profile screen, whose root is a FrameLayout, to typed references. These cover the
 * avatar and its upload progress, four input rows, a tags list, a Facebook LoginButton and other
 * sign-in containers, phone number controls and a completion bar. bind resolves twenty-eight child
 * IDs in a fixed order, wraps the four row views with LayoutInputDetailViewholderBinding.bind and
 * reuses the root as overlay. Only when every lookup succeeds does it build the instance;
 * otherwise it throws, naming the first ID not found. The constructor just stores what it is
 * given.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.widget.LoginButton;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView addTagsCta;

  /**
   * All four rows (bioRow, dobRow, genderRow, nameRow) share the
   * LayoutInputDetailViewholderBinding type. Each is a nested binding over its own view, found
   * under bioView, dobView, genderView and nameView respectively.
   */
  @NonNull
  public final LayoutInputDetailViewholderBinding bioRow;

  @NonNull
  public final RecyclerView chooseTagsList;

  @NonNull
  public final LayoutInputDetailViewholderBinding dobRow;

  @NonNull
  public final ImageView editProfileBack;

  @NonNull
  public final TextView editProfileSave;

  @NonNull
  public final TextView emailLinked;

  @NonNull
  public final TextView emptyTags;

  /**
   * facebookLoginButton is the library LoginButton, while fbLoginButton is a separate FrameLayout
   * under its own ID; bind resolves each independently.
   */
  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final FrameLayout fbLoginButton;

  @NonNull
  public final LinearLayout gameIdMap;

  @NonNull
  public final LayoutInputDetailViewholderBinding genderRow;

  @NonNull
  public final AlitaTextView gmailLinked;

  @NonNull
  public final FrameLayout googleLoginButton;

  @NonNull
  public final AlitaTextView headingLabel;

  @NonNull
  public final ProgressBar imageUploadingProgress;

  @NonNull
  public final LinearLayout linkedEmailLayout;

  @NonNull
  public final LayoutInputDetailViewholderBinding nameRow;

  /**
   * Same object as rootView; bind casts the root rather than looking it up.
   */
  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView phoneNumberUpdateButton;

  /**
   * Kept as a plain View with no cast, so any view class under R.id.profileComplete is accepted;
   * the same holds for profileIncomplete.
   */
  @NonNull
  public final View profileComplete;

  @NonNull
  public final TextView profileCompleteLabel;

  @NonNull
  public final LinearLayout profileCompletionBar;

  @NonNull
  public final View profileIncomplete;

  @NonNull
  public final AlitaTextView profileUserName;

  @NonNull
  public final FrameLayout tagsHeading;

  @NonNull
  public final ImageView updateAvatarImage;

  @NonNull
  public final ImageView userAvatar;

  /**
   * Stores every argument unchecked. Only instances built by bind are sure to have overlay and
   * rootView as one object and each row binding built over its own row view.
   */
  public EditProfileBinding(@NonNull FrameLayout rootView, @NonNull TextView addTagsCta,
      @NonNull LayoutInputDetailViewholderBinding bioRow, @NonNull RecyclerView chooseTagsList,
      @NonNull LayoutInputDetailViewholderBinding dobRow, @NonNull ImageView editProfileBack,
      @NonNull TextView editProfileSave, @NonNull TextView emailLinked,
      @NonNull TextView emptyTags, @NonNull LoginButton facebookLoginButton,
      @NonNull FrameLayout fbLoginButton, @NonNull LinearLayout gameIdMap,
      @NonNull LayoutInputDetailViewholderBinding genderRow, @NonNull AlitaTextView gmailLinked,
      @NonNull FrameLayout googleLoginButton, @NonNull AlitaTextView headingLabel,
      @NonNull ProgressBar imageUploadingProgress, @NonNull LinearLayout linkedEmailLayout,
      @NonNull LayoutInputDetailViewholderBinding nameRow, @NonNull FrameLayout overlay,
      @NonNull TextView phoneNumber, @NonNull TextView phoneNumberUpdateButton,
      @NonNull View profileComplete, @NonNull TextView profileCompleteLabel,
      @NonNull LinearLayout profileCompletionBar, @NonNull View profileIncomplete,
      @NonNull AlitaTextView profileUserName, @NonNull FrameLayout tagsHeading,
      @NonNull ImageView updateAvatarImage, @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.addTagsCta = addTagsCta;
    this.bioRow = bioRow;
    this.chooseTagsList = chooseTagsList;
    this.dobRow = dobRow;
    this.editProfileBack = editProfileBack;
    this.editProfileSave = editProfileSave;
    this.emailLinked = emailLinked;
    this.emptyTags = emptyTags;
    this.facebookLoginButton = facebookLoginButton;
    this.fbLoginButton = fbLoginButton;
    this.gameIdMap = gameIdMap;
    this.genderRow = genderRow;
    this.gmailLinked = gmailLinked;
    this.googleLoginButton = googleLoginButton;
    this.headingLabel = headingLabel;
    this.imageUploadingProgress = imageUploadingProgress;
    this.linkedEmailLayout = linkedEmailLayout;
    this.nameRow = nameRow;
    this.overlay = overlay;
    this.phoneNumber = phoneNumber;
    this.phoneNumberUpdateButton = phoneNumberUpdateButton;
    this.profileComplete = profileComplete;
    this.profileCompleteLabel = profileCompleteLabel;
    this.profileCompletionBar = profileCompletionBar;
    this.profileIncomplete = profileIncomplete;
    this.profileUserName = profileUserName;
    this.tagsHeading = tagsHeading;
    this.updateAvatarImage = updateAvatarImage;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed check leaves id at the failing ID and jumps past the return. Example: if
    // R.id.editProfileSave is absent, the five lookups before it succeed, including two row
    // bindings, id becomes R.id.editProfileSave, and the exception names it.
    missingId: {
      id = R.id.add_tags_cta;
      // Each cast assumes the layout uses this view class for this ID; a mismatch gives
      // ClassCastException, not the missing-view message.
      TextView addTagsCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addTagsCta == null) {
        break missingId;
      }

      id = R.id.bioView;
      View bioView = ViewBindings.findChildViewById(rootView, id);
      if (bioView == null) {
        break missingId;
      }
      // The row binding is made right after its null check, so it already exists when later
      // lookups run. If one of those fails, the nested bindings built so far are simply discarded
      // along with this call.
      LayoutInputDetailViewholderBinding bioRow = LayoutInputDetailViewholderBinding.bind(bioView);

      id = R.id.choose_tags_list;
      RecyclerView chooseTagsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chooseTagsList == null) {
        break missingId;
      }

      id = R.id.dobView;
      View dobView = ViewBindings.findChildViewById(rootView, id);
      if (dobView == null) {
        break missingId;
      }
      LayoutInputDetailViewholderBinding dobRow = LayoutInputDetailViewholderBinding.bind(dobView);

      id = R.id.editProfileBack;
      ImageView editProfileBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileBack == null) {
        break missingId;
      }

      id = R.id.editProfileSave;
      TextView editProfileSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editProfileSave == null) {
        break missingId;
      }

      id = R.id.email_linked;
      TextView emailLinked = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailLinked == null) {
        break missingId;
      }

      id = R.id.empty_tags;
      TextView emptyTags = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTags == null) {
        break missingId;
      }

      id = R.id.facebookLoginButton;
      // The cast requires the layout to declare the library LoginButton, or a subclass of it,
      // under this ID.
      LoginButton facebookLoginButton = (LoginButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.fbLoginButton;
      FrameLayout fbLoginButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fbLoginButton == null) {
        break missingId;
      }

      id = R.id.game_id_map;
      LinearLayout gameIdMap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gameIdMap == null) {
        break missingId;
      }

      id = R.id.genderView;
      View genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }
      LayoutInputDetailViewholderBinding genderRow = LayoutInputDetailViewholderBinding.bind(genderView);

      id = R.id.gmailLinked;
      AlitaTextView gmailLinked = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (gmailLinked == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      FrameLayout googleLoginButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.headingLabel;
      AlitaTextView headingLabel = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (headingLabel == null) {
        break missingId;
      }

      id = R.id.imageUploadingProgress;
      ProgressBar imageUploadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (imageUploadingProgress == null) {
        break missingId;
      }

      id = R.id.linked_email_layout;
      // Several fields are camel-case forms of snake_case IDs: linkedEmailLayout from
      // linked_email_layout, as with add_tags_cta, choose_tags_list, email_linked, empty_tags,
      // game_id_map and phone_number.
      LinearLayout linkedEmailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linkedEmailLayout == null) {
        break missingId;
      }

      id = R.id.nameView;
      View nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }
      LayoutInputDetailViewholderBinding nameRow = LayoutInputDetailViewholderBinding.bind(nameView);

      // No lookup is made and id is left unchanged, so overlay can never be the reported view. A
      // root that is not a FrameLayout fails here with ClassCastException before phone_number and
      // the rest are checked.
      FrameLayout overlay = (FrameLayout) rootView;

      id = R.id.phone_number;
      TextView phoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberUpdateButton;
      TextView phoneNumberUpdateButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberUpdateButton == null) {
        break missingId;
      }

      id = R.id.profileComplete;
      View profileComplete = ViewBindings.findChildViewById(rootView, id);
      if (profileComplete == null) {
        break missingId;
      }

      id = R.id.profileCompleteLabel;
      TextView profileCompleteLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileCompleteLabel == null) {
        break missingId;
      }

      id = R.id.profileCompletionBar;
      LinearLayout profileCompletionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileCompletionBar == null) {
        break missingId;
      }

      id = R.id.profileIncomplete;
      View profileIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (profileIncomplete == null) {
        break missingId;
      }

      id = R.id.profileUserName;
      AlitaTextView profileUserName = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileUserName == null) {
        break missingId;
      }

      id = R.id.tagsHeading;
      FrameLayout tagsHeading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagsHeading == null) {
        break missingId;
      }

      id = R.id.updateAvatarImage;
      ImageView updateAvatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (updateAvatarImage == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root is cast a second time here; this succeeds whenever the cast for overlay did, so
      // overlay and rootView end up as the same object.
      return new EditProfileBinding((FrameLayout) rootView, addTagsCta, bioRow, chooseTagsList,
          dobRow, editProfileBack, editProfileSave, emailLinked, emptyTags, facebookLoginButton,
          fbLoginButton, gameIdMap, genderRow, gmailLinked, googleLoginButton, headingLabel,
          imageUploadingProgress, linkedEmailLayout, nameRow, overlay, phoneNumber,
          phoneNumberUpdateButton, profileComplete, profileCompleteLabel, profileCompletionBar,
          profileIncomplete, profileUserName, tagsHeading, updateAvatarImage, userAvatar);
    }
    // This is reached only via a break; the resource name comes out as package:id/entry for the ID
    // left in id, naming the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
