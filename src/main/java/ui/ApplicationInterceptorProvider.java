/*
 * Supplies the Interceptor that NetworkModule.createContextInterceptor builds from the
 * Application, failing with NullPointerException if it returns null.
 */
package ui;

import dagger.internal.Preconditions;
import android.app.Application;

import okhttp3.Interceptor;

public final class ApplicationInterceptorProvider {
  public static Interceptor provideApplicationInterceptor(Application application) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createContextInterceptor(application));
  }
}
