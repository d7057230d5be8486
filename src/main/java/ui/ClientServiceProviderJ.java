package ui;

import app.api.AuthApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderJ implements do_.d_2 {
  /**
   * The AuthApi comes from provideLoginApi on whichever OkHttpClient is supplied.
   */
  public static AuthApi provideServiceJ(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideLoginApi(kHttpClient));
  }
}
