/*
 * Supplies the LoggingInterceptor built by NetworkModule.createBackendLogInterceptor; a null
 * result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.network.interceptors.LoggingInterceptor;

public final class ConfigProvider {
  public static LoggingInterceptor provideConfig() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createBackendLogInterceptor());
  }
}
