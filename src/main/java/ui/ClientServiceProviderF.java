/*
 * Supplies IvoryApiService from NetworkModule.provideIvroyApi over the given OkHttpClient; a null
 * result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.IvoryApiService;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderF {
  public static IvoryApiService provideServiceF(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideIvroyApi(kHttpClient));
  }
}
