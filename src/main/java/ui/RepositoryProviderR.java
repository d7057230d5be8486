/*
 * Supplies StreamChatService built by RepositoryModule.INSTANCE.createChatRepository from the
 * ChatDmApi; a null result throws NullPointerException.
 */
package ui;

import dagger.internal.Preconditions;
import app.api.ChatDmApi;
import app.repository.StreamChatService;

public final class RepositoryProviderR {
  public static StreamChatService provideRepositoryR(ChatDmApi chatDmApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.createChatRepository(chatDmApi));
  }
}
