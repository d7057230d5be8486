package ui;

import app.api.GachaVipApi;
import app.repository.LocoStoreDataSource;

public final class RepositoryProviderS implements do_.d_2 {
  /**
   * The LocoStoreDataSource is created from the GachaVipApi by
   * RepositoryModule.INSTANCE.createLocoStoreRepository.
   */
  public static LocoStoreDataSource provideRepositoryS(GachaVipApi gachaVipApi) {
    return do_.c_2.d(RepositoryModule.INSTANCE.createLocoStoreRepository(gachaVipApi));
  }
}
