package ui;

import app.api.IvoryApiService;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderF implements do_.d_2 {
  /**
   * The IvoryApiService is built by NetworkModule.provideIvroyApi on the given client.
   */
  public static IvoryApiService provideServiceF(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideIvroyApi(kHttpClient));
  }
}
