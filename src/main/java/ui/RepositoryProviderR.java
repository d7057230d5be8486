package ui;

import app.api.ChatDmApi;
import app.repository.StreamChatService;

public final class RepositoryProviderR implements do_.d_2 {
  /**
   * The StreamChatService is created from the ChatDmApi through
   * RepositoryModule.INSTANCE.createChatRepository.
   */
  public static StreamChatService provideRepositoryR(ChatDmApi chatDmApi) {
    return do_.c_2.d(RepositoryModule.INSTANCE.createChatRepository(chatDmApi));
  }
}
