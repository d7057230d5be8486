/*
 * Saves and restores the activity's answeredQuestions count in a Bundle through Icepick's helper,
 * under keys prefixed with this class name.
 */
package com.obvirix.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class QuizVideoActivity$$Icepick<T extends QuizVideoActivity>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.obvirix.activities.QuizVideoActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // With a null state, the field keeps its current value and the parent restore is skipped.
        if (state == null) {
            return;
        }
        target.answeredQuestions = helper.getInt(state, "answeredQuestions");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        // This class's count is written after the parent's saved state.
        helper.putInt(state, "answeredQuestions", target.answeredQuestions);
    }
}
