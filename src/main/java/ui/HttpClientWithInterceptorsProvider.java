/*
 * Supplies an OkHttpClient by handing five interceptors to NetworkModule.createOkHttpClient,
 * throwing NullPointerException if it returns null.
 */
package ui;

import dagger.internal.Preconditions;
import com.google.net.cronet.okhttptransport.CronetInterceptor;
import app.network.interceptors.LoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClientWithInterceptorsProvider {
  public static OkHttpClient provideOkHttpClient(Interceptor headerInterceptor,
      Interceptor authInterceptor, Interceptor applicationInterceptor,
      LoggingInterceptor loggingInterceptor, CronetInterceptor cronetInterceptor) {
    // The first three arguments share the Interceptor type, so swapping them still compiles; keep
    // the header, auth, application order.
    return Preconditions.checkNotNullFromProvides(NetworkModule.createOkHttpClient(headerInterceptor, authInterceptor, applicationInterceptor, loggingInterceptor, cronetInterceptor));
  }
}
