/*
 * Wraps each Retrofit service from NetworkModule in its repository class and returns it as the
 * interface callers use. Every call makes a new repository, and nothing is cached.
 */
package ui

import app.repository.AccountApi
import app.repository.ChatRepository
import app.repository.IvoryRepository
import app.repository.IvoryApi
import app.repository.LocoStoreDataSource
import app.repository.LocoStoreRepository
import app.repository.LoginDataSource
import app.repository.LoginRepository
import app.repository.NotificationDataSource
import app.repository.NotificationServiceRepository
import app.repository.StreamChatService
import app.repository.TaskRepository
import app.repository.TaskRepositoryImpl
import app.api.AuthApi
import app.api.ChatDmApi
import app.api.GachaVipApi
import app.api.IvoryApiService
import app.api.NotificationApi
import app.api.QuestApi
import app.api.StoreApi
import app.api.UserApi
import com.belsanix.ivory.core.model.repository.LocoRepository

object RepositoryModule {

    /**
     * LoginRepository takes both UserApi and AuthApi, which NetworkModule points at the same
     * apiUrl.
     */
    fun createLocoLoginRepository(locoApi: UserApi, loginApi: AuthApi): LoginDataSource {
        return LoginRepository(locoApi, loginApi)
    }

    fun createLocoStoreRepository(locoStoreApi: GachaVipApi): LocoStoreDataSource {
        return LocoStoreRepository(locoStoreApi)
    }

    fun createNotificationRepository(notificationServiceApi: NotificationApi): NotificationDataSource {
        return NotificationServiceRepository(notificationServiceApi)
    }

    /**
     * Combines two services on different base URLs, ivoryUrl and yenUrl, in one repository.
     */
    fun createIvroyYenRepository(ivroyAPI: IvoryApiService, yenApi: StoreApi): IvoryApi {
        return IvoryRepository(ivroyAPI, yenApi)
    }

    fun createTaskRepository(taskApi: QuestApi): TaskRepository {
        return TaskRepositoryImpl(taskApi)
    }

    fun createChatRepository(chatApi: ChatDmApi): StreamChatService {
        return ChatRepository(chatApi)
    }

    /**
     * The only factory here whose implementation class is imported from the core model package
     * rather than app.repository.
     */
    fun createLocoRepository(locoApi: UserApi): AccountApi {
        return LocoRepository(locoApi)
    }


}
