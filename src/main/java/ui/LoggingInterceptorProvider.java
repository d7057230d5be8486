package ui;

import okhttp3.Interceptor;

public final class LoggingInterceptorProvider implements do_.d_2 {
  /**
   * Takes no inputs and is separate from the backend LoggingInterceptor in ConfigProvider.
   */
  public static Interceptor provideLoggingInterceptor() {
    return do_.c_2.d(NetworkModule.createLoggingInterceptor());
  }
}
