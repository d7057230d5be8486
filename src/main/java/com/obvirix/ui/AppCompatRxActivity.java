package com.obvirix.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AppCompatRxActivity extends AppCompatActivity {
    /**
     * A BehaviorSubject hands its latest ActivityEvent to each new subscriber, so streams bound
     * midway through the lifecycle still see the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent even) {
        return RxLifecycle.a(lifecycleSubject, even);
    }

    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        return RxLifecycle.a(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup events go to lifecycleSubject after the super call.
        super.onCreate(savedInstanceState);
        lifecycleSubject.a_(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.a_(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            lifecycleSubject.a_(ActivityEvent.RESUME);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        // Teardown events go to lifecycleSubject before the super call, the reverse of the setup
        // methods.
        lifecycleSubject.a_(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.a_(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.a_(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
