/*
 * Supplies the Interceptor built by NetworkModule.createLoggingInterceptor; a null result throws
 * NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class LoggingInterceptorProvider {
  public static Interceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createLoggingInterceptor());
  }
}
