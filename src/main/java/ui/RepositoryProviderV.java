/*
 * Supplies TaskRepository built by RepositoryModule.INSTANCE.createTaskRepository from the
 * QuestApi; a null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.QuestApi;
import app.repository.TaskRepository;

public final class RepositoryProviderV {
  public static TaskRepository provideRepositoryV(QuestApi questApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.createTaskRepository(questApi));
  }
}
