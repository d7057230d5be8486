/*
 * Wires the app's Dagger Hilt dependency graph, from one application-wide component down to
 * components for each service, activity, fragment and view-model creation. AppComponentImpl caches
 * sixteen network bindings: two OkHttp clients, their interceptors and settings, and the API
 * services built on them. Its repository methods wrap those shared APIs in a new repository on
 * every call. ViewModelCImpl builds a new view model from such repositories each time a provider
 * is asked, found through class-name strings that must match in both ViewModelKeys classes.
 * Builders check their required inputs before creating a component, and each child keeps its
 * parents, so every lookup ends at the root it came from.
 */
package app.di;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.belsanix.ivory.LocoAppV3;
import com.belsanix.ivory.core.ui.base.activities.AppUpdateActivity;
import com.belsanix.ivory.core.ui.base.activities.LogoutActivity;
import com.belsanix.ivory.util.ClipUploadService;
import com.belsanix.ivory.view.activities.AppUpdateRequiredActivity;
import com.belsanix.ivory.view.activities.CategoryActivity;
import com.belsanix.ivory.view.activities.ChooseAvatarActivity;
import com.belsanix.ivory.view.activities.ClipAddTagActivity;
import com.belsanix.ivory.view.activities.ClipEditActivity;
import com.belsanix.ivory.view.activities.ClipInfoActivity;
import com.belsanix.ivory.view.activities.ClipIntroductoryPopupActivity;
import com.belsanix.ivory.view.activities.ClipUploadActivity;
import com.belsanix.ivory.view.activities.ClipsLauncherActivity;
import com.belsanix.ivory.view.activities.ClipsProfilePlayerActivity;
import com.belsanix.ivory.view.activities.DMActivity;
import com.belsanix.ivory.view.activities.DMInteractionsActivity;
import com.belsanix.ivory.view.activities.DashboardActivity;
import com.belsanix.ivory.view.activities.DeeplinkManagerClickActivity;
import com.belsanix.ivory.view.activities.DownloadStudioActivity;
import com.belsanix.ivory.view.activities.DynamicFeedActivity;
import com.belsanix.ivory.view.activities.EnterPhoneNoActivity;
import com.belsanix.ivory.view.activities.FaqFeedbackActivity;
import com.belsanix.ivory.view.activities.FilterActivity;
import com.belsanix.ivory.view.activities.GameDetailActivity;
import com.belsanix.ivory.view.activities.GameSelectionActivity;
import com.belsanix.ivory.view.activities.GiftTransactionsActivity;
import com.belsanix.ivory.view.activities.HomeActivity;
import com.belsanix.ivory.view.activities.IAPActivity;
import com.belsanix.ivory.view.activities.IAPTransactionActivity;
import com.belsanix.ivory.view.activities.LinkProfilePromptActivity;
import com.belsanix.ivory.view.activities.ModeratorTutorialActivity;
import com.belsanix.ivory.view.activities.NotificationActivity;
import com.belsanix.ivory.view.activities.PhoneVerificationActivity;
import com.belsanix.ivory.view.activities.PlayerActivity;
import com.belsanix.ivory.view.activities.ProfileActivity;
import com.belsanix.ivory.view.activities.ProfileSetupActivity;
import com.belsanix.ivory.view.activities.GoLiveActivity;
import com.belsanix.ivory.view.activities.ProfileUpdateActivity;
import com.belsanix.ivory.view.activities.QuestActivity;
import com.belsanix.ivory.view.activities.QuestRewardActivity;
import com.belsanix.ivory.view.activities.ReferActivity;
import com.belsanix.ivory.view.activities.RewardsActivity;
import com.belsanix.ivory.view.activities.RewardsHistoryActivity;
import com.belsanix.ivory.view.activities.RewardsViewAllActivity;
import com.belsanix.ivory.view.activities.RewardsWebViewActivity;
import com.belsanix.ivory.view.activities.ScopedWebViewActivity;
import com.belsanix.ivory.view.activities.SearchActivity;
import com.belsanix.ivory.view.activities.SettingsActivity;
import com.belsanix.ivory.view.activities.ShareDialogActivity;
import com.belsanix.ivory.view.activities.SignUpActivity;
import com.belsanix.ivory.view.activities.SocialLinkActivity;
import com.belsanix.ivory.view.activities.SplashActivity;
import com.belsanix.ivory.view.activities.StreamerSelectionActivity;
import com.belsanix.ivory.view.activities.GalleFenActivity;
import com.belsanix.ivory.view.activities.SuspendedUserActivity;
import com.belsanix.ivory.view.activities.TagSelectionActivity;
import com.belsanix.ivory.view.activities.UserIntentActivity;
import com.belsanix.ivory.view.activities.VerifyPhoneNoActivity;
import com.belsanix.ivory.view.activities.WalletPageActivity;
import com.belsanix.ivory.view.activities.WebActivity;
import com.belsanix.ivory.view.fragments.ChatFragment;
import com.belsanix.ivory.view.fragments.GiftFragment;
import com.belsanix.ivory.view.fragments.ReplayChatFragment;
import com.belsanix.ivory.view.fragments.StickerFragment;
import com.belsanix.ivory.view.service.AudioPlayBackService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import live.stream.StreamViewModel;
import app.home.HomeViewModel;
import zenleno.viewmodel.InStreamQuizViewModel;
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

import app.api.AuthApi;
import app.api.ChatDmApi;
import app.api.GachaVipApi;
import app.api.IvoryApiService;
import app.api.NotificationApi;
import app.api.QuestApi;
import app.api.StoreApi;
import app.api.UserApi;
import app.clips.viewmodel.ClipInfoViewModel;
import app.clips.viewmodel.ClipTagViewModel;
import app.clips.viewmodel.ClipsViewModel2;
import app.clips.viewmodel.ProfileClipsViewModel;
import app.dm.DMBlockedUsersViewModel;
import app.dm.DMRequestViewModel;
import app.dm.DMViewModel;
import app.dm.DmSharedViewModel;
import app.dm.GiftTransactionsViewModel;
import app.dm.InboxViewModel;
import app.home.DynamicFeedViewModel;
import app.home.HomeFeedViewModel;
import app.iap.IapTransactionViewModel;
import app.iap.IapWalletViewModel;
import app.network.interceptors.LoggingInterceptor;
import app.player.PlayerSharedViewModel;
import app.player.PlayerViewModel;
import app.profile.CanStreamViewModel;
import app.profile.ChooseAvatarViewModel;
import app.profile.PhoneVerificationViewModel;
import app.profile.ProfileSetupViewModel;
import app.profile.ProfileUpdateViewModel;
import app.profile.ProfileViewModel;
import app.profile.TagViewModel;
import app.repository.AccountApi;
import app.repository.IvoryApi;
import app.repository.IvoryRepository;
import app.repository.LocoStoreDataSource;
import app.repository.LoginDataSource;
import app.repository.NotificationDataSource;
import app.repository.StreamChatService;
import app.repository.TaskRepository;
import app.streamer.viewmodel.StreamerViewModel;
import app.viewmodel.chat.ChatModeratorVM;
import app.viewmodel.chat.ChatViewModel;
import app.viewmodel.chat.GiftViewModel;
import app.viewmodel.chat.ReplayChatVM;
import app.viewmodels.BaseBindingActivityViewModel;
import app.viewmodels.LoginViewModel;
import app.viewmodels.LogoutViewModel;
import app.viewmodels.ShareBottomSheetVM;
import category.CategoryViewModel;
import com.google.net.cronet.okhttptransport.CronetInterceptor;
import flags.RewardsBaseViewModel;
import flags.RewardsHistoryViewModel;
import flags.RewardsHomeViewModel;
import flags.RewardsViewAllViewModel;
import home.viewmodel.HomeActivityViewModel;
import mqtt.client.MqttClient;
import onboarding.StreamerSelectionViewModel;
import permissions.UserPermissionsViewModel;
import splash.SplashViewModel;
import taskcenter.QuestRewardViewModel;
import taskcenter.TaskViewModel;
import ui.ApplicationInterceptorProvider;
import ui.CacheProvider;
import leaderboard.LeaderboardViewModel;
import app.viewmodel.chat.StickerViewModel;
import onboarding.GameSelectionViewModel;
import onboarding.OnboardingViewModel;
import app.viewmodels.GameDetailViewModel;
import viewmodels.SearchViewModel;
import ui.ClientServiceProviderF;
import ui.ClientServiceProviderG;
import ui.ClientServiceProviderH;
import ui.ClientServiceProviderJ;
import ui.ClientServiceProviderM;
import ui.ClientServiceProviderO;
import ui.ClientServiceProviderP;
import ui.ConfigProvider;
import ui.HeaderInterceptorProvider;
import ui.HttpClientWithInterceptorsProvider;
import ui.LoggingInterceptorProvider;
import ui.NetworkModule;
import ui.OkHttpCallFactoryProvider;
import ui.RepositoryProviderR;
import ui.RepositoryProviderU;
import ui.RepositoryProviderV;
import ui.RepositoryProviderW;
import ui.RepositoryProviderX;
import ui.RetryClientProvider;
import viewmodel.comment.CommentViewModel;
import viewmodels.NotificationViewModel;
import viewmodels.videolisting.VideoListViewModel;
import wallet.viewmodel.WalletViewModel;
import com.belsanix.ivory.viewmodels.playwithme.PlayWithMeViewModel;
import zenleno.viewmodel.ActiveQuizPollViewModel;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import com.belsanix.ivory.core.di.viewmodel.ViewModelFactory;
import com.belsanix.ivory.core.viewmodels.ScratchCardViewModel;
import com.belsanix.ivory.viewmodels.wallet.StreakTransactionVM;
import com.belsanix.ivory.view.activities.ScratchCardActivity;
import com.belsanix.ivory.view.activities.StreakTransactionsActivity;
import com.belsanix.ivory.view.activities.WalletActivity;

import ui.RepositoryProviderS;
import ui.RepositoryProviderT;

// Dependency graph of the app: the components, their builders and the bindings they provide.
public final class AppComponent {
    /**
     * Entry point for the graph: returns a new, empty builder on each call. The caller must pass
     * an ApplicationContextModule before build, because the bindings for ids 3 and 6 read the
     * Application from it when they are first resolved.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Collects the one input the root component needs. Nothing is built until build is called, so
     * the setter may be called more than once and only the last module set is used.
     */
    public static final class AppComponentBuilder {
        /**
         * Stays null until applicationContextModule(...) is called; build relies on that null to
         * detect a missing module.
         */
        public ApplicationContextModule applicationContextModule;

        /**
         * checkNotNull throws NullPointerException on a null module, so the error surfaces here
         * rather than later inside a provider. Returns this so the setter and build can be
         * chained.
         */
        public AppComponentBuilder applicationContextModule(ApplicationContextModule module) {
            this.applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Each call creates a separate AppComponentImpl with its own cached singletons. Calling
         * build twice on the same builder yields two graphs that share no OkHttp client, API
         * service or id 11 instance.
         */
        public SingletonC build() {
            // Throws IllegalStateException when the module was never set, so a graph with no
            // Application source cannot be created.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new AppComponentImpl(applicationContextModule);
        }

        public AppComponentBuilder() {}
    }

    /**
     * Root scope of the graph. Each of its sixteen network providers is wrapped in DoubleCheck, so
     * a binding is created at most once per instance. It is then shared by every child component,
     * service and view model that reaches it through an appComponentImpl reference. DoubleCheck
     * locks on the first get, so two threads resolving the same binding at once still end up with
     * one object.
     */
    public static final class AppComponentImpl extends SingletonC {
        /**
         * Field names do not say what is built; the id passed to SwitchingProvider in initialize
         * decides that. This field gets id 2, a logging interceptor from
         * LoggingInterceptorProvider. clientSettingsProvider gets id 5, the value from
         * ConfigProvider.
         */
        public Provider<Interceptor> interceptorProvider;
        public Provider<Interceptor> contextInterceptorProvider;
        public Provider<Interceptor> extraInterceptorProvider;
        public Provider<LoggingInterceptor> clientSettingsProvider;
        public Provider<CronetInterceptor> contextClientSettingsProvider;
        /**
         * Main client, id 1. The API providers for ids 0, 7, 8, 9, 10, 12 and 15 all read this one
         * cached instance, so they share its interceptors and settings.
         */
        public Provider<OkHttpClient> okHttpClientProvider;
        public Provider<IvoryApiService> apiCProvider;
        public Provider<StoreApi> apiKProvider;
        public Provider<GachaVipApi> apiEProvider;
        public Provider<UserApi> apiDProvider;
        public Provider<ChatDmApi> apiAProvider;
        /**
         * Id 11, built by CacheProvider with no inputs and cached once. It is the only value,
         * besides repositories, that the view-model cases pass straight to a constructor.
         */
        public Provider<MqttClient> commonDependencyProvider;
        public Provider<QuestApi> apiIProvider;
        /**
         * Id 14, a second client built from four of the main client's five inputs;
         * extraInterceptorProvider (id 4) is left out. Only apiGProvider (id 13) reads it.
         */
        public Provider<OkHttpClient> secondaryOkHttpClientProvider;
        /**
         * Read only by repositoryK, so the secondary client is first built when a LoginDataSource
         * is first requested.
         */
        public Provider<AuthApi> apiGProvider;
        public Provider<NotificationApi> apiHProvider;
        /**
         * Field initializers run before the constructor body, so this reference is already set
         * when initialize hands it to the switching providers and when child builders receive it.
         */
        public final AppComponentImpl appComponentImpl = this;
        /**
         * Kept for ids 3 and 6, which fetch the Application from it when those bindings are first
         * built, not at construction.
         */
        public final ApplicationContextModule applicationContextModule;

        /**
         * Not cached: each call passes the single apiH instance to RepositoryProviderU again. Used
         * by HomeActivityViewModel and PlayerSharedViewModel.
         */
        public final NotificationDataSource repositoryM() {
            return RepositoryProviderU.provideRepositoryU(apiHProvider.get());
        }

        /**
         * Not cached; the apiI instance underneath is shared. Used by ChatViewModel,
         * QuestRewardViewModel and TaskViewModel.
         */
        public final TaskRepository repositoryO() {
            return RepositoryProviderV.provideRepositoryV(apiIProvider.get());
        }

        /**
         * Returns a new builder on each call, and that builder needs a Service before build. The
         * ServiceCImpl it makes holds only this root, so services see the same cached clients and
         * APIs as activities do.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(appComponentImpl);
        }

        /**
         * Empty body: nothing is set on the application object.
         */
        @Override
        public void inject(LocoAppV3 app) {}

        /**
         * Returns an empty immutable set, so no value is contributed for this flag.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * New builder on each call. Every ActivityRetainedComponentImpl it builds points back at
         * this one AppComponentImpl, so retained components differ only in their own cached
         * lifecycle.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(appComponentImpl);
        }

        /**
         * Builds a new StreamChatService on each call from the shared apiA instance (id 10).
         * Called for ChatModeratorVM, ChatViewModel, the DM view models,
         * GiftTransactionsViewModel, HomeActivityViewModel, InboxViewModel, ReplayChatVM and
         * WalletViewModel, and by AudioPlayBackService.
         */
        public final StreamChatService repositoryC() {
            return RepositoryProviderR.provideRepositoryR(apiAProvider.get());
        }

        /**
         * Only assigns providers. DoubleCheck.provider does not call get, so no client or API is
         * built here. The assignment order therefore has no effect; what matters is that all
         * sixteen fields are set before the first get, which the constructor ensures by calling
         * this before returning.
         */
        public final void initialize(ApplicationContextModule module) {
            // Ids 2 to 6 are the inputs to the clients: all five go to the main client, and four
            // of them to the secondary one.
            this.interceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 2));
            this.contextInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 3));
            this.extraInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 4));
            this.clientSettingsProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 5));
            this.contextClientSettingsProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 6));
            this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 1));
            // Trace of a first use: apiCProvider.get() runs id 0, which asks okHttpClientProvider,
            // which runs id 1, which asks the fields for ids 2 to 6. Each result is cached, so a
            // later apiKProvider.get() (id 7) reuses that client without rebuilding any
            // interceptor.
            this.apiCProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 0));
            this.apiKProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 7));
            this.apiEProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 8));
            this.apiDProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 9));
            this.apiAProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 10));
            this.commonDependencyProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 11));
            this.apiIProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 12));
            // Ids 14 and 13 are assigned out of numeric order. Neither is resolved until
            // apiGProvider.get() is first called, so the order here has no effect.
            this.secondaryOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 14));
            this.apiGProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 13));
            // Id 15 feeds repositoryM. It is the highest of the sixteen ids, 0 to 15, that
            // SwitchingProvider.get accepts.
            this.apiHProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 15));
        }

        /**
         * repositoryE needs apiC (id 0) and apiK (id 7), both on the main client. Nothing here
         * keeps the result, so every view model or service that asks for it triggers another call
         * to RepositoryProviderX. The APIs underneath are the shared DoubleCheck instances.
         */
        public final IvoryApi repositoryE() {
            return RepositoryProviderX.provideRepositoryX(apiCProvider.get(), apiKProvider.get());
        }

        /** The older screens' view-model factory, with the view models that they ask for. */
        public final ViewModelFactory legacyViewModelFactory() {
            // A fresh mutable map and factory are made on every call, so each activity injected
            // with it gets its own factory object. ScratchCardViewModel and StreakTransactionVM
            // are the only two classes with entries in it.
            Map<Class<? extends ViewModel>, javax.inject.Provider<? extends ViewModel>> creators = new java.util.HashMap<>();
            // The lambda runs repositoryE only when the factory asks it for a view model, not when
            // the map is filled. Each such call wraps the shared apiC and apiK in a new IvoryApi.
            creators.put(ScratchCardViewModel.class, () -> new ScratchCardViewModel(repositoryE()));
            creators.put(StreakTransactionVM.class, () -> new StreakTransactionVM(repositoryE()));
            return new ViewModelFactory(creators);
        }

        /**
         * Builds a new AccountApi on each call over the shared apiD (id 9). Eleven view-model
         * cases use it, including CanStream, ChooseAvatar, Leaderboard, Login, Onboarding and
         * Splash.
         */
        public final AccountApi repositoryG() {
            return RepositoryProviderW.provideRepositoryW(apiDProvider.get());
        }

        /**
         * Builds a new LocoStoreDataSource on each call over apiE (id 8).
         * BaseBindingActivityViewModel, LoginViewModel, SplashViewModel and
         * UserPermissionsViewModel request it.
         */
        public final LocoStoreDataSource repositoryI() {
            return RepositoryProviderS.provideRepositoryS(apiEProvider.get());
        }

        /**
         * Takes apiD, the same instance repositoryG uses, and apiG, the only API on the secondary
         * client. The HomeActivity, Login, Logout and Splash view models call it, so creating any
         * of them makes both clients exist.
         */
        public final LoginDataSource repositoryK() {
            return RepositoryProviderT.provideRepositoryT(apiDProvider.get(), apiGProvider.get());
        }

        /**
         * Stores the module before calling initialize. Ids 3 and 6 read that field lazily, so it
         * has to be set before their first get, and this order makes sure it is.
         */
        public AppComponentImpl(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            initialize(applicationContextModule);
        }

        // Creates the binding selected by id.
        public static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * One class serves all sixteen ids. The DoubleCheck wrapper around each instance does
             * the caching, not this class. It keeps the owning component so that a case can reach
             * the other providers it depends on.
             */
            public final AppComponentImpl appComponentImpl;
            /**
             * Fixed at construction and used to pick the case in get. An id outside 0 to 15 fails
             * only when get is called, not when the provider is made.
             */
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Every case casts without a check. If the id does not fit the generic type of the
                // field that holds its provider, the error shows up as a ClassCastException where
                // the value is used, not here.
                switch (id) {
                    case 0:
                        // Id 0, apiC, built on the main client. Together with id 7 it backs
                        // repositoryE, the repository most view-model cases take.
                        return (T) ClientServiceProviderF.provideServiceF(appComponentImpl.okHttpClientProvider.get());
                    case 1:
                        // Reads five cached inputs. On the first call this resolves ids 2, 3, 4, 5
                        // and 6 in argument order; a later client reuses whichever of them are
                        // already cached.
                        return (T) HttpClientWithInterceptorsProvider.provideOkHttpClient(appComponentImpl.interceptorProvider.get(), appComponentImpl.contextInterceptorProvider.get(),
                                appComponentImpl.extraInterceptorProvider.get(), appComponentImpl.clientSettingsProvider.get(),
                                appComponentImpl.contextClientSettingsProvider.get());
                    case 2:
                        return (T) LoggingInterceptorProvider.provideLoggingInterceptor();
                    case 3:
                        // Resolves the Application from the stored module each time this case
                        // runs, which DoubleCheck limits to once.
                        return (T) ApplicationInterceptorProvider.provideApplicationInterceptor(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule));
                    case 4:
                        return (T) HeaderInterceptorProvider.provideHeaderInterceptor();
                    case 5:
                        // Id 5, stored in clientSettingsProvider, takes no inputs; both clients
                        // receive it.
                        return (T) ConfigProvider.provideConfig();
                    case 6:
                        {
                            NetworkModule module = NetworkModule.INSTANCE;
                            // Id 6, stored in contextClientSettingsProvider, needs the
                            // Application; both clients receive it.
                            return (T) NetworkModule.createCronetInterceptor(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule));
                        }
                    case 7:
                        return (T) ClientServiceProviderP.provideServiceP(appComponentImpl.okHttpClientProvider.get());
                    case 8:
                        return (T) ClientServiceProviderH.provideServiceH(appComponentImpl.okHttpClientProvider.get());
                    case 9:
                        return (T) ClientServiceProviderG.provideServiceG(appComponentImpl.okHttpClientProvider.get());
                    case 10:
                        // Id 10 backs apiAProvider and, through it, repositoryC.
                        return (T) OkHttpCallFactoryProvider.provideCallFactory(appComponentImpl.okHttpClientProvider.get());
                    case 11:
                        // Takes no inputs, so it can be built before either client exists.
                        return (T) CacheProvider.provideCache();
                    case 12:
                        return (T) ClientServiceProviderO.provideServiceO(appComponentImpl.okHttpClientProvider.get());
                    case 13:
                        // The only case that reads secondaryOkHttpClientProvider; resolving it
                        // builds id 14 first if that is not yet cached.
                        return (T) ClientServiceProviderJ.provideServiceJ(appComponentImpl.secondaryOkHttpClientProvider.get());
                    case 14:
                        // Gets the same interceptor and settings instances as the main client,
                        // because both read the same DoubleCheck providers. Id 4 is not passed.
                        return (T) RetryClientProvider.provideRetryClient(appComponentImpl.interceptorProvider.get(), appComponentImpl.contextInterceptorProvider.get(),
                                appComponentImpl.clientSettingsProvider.get(), appComponentImpl.contextClientSettingsProvider.get());
                    case 15:
                        // Id 15 backs repositoryM.
                        return (T) ClientServiceProviderM.provideServiceM(appComponentImpl.okHttpClientProvider.get());
                    default:
                        // Reached only if a SwitchingProvider was made with an id outside 0 to 15;
                        // initialize never does that.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Per-service component. It stores only the root component, so every service it injects uses
     * the same cached network singletons. The repositories it sets are new objects for each
     * injection.
     */
    public static final class ServiceCImpl extends ServiceC {
        public final ServiceCImpl serviceCImpl = this;
        public final AppComponentImpl appComponentImpl;

        /**
         * Delegates to injectMembers. The overload is chosen from the argument's static type, so a
         * subclass passed as ClipUploadService gets the ClipUploadService version.
         */
        @Override
        public void inject(ClipUploadService service) {
            injectMembers(service);
        }

        @Override
        public void inject(AudioPlayBackService service) {
            injectMembers(service);
        }

        /**
         * repositoryC and repositoryE are built for this call. commonDependencyProvider returns
         * the single app-wide instance, the same one ChatViewModel, GiftViewModel, LoginViewModel,
         * LogoutViewModel and PlayerViewModel receive.
         */
        public final AudioPlayBackService injectMembers(AudioPlayBackService service) {
            service.setChatRepositoryContract(appComponentImpl.repositoryC());
            service.setIvoryRepositoryContract(appComponentImpl.repositoryE());
            service.setMqttClient(appComponentImpl.commonDependencyProvider.get());
            return service;
        }

        public final ClipUploadService injectMembers(ClipUploadService service) {
            // The cast needs the object from RepositoryProviderX to also be an IvoryRepository; if
            // it is not, injection throws ClassCastException before the setter runs.
            service.setDispatchEvent((IvoryRepository) appComponentImpl.repositoryE());
            return service;
        }

        public ServiceCImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    /**
     * Activity-retained scope, which in Hilt survives configuration changes of an activity. It
     * holds one cached lifecycle binding plus the root, and every ActivityCImpl built from it
     * shares both.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedC {
        public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;
        /**
         * Set by its field initializer before the constructor body runs, so initialize can hand it
         * to the switching provider.
         */
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        /**
         * New builder on each call. Activity components from it share this retained component, not
         * each other.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(appComponentImpl, activityRetainedComponentImpl);
        }

        /**
         * Returns the same ActivityRetainedLifecycle on every call for this component, because its
         * provider is wrapped in DoubleCheck.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return activityRetainedLifecycleProvider.get();
        }

        public final void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            // Id 0 is the only id this scope's SwitchingProvider handles.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, 0));
        }

        /**
         * initialize runs inside the constructor, so getActivityRetainedLifecycle never finds the
         * provider field unset.
         */
        public ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl, SavedStateHandleHolder savedStateHandleHolder) {
            this.appComponentImpl = appComponentImpl;
            initialize(savedStateHandleHolder);
        }

        // Creates the binding selected by id.
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final AppComponentImpl appComponentImpl;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Any id other than 0 fails at get time with that id in the AssertionError.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * One instance per view-model creation, built through ViewModelCBuilder. Its providers are not
     * wrapped in DoubleCheck, so each get constructs a new view model with new repositories.
     * Keeping one view model per owner is left to the ViewModelStore that asked for it.
     */
    public static final class ViewModelCImpl extends ViewModelC {
        public Provider<StreamViewModel> streamViewModelProvider;
        public Provider<HomeActivityViewModel> homeActivityViewModelProvider;
        public Provider<HomeFeedViewModel> homeFeedViewModelProvider;
        public Provider<IapTransactionViewModel> iapTransactionViewModelProvider;
        public Provider<IapWalletViewModel> iapWalletViewModelProvider;
        public Provider<InboxViewModel> inboxViewModelProvider;
        public Provider<LeaderboardViewModel> leaderboardViewModelProvider;
        public Provider<LoginViewModel> loginViewModelProvider;
        public Provider<LogoutViewModel> logoutViewModelProvider;
        public Provider<NotificationViewModel> notificationViewModelProvider;
        public Provider<PhoneVerificationViewModel> phoneVerificationViewModelProvider;
        public Provider<PlayerSharedViewModel> playerSharedViewModelProvider;
        public Provider<PlayerViewModel> playerViewModelProvider;
        public Provider<ProfileClipsViewModel> profileClipsViewModelProvider;
        public Provider<ProfileSetupViewModel> profileSetupViewModelProvider;
        public Provider<ProfileUpdateViewModel> profileUpdateViewModelProvider;
        public Provider<ProfileViewModel> profileViewModelProvider;
        public Provider<QuestRewardViewModel> questRewardViewModelProvider;
        public Provider<ReplayChatVM> replayChatVMProvider;
        public Provider<InStreamQuizViewModel> inStreamQuizViewModelProvider;
        public Provider<RewardsBaseViewModel> rewardsBaseViewModelProvider;
        public Provider<RewardsHistoryViewModel> rewardsHistoryViewModelProvider;
        public Provider<RewardsHomeViewModel> rewardsHomeViewModelProvider;
        public Provider<RewardsViewAllViewModel> rewardsViewAllViewModelProvider;
        public Provider<SearchViewModel> searchViewModelProvider;
        public Provider<ShareBottomSheetVM> shareBottomSheetVMProvider;
        public Provider<ActiveQuizPollViewModel> activeQuizPollViewModelProvider;
        public Provider<SplashViewModel> splashViewModelProvider;
        public Provider<BaseBindingActivityViewModel> baseBindingActivityViewModelProvider;
        public Provider<StickerViewModel> stickerViewModelProvider;
        public Provider<CanStreamViewModel> canStreamViewModelProvider;
        public Provider<StreamerSelectionViewModel> streamerSelectionViewModelProvider;
        public Provider<CategoryViewModel> categoryViewModelProvider;
        public Provider<StreamerViewModel> streamerViewModelProvider;
        public Provider<ChatModeratorVM> chatModeratorVMProvider;
        public Provider<OnboardingViewModel> onboardingViewModelProvider;
        public Provider<ChatViewModel> chatViewModelProvider;
        public Provider<TagViewModel> tagViewModelProvider;
        public Provider<ChooseAvatarViewModel> chooseAvatarViewModelProvider;
        public Provider<TaskViewModel> taskViewModelProvider;
        public Provider<ClipInfoViewModel> clipInfoViewModelProvider;
        public Provider<UserPermissionsViewModel> userPermissionsViewModelProvider;
        public Provider<ClipTagViewModel> clipTagViewModelProvider;
        public Provider<VideoListViewModel> videoListViewModelProvider;
        public Provider<WalletViewModel> walletViewModelProvider;
        public Provider<PlayWithMeViewModel> playWithMeViewModelProvider;
        public Provider<ClipsViewModel2> clipsViewModel2Provider;
        public Provider<CommentViewModel> commentViewModelProvider;
        public Provider<DMBlockedUsersViewModel> dMBlockedUsersViewModelProvider;
        public Provider<DMRequestViewModel> dMRequestViewModelProvider;
        public Provider<DmSharedViewModel> dmSharedViewModelProvider;
        public Provider<DMViewModel> dMViewModelProvider;
        public Provider<DynamicFeedViewModel> dynamicFeedViewModelProvider;
        public Provider<HomeViewModel> homeViewModelProvider;
        public Provider<GameDetailViewModel> gameDetailViewModelProvider;
        public Provider<GameSelectionViewModel> gameSelectionViewModelProvider;
        public Provider<GiftTransactionsViewModel> giftTransactionsViewModelProvider;
        public Provider<GiftViewModel> giftViewModelProvider;
        /**
         * Handed to each SwitchingProvider; set by its field initializer before initialize runs.
         */
        public final ViewModelCImpl viewModelCImpl = this;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Builds a new map on each call with 58 entries, from class-name strings in
         * ViewModelCImpl.ViewModelKeys to the providers set in initialize. Example: a request for
         * app.home.HomeViewModel finds homeViewModelProvider, id 18, whose get returns new
         * HomeViewModel(repositoryE()). A class with no key here has no Hilt provider. A key put
         * twice makes ImmutableMap's build throw IllegalArgumentException.
         */
        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // 62 is only a size hint for the builder; the map holds just the entries put. The raw
            // Map cast lets the map of typed providers be passed to LazyClassKeyMap.of.
            return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(62).put(ViewModelKeys.zenleno_viewmodel_ActiveQuizPollViewModel, activeQuizPollViewModelProvider).put(ViewModelKeys.app_viewmodels_BaseBindingActivityViewModel, baseBindingActivityViewModelProvider)
                    .put(ViewModelKeys.app_profile_CanStreamViewModel, canStreamViewModelProvider).put(ViewModelKeys.category_CategoryViewModel, categoryViewModelProvider).put(ViewModelKeys.app_viewmodel_chat_ChatModeratorVM, chatModeratorVMProvider)
                    .put(ViewModelKeys.app_viewmodel_chat_ChatViewModel, chatViewModelProvider).put(ViewModelKeys.app_profile_ChooseAvatarViewModel, chooseAvatarViewModelProvider).put(ViewModelKeys.app_clips_viewmodel_ClipInfoViewModel, clipInfoViewModelProvider)
                    .put(ViewModelKeys.app_clips_viewmodel_ClipTagViewModel, clipTagViewModelProvider).put(ViewModelKeys.app_clips_viewmodel_ClipsViewModel2, clipsViewModel2Provider)
                    .put(ViewModelKeys.viewmodel_comment_CommentViewModel, commentViewModelProvider).put(ViewModelKeys.app_dm_DMBlockedUsersViewModel, dMBlockedUsersViewModelProvider)
                    .put(ViewModelKeys.app_dm_DMRequestViewModel, dMRequestViewModelProvider).put(ViewModelKeys.app_dm_DmSharedViewModel, dmSharedViewModelProvider).put(ViewModelKeys.app_dm_DMViewModel, dMViewModelProvider)
                    .put(ViewModelKeys.app_home_DynamicFeedViewModel, dynamicFeedViewModelProvider).put(ViewModelKeys.app_home_HomeViewModel, homeViewModelProvider).put(ViewModelKeys.app_viewmodels_GameDetailViewModel, gameDetailViewModelProvider)
                    .put(ViewModelKeys.onboarding_GameSelectionViewModel, gameSelectionViewModelProvider).put(ViewModelKeys.app_dm_GiftTransactionsViewModel, giftTransactionsViewModelProvider).put(ViewModelKeys.app_viewmodel_chat_GiftViewModel, giftViewModelProvider)
                    .put(ViewModelKeys.live_stream_StreamViewModel, streamViewModelProvider).put(ViewModelKeys.home_viewmodel_HomeActivityViewModel, homeActivityViewModelProvider).put(ViewModelKeys.app_home_HomeFeedViewModel, homeFeedViewModelProvider)
                    .put(ViewModelKeys.app_iap_IapTransactionViewModel, iapTransactionViewModelProvider).put(ViewModelKeys.app_iap_IapWalletViewModel, iapWalletViewModelProvider).put(ViewModelKeys.app_dm_InboxViewModel, inboxViewModelProvider)
                    .put(ViewModelKeys.leaderboard_LeaderboardViewModel, leaderboardViewModelProvider).put(ViewModelKeys.app_viewmodels_LoginViewModel, loginViewModelProvider).put(ViewModelKeys.app_viewmodels_LogoutViewModel, logoutViewModelProvider)
                    .put(ViewModelKeys.viewmodels_NotificationViewModel, notificationViewModelProvider).put(ViewModelKeys.app_profile_PhoneVerificationViewModel, phoneVerificationViewModelProvider).put(ViewModelKeys.app_player_PlayerSharedViewModel, playerSharedViewModelProvider)
                    .put(ViewModelKeys.app_player_PlayerViewModel, playerViewModelProvider).put(ViewModelKeys.app_clips_viewmodel_ProfileClipsViewModel, profileClipsViewModelProvider).put(ViewModelKeys.app_profile_ProfileSetupViewModel, profileSetupViewModelProvider)
                    .put(ViewModelKeys.app_profile_ProfileUpdateViewModel, profileUpdateViewModelProvider).put(ViewModelKeys.app_profile_ProfileViewModel, profileViewModelProvider).put(ViewModelKeys.taskcenter_QuestRewardViewModel, questRewardViewModelProvider)
                    .put(ViewModelKeys.app_viewmodel_chat_ReplayChatVM, replayChatVMProvider)
                    .put(ViewModelKeys.zenleno_viewmodel_InStreamQuizViewModel, inStreamQuizViewModelProvider).put(ViewModelKeys.flags_RewardsBaseViewModel, rewardsBaseViewModelProvider)
                    .put(ViewModelKeys.flags_RewardsHistoryViewModel, rewardsHistoryViewModelProvider).put(ViewModelKeys.flags_RewardsHomeViewModel, rewardsHomeViewModelProvider).put(ViewModelKeys.flags_RewardsViewAllViewModel, rewardsViewAllViewModelProvider)
                    .put(ViewModelKeys.viewmodels_SearchViewModel, searchViewModelProvider).put(ViewModelKeys.app_viewmodels_ShareBottomSheetVM, shareBottomSheetVMProvider).put(ViewModelKeys.splash_SplashViewModel, splashViewModelProvider)
                    .put(ViewModelKeys.app_viewmodel_chat_StickerViewModel, stickerViewModelProvider).put(ViewModelKeys.onboarding_StreamerSelectionViewModel, streamerSelectionViewModelProvider).put(ViewModelKeys.app_streamer_viewmodel_StreamerViewModel, streamerViewModelProvider)
                    .put(ViewModelKeys.onboarding_OnboardingViewModel, onboardingViewModelProvider).put(ViewModelKeys.app_profile_TagViewModel, tagViewModelProvider).put(ViewModelKeys.taskcenter_TaskViewModel, taskViewModelProvider)
                    .put(ViewModelKeys.permissions_UserPermissionsViewModel, userPermissionsViewModelProvider).put(ViewModelKeys.viewmodels_videolisting_VideoListViewModel, videoListViewModelProvider).put(ViewModelKeys.wallet_viewmodel_WalletViewModel, walletViewModelProvider)
                    .put(ViewModelKeys.com_belsanix_ivory_viewmodels_playwithme_PlayWithMeViewModel, playWithMeViewModelProvider).build());
        }

        /**
         * Empty: no view model here is created through assisted injection.
         */
        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return ImmutableMap.of();
        }

        /**
         * Ids run from 0 to 61 and must match the case labels in get(). The field a provider is
         * stored in decides the key getHiltViewModelMap serves it under. For example, id 24 is
         * stored in homeActivityViewModelProvider, so a request for the class named by ViewModelKeys.home_viewmodel_HomeActivityViewModel builds new
         * HomeActivityViewModel with five repositories.
         */
        public final void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            // Every provider field declared above gets exactly one assignment here. A field left
            // unassigned would still be null when getHiltViewModelMap puts it, and ImmutableMap's
            // builder throws NullPointerException on a null value.
            this.activeQuizPollViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 0);
            this.baseBindingActivityViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 1);
            this.canStreamViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 2);
            this.categoryViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 3);
            this.chatModeratorVMProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 4);
            this.chatViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 5);
            this.chooseAvatarViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 6);
            this.clipInfoViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 7);
            this.clipTagViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 8);
            // Ids 9, 11, 41, 42 and 45 have no assignment here and no case in get. An id works
            // only when the same number appears both here and as a case label.
            this.clipsViewModel2Provider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 10);
            this.commentViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 12);
            this.dMBlockedUsersViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 13);
            this.dMRequestViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 14);
            this.dmSharedViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 15);
            this.dMViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 16);
            this.dynamicFeedViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 17);
            this.homeViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 18);
            this.gameDetailViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 19);
            this.gameSelectionViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 20);
            this.giftTransactionsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 21);
            this.giftViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 22);
            this.streamViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 23);
            this.homeActivityViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 24);
            this.homeFeedViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 25);
            this.iapTransactionViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 26);
            this.iapWalletViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 27);
            this.inboxViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 28);
            this.leaderboardViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 29);
            this.loginViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 30);
            this.logoutViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 31);
            this.notificationViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 32);
            this.phoneVerificationViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 33);
            this.playerSharedViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 34);
            this.playerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 35);
            this.profileClipsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 36);
            this.profileSetupViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 37);
            this.profileUpdateViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 38);
            this.profileViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 39);
            this.questRewardViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 40);
            this.replayChatVMProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 43);
            this.inStreamQuizViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 44);
            this.rewardsBaseViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 46);
            this.rewardsHistoryViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 47);
            this.rewardsHomeViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 48);
            this.rewardsViewAllViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 49);
            this.searchViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 50);
            this.shareBottomSheetVMProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 51);
            this.splashViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 52);
            this.stickerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 53);
            this.streamerSelectionViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 54);
            this.streamerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 55);
            this.onboardingViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 56);
            this.tagViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 57);
            this.taskViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 58);
            this.userPermissionsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 59);
            this.videoListViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 60);
            this.walletViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 61);
            // Id 62 is the highest. With the five gaps, 58 providers are assigned in all, matching
            // the 58 keys of both maps.
            this.playWithMeViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 62);
        }

        /**
         * The handle and lifecycle come from ViewModelCBuilder, which has already checked both for
         * null.
         */
        public ViewModelCImpl(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl,
                              SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            initialize(savedStateHandle, viewModelLifecycle);
        }

        // Creates the view model selected by id.
        public static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * Keeps the three enclosing components. Every case reaches only appComponentImpl,
             * whose repository methods return a new repository per call.
             */
            public final AppComponentImpl appComponentImpl;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            public final ViewModelCImpl viewModelCImpl;
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                     ViewModelCImpl viewModelCImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // No caching at this level: two calls with the same id give two view models and
                // two sets of repositories. The APIs and clients underneath stay shared.
                switch (id) {
                    case 0:
                        // Id 0 needs only repositoryE, so its first creation builds the main
                        // client, apiC and apiK if they are not cached yet.
                        return (T) new ActiveQuizPollViewModel(appComponentImpl.repositoryE());
                    case 1:
                        return (T) new BaseBindingActivityViewModel(appComponentImpl.repositoryI());
                    case 2:
                        return (T) new CanStreamViewModel(appComponentImpl.repositoryG());
                    case 3:
                        return (T) new CategoryViewModel(appComponentImpl.repositoryE());
                    case 4:
                        // ChatModeratorVM receives repositoryE and repositoryC, each a new object
                        // made for this call.
                        return (T) new ChatModeratorVM(appComponentImpl.repositoryE(), appComponentImpl.repositoryC());
                    case 5:
                        // Example: the first ChatViewModel resolves apiC and apiK, and through
                        // them the main client with ids 2 to 6, then apiA, id 11 and apiI. A
                        // second ChatViewModel builds three new repositories but reuses every one
                        // of those cached objects.
                        return (T) new ChatViewModel(appComponentImpl.repositoryE(), appComponentImpl.repositoryC(),
                                appComponentImpl.commonDependencyProvider.get(), appComponentImpl.repositoryO());
                    case 6:
                        return (T) new ChooseAvatarViewModel(appComponentImpl.repositoryG());
                    case 7:
                        return (T) new ClipInfoViewModel(appComponentImpl.repositoryE());
                    case 8:
                        return (T) new ClipTagViewModel(appComponentImpl.repositoryE());
                    case 10:
                        return (T) new ClipsViewModel2(appComponentImpl.repositoryE());
                    case 12:
                        return (T) new CommentViewModel(appComponentImpl.repositoryE());
                    case 13:
                        return (T) new DMBlockedUsersViewModel(appComponentImpl.repositoryC());
                    case 14:
                        return (T) new DMRequestViewModel(appComponentImpl.repositoryC());
                    case 15:
                        return (T) new DmSharedViewModel(appComponentImpl.repositoryC());
                    case 16:
                        return (T) new DMViewModel(appComponentImpl.repositoryC(), appComponentImpl.repositoryE());
                    case 17:
                        return (T) new DynamicFeedViewModel(appComponentImpl.repositoryE());
                    case 18:
                        return (T) new HomeViewModel(appComponentImpl.repositoryE());
                    case 19:
                        return (T) new GameDetailViewModel(appComponentImpl.repositoryE());
                    case 20:
                        return (T) new GameSelectionViewModel(appComponentImpl.repositoryE());
                    case 21:
                        return (T) new GiftTransactionsViewModel(appComponentImpl.repositoryC());
                    case 22:
                        return (T) new GiftViewModel(appComponentImpl.repositoryE(), appComponentImpl.commonDependencyProvider.get());
                    case 23:
                        return (T) new StreamViewModel(appComponentImpl.repositoryE());
                    case 24:
                        // The five repositories draw on six API singletons: apiD twice (through
                        // repositoryG and repositoryK), apiG, apiC, apiK, apiA and apiH. Because
                        // repositoryK is among them, this view model needs both OkHttp clients.
                        return (T) new HomeActivityViewModel(appComponentImpl.repositoryG(), appComponentImpl.repositoryK(), appComponentImpl.repositoryE(),
                                appComponentImpl.repositoryC(), appComponentImpl.repositoryM());
                    case 25:
                        return (T) new HomeFeedViewModel(appComponentImpl.repositoryE());
                    case 26:
                        return (T) new IapTransactionViewModel(appComponentImpl.repositoryE());
                    case 27:
                        return (T) new IapWalletViewModel(appComponentImpl.repositoryE());
                    case 28:
                        return (T) new InboxViewModel(appComponentImpl.repositoryC());
                    case 29:
                        return (T) new LeaderboardViewModel(appComponentImpl.repositoryG());
                    case 30:
                        // Arguments are built left to right: repositoryK, repositoryG, the id 11
                        // instance, repositoryE and repositoryI. Through repositoryK this case
                        // also brings up the secondary client.
                        return (T) new LoginViewModel(appComponentImpl.repositoryK(), appComponentImpl.repositoryG(),
                                appComponentImpl.commonDependencyProvider.get(), appComponentImpl.repositoryE(), appComponentImpl.repositoryI());
                    case 31:
                        // LogoutViewModel takes only a LoginDataSource and the id 11 instance, yet
                        // through repositoryK it still needs the secondary client.
                        return (T) new LogoutViewModel(appComponentImpl.repositoryK(), appComponentImpl.commonDependencyProvider.get());
                    case 32:
                        return (T) new NotificationViewModel(appComponentImpl.repositoryE());
                    case 33:
                        return (T) new PhoneVerificationViewModel(appComponentImpl.repositoryG());
                    case 34:
                        // PlayerSharedViewModel pairs repositoryM, over apiH (id 15), with
                        // repositoryE.
                        return (T) new PlayerSharedViewModel(appComponentImpl.repositoryM(), appComponentImpl.repositoryE());
                    case 35:
                        return (T) new PlayerViewModel(appComponentImpl.repositoryE(), appComponentImpl.commonDependencyProvider.get());
                    case 36:
                        return (T) new ProfileClipsViewModel(appComponentImpl.repositoryE());
                    case 37:
                        return (T) new ProfileSetupViewModel(appComponentImpl.repositoryE(), appComponentImpl.repositoryG());
                    case 38:
                        return (T) new ProfileUpdateViewModel(appComponentImpl.repositoryE(), appComponentImpl.repositoryG());
                    case 39:
                        return (T) new ProfileViewModel(appComponentImpl.repositoryE());
                    case 40:
                        // QuestRewardViewModel and TaskViewModel (case 58) each get their own
                        // TaskRepository over the same apiI (id 12).
                        return (T) new QuestRewardViewModel(appComponentImpl.repositoryO());
                    case 43:
                        return (T) new ReplayChatVM(appComponentImpl.repositoryC());
                    case 44:
                        return (T) new InStreamQuizViewModel(appComponentImpl.repositoryE());
                    case 46:
                        return (T) new RewardsBaseViewModel(appComponentImpl.repositoryG());
                    case 47:
                        return (T) new RewardsHistoryViewModel(appComponentImpl.repositoryE());
                    case 48:
                        return (T) new RewardsHomeViewModel(appComponentImpl.repositoryE());
                    case 49:
                        return (T) new RewardsViewAllViewModel(appComponentImpl.repositoryE());
                    case 50:
                        return (T) new SearchViewModel(appComponentImpl.repositoryE());
                    case 51:
                        // The only case with no arguments, so creating it resolves nothing from
                        // the root component.
                        return (T) new ShareBottomSheetVM();
                    case 52:
                        // Example of a first creation with nothing cached: repositoryK resolves
                        // apiD (id 9), which builds the main client with ids 2 to 6, then apiG (id
                        // 13), which builds id 14 from the cached 2, 3, 5 and 6. repositoryG
                        // reuses apiD, repositoryE adds apiC and apiK, and repositoryI adds apiE.
                        return (T) new SplashViewModel(appComponentImpl.repositoryK(), appComponentImpl.repositoryG(), appComponentImpl.repositoryE(),
                                appComponentImpl.repositoryI());
                    case 53:
                        return (T) new StickerViewModel(appComponentImpl.repositoryE());
                    case 54:
                        return (T) new StreamerSelectionViewModel(appComponentImpl.repositoryE());
                    case 55:
                        return (T) new StreamerViewModel(appComponentImpl.repositoryE());
                    case 56:
                        return (T) new OnboardingViewModel(appComponentImpl.repositoryE(), appComponentImpl.repositoryG());
                    case 57:
                        return (T) new TagViewModel(appComponentImpl.repositoryE());
                    case 58:
                        return (T) new TaskViewModel(appComponentImpl.repositoryO());
                    case 59:
                        // UserPermissionsViewModel takes repositoryI before repositoryE.
                        return (T) new UserPermissionsViewModel(appComponentImpl.repositoryI(), appComponentImpl.repositoryE());
                    case 60:
                        return (T) new VideoListViewModel(appComponentImpl.repositoryE());
                    case 61:
                        return (T) new WalletViewModel(appComponentImpl.repositoryE(), appComponentImpl.repositoryC());
                    case 62:
                        // Id 62, the highest assigned; PlayWithMeViewModel is found under its full
                        // class name in both key maps.
                        return (T) new PlayWithMeViewModel(appComponentImpl.repositoryE());
                    // Only ids 0 to 62 are assigned in initialize. Reaching this branch means a
                    // provider was created with some other id; a new view model needs a case here,
                    // a field, an assignment in initialize, and keys in both maps.
                    default:
                        throw new AssertionError(id);
                }
            }
        }

        // Class names of the view models, used as keys of the lazily resolved map.
        public static final class ViewModelKeys {
            /**
             * Each value must equal the fully qualified name of the class it stands for, because
             * lookups compare class-name strings. A typo leaves that view model unreachable and
             * causes no compile error. The fields are not final, so reassigning one changes which
             * class the next map built from it serves.
             */
            public static String viewmodels_videolisting_VideoListViewModel = "viewmodels.videolisting.VideoListViewModel";
            public static String app_clips_viewmodel_ClipsViewModel2 = "app.clips.viewmodel.ClipsViewModel2";
            public static String app_home_DynamicFeedViewModel = "app.home.DynamicFeedViewModel";
            public static String app_profile_ProfileSetupViewModel = "app.profile.ProfileSetupViewModel";
            public static String category_CategoryViewModel = "category.CategoryViewModel";
            public static String app_viewmodel_chat_StickerViewModel = "app.viewmodel.chat.StickerViewModel";
            public static String app_dm_InboxViewModel = "app.dm.InboxViewModel";
            public static String onboarding_GameSelectionViewModel = "onboarding.GameSelectionViewModel";
            public static String app_clips_viewmodel_ClipTagViewModel = "app.clips.viewmodel.ClipTagViewModel";
            public static String app_dm_DMViewModel = "app.dm.DMViewModel";
            public static String app_dm_DmSharedViewModel = "app.dm.DmSharedViewModel";
            public static String live_stream_StreamViewModel = "live.stream.StreamViewModel";
            public static String app_profile_CanStreamViewModel = "app.profile.CanStreamViewModel";
            public static String app_viewmodels_LogoutViewModel = "app.viewmodels.LogoutViewModel";
            public static String onboarding_StreamerSelectionViewModel = "onboarding.StreamerSelectionViewModel";
            public static String app_viewmodels_LoginViewModel = "app.viewmodels.LoginViewModel";
            public static String app_clips_viewmodel_ClipInfoViewModel = "app.clips.viewmodel.ClipInfoViewModel";
            public static String app_profile_ProfileUpdateViewModel = "app.profile.ProfileUpdateViewModel";
            public static String permissions_UserPermissionsViewModel = "permissions.UserPermissionsViewModel";
            public static String zenleno_viewmodel_InStreamQuizViewModel = "zenleno.viewmodel.InStreamQuizViewModel";
            public static String app_viewmodels_ShareBottomSheetVM = "app.viewmodels.ShareBottomSheetVM";
            public static String app_viewmodels_GameDetailViewModel = "app.viewmodels.GameDetailViewModel";
            public static String viewmodels_SearchViewModel = "viewmodels.SearchViewModel";
            public static String app_profile_ProfileViewModel = "app.profile.ProfileViewModel";
            public static String app_iap_IapWalletViewModel = "app.iap.IapWalletViewModel";
            public static String flags_RewardsViewAllViewModel = "flags.RewardsViewAllViewModel";
            public static String viewmodel_comment_CommentViewModel = "viewmodel.comment.CommentViewModel";
            public static String zenleno_viewmodel_ActiveQuizPollViewModel = "zenleno.viewmodel.ActiveQuizPollViewModel";
            public static String app_viewmodels_BaseBindingActivityViewModel = "app.viewmodels.BaseBindingActivityViewModel";
            public static String app_profile_ChooseAvatarViewModel = "app.profile.ChooseAvatarViewModel";
            public static String onboarding_OnboardingViewModel = "onboarding.OnboardingViewModel";
            public static String app_home_HomeFeedViewModel = "app.home.HomeFeedViewModel";
            public static String taskcenter_TaskViewModel = "taskcenter.TaskViewModel";
            public static String flags_RewardsHomeViewModel = "flags.RewardsHomeViewModel";
            public static String viewmodels_NotificationViewModel = "viewmodels.NotificationViewModel";
            public static String app_viewmodel_chat_ChatViewModel = "app.viewmodel.chat.ChatViewModel";
            public static String taskcenter_QuestRewardViewModel = "taskcenter.QuestRewardViewModel";
            public static String app_profile_TagViewModel = "app.profile.TagViewModel";
            public static String leaderboard_LeaderboardViewModel = "leaderboard.LeaderboardViewModel";
            public static String app_player_PlayerSharedViewModel = "app.player.PlayerSharedViewModel";
            public static String app_dm_DMRequestViewModel = "app.dm.DMRequestViewModel";
            public static String app_clips_viewmodel_ProfileClipsViewModel = "app.clips.viewmodel.ProfileClipsViewModel";
            public static String app_viewmodel_chat_GiftViewModel = "app.viewmodel.chat.GiftViewModel";
            public static String app_profile_PhoneVerificationViewModel = "app.profile.PhoneVerificationViewModel";
            public static String app_viewmodel_chat_ReplayChatVM = "app.viewmodel.chat.ReplayChatVM";
            public static String app_home_HomeViewModel = "app.home.HomeViewModel";
            public static String splash_SplashViewModel = "splash.SplashViewModel";
            public static String app_viewmodel_chat_ChatModeratorVM = "app.viewmodel.chat.ChatModeratorVM";
            public static String app_streamer_viewmodel_StreamerViewModel = "app.streamer.viewmodel.StreamerViewModel";
            public static String flags_RewardsHistoryViewModel = "flags.RewardsHistoryViewModel";
            public static String flags_RewardsBaseViewModel = "flags.RewardsBaseViewModel";
            public static String wallet_viewmodel_WalletViewModel = "wallet.viewmodel.WalletViewModel";
            /**
             * Longest key and the only one under the com.belsanix.ivory package; it must still
             * match PlayWithMeViewModel's real name exactly.
             */
            public static String com_belsanix_ivory_viewmodels_playwithme_PlayWithMeViewModel = "com.belsanix.ivory.viewmodels.playwithme.PlayWithMeViewModel";
            public static String app_dm_DMBlockedUsersViewModel = "app.dm.DMBlockedUsersViewModel";
            public static String app_player_PlayerViewModel = "app.player.PlayerViewModel";
            public static String app_iap_IapTransactionViewModel = "app.iap.IapTransactionViewModel";
            public static String home_viewmodel_HomeActivityViewModel = "home.viewmodel.HomeActivityViewModel";
            public static String app_dm_GiftTransactionsViewModel = "app.dm.GiftTransactionsViewModel";
        }
    }

    /**
     * Per-activity component. Only ScratchCardActivity and StreakTransactionsActivity receive
     * anything through inject; every other inject body is empty. It also supplies the Hilt
     * view-model factory and builds fragment components that delegate back to it.
     */
    public static final class ActivityCImpl extends ActivityC {
        public final ActivityCImpl activityCImpl = this;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Empty: no field of this activity is set here.
         */
        @Override
        public void inject(ProfileSetupActivity activity) {}

        @Override
        public void inject(ClipAddTagActivity activity) {}

        @Override
        public void inject(WalletPageActivity activity) {}

        /**
         * Gets a new legacy factory on each injection, so two ScratchCardActivity instances never
         * share a factory object.
         */
        @Override
        public void inject(ScratchCardActivity activity) {
            activity.setViewModelFactory(appComponentImpl.legacyViewModelFactory());
        }

        /**
         * Gets its own legacy factory instance, with entries for the same two view models as
         * ScratchCardActivity.
         */
        @Override
        public void inject(StreakTransactionsActivity activity) {
            activity.setViewModelFactory(appComponentImpl.legacyViewModelFactory());
        }

        @Override
        public void inject(WalletActivity activity) {}

        @Override
        public void inject(GameDetailActivity activity) {}

        @Override
        public void inject(ChooseAvatarActivity activity) {}

        @Override
        public void inject(GalleFenActivity activity) {}

        @Override
        public void inject(RewardsActivity activity) {}

        @Override
        public void inject(SplashActivity activity) {}

        @Override
        public void inject(PlayerActivity activity) {}

        @Override
        public void injectGameSelection(GameSelectionActivity activity) {}

        @Override
        public void inject(ClipIntroductoryPopupActivity activity) {}

        @Override
        public void injectClipsLauncher(ClipsLauncherActivity activity) {}

        @Override
        public void injectQuestReward(QuestRewardActivity activity) {}

        @Override
        public void inject(PhoneVerificationActivity activity) {}

        @Override
        public void inject(GiftTransactionsActivity activity) {}

        @Override
        public void inject(ClipInfoActivity activity) {}

        @Override
        public void inject(DMInteractionsActivity activity) {}

        @Override
        public void inject(TagSelectionActivity activity) {}

        @Override
        public void inject(StreamerSelectionActivity activity) {}

        @Override
        public void inject(ClipEditActivity activity) {}

        @Override
        public void inject(AppUpdateRequiredActivity activity) {}

        @Override
        public void inject(SettingsActivity activity) {}

        @Override
        public void inject(LinkProfilePromptActivity activity) {}

        @Override
        public void inject(HomeActivity activity) {}

        @Override
        public void inject(CategoryActivity activity) {}

        @Override
        public void inject(AppUpdateActivity activity) {}

        /**
         * Builds the factory Hilt uses for this activity's view models from two parts. The key set
         * from getViewModelKeys decides which classes count as Hilt view models, and a new
         * ViewModelCBuilder is tied to this activity's retained component. Both parts are made
         * fresh on each call.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                    new ViewModelCBuilder(appComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public void inject(SuspendedUserActivity activity) {}

        @Override
        public void inject(LogoutActivity activity) {}

        @Override
        public void inject(ProfileUpdateActivity activity) {}

        @Override
        public void inject(GoLiveActivity activity) {}

        @Override
        public void inject(DeeplinkManagerClickActivity activity) {}

        @Override
        public void inject(ProfileActivity activity) {}

        @Override
        public void inject(FilterActivity activity) {}

        @Override
        public void injectWeb(WebActivity activity) {}

        @Override
        public void inject(RewardsHistoryActivity activity) {}

        @Override
        public void inject(ReferActivity activity) {}

        @Override
        public void inject(DashboardActivity activity) {}

        /**
         * New builder on each call. Fragments built from it keep this activity component and so
         * reach its view-model factory.
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(appComponentImpl, activityRetainedComponentImpl, activityCImpl);
        }

        @Override
        public void injectSocialLink(SocialLinkActivity activity) {}

        @Override
        public void inject(RewardsViewAllActivity activity) {}

        @Override
        public void inject(SignUpActivity activity) {}

        /**
         * Every value in the map is true; only which keys are present matters. The simple name
         * ViewModelKeys here resolves to the copy nested in ActivityCImpl, not to the one in
         * ViewModelCImpl.
         */
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // These are the same 58 keys, for ids 0 to 62 less five, as ViewModelCImpl.getHiltViewModelMap.
            // Adding or removing a view model means changing both maps and both ViewModelKeys
            // classes together. A new map is built on each call from the current values of the key
            // fields.
            return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(62).put(ViewModelKeys.zenleno_viewmodel_ActiveQuizPollViewModel, true).put(ViewModelKeys.app_viewmodels_BaseBindingActivityViewModel, true)
                    .put(ViewModelKeys.app_profile_CanStreamViewModel, true).put(ViewModelKeys.category_CategoryViewModel, true).put(ViewModelKeys.app_viewmodel_chat_ChatModeratorVM, true)
                    .put(ViewModelKeys.app_viewmodel_chat_ChatViewModel, true).put(ViewModelKeys.app_profile_ChooseAvatarViewModel, true).put(ViewModelKeys.app_clips_viewmodel_ClipInfoViewModel, true)
                    .put(ViewModelKeys.app_clips_viewmodel_ClipTagViewModel, true).put(ViewModelKeys.app_clips_viewmodel_ClipsViewModel2, true)
                    .put(ViewModelKeys.viewmodel_comment_CommentViewModel, true).put(ViewModelKeys.app_dm_DMBlockedUsersViewModel, true)
                    .put(ViewModelKeys.app_dm_DMRequestViewModel, true).put(ViewModelKeys.app_dm_DmSharedViewModel, true).put(ViewModelKeys.app_dm_DMViewModel, true)
                    .put(ViewModelKeys.app_home_DynamicFeedViewModel, true).put(ViewModelKeys.app_home_HomeViewModel, true).put(ViewModelKeys.app_viewmodels_GameDetailViewModel, true)
                    .put(ViewModelKeys.onboarding_GameSelectionViewModel, true).put(ViewModelKeys.app_dm_GiftTransactionsViewModel, true).put(ViewModelKeys.app_viewmodel_chat_GiftViewModel, true)
                    .put(ViewModelKeys.live_stream_StreamViewModel, true).put(ViewModelKeys.home_viewmodel_HomeActivityViewModel, true).put(ViewModelKeys.app_home_HomeFeedViewModel, true)
                    .put(ViewModelKeys.app_iap_IapTransactionViewModel, true).put(ViewModelKeys.app_iap_IapWalletViewModel, true).put(ViewModelKeys.app_dm_InboxViewModel, true)
                    .put(ViewModelKeys.leaderboard_LeaderboardViewModel, true).put(ViewModelKeys.app_viewmodels_LoginViewModel, true).put(ViewModelKeys.app_viewmodels_LogoutViewModel, true)
                    .put(ViewModelKeys.viewmodels_NotificationViewModel, true).put(ViewModelKeys.app_profile_PhoneVerificationViewModel, true).put(ViewModelKeys.app_player_PlayerSharedViewModel, true)
                    .put(ViewModelKeys.app_player_PlayerViewModel, true).put(ViewModelKeys.app_clips_viewmodel_ProfileClipsViewModel, true).put(ViewModelKeys.app_profile_ProfileSetupViewModel, true)
                    .put(ViewModelKeys.app_profile_ProfileUpdateViewModel, true).put(ViewModelKeys.app_profile_ProfileViewModel, true).put(ViewModelKeys.taskcenter_QuestRewardViewModel, true)
                    .put(ViewModelKeys.app_viewmodel_chat_ReplayChatVM, true)
                    .put(ViewModelKeys.zenleno_viewmodel_InStreamQuizViewModel, true).put(ViewModelKeys.flags_RewardsBaseViewModel, true)
                    .put(ViewModelKeys.flags_RewardsHistoryViewModel, true).put(ViewModelKeys.flags_RewardsHomeViewModel, true).put(ViewModelKeys.flags_RewardsViewAllViewModel, true)
                    .put(ViewModelKeys.viewmodels_SearchViewModel, true).put(ViewModelKeys.app_viewmodels_ShareBottomSheetVM, true).put(ViewModelKeys.splash_SplashViewModel, true)
                    .put(ViewModelKeys.app_viewmodel_chat_StickerViewModel, true).put(ViewModelKeys.onboarding_StreamerSelectionViewModel, true).put(ViewModelKeys.app_streamer_viewmodel_StreamerViewModel, true)
                    .put(ViewModelKeys.onboarding_OnboardingViewModel, true).put(ViewModelKeys.app_profile_TagViewModel, true).put(ViewModelKeys.taskcenter_TaskViewModel, true)
                    .put(ViewModelKeys.permissions_UserPermissionsViewModel, true).put(ViewModelKeys.viewmodels_videolisting_VideoListViewModel, true).put(ViewModelKeys.wallet_viewmodel_WalletViewModel, true)
                    .put(ViewModelKeys.com_belsanix_ivory_viewmodels_playwithme_PlayWithMeViewModel, true).build());
        }

        @Override
        public void inject(DMActivity activity) {}

        @Override
        public void injectSearch(SearchActivity activity) {}

        @Override
        public void inject(ShareDialogActivity activity) {}

        @Override
        public void inject(FaqFeedbackActivity activity) {}

        @Override
        public void injectQuest(QuestActivity activity) {}

        @Override
        public void inject(EnterPhoneNoActivity activity) {}

        @Override
        public void injectUserIntent(UserIntentActivity activity) {}

        @Override
        public void inject(NotificationActivity activity) {}

        @Override
        public void injectRewardsWebView(RewardsWebViewActivity activity) {}

        @Override
        public void inject(VerifyPhoneNoActivity activity) {}

        @Override
        public void inject(IAPActivity activity) {}

        @Override
        public void inject(ClipsProfilePlayerActivity activity) {}

        @Override
        public void inject(IAPTransactionActivity activity) {}

        @Override
        public void inject(ScopedWebViewActivity activity) {}

        @Override
        public void injectClipUpload(ClipUploadActivity activity) {}

        @Override
        public void inject(ModeratorTutorialActivity activity) {}

        @Override
        public void injectDynamicFeed(DynamicFeedActivity activity) {}

        @Override
        public void inject(DownloadStudioActivity activity) {}

        /**
         * Keeps only the two parent components; ActivityCBuilder has already checked the activity
         * argument for null.
         */
        public ActivityCImpl(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        // Class names of the view models, used as keys of the lazily resolved map.
        public static final class ViewModelKeys {
            /**
             * Mirror of ViewModelCImpl.ViewModelKeys, with the same 58 strings in a different
             * order. Order has no effect, but each string has to match its twin and the real class
             * name.
             */
            public static String app_clips_viewmodel_ClipsViewModel2 = "app.clips.viewmodel.ClipsViewModel2";
            public static String zenleno_viewmodel_InStreamQuizViewModel = "zenleno.viewmodel.InStreamQuizViewModel";
            public static String app_home_HomeViewModel = "app.home.HomeViewModel";
            public static String flags_RewardsBaseViewModel = "flags.RewardsBaseViewModel";
            public static String app_clips_viewmodel_ClipTagViewModel = "app.clips.viewmodel.ClipTagViewModel";
            public static String viewmodels_SearchViewModel = "viewmodels.SearchViewModel";
            public static String app_viewmodels_ShareBottomSheetVM = "app.viewmodels.ShareBottomSheetVM";
            public static String app_profile_TagViewModel = "app.profile.TagViewModel";
            public static String viewmodels_videolisting_VideoListViewModel = "viewmodels.videolisting.VideoListViewModel";
            public static String app_profile_ChooseAvatarViewModel = "app.profile.ChooseAvatarViewModel";
            public static String app_profile_ProfileSetupViewModel = "app.profile.ProfileSetupViewModel";
            public static String viewmodel_comment_CommentViewModel = "viewmodel.comment.CommentViewModel";
            public static String flags_RewardsHistoryViewModel = "flags.RewardsHistoryViewModel";
            public static String zenleno_viewmodel_ActiveQuizPollViewModel = "zenleno.viewmodel.ActiveQuizPollViewModel";
            public static String app_dm_GiftTransactionsViewModel = "app.dm.GiftTransactionsViewModel";
            public static String app_viewmodels_LogoutViewModel = "app.viewmodels.LogoutViewModel";
            public static String viewmodels_NotificationViewModel = "viewmodels.NotificationViewModel";
            public static String onboarding_OnboardingViewModel = "onboarding.OnboardingViewModel";
            public static String app_profile_ProfileUpdateViewModel = "app.profile.ProfileUpdateViewModel";
            public static String app_viewmodel_chat_ReplayChatVM = "app.viewmodel.chat.ReplayChatVM";
            public static String app_viewmodels_GameDetailViewModel = "app.viewmodels.GameDetailViewModel";
            public static String app_streamer_viewmodel_StreamerViewModel = "app.streamer.viewmodel.StreamerViewModel";
            public static String app_clips_viewmodel_ProfileClipsViewModel = "app.clips.viewmodel.ProfileClipsViewModel";
            public static String taskcenter_TaskViewModel = "taskcenter.TaskViewModel";
            public static String leaderboard_LeaderboardViewModel = "leaderboard.LeaderboardViewModel";
            public static String app_player_PlayerSharedViewModel = "app.player.PlayerSharedViewModel";
            public static String app_home_DynamicFeedViewModel = "app.home.DynamicFeedViewModel";
            public static String app_viewmodel_chat_ChatViewModel = "app.viewmodel.chat.ChatViewModel";
            public static String wallet_viewmodel_WalletViewModel = "wallet.viewmodel.WalletViewModel";
            public static String com_belsanix_ivory_viewmodels_playwithme_PlayWithMeViewModel = "com.belsanix.ivory.viewmodels.playwithme.PlayWithMeViewModel";
            public static String app_dm_DMBlockedUsersViewModel = "app.dm.DMBlockedUsersViewModel";
            public static String app_player_PlayerViewModel = "app.player.PlayerViewModel";
            public static String app_dm_InboxViewModel = "app.dm.InboxViewModel";
            public static String splash_SplashViewModel = "splash.SplashViewModel";
            public static String flags_RewardsHomeViewModel = "flags.RewardsHomeViewModel";
            public static String app_viewmodels_BaseBindingActivityViewModel = "app.viewmodels.BaseBindingActivityViewModel";
            public static String live_stream_StreamViewModel = "live.stream.StreamViewModel";
            public static String app_clips_viewmodel_ClipInfoViewModel = "app.clips.viewmodel.ClipInfoViewModel";
            public static String flags_RewardsViewAllViewModel = "flags.RewardsViewAllViewModel";
            public static String app_viewmodels_LoginViewModel = "app.viewmodels.LoginViewModel";
            public static String app_profile_CanStreamViewModel = "app.profile.CanStreamViewModel";
            public static String app_viewmodel_chat_StickerViewModel = "app.viewmodel.chat.StickerViewModel";
            public static String permissions_UserPermissionsViewModel = "permissions.UserPermissionsViewModel";
            public static String app_iap_IapTransactionViewModel = "app.iap.IapTransactionViewModel";
            public static String app_iap_IapWalletViewModel = "app.iap.IapWalletViewModel";
            public static String taskcenter_QuestRewardViewModel = "taskcenter.QuestRewardViewModel";
            public static String app_home_HomeFeedViewModel = "app.home.HomeFeedViewModel";
            public static String app_dm_DMViewModel = "app.dm.DMViewModel";
            public static String home_viewmodel_HomeActivityViewModel = "home.viewmodel.HomeActivityViewModel";
            public static String app_profile_PhoneVerificationViewModel = "app.profile.PhoneVerificationViewModel";
            public static String app_profile_ProfileViewModel = "app.profile.ProfileViewModel";
            public static String onboarding_StreamerSelectionViewModel = "onboarding.StreamerSelectionViewModel";
            public static String onboarding_GameSelectionViewModel = "onboarding.GameSelectionViewModel";
            public static String app_dm_DmSharedViewModel = "app.dm.DmSharedViewModel";
            public static String app_viewmodel_chat_GiftViewModel = "app.viewmodel.chat.GiftViewModel";
            public static String app_dm_DMRequestViewModel = "app.dm.DMRequestViewModel";
            public static String category_CategoryViewModel = "category.CategoryViewModel";
            public static String app_viewmodel_chat_ChatModeratorVM = "app.viewmodel.chat.ChatModeratorVM";
        }
    }

    /**
     * Per-fragment component. Every inject method here has an empty body; its one job beyond that
     * is handing out the parent activity's view-model factory.
     */
    public static final class FragmentCImpl extends FragmentC {
        public final FragmentCImpl fragmentCImpl = this;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        public final ActivityCImpl activityCImpl;

        /**
         * Empty: nothing is set on this fragment.
         */
        @Override
        public void inject(ScopedWebViewFragment fragment) {}

        @Override
        public void inject(DmInteractionsFragment fragment) {}

        @Override
        public void inject(LiveClipsFragment fragment) {}

        @Override
        public void inject(LiveSuggestedVideoFragment fragment) {}

        @Override
        public void inject(QuestsFragment fragment) {}

        @Override
        public void inject(NotificationSettingsFragment fragment) {}

        @Override
        public void inject(AchievementsFragment fragment) {}

        @Override
        public void inject(CommentsBottomSheetFragment fragment) {}

        @Override
        public void inject(PlayerQuestFragment fragment) {}

        @Override
        public void inject(StickerFragment fragment) {}

        @Override
        public void inject(PhoneVerificationFragment fragment) {}

        @Override
        public void inject(BlockedUsersFragment fragment) {}

        @Override
        public void inject(InStreamQuestionFragment fragment) {}

        @Override
        public void inject(QuestRewardFragment fragment) {}

        @Override
        public void inject(DMFragment fragment) {}

        @Override
        public void inject(ReplayChatFragment fragment) {}

        @Override
        public void inject(GiftFragment fragment) {}

        @Override
        public void inject(ClipProfileFragment fragment) {}

        @Override
        public void inject(NotificationFragment fragment) {}

        @Override
        public void inject(RewardsViewAllFragment fragment) {}

        /**
         * Delegates to the activity component. A fragment's Hilt view models therefore use the
         * same key set and the same retained component as its activity's, though the factory
         * object is new on each call.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(ProfileFragment fragment) {}

        @Override
        public void inject(RewardsFragment fragment) {}

        @Override
        public void inject(DmRequestsFragment fragment) {}

        @Override
        public void inject(InboxFragment fragment) {}

        @Override
        public void inject(CommentFragment fragment) {}

        @Override
        public void inject(ChatModeratorSheet fragment) {}

        @Override
        public void inject(StreamersFragment fragment) {}

        @Override
        public void inject(CategoryFragment fragment) {}

        @Override
        public void inject(WalletFragment fragment) {}

        @Override
        public void inject(LeaderboardWebFragment fragment) {}

        @Override
        public void inject(SuggestedVideosFragment fragment) {}

        @Override
        public void inject(AutoplaySettingsFragment fragment) {}

        @Override
        public void inject(DobSetupFragment fragment) {}

        @Override
        public void inject(QuestDetailsFragment fragment) {}

        @Override
        public void inject(IapTransactionFragment fragment) {}

        @Override
        public void inject(ZenleNoFragment fragment) {}

        @Override
        public void inject(HomeFeedFragment fragment) {}

        @Override
        public void inject(VideoListingFragment fragment) {}

        @Override
        public void inject(UsernameSetupFragment fragment) {}

        @Override
        public void inject(PendingClipFragment fragment) {}

        @Override
        public void inject(ClipProfilePlayerFragment fragment) {}

        @Override
        public void inject(ChatFragment fragment) {}

        /**
         * Keeps its three parents; FragmentCBuilder has already checked the fragment argument for
         * null.
         */
        public FragmentCImpl(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl,
                             ActivityCImpl activityCImpl, Fragment fragment) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Collects the Service for one ServiceCImpl. service(...) rejects null with
     * NullPointerException, and build throws IllegalStateException if service was never set.
     */
    public static final class ServiceCBuilder implements ServiceComponentBuilder {
        public Service service;
        public final AppComponentImpl appComponentImpl;

        @Override
        public ServiceC build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            // Each build makes a new ServiceCImpl, but all of them share the root that was passed
            // to this builder.
            return new ServiceCImpl(appComponentImpl, service);
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        public ServiceCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    /**
     * Needs both a SavedStateHandle and a ViewModelLifecycle. build checks each one separately, so
     * a missing one throws IllegalStateException naming that class.
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ViewModelC build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // The builder's fields are not cleared after build, so calling build again without new
            // setter calls makes another component with the previous handle and lifecycle.
            return new ViewModelCImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }

        public ViewModelCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    /**
     * Collects the Fragment for one FragmentCImpl. The setter rejects null, and build throws
     * IllegalStateException if no fragment was set.
     */
    public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public Fragment fragment;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        public final ActivityCImpl activityCImpl;

        @Override
        public FragmentC build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(appComponentImpl, activityRetainedComponentImpl, activityCImpl, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        public FragmentCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                ActivityCImpl activityCImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * activity(...) must be called before build, or build throws IllegalStateException. Every
     * ActivityCImpl made here shares the retained component given to the builder's constructor.
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
        public Activity activity;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityC build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(appComponentImpl, activityRetainedComponentImpl, activity);
        }

        public ActivityCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    /**
     * Needs a SavedStateHandleHolder before build. Each build makes a separate retained component
     * with its own cached lifecycle, all on the same root.
     */
    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        public SavedStateHandleHolder savedStateHandleHolder;
        public final AppComponentImpl appComponentImpl;

        @Override
        public ActivityRetainedC build() {
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }

        public ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }
}
