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
import com.belsanix.ivory.view.fragments.ReplayChatFragment;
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
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import h9.h0_2;
import h9.j0_2;

import java.util.Map;
import java.util.Set;

import app.home2.a1_2;
import app.home2.be_2;
import app.home2.c7_2;
import app.home2.db_2;
import app.home2.e8_2;
import app.home2.ed_2;
import app.home2.f9_2;
import app.home2.g4_2;
import app.home2.gc_2;
import app.home2.ha_2;
import app.home2.hd_2;
import app.home2.ib_2;
import app.home2.j2_2;
import app.home2.j3_2;
import app.home2.k6_2;
import app.home2.kc_2;
import app.home2.m1_2;
import app.home2.md;
import app.home2.p9_2;
import app.home2.q6_2;
import app.home2.q7_2;
import app.home2.s2_2;
import app.home2.t6_2;
import app.home2.tb_2;
import app.home2.td_2;
import app.home2.v9_2;
import app.home2.vc_2;
import app.home2.w2_2;
import app.home2.w6_2;
import app.home2.w8_2;
import app.home2.x1_2;
import app.home2.x3_2;
import app.home2.xa_2;
import app.home2.y6_2;
import app.home2.y7_2;
import app.home2.y8_2;
import app.home2.z3_2;
import app.home2.zb_2;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import ui.RepositoryProviderR;
import ui.RepositoryProviderS;
import ui.RepositoryProviderT;

// Dependency graph of the app: the components, their builders and the bindings they provide.
public final class AppComponent {
    /**
     * Each call starts a fresh builder; nothing is shared between builders.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {
        public ApplicationContextModule applicationContextModule;

        /**
         * A null argument is rejected here with NullPointerException, so build() can only fail on
         * a module that was never passed in.
         */
        public AppComponentBuilder applicationContextModule(ApplicationContextModule module) {
            this.applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Throws IllegalStateException naming ApplicationContextModule if the module was never
         * set; there is no default.
         */
        public SingletonC build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new AppComponentImpl(applicationContextModule);
        }

        public AppComponentBuilder() {}
    }

    /**
     * This is the root of the graph, one instance per build() call. Its providers, child
     * components and builders all keep a reference to it. App-wide singletons are therefore shared
     * only within one AppComponentImpl, and a second build() makes a second set.
     */
    public static final class AppComponentImpl extends SingletonC {
        public Provider<Interceptor> interceptorProvider;
        public Provider<Interceptor> contextInterceptorProvider;
        public Provider<Interceptor> extraInterceptorProvider;
        public Provider<rj.a_2> clientSettingsProvider;
        public Provider<ic.b_2> contextClientSettingsProvider;
        public Provider<OkHttpClient> okHttpClientProvider;
        public Provider<qj.c_2> apiCProvider;
        public Provider<qj.k_2> apiKProvider;
        public Provider<qj.e_2> apiEProvider;
        public Provider<qj.d_2> apiDProvider;
        public Provider<qj.a_2> apiAProvider;
        public Provider<tj.a_2> commonDependencyProvider;
        public Provider<qj.i_2> apiIProvider;
        public Provider<OkHttpClient> secondaryOkHttpClientProvider;
        public Provider<qj.g_2> apiGProvider;
        public Provider<qj.h_2> apiHProvider;
        /**
         * This field is set by its initializer before the constructor body runs, so it is already
         * non-null when initialize hands it to the providers.
         */
        public final AppComponentImpl appComponentImpl = this;
        public final ApplicationContextModule applicationContextModule;

        /**
         * Not cached: each call passes the single apiH instance to ui.u_2.a again. Used by ll.c_2
         * and rl.a_2.
         */
        public final oj.m_2 repositoryM() {
            return ui.u_2.a(apiHProvider.get());
        }

        /**
         * Not cached; the apiI instance underneath is shared. Used by el.c_2, yl.a_2 and yl.c_2.
         */
        public final oj.o_2 repositoryO() {
            return ui.v_2.a(apiIProvider.get());
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(appComponentImpl);
        }

        /**
         * Empty: the application class gets no members from this graph, but the method must exist
         * because SingletonC declares it.
         */
        @Override
        public void inject(LocoAppV3 app) {}

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return j0_2.y();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(appComponentImpl);
        }

        /**
         * Not cached; the apiA instance underneath is shared. Used by the services as well as by
         * many view models.
         */
        public final oj.c_2 repositoryC() {
            return RepositoryProviderR.a(apiAProvider.get());
        }

        /**
         * Fields are assigned in dependency order: ids 2 to 6 before 1, 1 before 0 and 7 to 12,
         * and 14 before 13. get() reads the fields only when it runs, so the real rule is that
         * every field is set before the first get(). Nothing in this method calls get().
         */
        public final void initialize(ApplicationContextModule module) {
            // DoubleCheck makes each of these bindings app-wide. The first get() builds the value
            // under a lock, and every later get() returns that same instance. As a result, all
            // APIs built on okHttpClientProvider share one OkHttpClient, and the interceptors and
            // settings are built at most once.
            this.interceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 2));
            this.contextInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 3));
            this.extraInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 4));
            this.clientSettingsProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 5));
            this.contextClientSettingsProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 6));
            this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 1));
            this.apiCProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 0));
            this.apiKProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 7));
            this.apiEProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 8));
            this.apiDProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 9));
            this.apiAProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 10));
            this.commonDependencyProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 11));
            this.apiIProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 12));
            // Id 14 takes the inputs of id 1 except extraInterceptorProvider: four arguments
            // instead of five, all of them shared with id 1. Its only reader is id 13,
            // apiGProvider.
            this.secondaryOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 14));
            this.apiGProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 13));
            this.apiHProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 15));
        }

        /**
         * repositoryE needs apiC (id 0) and apiK (id 7), both on the main client. Nothing here
         * keeps the result, so every view model or service that asks for it triggers another call
         * to ui.x_2.a. The APIs underneath are the shared DoubleCheck instances.
         */
        public final oj.e_2 repositoryE() {
            return ui.x_2.a(apiCProvider.get(), apiKProvider.get());
        }

        /**
         * Not cached; depends only on apiD, which repositoryK also uses.
         */
        public final oj.g_2 repositoryG() {
            return ui.w_2.a(apiDProvider.get());
        }

        /**
         * Not cached; depends only on apiE.
         */
        public final oj.i_2 repositoryI() {
            return RepositoryProviderS.a(apiEProvider.get());
        }

        /**
         * This is the only consumer of apiG, and apiG is the only binding built on the secondary
         * client. Every other API goes through okHttpClientProvider.
         */
        public final oj.k_2 repositoryK() {
            return RepositoryProviderT.a(apiDProvider.get(), apiGProvider.get());
        }

        /**
         * The module must be stored before any get() runs, because ids 3 and 6 read it at that
         * point.
         */
        public AppComponentImpl(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            initialize(applicationContextModule);
        }

        // Creates the binding selected by id.
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final AppComponentImpl appComponentImpl;
            public final int id;

            /**
             * The id picks the case in get(). It is stored as given and only checked when get()
             * runs.
             */
            public SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T) ui.f_2.a(appComponentImpl.okHttpClientProvider.get());
                    case 1:
                        return (T) ui.b_2.a(appComponentImpl.interceptorProvider.get(), appComponentImpl.contextInterceptorProvider.get(),
                                appComponentImpl.extraInterceptorProvider.get(), appComponentImpl.clientSettingsProvider.get(),
                                appComponentImpl.contextClientSettingsProvider.get());
                    case 2:
                        return (T) ui.i_2.a();
                    case 3:
                        // The context comes from ApplicationContextModule, so it is the
                        // application context and does not tie this interceptor to any activity.
                        return (T) ui.e_2.a(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
                    case 4:
                        return (T) ui.n_2.a();
                    case 5:
                        return (T) ui.c_2.a();
                    case 6:
                        {
                            ui.a_2 module = ui.a_2.a;
                            // This reads the same application context as id 3. The value is built
                            // once because of DoubleCheck.
                            return (T) ui.a_2.e(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
                        }
                    case 7:
                        return (T) ui.p_2.a(appComponentImpl.okHttpClientProvider.get());
                    case 8:
                        return (T) ui.h_2.a(appComponentImpl.okHttpClientProvider.get());
                    case 9:
                        return (T) ui.g_2.a(appComponentImpl.okHttpClientProvider.get());
                    case 10:
                        return (T) ui.d_2.a(appComponentImpl.okHttpClientProvider.get());
                    case 11:
                        return (T) ui.k_2.a();
                    case 12:
                        return (T) ui.o_2.a(appComponentImpl.okHttpClientProvider.get());
                    case 13:
                        return (T) ui.j_2.a(appComponentImpl.secondaryOkHttpClientProvider.get());
                    case 14:
                        return (T) ui.l_2.a(appComponentImpl.interceptorProvider.get(), appComponentImpl.contextInterceptorProvider.get(),
                                appComponentImpl.clientSettingsProvider.get(), appComponentImpl.contextClientSettingsProvider.get());
                    case 15:
                        return (T) ui.m_2.a(appComponentImpl.okHttpClientProvider.get());
                    // Only ids 0 to 15 are valid. A new app-level binding needs a case here and a
                    // matching assignment in initialize, or its first get() throws.
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Hilt builds one of these per service through ServiceCBuilder. It holds no scoped bindings of
     * its own, so every injection asks the app component again.
     */
    public static final class ServiceCImpl extends ServiceC {
        public final ServiceCImpl serviceCImpl = this;
        public final AppComponentImpl appComponentImpl;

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
         * the single app-wide instance, the same one el.c_2, el.e_2, ck.c_2, ck.e_2 and rl.c_2
         * receive.
         */
        public final AudioPlayBackService injectMembers(AudioPlayBackService service) {
            ok.d_2.a(service, appComponentImpl.repositoryC());
            ok.d_2.b(service, appComponentImpl.repositoryE());
            ok.d_2.c(service, appComponentImpl.commonDependencyProvider.get());
            return service;
        }

        /**
         * Only repositoryE is handed to this service; it gets nothing else from the graph.
         */
        public final ClipUploadService injectMembers(ClipUploadService service) {
            ek.k_2.a(service, appComponentImpl.repositoryE());
            return service;
        }

        public ServiceCImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    /**
     * This component lives for one activity across configuration changes. It holds the retained
     * lifecycle, builds a fresh ActivityCImpl for each activity instance, and is what view model
     * components hang from.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedC {
        public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(appComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return activityRetainedLifecycleProvider.get();
        }

        public final void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, 0));
        }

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
                // Only id 0 exists at this level; any other id throws AssertionError.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Hilt builds one of these per view model through ViewModelCBuilder. The providers are not
     * wrapped in DoubleCheck, so each get() constructs a new view model. The factory asks once per
     * component, so that gives one instance per view model.
     */
    public static final class ViewModelCImpl extends ViewModelC {
        public Provider<kl.a_2> klAProvider;
        public Provider<ll.c_2> llCProvider;
        public Provider<il.g_2> ilGProvider;
        public Provider<ml.a_2> mlAProvider;
        public Provider<ml.c_2> mlCProvider;
        public Provider<hl.k_2> hlKProvider;
        public Provider<nl.a_2> nlAProvider;
        public Provider<ck.c_2> ckCProvider;
        public Provider<ck.e_2> ckEProvider;
        public Provider<pl.a_2> plAProvider;
        public Provider<sl.h_2> slHProvider;
        public Provider<rl.a_2> rlAProvider;
        public Provider<rl.c_2> rlCProvider;
        public Provider<fl.i_2> flIProvider;
        public Provider<sl.j_2> slJProvider;
        public Provider<sl.l_2> slLProvider;
        public Provider<sl.n_2> slNProvider;
        public Provider<yl.a_2> ylAProvider;
        public Provider<tl.a_2> tlAProvider;
        public Provider<tl.c_2> tlCProvider;
        public Provider<el.g_2> elGProvider;
        public Provider<ol.c_2> olCProvider;
        public Provider<cl.a_2> clAProvider;
        public Provider<ul.a_2> ulAProvider;
        public Provider<ul.c_2> ulCProvider;
        public Provider<ul.e_2> ulEProvider;
        public Provider<ul.g_2> ulGProvider;
        public Provider<vl.a_2> vlAProvider;
        public Provider<ck.g_2> ckGProvider;
        public Provider<ol.a_2> olAProvider;
        public Provider<wl.a_2> wlAProvider;
        public Provider<ck.a_2> ckAProvider;
        public Provider<el.i_2> elIProvider;
        public Provider<sl.a_2> slAProvider;
        public Provider<ql.c_2> qlCProvider;
        public Provider<dl.a_2> dlAProvider;
        public Provider<xl.a_2> xlAProvider;
        public Provider<el.a_2> elAProvider;
        public Provider<ql.e_2> qlEProvider;
        public Provider<el.c_2> elCProvider;
        public Provider<sl.p_2> slPProvider;
        public Provider<sl.c_2> slCProvider;
        public Provider<yl.c_2> ylCProvider;
        public Provider<fl.a_2> flAProvider;
        public Provider<zl.a_2> zlAProvider;
        public Provider<fl.c_2> flCProvider;
        public Provider<am.a_2> amAProvider;
        public Provider<sl.f_2> slFProvider;
        public Provider<bm.a_2> bmAProvider;
        public Provider<fl.e_2> flEProvider;
        public Provider<fl.g_2> flGProvider;
        public Provider<gl.a_2> glAProvider;
        public Provider<hl.a_2> hlAProvider;
        public Provider<hl.c_2> hlCProvider;
        public Provider<hl.e_2> hlEProvider;
        public Provider<hl.g_2> hlGProvider;
        public Provider<il.b_2> ilBProvider;
        public Provider<il.d_2> ilDProvider;
        public Provider<jl.a_2> jlAProvider;
        public Provider<ql.a_2> qlAProvider;
        public Provider<hl.i_2> hlIProvider;
        public Provider<el.e_2> elEProvider;
        public final ViewModelCImpl viewModelCImpl = this;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // Each key string is matched lazily against a requested view model class by that
            // class's name, so a key that differs from the name of the class being asked for is
            // never found. The key set must be the same as the one ActivityCImpl.getViewModelKeys
            // returns. Hilt's view model factory checks that set first and only then asks this map
            // for a provider, so a key present in one map but not the other makes the lookup fail.
            // A new map is built on every call. The providers in it are the fields set in
            // initialize, so no view model is created until get() is called on one.
            return LazyClassKeyMap.of(h0_2.b(62).f(ViewModelKeys.ol_a, olAProvider).f(ViewModelKeys.ck_a, ckAProvider)
                    .f(ViewModelKeys.sl_a, slAProvider).f(ViewModelKeys.dl_a, dlAProvider).f(ViewModelKeys.el_a, elAProvider)
                    .f(ViewModelKeys.el_c, elCProvider).f(ViewModelKeys.sl_c, slCProvider).f(ViewModelKeys.fl_a, flAProvider)
                    .f(ViewModelKeys.fl_c, flCProvider).f(ViewModelKeys.sl_f, slFProvider).f(ViewModelKeys.fl_e, flEProvider)
                    .f(ViewModelKeys.fl_g, flGProvider).f(ViewModelKeys.gl_a, glAProvider).f(ViewModelKeys.hl_a, hlAProvider)
                    .f(ViewModelKeys.hl_c, hlCProvider).f(ViewModelKeys.hl_e, hlEProvider).f(ViewModelKeys.hl_g, hlGProvider)
                    .f(ViewModelKeys.il_b, ilBProvider).f(ViewModelKeys.il_d, ilDProvider).f(ViewModelKeys.jl_a, jlAProvider)
                    .f(ViewModelKeys.ql_a, qlAProvider).f(ViewModelKeys.hl_i, hlIProvider).f(ViewModelKeys.el_e, elEProvider)
                    .f(ViewModelKeys.kl_a, klAProvider).f(ViewModelKeys.ll_c, llCProvider).f(ViewModelKeys.il_g, ilGProvider)
                    .f(ViewModelKeys.ml_a, mlAProvider).f(ViewModelKeys.ml_c, mlCProvider).f(ViewModelKeys.hl_k, hlKProvider)
                    .f(ViewModelKeys.nl_a, nlAProvider).f(ViewModelKeys.ck_c, ckCProvider).f(ViewModelKeys.ck_e, ckEProvider)
                    .f(ViewModelKeys.pl_a, plAProvider).f(ViewModelKeys.sl_h, slHProvider).f(ViewModelKeys.rl_a, rlAProvider)
                    .f(ViewModelKeys.rl_c, rlCProvider).f(ViewModelKeys.fl_i, flIProvider).f(ViewModelKeys.sl_j, slJProvider)
                    .f(ViewModelKeys.sl_l, slLProvider).f(ViewModelKeys.sl_n, slNProvider).f(ViewModelKeys.yl_a, ylAProvider)
                    .f(ViewModelKeys.tl_a, tlAProvider).f(ViewModelKeys.tl_c, tlCProvider).f(ViewModelKeys.el_g, elGProvider)
                    .f(ViewModelKeys.ol_c, olCProvider).f(ViewModelKeys.cl_a, clAProvider).f(ViewModelKeys.ul_a, ulAProvider)
                    .f(ViewModelKeys.ul_c, ulCProvider).f(ViewModelKeys.ul_e, ulEProvider).f(ViewModelKeys.ul_g, ulGProvider)
                    .f(ViewModelKeys.vl_a, vlAProvider).f(ViewModelKeys.ck_g, ckGProvider).f(ViewModelKeys.wl_a, wlAProvider)
                    .f(ViewModelKeys.el_i, elIProvider).f(ViewModelKeys.ql_c, qlCProvider).f(ViewModelKeys.xl_a, xlAProvider)
                    .f(ViewModelKeys.ql_e, qlEProvider).f(ViewModelKeys.sl_p, slPProvider).f(ViewModelKeys.yl_c, ylCProvider)
                    .f(ViewModelKeys.zl_a, zlAProvider).f(ViewModelKeys.am_a, amAProvider).f(ViewModelKeys.bm_a, bmAProvider).a());
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return h0_2.m();
        }

        /**
         * Ids run from 0 to 61 and must match the case labels in get(). The field a provider is
         * stored in decides the key getHiltViewModelMap serves it under. For example, id 24 is
         * stored in llCProvider, so a request for the class named by ViewModelKeys.ll_c builds new
         * ll.c_2 with five repositories.
         */
        public final void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.olAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 0);
            this.ckAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 1);
            this.slAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 2);
            this.dlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 3);
            this.elAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 4);
            this.elCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 5);
            this.slCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 6);
            this.flAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 7);
            this.flCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 8);
            this.slFProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 9);
            this.flEProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 10);
            this.flGProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 11);
            this.glAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 12);
            this.hlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 13);
            this.hlCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 14);
            this.hlEProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 15);
            this.hlGProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 16);
            this.ilBProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 17);
            this.ilDProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 18);
            this.jlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 19);
            this.qlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 20);
            this.hlIProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 21);
            this.elEProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 22);
            this.klAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 23);
            this.llCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 24);
            this.ilGProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 25);
            this.mlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 26);
            this.mlCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 27);
            this.hlKProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 28);
            this.nlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 29);
            this.ckCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 30);
            this.ckEProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 31);
            this.plAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 32);
            this.slHProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 33);
            this.rlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 34);
            this.rlCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 35);
            this.flIProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 36);
            this.slJProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 37);
            this.slLProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 38);
            this.slNProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 39);
            this.ylAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 40);
            this.tlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 41);
            this.tlCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 42);
            this.elGProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 43);
            this.olCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 44);
            this.clAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 45);
            this.ulAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 46);
            this.ulCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 47);
            this.ulEProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 48);
            this.ulGProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 49);
            this.vlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 50);
            this.ckGProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 51);
            this.wlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 52);
            this.elIProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 53);
            this.qlCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 54);
            this.xlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 55);
            this.qlEProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 56);
            this.slPProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 57);
            this.ylCProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 58);
            this.zlAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 59);
            this.amAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 60);
            this.bmAProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 61);
        }

        public ViewModelCImpl(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl,
                              SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            initialize(savedStateHandle, viewModelLifecycle);
        }

        // Creates the view model selected by id.
        public static final class SwitchingProvider<T> implements Provider<T> {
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
                // Every case takes its arguments from the app component alone. Repositories come
                // from the non-caching repository methods, and commonDependencyProvider is the one
                // app-wide instance. Ids outside 0 to 61 end in the default branch.
                switch (id) {
                    case 0:
                        return (T) new ol.a_2(appComponentImpl.repositoryE());
                    case 1:
                        return (T) new ck.a_2(appComponentImpl.repositoryI());
                    case 2:
                        return (T) new sl.a_2(appComponentImpl.repositoryG());
                    case 3:
                        return (T) new dl.a_2(appComponentImpl.repositoryE());
                    case 4:
                        return (T) new el.a_2(appComponentImpl.repositoryE(), appComponentImpl.repositoryC());
                    case 5:
                        return (T) new el.c_2(appComponentImpl.repositoryE(), appComponentImpl.repositoryC(),
                                appComponentImpl.commonDependencyProvider.get(), appComponentImpl.repositoryO());
                    case 6:
                        return (T) new sl.c_2(appComponentImpl.repositoryG());
                    case 7:
                        return (T) new fl.a_2(appComponentImpl.repositoryE());
                    case 8:
                        return (T) new fl.c_2(appComponentImpl.repositoryE());
                    case 9:
                        return (T) new sl.f_2(appComponentImpl.repositoryE());
                    case 10:
                        return (T) new fl.e_2(appComponentImpl.repositoryE());
                    case 11:
                        return (T) new fl.g_2(appComponentImpl.repositoryE());
                    case 12:
                        return (T) new gl.a_2(appComponentImpl.repositoryE());
                    case 13:
                        return (T) new hl.a_2(appComponentImpl.repositoryC());
                    case 14:
                        return (T) new hl.c_2(appComponentImpl.repositoryC());
                    case 15:
                        return (T) new hl.e_2(appComponentImpl.repositoryC());
                    case 16:
                        return (T) new hl.g_2(appComponentImpl.repositoryC(), appComponentImpl.repositoryE());
                    case 17:
                        return (T) new il.b_2(appComponentImpl.repositoryE());
                    case 18:
                        return (T) new il.d_2(appComponentImpl.repositoryE());
                    case 19:
                        return (T) new jl.a_2(appComponentImpl.repositoryE());
                    case 20:
                        return (T) new ql.a_2(appComponentImpl.repositoryE());
                    case 21:
                        return (T) new hl.i_2(appComponentImpl.repositoryC());
                    case 22:
                        return (T) new el.e_2(appComponentImpl.repositoryE(), appComponentImpl.commonDependencyProvider.get());
                    case 23:
                        return (T) new kl.a_2(appComponentImpl.repositoryE());
                    case 24:
                        // This case needs five repositories, the most of any case here, and each
                        // one is a fresh call on the app component.
                        return (T) new ll.c_2(appComponentImpl.repositoryG(), appComponentImpl.repositoryK(), appComponentImpl.repositoryE(),
                                appComponentImpl.repositoryC(), appComponentImpl.repositoryM());
                    case 25:
                        return (T) new il.g_2(appComponentImpl.repositoryE());
                    case 26:
                        return (T) new ml.a_2(appComponentImpl.repositoryE());
                    case 27:
                        return (T) new ml.c_2(appComponentImpl.repositoryE());
                    case 28:
                        return (T) new hl.k_2(appComponentImpl.repositoryC());
                    case 29:
                        return (T) new nl.a_2(appComponentImpl.repositoryG());
                    case 30:
                        return (T) new ck.c_2(appComponentImpl.repositoryK(), appComponentImpl.repositoryG(),
                                appComponentImpl.commonDependencyProvider.get(), appComponentImpl.repositoryE(), appComponentImpl.repositoryI());
                    case 31:
                        return (T) new ck.e_2(appComponentImpl.repositoryK(), appComponentImpl.commonDependencyProvider.get());
                    case 32:
                        return (T) new pl.a_2(appComponentImpl.repositoryE());
                    case 33:
                        return (T) new sl.h_2(appComponentImpl.repositoryG());
                    case 34:
                        return (T) new rl.a_2(appComponentImpl.repositoryM(), appComponentImpl.repositoryE());
                    case 35:
                        return (T) new rl.c_2(appComponentImpl.repositoryE(), appComponentImpl.commonDependencyProvider.get());
                    case 36:
                        return (T) new fl.i_2(appComponentImpl.repositoryE());
                    case 37:
                        return (T) new sl.j_2(appComponentImpl.repositoryE(), appComponentImpl.repositoryG());
                    case 38:
                        return (T) new sl.l_2(appComponentImpl.repositoryE(), appComponentImpl.repositoryG());
                    case 39:
                        return (T) new sl.n_2(appComponentImpl.repositoryE());
                    case 40:
                        return (T) new yl.a_2(appComponentImpl.repositoryO());
                    case 41:
                        return (T) new tl.a_2(appComponentImpl.repositoryE());
                    case 42:
                        return (T) new tl.c_2(appComponentImpl.repositoryE());
                    case 43:
                        return (T) new el.g_2(appComponentImpl.repositoryC());
                    case 44:
                        return (T) new ol.c_2(appComponentImpl.repositoryE());
                    case 45:
                        return (T) new cl.a_2(appComponentImpl.repositoryE());
                    case 46:
                        return (T) new ul.a_2(appComponentImpl.repositoryG());
                    case 47:
                        return (T) new ul.c_2(appComponentImpl.repositoryE());
                    case 48:
                        return (T) new ul.e_2(appComponentImpl.repositoryE());
                    case 49:
                        return (T) new ul.g_2(appComponentImpl.repositoryE());
                    case 50:
                        return (T) new vl.a_2(appComponentImpl.repositoryE());
                    case 51:
                        // This is the only view model built with no arguments, so it needs nothing
                        // from the graph.
                        return (T) new ck.g_2();
                    case 52:
                        return (T) new wl.a_2(appComponentImpl.repositoryK(), appComponentImpl.repositoryG(), appComponentImpl.repositoryE(),
                                appComponentImpl.repositoryI());
                    case 53:
                        return (T) new el.i_2(appComponentImpl.repositoryE());
                    case 54:
                        return (T) new ql.c_2(appComponentImpl.repositoryE());
                    case 55:
                        return (T) new xl.a_2(appComponentImpl.repositoryE());
                    case 56:
                        return (T) new ql.e_2(appComponentImpl.repositoryE(), appComponentImpl.repositoryG());
                    case 57:
                        return (T) new sl.p_2(appComponentImpl.repositoryE());
                    case 58:
                        return (T) new yl.c_2(appComponentImpl.repositoryO());
                    case 59:
                        return (T) new zl.a_2(appComponentImpl.repositoryI(), appComponentImpl.repositoryE());
                    case 60:
                        return (T) new am.a_2(appComponentImpl.repositoryE());
                    case 61:
                        return (T) new bm.a_2(appComponentImpl.repositoryE(), appComponentImpl.repositoryC());
                    // Only ids 0 to 61 are assigned in initialize. Reaching this branch means a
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
             * These strings are the keys getHiltViewModelMap uses. The ActivityCImpl.ViewModelKeys
             * class holds the same set in a different order. Order does not matter, but a string
             * present in one class and not the other breaks the match between the two maps.
             */
            public static String am_a = "am.a";
            public static String fl_e = "fl.e";
            public static String il_b = "il.b";
            public static String sl_j = "sl.j";
            public static String dl_a = "dl.a";
            public static String el_i = "el.i";
            public static String fl_g = "fl.g";
            public static String hl_k = "hl.k";
            public static String ql_a = "ql.a";
            public static String fl_c = "fl.c";
            public static String hl_g = "hl.g";
            public static String hl_e = "hl.e";
            public static String kl_a = "kl.a";
            public static String sl_a = "sl.a";
            public static String ck_e = "ck.e";
            public static String ql_c = "ql.c";
            public static String ck_c = "ck.c";
            public static String fl_a = "fl.a";
            public static String sl_l = "sl.l";
            public static String zl_a = "zl.a";
            public static String ol_c = "ol.c";
            public static String ck_g = "ck.g";
            public static String jl_a = "jl.a";
            public static String vl_a = "vl.a";
            public static String sl_n = "sl.n";
            public static String ml_c = "ml.c";
            public static String ul_g = "ul.g";
            public static String gl_a = "gl.a";
            public static String ol_a = "ol.a";
            public static String ck_a = "ck.a";
            public static String sl_c = "sl.c";
            public static String cl_a = "cl.a";
            public static String sl_f = "sl.f";
            public static String ql_e = "ql.e";
            public static String il_g = "il.g";
            public static String yl_c = "yl.c";
            public static String ul_e = "ul.e";
            public static String pl_a = "pl.a";
            public static String el_c = "el.c";
            public static String yl_a = "yl.a";
            public static String sl_p = "sl.p";
            public static String nl_a = "nl.a";
            public static String rl_a = "rl.a";
            public static String hl_c = "hl.c";
            public static String fl_i = "fl.i";
            public static String el_e = "el.e";
            public static String sl_h = "sl.h";
            public static String tl_c = "tl.c";
            public static String el_g = "el.g";
            public static String il_d = "il.d";
            public static String wl_a = "wl.a";
            public static String el_a = "el.a";
            public static String xl_a = "xl.a";
            public static String ul_c = "ul.c";
            public static String ul_a = "ul.a";
            public static String bm_a = "bm.a";
            public static String hl_a = "hl.a";
            public static String rl_c = "rl.c";
            public static String ml_a = "ml.a";
            public static String ll_c = "ll.c";
            public static String hl_i = "hl.i";
            public static String tl_a = "tl.a";
        }
    }

    /**
     * One of these is built per activity instance. Every inject method here is empty: no activity
     * receives members from this graph, but each method must exist because ActivityC declares it.
     * The component's working parts are the view model factory and the fragment builder.
     */
    public static final class ActivityCImpl extends ActivityC {
        public final ActivityCImpl activityCImpl = this;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Empty body: the activity gets no members from this graph, as with every inject below.
         */
        @Override
        public void inject(ProfileSetupActivity activity) {}

        @Override
        public void inject(ClipAddTagActivity activity) {}

        @Override
        public void inject(WalletPageActivity activity) {}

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

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call builds a new keys map and a new ViewModelCBuilder. The builder carries the
            // app component and the retained component but not this activity component, so a view
            // model built through it holds no reference to this component. It outlives the
            // activity instance through the retained component.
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
         * A fragment component gets the same app, retained and activity components as its host
         * activity.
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

        public Map<Class<?>, Boolean> getViewModelKeys() {
            // These are the same 62 keys, for ids 0 to 61, as ViewModelCImpl.getHiltViewModelMap.
            // Adding or removing a view model means changing both maps and both ViewModelKeys
            // classes together. A new map is built on each call from the current values of the key
            // fields.
            return LazyClassKeyMap.of(h0_2.b(62).f(ViewModelKeys.ol_a, ol.b_2.a()).f(ViewModelKeys.ck_a, ck.b_2.a())
                    .f(ViewModelKeys.sl_a, sl.b_2.a()).f(ViewModelKeys.dl_a, dl.b_2.a()).f(ViewModelKeys.el_a, el.b_2.a())
                    .f(ViewModelKeys.el_c, el.d_2.a()).f(ViewModelKeys.sl_c, sl.d_2.a()).f(ViewModelKeys.fl_a, fl.b_2.a())
                    .f(ViewModelKeys.fl_c, fl.d_2.a()).f(ViewModelKeys.sl_f, sl.g_2.a()).f(ViewModelKeys.fl_e, fl.f_2.a())
                    .f(ViewModelKeys.fl_g, fl.h_2.a()).f(ViewModelKeys.gl_a, gl.b_2.a()).f(ViewModelKeys.hl_a, hl.b_2.a())
                    .f(ViewModelKeys.hl_c, hl.d_2.a()).f(ViewModelKeys.hl_e, hl.f_2.a()).f(ViewModelKeys.hl_g, hl.h_2.a())
                    .f(ViewModelKeys.il_b, il.c_2.a()).f(ViewModelKeys.il_d, il.e_2.a()).f(ViewModelKeys.jl_a, jl.b_2.a())
                    .f(ViewModelKeys.ql_a, ql.b_2.a()).f(ViewModelKeys.hl_i, hl.j_2.a()).f(ViewModelKeys.el_e, el.f_2.a())
                    .f(ViewModelKeys.kl_a, kl.b_2.a()).f(ViewModelKeys.ll_c, ll.d_2.a()).f(ViewModelKeys.il_g, il.h_2.a())
                    .f(ViewModelKeys.ml_a, ml.b_2.a()).f(ViewModelKeys.ml_c, ml.d_2.a()).f(ViewModelKeys.hl_k, hl.l_2.a())
                    .f(ViewModelKeys.nl_a, nl.b_2.a()).f(ViewModelKeys.ck_c, ck.d_2.a()).f(ViewModelKeys.ck_e, ck.f_2.a())
                    .f(ViewModelKeys.pl_a, pl.b_2.a()).f(ViewModelKeys.sl_h, sl.i_2.a()).f(ViewModelKeys.rl_a, rl.b_2.a())
                    .f(ViewModelKeys.rl_c, rl.d_2.a()).f(ViewModelKeys.fl_i, fl.j_2.a()).f(ViewModelKeys.sl_j, sl.k_2.a())
                    .f(ViewModelKeys.sl_l, sl.m_2.a()).f(ViewModelKeys.sl_n, sl.o_2.a()).f(ViewModelKeys.yl_a, yl.b_2.a())
                    .f(ViewModelKeys.tl_a, tl.b_2.a()).f(ViewModelKeys.tl_c, tl.d_2.a()).f(ViewModelKeys.el_g, el.h_2.a())
                    .f(ViewModelKeys.ol_c, ol.d_2.a()).f(ViewModelKeys.cl_a, cl.b_2.a()).f(ViewModelKeys.ul_a, ul.b_2.a())
                    .f(ViewModelKeys.ul_c, ul.d_2.a()).f(ViewModelKeys.ul_e, ul.f_2.a()).f(ViewModelKeys.ul_g, ul.h_2.a())
                    .f(ViewModelKeys.vl_a, vl.b_2.a()).f(ViewModelKeys.ck_g, ck.h_2.a()).f(ViewModelKeys.wl_a, wl.b_2.a())
                    .f(ViewModelKeys.el_i, el.j_2.a()).f(ViewModelKeys.ql_c, ql.d_2.a()).f(ViewModelKeys.xl_a, xl.b_2.a())
                    .f(ViewModelKeys.ql_e, ql.f_2.a()).f(ViewModelKeys.sl_p, sl.q_2.a()).f(ViewModelKeys.yl_c, yl.d_2.a())
                    .f(ViewModelKeys.zl_a, zl.b_2.a()).f(ViewModelKeys.am_a, am.b_2.a()).f(ViewModelKeys.bm_a, bm.b_2.a()).a());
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

        public ActivityCImpl(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        // Class names of the view models, used as keys of the lazily resolved map.
        public static final class ViewModelKeys {
            /**
             * These are the same strings as ViewModelCImpl.ViewModelKeys, read each time
             * getViewModelKeys runs.
             */
            public static String fl_e = "fl.e";
            public static String ol_c = "ol.c";
            public static String il_d = "il.d";
            public static String ul_a = "ul.a";
            public static String fl_c = "fl.c";
            public static String vl_a = "vl.a";
            public static String ck_g = "ck.g";
            public static String sl_p = "sl.p";
            public static String am_a = "am.a";
            public static String sl_c = "sl.c";
            public static String sl_j = "sl.j";
            public static String gl_a = "gl.a";
            public static String ul_c = "ul.c";
            public static String ol_a = "ol.a";
            public static String hl_i = "hl.i";
            public static String ck_e = "ck.e";
            public static String cl_a = "cl.a";
            public static String pl_a = "pl.a";
            public static String ql_e = "ql.e";
            public static String sl_l = "sl.l";
            public static String tl_a = "tl.a";
            public static String el_g = "el.g";
            public static String jl_a = "jl.a";
            public static String xl_a = "xl.a";
            public static String fl_i = "fl.i";
            public static String yl_c = "yl.c";
            public static String nl_a = "nl.a";
            public static String rl_a = "rl.a";
            public static String il_b = "il.b";
            public static String el_c = "el.c";
            public static String bm_a = "bm.a";
            public static String hl_a = "hl.a";
            public static String tl_c = "tl.c";
            public static String rl_c = "rl.c";
            public static String hl_k = "hl.k";
            public static String wl_a = "wl.a";
            public static String ul_e = "ul.e";
            public static String ck_a = "ck.a";
            public static String kl_a = "kl.a";
            public static String fl_a = "fl.a";
            public static String ul_g = "ul.g";
            public static String fl_g = "fl.g";
            public static String ck_c = "ck.c";
            public static String sl_a = "sl.a";
            public static String el_i = "el.i";
            public static String zl_a = "zl.a";
            public static String ml_a = "ml.a";
            public static String ml_c = "ml.c";
            public static String yl_a = "yl.a";
            public static String sl_f = "sl.f";
            public static String il_g = "il.g";
            public static String hl_g = "hl.g";
            public static String ll_c = "ll.c";
            public static String sl_h = "sl.h";
            public static String sl_n = "sl.n";
            public static String ql_c = "ql.c";
            public static String ql_a = "ql.a";
            public static String hl_e = "hl.e";
            public static String el_e = "el.e";
            public static String hl_c = "hl.c";
            public static String dl_a = "dl.a";
            public static String el_a = "el.a";
        }
    }

    /**
     * One of these is built per fragment. All inject methods are empty, and the view model factory
     * comes from the host activity.
     */
    public static final class FragmentCImpl extends FragmentC {
        public final FragmentCImpl fragmentCImpl = this;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        public final ActivityCImpl activityCImpl;

        /**
         * Empty body: the fragment gets no members from this graph, as with every inject below.
         */
        @Override
        public void inject(x3_2 fragment) {}

        @Override
        public void inject(hd_2 fragment) {}

        @Override
        public void inject(p9_2 fragment) {}

        @Override
        public void inject(q6_2 fragment) {}

        @Override
        public void inject(mk.g_2 fragment) {}

        @Override
        public void inject(mk.o_2 fragment) {}

        @Override
        public void inject(w6_2 fragment) {}

        @Override
        public void inject(s2_2 fragment) {}

        @Override
        public void inject(a1_2 fragment) {}

        @Override
        public void inject(gc_2 fragment) {}

        @Override
        public void inject(td_2 fragment) {}

        @Override
        public void inject(com.belsanix.ivory.view.fragments.b_2 fragment) {}

        @Override
        public void inject(tb_2 fragment) {}

        @Override
        public void inject(c7_2 fragment) {}

        @Override
        public void inject(kc_2 fragment) {}

        @Override
        public void inject(w2_2 fragment) {}

        @Override
        public void inject(ha_2 fragment) {}

        @Override
        public void inject(ReplayChatFragment fragment) {}

        @Override
        public void inject(com.belsanix.ivory.view.fragments.a_2 fragment) {}

        @Override
        public void inject(ed_2 fragment) {}

        @Override
        public void inject(q7_2 fragment) {}

        @Override
        public void inject(x1_2 fragment) {}

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // This delegates to the host activity, so a fragment sees exactly the activity's view
            // model keys. Fragment view models share the activity's retained component.
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(v9_2 fragment) {}

        @Override
        public void inject(w8_2 fragment) {}

        @Override
        public void inject(ib_2 fragment) {}

        @Override
        public void inject(m1_2 fragment) {}

        @Override
        public void inject(g4_2 fragment) {}

        @Override
        public void inject(e8_2 fragment) {}

        @Override
        public void inject(xa_2 fragment) {}

        @Override
        public void inject(db_2 fragment) {}

        @Override
        public void inject(z3_2 fragment) {}

        @Override
        public void inject(md fragment) {}

        @Override
        public void inject(y6_2 fragment) {}

        @Override
        public void inject(be_2 fragment) {}

        @Override
        public void inject(j2_2 fragment) {}

        @Override
        public void inject(vc_2 fragment) {}

        @Override
        public void inject(k6_2 fragment) {}

        @Override
        public void inject(mk.b_2 fragment) {}

        @Override
        public void inject(zb_2 fragment) {}

        @Override
        public void inject(j3_2 fragment) {}

        @Override
        public void inject(y8_2 fragment) {}

        @Override
        public void inject(y7_2 fragment) {}

        @Override
        public void inject(t6_2 fragment) {}

        @Override
        public void inject(f9_2 fragment) {}

        @Override
        public void inject(ChatFragment fragment) {}

        @Override
        public void inject(zj.q_2 fragment) {}

        @Override
        public void inject(mk.j_2 fragment) {}

        public FragmentCImpl(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl,
                             ActivityCImpl activityCImpl, Fragment fragment) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    public static final class ServiceCBuilder implements ServiceComponentBuilder {
        public Service service;
        public final AppComponentImpl appComponentImpl;

        @Override
        public ServiceC build() {
            // service() must be called first, or this throws IllegalStateException.
            Preconditions.checkBuilderRequirement(service, Service.class);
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
     * The activity component hands this builder to the view model factory. It is bound to one
     * retained component, so every view model built through it shares that retained component.
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ViewModelC build() {
            // Both the handle and the lifecycle must have been set, and a missing one throws
            // IllegalStateException naming its class. The builder keeps its fields after build(),
            // so building again without setting them reuses the previous values.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // A null handle throws NullPointerException at once.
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
     * The builder is bound to one activity component. Fragments built through it differ only in
     * the Fragment passed in.
     */
    public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public Fragment fragment;
        public final AppComponentImpl appComponentImpl;
        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        public final ActivityCImpl activityCImpl;

        @Override
        public FragmentC build() {
            // fragment() must be called first, or this throws IllegalStateException.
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
            // activity() must be called first, or this throws IllegalStateException.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(appComponentImpl, activityRetainedComponentImpl, activity);
        }

        public ActivityCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        public SavedStateHandleHolder savedStateHandleHolder;
        public final AppComponentImpl appComponentImpl;

        @Override
        public ActivityRetainedC build() {
            // savedStateHandleHolder() must be called first, or this throws IllegalStateException.
            // Each build() makes a new retained component with its own lifecycle.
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
