package ui;

import app.network.interceptors.LoggingInterceptor;

public final class ConfigProvider implements do_.d_2 {
  /**
   * Despite the method name, this returns the backend LoggingInterceptor, not a config.
   */
  public static LoggingInterceptor provideConfig() {
    return do_.c_2.d(NetworkModule.createBackendLogInterceptor());
  }
}
