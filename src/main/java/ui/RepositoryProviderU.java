package ui;

import app.api.NotificationApi;
import app.repository.NotificationDataSource;

public final class RepositoryProviderU implements do_.d_2 {
  /**
   * The NotificationDataSource is created from the NotificationApi by RepositoryModule.INSTANCE.
   */
  public static NotificationDataSource provideRepositoryU(NotificationApi notificationApi) {
    return do_.c_2.d(RepositoryModule.INSTANCE.createNotificationRepository(notificationApi));
  }
}
