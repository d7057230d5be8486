package ui;

import okhttp3.Interceptor;

public final class HeaderInterceptorProvider implements do_.d_2 {
  /**
   * Takes no inputs and calls NetworkModule's common header factory on every invocation.
   */
  public static Interceptor provideHeaderInterceptor() {
    return do_.c_2.d(NetworkModule.createCommonHeaderInterceptor());
  }
}
