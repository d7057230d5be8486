/*
 * Supplies GachaVipApi from NetworkModule.provideLocoStoreApi over the given OkHttpClient; a null
 * result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.GachaVipApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderH {
  public static GachaVipApi provideServiceH(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideLocoStoreApi(kHttpClient));
  }
}
