package ui;

import app.api.NotificationApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderM implements do_.d_2 {
  /**
   * The NotificationApi is built by NetworkModule.provideNotificationApi over the supplied client.
   */
  public static NotificationApi provideServiceM(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideNotificationApi(kHttpClient));
  }
}
