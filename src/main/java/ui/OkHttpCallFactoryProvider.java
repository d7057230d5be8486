package ui;

import app.api.ChatDmApi;
import okhttp3.OkHttpClient;

public final class OkHttpCallFactoryProvider implements do_.d_2 {
  /**
   * Despite the name, this returns the ChatDmApi built on the given client.
   */
  public static ChatDmApi provideCallFactory(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideChatApi(kHttpClient));
  }
}
