/*
 * Supplies UserApi from NetworkModule.provideLocoApi over the given OkHttpClient; a null result
 * throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.UserApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderG {
  public static UserApi provideServiceG(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideLocoApi(kHttpClient));
  }
}
