/*
 * Holds one row of the language picker list and handles a tap on it. A tap first clears the
 * highlight on every attached row and then marks the tapped one. In language-change mode it
 * compares the tap with the stored user's language: if they differ, it sends an update request and
 * hands the result to the activity; if not, it moves straight on to registration. In first-time
 * selection mode it records the choice with analytics and the activity, then requests
 * registration.
 */
package com.obvirix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.obvirix.ApplicationHelper;
import com.obvirix.activities.LanguageSelectActivity;
import com.obvirix.models.Language;
import com.obvirix.models.UserSelf;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.util.LanguageUtil;
import com.showtimeapp.R;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LanguageSelectAdapter$ViewHolder extends RecyclerView.ViewHolder {
   /**
    * Public so that other holders' click handlers can reset this row's background during the
    * highlight loop.
    */
   @BindView(R.id.listitem_language_container)
   public LinearLayout mContainer;
   @BindView(R.id.language_logo)
   ImageView mLogo;
   @BindView(R.id.language_name)
   TextView mName;
   /**
    * Supplies both the language list indexed by position and the owning activity used for every
    * action.
    */
   private LanguageSelectAdapter adapter;

   public LanguageSelectAdapter$ViewHolder(LanguageSelectAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      // Bound views stay null until this runs, so nothing may touch them earlier in the
      // constructor.
      ButterKnife.bind(this, view);
   }

   @OnClick(R.id.listitem_language_container)
   public void onClick(View view) {
      // Layout position is used to index the adapter's language list directly, so the list order
      // must match the displayed order.
      int position = getLayoutPosition();
      final Language language = adapter.languages.get(position);
      final int languageValue = language.value;
      final LanguageSelectActivity languageSelectActivity = adapter.activity;

      // reset the highlight of every visible item before marking the clicked one
      for (int i = 0; i < languageSelectActivity.languageSelectAdapter.getItemCount(); i++) {
         // Returns null for positions whose rows are not currently attached, which is why each
         // result is null-checked.
         LanguageSelectAdapter$ViewHolder viewHolder = (LanguageSelectAdapter$ViewHolder) languageSelectActivity.mLanguageSelectRecyclerView.findViewHolderForAdapterPosition(i);
         if (viewHolder != null) {
            viewHolder.mContainer.setBackgroundResource(R.drawable.listitem_lang_select_border);
         }
      }

      // Language-change mode needs a known user; if none is stored, nothing happens except the
      // final highlight.
      if (languageSelectActivity.isLanguageChange) {
         ApplicationHelper.getInstance();
         UserSelf userSelf = ApplicationHelper.getUserSelf();
         if (userSelf != null) {
            final int oldLanguage = userSelf.language;

            // A network update is sent only when the choice differs. For example, picking the
            // language the user already has skips the request and goes on to registration.
            if (oldLanguage != languageValue) {
               languageSelectActivity.showProgress(languageSelectActivity.getString(R.string.loading));
               // The chain is tied to the activity lifecycle. It runs on the io scheduler and
               // delivers the result or the error on the main thread.
               ApiSingleton.instance().fetchUserApi()
                     .compose(RxLifecycle.bindActivity(languageSelectActivity.lifecycleSubject))
                     .flatMap(userApi -> LanguageSelectActivity.updateLanguage(languageValue, (UserApi) userApi))
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(result -> languageSelectActivity.onUpdateLanguage(languageValue, result), languageSelectActivity::handleError);
            } else {
               languageSelectActivity.dismissProgress();
               languageSelectActivity.onRegisterRequested();
            }

            // This event is logged right after the request is started, so it does not wait for the
            // request's outcome.
            try {
               JSONObject obj = new JSONObject();
               obj.put("is_language_changed", oldLanguage != languageValue);
               obj.put("changed_language", LanguageUtil.getLanguageName(languageValue));
               ApplicationHelper.getInstance().trackEvent("click_language_change", obj);
            } catch (JSONException exception) {
               // analytics failure is ignored
            }
         }
      } else {
         try {
            JSONObject obj = new JSONObject();
            obj.put("language", LanguageUtil.getLanguageName(languageValue));
            ApplicationHelper.getInstance().trackEvent("click_select_language", obj);
            ApplicationHelper.getInstance().setUserProperty("selected_language", LanguageUtil.getLanguageName(languageValue));
         } catch (JSONException e) {
            // analytics failure is ignored
         }

         Map<String, Object> eventValue = new HashMap<>();
         eventValue.put("Selected language", LanguageUtil.getLanguageName(languageValue));
         AppsFlyerLib.getInstance().trackEvent(languageSelectActivity.getApplicationContext(), "Language selection", eventValue);

         // The language is recorded before registration is requested, so the next step sees the
         // new choice.
         languageSelectActivity.selectLanguage(languageValue);
         languageSelectActivity.onRegisterRequested();
      }

      // This runs after the reset loop, because the tapped row is also attached and the loop would
      // otherwise overwrite its active border.
      view.setBackgroundResource(R.drawable.listitem_lang_select_active_border);
   }
}
