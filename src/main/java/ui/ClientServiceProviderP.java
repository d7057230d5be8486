package ui;

import app.api.StoreApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderP implements do_.d_2 {
  /**
   * The StoreApi comes from NetworkModule.provideYenApi over the supplied client.
   */
  public static StoreApi provideServiceP(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideYenApi(kHttpClient));
  }
}
