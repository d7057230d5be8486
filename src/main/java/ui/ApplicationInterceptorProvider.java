package ui;

import android.app.Application;

import okhttp3.Interceptor;

public final class ApplicationInterceptorProvider implements do_.d_2 {
  /**
   * The context interceptor is built from the Application passed in, never an Activity.
   */
  public static Interceptor provideApplicationInterceptor(Application application) {
    return do_.c_2.d(NetworkModule.createContextInterceptor(application));
  }
}
