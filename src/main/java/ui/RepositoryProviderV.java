package ui;

import app.api.QuestApi;
import app.repository.TaskRepository;

public final class RepositoryProviderV implements do_.d_2 {
  /**
   * The TaskRepository is created from the QuestApi via createTaskRepository on
   * RepositoryModule.INSTANCE.
   */
  public static TaskRepository provideRepositoryV(QuestApi questApi) {
    return do_.c_2.d(RepositoryModule.INSTANCE.createTaskRepository(questApi));
  }
}
