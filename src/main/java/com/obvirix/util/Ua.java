/*
 * Collects analytics events in a lazily created singleton, tags each with the current user, and
 * uploads them in batches through a Retrofit REST client. Each log call queues the event and then
 * tries a send, which goes out only when the queue is non-empty and the batch allows sending or
 * the send is forced.
 */
package com.obvirix.util;

import com.obvirix.LocoApplication;
import com.obvirix.models.Events;
import com.obvirix.models.UaEvent;
import com.obvirix.models.UserSelf;
import com.obvirix.network.UaApi;

import retrofit.RestAdapter;

import rx.schedulers.Schedulers;

public class Ua {

  private static String baseUrl = "https://data.example/";
  /**
   * Volatile lets the double-checked locking in getInstance hand other threads a fully built
   * instance.
   */
  private static volatile Ua instance;
  private UaApi api;
  private Events pendingEvents;
  public String userId = "0";
  public String userName = "unknown";

  private Ua() {
    pendingEvents = new Events();
    RestAdapter restAdapter =
        new RestAdapter.Builder().setEndpoint(baseUrl).setLogLevel(RestAdapter.LogLevel.NONE).build();
    api = restAdapter.create(UaApi.class);
    // Needs the application instance to exist before the first getInstance call.
    UserSelf me = LocoApplication.getInstance().getPreferences().getUserSelf().get();
    if (me != null && me.uid != null) {
      userId = me.uid;
      userName = me.username;
    }
  }


  /**
   * Returns the singleton instance.
   */

  public static Ua getInstance() {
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
   * Only a stored user with a non-null uid replaces the current ID.
   */
  public void refreshUser() {
    UserSelf u = LocoApplication.getInstance().getPreferences().getUserSelf().get();
    if (u != null && u.uid != null) {
      userId = u.uid;
      userName = u.username;
    }
  }

  /**
   * Queues an event for uploading to the backend.
   */
  public final synchronized void log(UaEvent event) {
    addEvent(event, false);
  }

  private synchronized void addEvent(UaEvent event, boolean isForce) {
    // Events without a name are dropped before they are tagged or queued.
    if (event.isNameEmpty()) {
      return;
    }
    event.setUser(userId, userName);
    pendingEvents.add(event);

    sendEvents(isForce);

  }

  public final synchronized void flush() {
    sendEvents(false);
  }

  private synchronized void sendEvents(boolean isForce) {
    if (pendingEvents.events == null || pendingEvents.events.size() <= 0 || !(isForce || pendingEvents.canSend())) {
      return;
    }

    // The copy is uploaded on an IO thread, so the queue can be cleared at once; a failed upload
    // is only printed and its events are not queued again.
    final Events toUpload = Events.clone(pendingEvents);
    api.count(toUpload.events).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(s -> {
          }, e -> {
            e.printStackTrace();
          }
    );


    pendingEvents.clear();

  }
}
