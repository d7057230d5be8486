/*
 * Supplies IvoryApi built by RepositoryModule.INSTANCE.createIvroyYenRepository from
 * IvoryApiService and StoreApi, in that order; a null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.IvoryApiService;
import app.api.StoreApi;
import app.repository.IvoryApi;

public final class RepositoryProviderX {
  public static IvoryApi provideRepositoryX(IvoryApiService ivoryApiService, StoreApi storeApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.createIvroyYenRepository(ivoryApiService, storeApi));
  }
}
