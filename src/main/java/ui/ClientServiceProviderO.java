package ui;

import app.api.QuestApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderO implements do_.d_2 {
  /**
   * The QuestApi comes from NetworkModule.provideTaskApi over the given client.
   */
  public static QuestApi provideServiceO(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideTaskApi(kHttpClient));
  }
}
