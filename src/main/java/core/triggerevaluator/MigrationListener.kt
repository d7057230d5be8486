package core.triggerevaluator

import android.content.Context
import database.DbAdapter
import sdk.SdkInstance

/**
 * Gets both the old and new instance and adapter, so data can be copied across.
 */
interface MigrationListener {
    /**
     * Called when the database is migrated from unencrypted to encrypted storage.
     */
    fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    )
}
