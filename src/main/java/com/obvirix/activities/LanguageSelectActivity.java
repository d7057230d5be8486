/*
 * Shows the list of languages a user can pick, either during sign-up or, when started with the
 * langChange extra, as a change made from the home screen. onCreate fills the list from the cached
 * language set when that set is present and valid. Otherwise it shows a progress dialog, fetches
 * the allowed languages and saves them in the cache together with the stored language id. Any
 * failure falls back to Language.getDefaultData(). A pick goes through selectLanguage, which
 * stores the id, updates the CleverTap profile and applies the locale. onRegisterRequested then
 * opens the home screen in change mode, or phone verification otherwise.
 */
package com.obvirix.activities;

import com.google.gson.JsonObject;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.adapters.LanguageSelectAdapter;
import com.obvirix.models.Language;
import com.obvirix.models.LanguageCache;
import com.obvirix.models.LanguageFormData;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.LanguageUtil;
import com.showtimeapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LanguageSelectActivity extends BaseActivity {

  @BindView(R.id.languages_select_container)
  View mContainterView;

  @BindView(R.id.languages_select)
  public RecyclerView mLanguageSelectRecyclerView;

  private RecyclerView.LayoutManager layoutManager;

  public RecyclerView.Adapter adapter;

  /**
   * Static copy of isLanguageChange, set at the end of each onCreate, so it reflects the most
   * recently created instance.
   */
  public static boolean languageChanged = false;
  public boolean isLanguageChange = false;
  public int currentLanguage = 1;
  private boolean shouldFinish = false;
  /**
   * Kept so that onDestroy can cancel a fetch that is still running.
   */
  private Subscription languagesSubscription;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    isLanguageChange = getIntent().getBooleanExtra("langChange",false);
    LanguageCache cache = LocoApplication.getInstance().getPreferences().getLanguageCache().get();
    // The list is hidden while loading, and each outcome below makes it visible again.
    if (cache == null || !cache.isValid()) {
      showProgress(getString(R.string.loading_languages));
      mContainterView.setVisibility(View.GONE);
      final int languageId = LocoApplication.getInstance()
              .getPreferences()
              .getLanguageUtil()
              .get(0);

      if (isLanguageChange) {
        // In change mode a token is ensured first, and the fetch starts only inside the token
        // callback. A token failure takes the same default-list path as a fetch failure.
        ApplicationHelper.getInstance().ensureToken(result -> languagesSubscription = TokenApiSingleton
                .instance()
                .getTokenApi()
                .fetchAllowedLanguages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(languages -> {
                  // The cache pairs the full fetched list with the language id read before the
                  // fetch began.
                  LanguageCache languageCache = new LanguageCache(languageId,languages);
                  LocoApplication
                          .getInstance()
                          .getPreferences()
                          .getLanguageCache()
                          .set(languageCache);
                  // Only the entries kept by LanguageUtil.filterAvailable are shown, but the cache
                  // stores the unfiltered list. The cached path below applies the filter again
                  // when it reads that list.
                  populateLanguages(LanguageUtil.filterAvailable(languages));
                  dismissProgressDialog();
                  mContainterView.setVisibility(View.VISIBLE);
                }, throwable -> {
                  dismissProgressDialog();
                  populateLanguages(Language.getDefaultData());
                  mContainterView.setVisibility(View.VISIBLE);
                }), throwable -> {
          dismissProgressDialog();
          populateLanguages(Language.getDefaultData());
          mContainterView.setVisibility(View.VISIBLE);
        });

      } else {
        languagesSubscription = TokenApiSingleton
                .instance()
                .getTokenApi()
                .fetchAllowedLanguages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(languages -> {
                  populateLanguages(LanguageUtil.filterAvailable(languages));
                  dismissProgressDialog();
                  LanguageCache languageCache = new LanguageCache(languageId,languages);
                  LocoApplication
                          .getInstance()
                          .getPreferences()
                          .getLanguageCache()
                          .set(languageCache);
                  populateLanguages(LanguageUtil.filterAvailable(languages));
                  mContainterView.setVisibility(View.VISIBLE);

                }, throwable -> {
                  dismissProgressDialog();
                  populateLanguages(Language.getDefaultData());
                  mContainterView.setVisibility(View.VISIBLE);
                });
      }

    } else {
      // With a valid cache, no progress dialog is shown and mContainterView keeps its layout
      // visibility.
      populateLanguages(LanguageUtil.filterAvailable(cache.getCachedLanguages()));
    }

    languageChanged = isLanguageChange;
  }

  @Override
  protected void onDestroy() {
    // This is still null when the cache was used or when the token callback has not yet run.
    if (languagesSubscription != null) {
      languagesSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  @Override
  protected final Screen getScreen() {
    return Screen.LANGUAGE;
  }

  /**
   * Each call builds a new layout manager and adapter and replaces the previous ones, so the last
   * call decides what is shown. The adapter also receives isLanguageChange.
   */
  void populateLanguages(ArrayList<Language> languages) {
    mLanguageSelectRecyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    mLanguageSelectRecyclerView.setLayoutManager(layoutManager);
    adapter = new LanguageSelectAdapter(LanguageSelectActivity.this, languages, isLanguageChange);
    mLanguageSelectRecyclerView.setAdapter(adapter);
  }

  /**
   * Order matters here. The id is stored first so that the profile update below reads the new
   * value back. setLanguage runs last, after the stored app version has been reset to 0.
   */
  public final void selectLanguage(int selectedLanguageId) {
    LocoApplication
        .getInstance()
        .getPreferences()
        .getLanguageUtil()
        .set(selectedLanguageId);
    HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
    // let's update the user's Feild on CT when he has changed their language
    profileUpdate.put("Language", LanguageUtil.getLanguageName(
            LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1)));
    try {
      CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(LanguageSelectActivity.this);
      // the served SDK answers null where an unconfigured one threw
      if (cleverTap != null) cleverTap.pushProfile(profileUpdate);
    } catch (CleverTapMetaDataNotFoundException e) {
      // CleverTap errors are only logged, and the language is still stored and applied afterwards.
      e.printStackTrace();
    } catch (CleverTapPermissionsNotSatisfied e) {
      e.printStackTrace();
    }
    LocoApplication
        .getInstance()
        .getPreferences()
        .getCurrentAppVersion()
        .set(0);
    setLanguage(LanguageUtil.getLocale(selectedLanguageId));
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (shouldFinish && !isLanguageChange)
      finish();
  }

  @Override
  public void onBackPressed() {
    // In change mode, back leads to the home screen rather than to the previous activity.
    if(isLanguageChange){
      openScreen(HomeActivity.class, true);
    }
    else{
      super.onBackPressed();
    }
  }

  public final void onRegisterRequested() {
    if(isLanguageChange){
      openScreen(HomeActivity.class, true);
    }
    else{
      openScreen(PhoneNumberVerificationActivity.class, false);
    }
  }

  /**
   * Builds the request that sends languageId to the server and returns the Observable without
   * subscribing. The caller chooses the threads and handles the result.
   */
  public static final Observable<JsonObject> updateLanguage(final int languageId, final UserApi userApi) {
    return userApi
            .updateLanguageDetails(new LanguageFormData(languageId));
  }

  @Override public int getLayoutId() {
    return R.layout.activity_language_select;
  }
}
