/*
 * Republishes each Android lifecycle callback as an ActivityEvent on a BehaviorSubject, so Rx
 * streams composed with the returned transformers complete at a chosen or a matching lifecycle
 * point.
 */
package com.obvirix.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AppCompatRxActivity extends AppCompatActivity {
    /**
     * A BehaviorSubject replays its latest event to new subscribers, which is how bindToLifecycle
     * learns the current state when it is applied.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent even) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, even);
    }

    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        // RxLifecycle picks the end event opposite the latest one: a stream bound after START
        // completes on STOP, and one bound after RESUME completes on PAUSE.
        return RxLifecycle.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            lifecycleSubject.onNext(ActivityEvent.RESUME);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        // Teardown events are emitted before the super call, so bound streams complete while the
        // activity is still in its earlier state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
