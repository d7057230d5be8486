/*
 * Supplies LocoStoreDataSource built by RepositoryModule.INSTANCE.createLocoStoreRepository from
 * the GachaVipApi; a null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.GachaVipApi;
import app.repository.LocoStoreDataSource;

public final class RepositoryProviderS {
  public static LocoStoreDataSource provideRepositoryS(GachaVipApi gachaVipApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.createLocoStoreRepository(gachaVipApi));
  }
}
