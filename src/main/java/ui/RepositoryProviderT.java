package ui;

import app.api.AuthApi;
import app.api.UserApi;
import app.repository.LoginDataSource;

public final class RepositoryProviderT implements do_.d_2 {
  /**
   * Both APIs are required, with userApi first to match the argument order of
   * createLocoLoginRepository.
   */
  public static LoginDataSource provideRepositoryT(UserApi userApi, AuthApi authApi) {
    return do_.c_2.d(RepositoryModule.INSTANCE.createLocoLoginRepository(userApi, authApi));
  }
}
