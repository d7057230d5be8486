/*
 * Supplies AuthApi from NetworkModule.provideLoginApi over the given OkHttpClient; a null result
 * throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.AuthApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderJ {
  public static AuthApi provideServiceJ(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideLoginApi(kHttpClient));
  }
}
