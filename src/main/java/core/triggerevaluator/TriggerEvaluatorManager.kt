/*
 * Creates a MigrationListener by reflection from TriggerEvaluatorHandler and forwards database
 * migration callbacks to it. Creation happens once, on the first getHandler call. If instantiation
 * or the cast throws, a message is printed and null is kept for good. In that case
 * dispatchMigration only logs and forwards nothing.
 */
package core.triggerevaluator

import android.content.Context
import core.logger.CoreLogger
import database.DbAdapter
import evaluator.TriggerEvaluatorHandler
import sdk.SdkInstance

object TriggerEvaluatorManager {

    // The handler is only available when the trigger evaluator module is integrated
    private val handlerLazy = lazy {
        try {
            // newInstance needs an accessible no-argument constructor; any failure lands in the
            // catch below.
            TriggerEvaluatorHandler::class.java.newInstance() as MigrationListener
        } catch (t: Throwable) {
            CoreLogger.print(
                3,
                message = { "Core_TriggerEvaluatorManager loadHandler() : TriggerEvaluator module not integrated" }
            )
            null
        }
    }

    fun getHandler(): MigrationListener? = handlerLazy.value

    fun dispatchMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter,
    ) {
        encryptedSdkInstance.logger.log(message = { "Core_TriggerEvaluatorManager onDatabaseMigration() : " })
        getHandler()?.onDatabaseMigration(
            context = context,
            unencryptedSdkInstance = unencryptedSdkInstance,
            encryptedSdkInstance = encryptedSdkInstance,
            unencryptedDbAdapter = unencryptedDbAdapter,
            encryptedDbAdapter = encryptedDbAdapter
        )
    }

}
