package ui;

import app.api.IvoryApiService;
import app.api.StoreApi;
import app.repository.IvoryApi;

public final class RepositoryProviderX implements do_.d_2 {
  /**
   * Needs both services, ivoryApiService first and then storeApi, as createIvroyYenRepository
   * expects.
   */
  public static IvoryApi provideRepositoryX(IvoryApiService ivoryApiService, StoreApi storeApi) {
    return do_.c_2.d(RepositoryModule.INSTANCE.createIvroyYenRepository(ivoryApiService, storeApi));
  }
}
