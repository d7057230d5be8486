package ui;

import app.api.UserApi;
import app.repository.AccountApi;

public final class RepositoryProviderW implements do_.d_2 {
  /**
   * Returns app.repository.AccountApi, built from the UserApi by createLocoRepository.
   */
  public static AccountApi provideRepositoryW(UserApi userApi) {
    return do_.c_2.d(RepositoryModule.INSTANCE.createLocoRepository(userApi));
  }
}
