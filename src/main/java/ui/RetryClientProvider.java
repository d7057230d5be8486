package ui;

import cronet.CronetInterceptor;
import app.network.interceptors.LoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class RetryClientProvider implements do_.d_2 {
  /**
   * Unlike provideOkHttpClient, this takes no application interceptor and builds the client with
   * createOkHttpClientWithoutOAuth.
   */
  public static OkHttpClient provideRetryClient(Interceptor headerInterceptor,
      Interceptor authInterceptor, LoggingInterceptor loggingInterceptor,
      CronetInterceptor cronetInterceptor) {
    return do_.c_2.d(NetworkModule.createOkHttpClientWithoutOAuth(headerInterceptor, authInterceptor, loggingInterceptor, cronetInterceptor));
  }
}
