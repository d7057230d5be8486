/*
 * Supplies QuestApi from NetworkModule.provideTaskApi over the given OkHttpClient; a null result
 * throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.QuestApi;
import okhttp3.OkHttpClient;

public final class ClientServiceProviderO {
  public static QuestApi provideServiceO(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideTaskApi(kHttpClient));
  }
}
