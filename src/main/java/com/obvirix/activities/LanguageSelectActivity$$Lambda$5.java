/*
 * Callback run when an observable emits; the emitted value is ignored. It closes the progress
 * dialog and applies the language id captured at construction. It then records that language's
 * name as the selected_language property and asks the activity to move on to the next screen.
 */
package com.obvirix.activities;

import com.obvirix.ApplicationHelper;
import com.obvirix.util.LanguageUtil;

import rx.functions.Action1;

public final class LanguageSelectActivity$$Lambda$5 implements Action1 {
    private final LanguageSelectActivity activity;
    private final int languageId;

    public LanguageSelectActivity$$Lambda$5(LanguageSelectActivity languageSelectActivity, int i) {
        this.activity = languageSelectActivity;
        this.languageId = i;
    }

    @Override
    public void call(Object obj) {
        LanguageSelectActivity languageSelectActivity = this.activity;
        int i = this.languageId;
        languageSelectActivity.dismissProgressDialog();
        // This runs before the navigation call, so the new language is already stored and applied
        // when the next screen opens.
        languageSelectActivity.selectLanguage(i);
        ApplicationHelper.getInstance().setStringProperty("selected_language", LanguageUtil.getLanguageName(i));
        languageSelectActivity.onRegisterRequested();
    }
}
