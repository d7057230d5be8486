package ui;

import app.api.UserApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderG implements do_.d_2 {
  /**
   * The UserApi comes from provideLocoApi and uses whichever client is passed.
   */
  public static UserApi provideServiceG(OkHttpClient kHttpClient) {
    return do_.c_2.d(NetworkModule.provideLocoApi(kHttpClient));
  }
}
