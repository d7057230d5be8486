/*
 * Supplies StoreApi from NetworkModule.provideYenApi over the given OkHttpClient; a null result
 * throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.StoreApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderP {
  public static StoreApi provideServiceP(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideYenApi(kHttpClient));
  }
}
