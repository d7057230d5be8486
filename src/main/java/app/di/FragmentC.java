package app.di;

import com.belsanix.ivory.view.fragments.ChatFragment;
import com.belsanix.ivory.view.fragments.GiftFragment;
import com.belsanix.ivory.view.fragments.ReplayChatFragment;
import com.belsanix.ivory.view.fragments.StickerFragment;
import app.home2.AchievementsFragment;
import app.home2.AutoplaySettingsFragment;
import app.home2.BlockedUsersFragment;
import app.home2.CategoryFragment;
import app.home2.ChatModeratorSheet;
import app.home2.ClipProfileFragment;
import app.home2.ClipProfilePlayerFragment;
import app.home2.CommentFragment;
import app.home2.CommentsBottomSheetFragment;
import app.home2.DMFragment;
import app.home2.DmInteractionsFragment;
import app.home2.DmRequestsFragment;
import app.home2.DobSetupFragment;
import app.home2.HomeFeedFragment;
import app.home2.IapTransactionFragment;
import app.home2.InStreamQuestionFragment;
import app.home2.InboxFragment;
import app.home2.LeaderboardWebFragment;
import app.home2.LiveClipsFragment;
import app.home2.LiveSuggestedVideoFragment;
import app.home2.NotificationFragment;
import app.home2.NotificationSettingsFragment;
import app.home2.PendingClipFragment;
import app.home2.PhoneVerificationFragment;
import app.home2.PlayerQuestFragment;
import app.home2.ProfileFragment;
import app.home2.QuestDetailsFragment;
import app.home2.QuestRewardFragment;
import app.home2.QuestsFragment;
import app.home2.RewardsFragment;
import app.home2.RewardsViewAllFragment;
import app.home2.ScopedWebViewFragment;
import app.home2.StreamersFragment;
import app.home2.SuggestedVideosFragment;
import app.home2.UsernameSetupFragment;
import app.home2.VideoListingFragment;
import app.home2.WalletFragment;
import app.home2.ZenleNoFragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/** A fragment's component: the injector of each fragment and the view-model factory. */
public abstract class FragmentC implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint {

    public abstract void inject(ScopedWebViewFragment fragment);

    public abstract void inject(DmInteractionsFragment fragment);

    public abstract void inject(LiveClipsFragment fragment);

    public abstract void inject(LiveSuggestedVideoFragment fragment);

    public abstract void inject(QuestsFragment fragment);

    public abstract void inject(NotificationSettingsFragment fragment);

    public abstract void inject(AchievementsFragment fragment);

    public abstract void inject(CommentsBottomSheetFragment fragment);

    public abstract void inject(PlayerQuestFragment fragment);

    public abstract void inject(StickerFragment fragment);

    public abstract void inject(PhoneVerificationFragment fragment);

    public abstract void inject(BlockedUsersFragment fragment);

    public abstract void inject(InStreamQuestionFragment fragment);

    public abstract void inject(QuestRewardFragment fragment);

    public abstract void inject(DMFragment fragment);

    public abstract void inject(ReplayChatFragment fragment);

    public abstract void inject(GiftFragment fragment);

    public abstract void inject(ClipProfileFragment fragment);

    public abstract void inject(NotificationFragment fragment);

    public abstract void inject(RewardsViewAllFragment fragment);

    public abstract void inject(ProfileFragment fragment);

    public abstract void inject(RewardsFragment fragment);

    public abstract void inject(DmRequestsFragment fragment);

    public abstract void inject(InboxFragment fragment);

    public abstract void inject(CommentFragment fragment);

    public abstract void inject(ChatModeratorSheet fragment);

    public abstract void inject(StreamersFragment fragment);

    public abstract void inject(CategoryFragment fragment);

    public abstract void inject(WalletFragment fragment);

    public abstract void inject(LeaderboardWebFragment fragment);

    public abstract void inject(SuggestedVideosFragment fragment);

    public abstract void inject(AutoplaySettingsFragment fragment);

    public abstract void inject(DobSetupFragment fragment);

    public abstract void inject(QuestDetailsFragment fragment);

    public abstract void inject(IapTransactionFragment fragment);

    public abstract void inject(ZenleNoFragment fragment);

    public abstract void inject(HomeFeedFragment fragment);

    public abstract void inject(VideoListingFragment fragment);

    public abstract void inject(UsernameSetupFragment fragment);

    public abstract void inject(PendingClipFragment fragment);

    public abstract void inject(ClipProfilePlayerFragment fragment);

    public abstract void inject(ChatFragment fragment);
}
