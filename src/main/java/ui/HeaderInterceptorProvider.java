/*
 * Supplies the Interceptor built by NetworkModule.createCommonHeaderInterceptor; a null result
 * throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class HeaderInterceptorProvider {
  public static Interceptor provideHeaderInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createCommonHeaderInterceptor());
  }
}
