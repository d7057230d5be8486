package ui;

import cronet.CronetInterceptor;
import app.network.interceptors.LoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClientWithInterceptorsProvider implements do_.d_2 {
  /**
   * All five interceptors are passed to NetworkModule.createOkHttpClient in this order. Several
   * share the type Interceptor, so swapping them still compiles.
   */
  public static OkHttpClient provideOkHttpClient(Interceptor headerInterceptor,
      Interceptor authInterceptor, Interceptor applicationInterceptor,
      LoggingInterceptor loggingInterceptor, CronetInterceptor cronetInterceptor) {
    return do_.c_2.d(NetworkModule.createOkHttpClient(headerInterceptor, authInterceptor, applicationInterceptor, loggingInterceptor, cronetInterceptor));
  }
}
