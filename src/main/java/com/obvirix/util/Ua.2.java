package com.obvirix.util;

import com.obvirix.ApplicationHelper;
import com.obvirix.MyApplication;
import com.obvirix.models.Events;
import com.obvirix.models.UaEvent;
import com.obvirix.models.UserSelf;
import com.obvirix.network.UaApi;

import retrofit.RestAdapter;

import rx.schedulers.Schedulers;

public class Ua {

    public static final String baseUrl = "https://data.analytics.example/";

    public static Ua instance;

    private Events pendingEvents = new Events();

    private UaApi api = newAdapterBuilder().build().create(UaApi.class);

    private String userId = "0";

    private String userName = "unknown";

    /**
     * Keeps the "0"/"unknown" defaults when no stored user or no uid exists.
     */
    private Ua() {
        UserSelf u = MyApplication.getInstance().getPreferences().getUserSelfPreference().get();
        if (u != null && u.uid != null){
            userId = u.uid;
            userName = u.username;
        }
    }

    public static Ua getInstance() {
        // Created lazily on first use. The second check under the class lock stops a thread that
        // waited on the lock from building another instance.
        if (instance == null) {
            synchronized (Ua.class) {
                if (instance == null) {
                    instance = new Ua();
                }
            }
        }
        return instance;
    }

    /**
     * Only the user object is null-checked here, so a null uid replaces the current ID.
     */
    public void refreshUser(){
        UserSelf u = ApplicationHelper.getInstance().getUserSelf();
        if (u != null ){
            userId = u.uid;
            userName = u.username;
        }
    }

    public synchronized void track(UaEvent event) {
        track(event, false);
    }

    /**
     * Events with an empty name are dropped. The user is stamped when the event is queued, so a
     * later refreshUser leaves queued events unchanged.
     */
    public synchronized void track(UaEvent event, boolean sendNow) {
        if (!event.isNameEmpty()) {
            event.setUser(userId, userName);
            pendingEvents.add(event);
            sendPending(sendNow);
        }
    }

    public synchronized void flush() {
        sendPending(false);
    }

    public synchronized void sendPending(boolean sendNow) {
        if (pendingEvents.events != null && pendingEvents.events.size() > 0) {
            // sendNow bypasses canSend. The pending list is cleared after handing off the batch,
            // so the next call will not resend it.
            if (sendNow || pendingEvents.canSend()) {
                sendEvents(Events.clone(pendingEvents), 0);
                pendingEvents.clear();
            }
        }
    }

    public void sendEvents(final Events events, int currentAttempt) {
        // Drop the batch once the attempt limit is exceeded
        if (currentAttempt > 3){
            return;
        }

        api.count(events.events)
                .a(Schedulers.io())
                .b(Schedulers.io())
                .a(success -> {

                }, fail -> {
                    fail.printStackTrace();
                });
    }

    static RestAdapter.Builder newAdapterBuilder() {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setLogLevel(RestAdapter.LogLevel.NONE);
    }
}
