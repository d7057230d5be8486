package ui;

import app.api.GachaVipApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderH implements do_.d_2 {
  /**
   * The GachaVipApi is built by NetworkModule.provideLocoStoreApi over the given client.
   */
  public static GachaVipApi provideServiceH(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideLocoStoreApi(kHttpClient));
  }
}
