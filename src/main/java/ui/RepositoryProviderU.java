/*
 * Supplies NotificationDataSource built by RepositoryModule.INSTANCE.createNotificationRepository
 * from the NotificationApi; a null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.NotificationApi;
import app.repository.NotificationDataSource;

public final class RepositoryProviderU {
  public static NotificationDataSource provideRepositoryU(NotificationApi notificationApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.createNotificationRepository(notificationApi));
  }
}
