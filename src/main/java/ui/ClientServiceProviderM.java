/*
 * Supplies NotificationApi from NetworkModule.provideNotificationApi over the given OkHttpClient;
 * a null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.NotificationApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderM {
  public static NotificationApi provideServiceM(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideNotificationApi(kHttpClient));
  }
}
