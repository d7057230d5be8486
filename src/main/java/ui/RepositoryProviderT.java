/*
 * Supplies LoginDataSource built by RepositoryModule.INSTANCE.createLocoLoginRepository from
 * UserApi and AuthApi, in that order; a null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.AuthApi;
import app.api.UserApi;
import app.repository.LoginDataSource;

public final class RepositoryProviderT {
  public static LoginDataSource provideRepositoryT(UserApi userApi, AuthApi authApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.createLocoLoginRepository(userApi, authApi));
  }
}
