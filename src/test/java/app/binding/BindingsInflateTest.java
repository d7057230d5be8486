package app.binding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import com.showtimeapp.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each layout of the bindings in app.binding inflates through its binding, and its root binds again. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
  private static final Class<?>[] INFLATED = {
      AchievementsBinding.class,
      AchievementsItemBinding.class,
      AnswerItemBinding.class,
      AutoplaySettingsBinding.class,
      AvatarItemBinding.class,
      CategoryBinding.class,
      CategorySearchItemBinding.class,
      ChatMessageItemBinding.class,
      ChatPromptBinding.class,
      CircularImageItemBinding.class,
      ClipProfileBinding.class,
      ClipSubfeedItemBinding.class,
      CommentFragmentBinding.class,
      DeletedChatMessageBinding.class,
      DirectMessageItemBinding.class,
      FeedAdItemBinding.class,
      FeedAnnouncementItemBinding.class,
      FeedBannerBinding.class,
      FeedFullWidthContainerBinding.class,
      FragmentDmInteractionsBinding.class,
      FragmentDobSetupBinding.class,
      FragmentIapBinding.class,
      FragmentQuestDetailsBinding.class,
      FragmentSuggestedVideoBinding.class,
      GiftBinding.class,
      GiftTransactionBinding.class,
      HelpItemBinding.class,
      HistoryRulesBinding.class,
      IapTransactionBinding.class,
      IapTransactionItemBinding.class,
      ImageItemBinding.class,
      InReviewBinding.class,
      ItemChatTutorialBinding.class,
      ItemDmBlockedUserBinding.class,
      ItemNotificationHeaderBinding.class,
      ItemPlayerQuestBinding.class,
      ItemProductBinding.class,
      ItemProductSpecialBinding.class,
      ItemQuestBinding.class,
      ItemRewardsTutorialBinding.class,
      ItemVideoQualityBinding.class,
      DmChatBinding.class,
      FragmentLiveClipsBinding.class,
      ItemQuestionViewBinding.class,
      LayoutMessageBotChatBinding.class,
      LiveModeratorItemBinding.class,
      LiveSuggestedVideoBinding.class,
      MeDmItemBinding.class,
      ModeratorBinding.class,
      ModeratorTutorialBinding.class,
      NativeAdItemBinding.class,
      NoMessageDisplayBinding.class,
      NoRewardsBinding.class,
      NotificationRowBinding.class,
      NotificationSettingsLayoutBinding.class,
      NotificationsBinding.class,
      OpponentDmItemBinding.class,
      PhoneVerificationBinding2.class,
      ProfileClipFeedBinding.class,
      ProfileSearchItemBinding.class,
      QuestFragmentBinding.class,
      QuestRewardBinding.class,
      QuestRewardItemBinding.class,
      QuestTaskItemBinding.class,
      QuestsBinding.class,
      ReplayChatBinding.class,
      RewardBannerBinding.class,
      RewardItemBinding.class,
      RewardedAdBannerBinding.class,
      RewardsBannerViewAllBinding.class,
      RewardsErrorStateBinding.class,
      RewardsFragmentBinding.class,
      RewardsHeaderBinding.class,
      RewardsHistoryItemBinding.class,
      RewardsSectionTypeTwoBinding.class,
      RewardsSectionViewAllBinding.class,
      RewardsViewAllBinding.class,
      RewardsWebviewBinding.class,
      SearchStreamerBinding.class,
      SettingsToggleBinding.class,
      ShareDialogBinding.class,
      SpecialProductItemBinding.class,
      StickerFragmentBinding.class,
      StreamSettingMenuItemBinding.class,
      StreamersBinding.class,
      SubfeedPopupBinding.class,
      SwipeableImageItemBinding.class,
      TimeoutBinding.class,
      TrendingSearchItemBinding.class,
      UnsupportedChatBinding.class,
      VideoTrimRowBinding.class,
      VipBotChatBinding.class,
      WalletBinding2.class,
      WalletImageItemBinding.class,
      ZenleNoBinding.class,
      BattleupTutorialBinding.class,
      BlockedUsersBinding.class,
      CategoryItemBinding.class,
      ChildCommentBinding.class,
      ClipsProfilePlayerBinding.class,
      CommentsBottomSheetBinding.class,
      DmRequestsFragmentBinding.class,
      EarnGoldTutorialBinding.class,
      FeedBinding.class,
      FeedCategoryFollowItemBinding.class,
      FeedImageTagItemBinding.class,
      FeedMediumVodItemBinding.class,
      FeedSectionItemBinding.class,
      FeedSmallVodItemBinding.class,
      FeedSquareCtaItemBinding.class,
      FilterActivityBinding.class,
      FilterItemBinding.class,
      FragmentClipIntroductoryPopupBinding.class,
      FragmentHomeBinding.class,
      FragmentWebViewBinding.class,
      FragmentWebViewScrollBinding.class,
      FullVideoItemBinding.class,
      InboxFragmentBinding.class,
      ItemGameTagBinding.class,
      ItemOnBoardingSuggestedStreamBinding.class,
      ItemRewardsSectionTypeOneBinding.class,
      ItemSetupStreamersBinding.class,
      LayoutInputDetailViewholderBinding.class,
      LayoutItemCommentBinding.class,
      LayoutItemCommentBottomSheetBinding.class,
      LayoutItemStreamerBinding.class,
      PortraitFeedItemBinding.class,
      ProfileBinding.class,
      ReplyItemBinding.class,
      RewardsSectionItemBinding.class,
      ScopedWebViewBinding.class,
      SetupGameItemBinding.class,
      StreamerItemBinding.class,
      ThumbnailTitleSubTitleItemBinding.class,
      UsernameSetupFragmentBinding.class,
      VideosSearchItemBinding.class,
      WalletTitleItemBinding.class,
      DiamondQueueItemBinding.class,
      DiamondStickerItemBinding.class,
      StickerChatBinding.class,
      StickerItemBinding.class,
      FeedClipItemBinding.class,
      ChatFragmentBinding.class
  };

  /** Bindings that have only bind, each with the layout that its caller names or that is its own. */
  private static final Object[][] BOUND = {
      {IapBinding.class, R.layout.activity_iap},
      {AccountLinkingBinding2.class, R.layout.activity_social_link},
      {IntentSelectionBinding.class, R.layout.activity_user_intent},
      {LoginBinding.class, R.layout.activity_sign_up},
      {OnboardingBinding.class, R.layout.activity_profile_setup},
      {OtpVerificationBinding.class, R.layout.activity_verify_phone_no},
      {StreamerSearchBinding.class, R.layout.activity_streamer_selection},
      {LogoBinding.class, R.layout.activity_splash},
      {ModStatusBinding.class, R.layout.mod_status},
      {NotificationSettingsBinding.class, R.layout.notification_settings},
      {PhoneVerificationBinding.class, R.layout.phone_verification},
      {ProfileContainerBinding.class, R.layout.profile_container},
      {ProfilePlayerBinding.class, R.layout.profile_player},
      {ReferralBinding.class, R.layout.referral},
      {RewardsBinding.class, R.layout.activity_rewards},
      {RewardsHistoryBinding.class, R.layout.activity_rewards_history},
      {SupportErrorBinding.class, R.layout.activity_suspended_user},
      {TabLayoutPagerBinding.class, R.layout.activity_quest_reward},
      {TagChooserBinding.class, R.layout.tag_chooser},
      {TagsSelectionBinding.class, R.layout.activity_tag_selection},
      {ToolbarLayoutBinding.class, R.layout.toolbar_layout},
      {SortBinding.class, R.layout.sort},
      {TransactionsBinding.class, R.layout.transactions},
      {TrimPlayerBinding.class, R.layout.trim_player},
      {UpdateInfoBinding.class, R.layout.update_info},
      {WalletBinding.class, R.layout.activity_wallet_page},
      {WalletQuestBinding.class, R.layout.activity_quest}
  };

  @Test
  public void everyLayoutHasTheViewsItsBindingLooksUp() throws Exception {
    Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    List<String> failures = new ArrayList<>();
    for (Class<?> type : INFLATED) {
      try {
        Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, null, false);
        bindAgain(type, binding.getRoot());
      } catch (InvocationTargetException e) {
        failures.add(type.getSimpleName() + ": " + e.getCause());
      }
    }
    for (Object[] bound : BOUND) {
      Class<?> type = (Class<?>) bound[0];
      try {
        bindAgain(type, inflater.inflate((Integer) bound[1], null, false));
      } catch (InvocationTargetException e) {
        failures.add(type.getSimpleName() + ": " + e.getCause());
      } catch (RuntimeException e) {
        failures.add(type.getSimpleName() + ": " + e);
      }
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
  }

  private static void bindAgain(Class<?> type, View root) throws Exception {
    type.getMethod("bind", View.class).invoke(null, root);
  }
}
