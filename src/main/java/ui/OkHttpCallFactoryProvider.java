/*
 * Supplies ChatDmApi from NetworkModule.provideChatApi over the given OkHttpClient; a null result
 * throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.ChatDmApi;
import okhttp3.OkHttpClient;

public final class OkHttpCallFactoryProvider {
  public static ChatDmApi provideCallFactory(OkHttpClient kHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideChatApi(kHttpClient));
  }
}
