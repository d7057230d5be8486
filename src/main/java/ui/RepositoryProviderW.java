/*
 * Supplies AccountApi built by RepositoryModule.INSTANCE.createLocoRepository from the UserApi; a
 * null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.UserApi;
import app.repository.AccountApi;

public final class RepositoryProviderW {
  public static AccountApi provideRepositoryW(UserApi userApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.createLocoRepository(userApi));
  }
}
