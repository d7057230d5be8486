package app.di;

import com.belsanix.ivory.core.ui.base.activities.AppUpdateActivity;
import com.belsanix.ivory.core.ui.base.activities.LogoutActivity;

import app.injection.AppUpdateRequiredActivityInjector;
import app.injection.CategoryActivityInjector;
import app.injection.ChooseAvatarActivityInjector;
import app.injection.ClipAddTagActivityInjector;
import app.injection.ClipEditInjector;
import app.injection.ClipInfoActivityInjector;
import app.injection.ClipIntroductoryPopupActivityInjector;
import app.injection.ClipUploadEntryPoint;
import app.injection.ClipsLauncherEntryPoint;
import app.injection.ClipsProfilePlayerActivityInjector;
import app.injection.DMActivityInjector;
import app.injection.DMInteractionsActivityInjector;
import app.injection.DashboardActivityInjector;
import app.injection.DeeplinkManagerClickActivityInjector;
import app.injection.DownloadStudioActivityInjector;
import app.injection.DynamicFeedEntryPoint;
import app.injection.EnterPhoneNoActivityInjector;
import app.injection.FaqFeedbackInjector;
import app.injection.FilterInjector;
import app.injection.GalleFenActivityInjector;
import app.injection.GameDetailActivityInjector;
import app.injection.GameSelectionEntryPoint;
import app.injection.GiftTransactionsActivityInjector;
import app.injection.HomeActivityInjector;
import app.injection.IAPActivityInjector;
import app.injection.IAPTransactionActivityInjector;
import app.injection.LinkProfilePromptInjector;
import app.injection.ModeratorTutorialActivityInjector;
import app.injection.NotificationActivityInjector;
import app.injection.PhoneVerificationActivityInjector;
import app.injection.PlayerActivityInjector;
import app.injection.ProfileActivityInjector;
import app.injection.ProfileSetupActivityInjector;
import app.injection.GoLiveActivityInjector;
import app.injection.ProfileUpdateActivityInjector;
import app.injection.QuestEntryPoint;
import app.injection.QuestRewardEntryPoint;
import app.injection.ReferActivityInjector;
import app.injection.RewardsHistoryActivityInjector;
import app.injection.RewardsInjector;
import app.injection.RewardsViewAllActivityInjector;
import app.injection.RewardsWebViewEntryPoint;
import app.injection.ScopedWebViewActivityInjector;
import app.injection.SearchEntryPoint;
import app.injection.SettingsActivityInjector;
import app.injection.ShareDialogActivityInjector;
import app.injection.SignUpActivityInjector;
import app.injection.SocialLinkEntryPoint;
import app.injection.SplashActivityInjector;
import app.injection.StreamerSelectionInjector;
import app.injection.SuspendedUserActivityInjector;
import app.injection.TagSelectionActivityInjector;
import app.injection.UserIntentEntryPoint;
import app.injection.VerifyPhoneNoActivityInjector;
import app.injection.WalletPageActivityInjector;
import app.injection.WebEntryPoint;

import app.injection.ScratchCardActivityInjector;
import app.injection.StreakTransactionsActivityInjector;
import app.injection.WalletActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * An activity's component: the injector of each screen, the view-model factory and the builder of
 * fragment components.
 */
public abstract class ActivityC implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        AppUpdateRequiredActivityInjector,
        CategoryActivityInjector,
        ChooseAvatarActivityInjector,
        ClipAddTagActivityInjector,
        ClipEditInjector,
        ClipInfoActivityInjector,
        ClipIntroductoryPopupActivityInjector,
        ClipUploadEntryPoint,
        ClipsLauncherEntryPoint,
        ClipsProfilePlayerActivityInjector,
        DMActivityInjector,
        DMInteractionsActivityInjector,
        DashboardActivityInjector,
        DeeplinkManagerClickActivityInjector,
        DownloadStudioActivityInjector,
        DynamicFeedEntryPoint,
        EnterPhoneNoActivityInjector,
        FaqFeedbackInjector,
        FilterInjector,
        GalleFenActivityInjector,
        GameDetailActivityInjector,
        GameSelectionEntryPoint,
        GiftTransactionsActivityInjector,
        GoLiveActivityInjector,
        HomeActivityInjector,
        IAPActivityInjector,
        IAPTransactionActivityInjector,
        LinkProfilePromptInjector,
        ModeratorTutorialActivityInjector,
        NotificationActivityInjector,
        PhoneVerificationActivityInjector,
        PlayerActivityInjector,
        ProfileActivityInjector,
        ProfileSetupActivityInjector,
        ProfileUpdateActivityInjector,
        QuestEntryPoint,
        QuestRewardEntryPoint,
        ReferActivityInjector,
        RewardsHistoryActivityInjector,
        RewardsInjector,
        RewardsViewAllActivityInjector,
        RewardsWebViewEntryPoint,
        ScopedWebViewActivityInjector,
        ScratchCardActivityInjector,
        SearchEntryPoint,
        SettingsActivityInjector,
        ShareDialogActivityInjector,
        SignUpActivityInjector,
        SocialLinkEntryPoint,
        SplashActivityInjector,
        StreakTransactionsActivityInjector,
        StreamerSelectionInjector,
        SuspendedUserActivityInjector,
        TagSelectionActivityInjector,
        UserIntentEntryPoint,
        VerifyPhoneNoActivityInjector,
        WalletActivityInjector,
        WalletPageActivityInjector,
        WebEntryPoint {

    public abstract void inject(AppUpdateActivity activity);

    public abstract void inject(LogoutActivity activity);
}
