/*
 * Supplies an OkHttpClient from NetworkModule.createOkHttpClientWithoutOAuth, which takes header,
 * auth, logging and Cronet interceptors but no application interceptor; a null result throws
 * NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import com.google.net.cronet.okhttptransport.CronetInterceptor;
import app.network.interceptors.LoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class RetryClientProvider {
  public static OkHttpClient provideRetryClient(Interceptor headerInterceptor,
      Interceptor authInterceptor, LoggingInterceptor loggingInterceptor,
      CronetInterceptor cronetInterceptor) {
    // Header and auth share the Interceptor type, so the compiler does not catch them being
    // swapped.
    return Preconditions.checkNotNullFromProvides(NetworkModule.createOkHttpClientWithoutOAuth(headerInterceptor, authInterceptor, loggingInterceptor, cronetInterceptor));
  }
}
