/*
 * Buffers log messages in memory and hands them to storage in batches of 30. log() queues each
 * call on a single-thread executor, which runs addLog under the lock. addLog turns the call into a
 * LogEntry, appends it and counts it. At the thirtieth entry, flushLogs copies and empties the
 * buffer, then sends the copy to BackgroundExecutor to be inserted into LogStorage. forceFlush
 * runs the same flush on demand under the same lock, and exceptions in adding, submitting or
 * inserting are caught and dropped.
 */
package core.logger

import android.content.Context
import executor.BackgroundExecutor
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import logmodel.LogEntry
import logmodel.LogMessage
import sdk.SdkInstance
import storage.LogStorage
import timeutil.LogTimestamp

class LogBatchWriter(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : Logger {
    private val logs: MutableList<LogEntry> = Collections.synchronizedList(mutableListOf())
    /**
     * Entries added since the last flush; only changed inside the lock, and reset only by
     * flushLogs.
     */
    private var logCount = 0
    private val lock = Object()
    private val logBatchExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun isLoggable(level: Int): Boolean {
        // A call is accepted up to the configured level, e.g. configured level 3 accepts 2 and 3
        // but not 4.
        return sdkInstance.config.logConfig.isEnabled && sdkInstance.config.logConfig.level >= level
    }

    override fun log(
        logLevel: Int,
        tag: String,
        subTag: String,
        message: String,
        throwable: Throwable?
    ) {
        // The single thread keeps entries in call order and moves the work off the caller's
        // thread.
        logBatchExecutor.submit {
            addLog(logLevel, message, throwable)
        }
    }

    internal fun addLog(
        level: Int,
        message: String,
        throwable: Throwable?
    ) {
        synchronized(lock) {
            try {
                // Blank messages return before counting, so they never count towards the 30.
                if (message.isBlank()) return
                // Levels with no mapped name are stored as "verbose".
                val typeStr = logLevelTypes()[level] ?: "verbose"
                val logEntry = LogEntry(
                    type = typeStr,
                    timestamp = LogTimestamp.now(),
                    message = LogMessage(
                        message = message,
                        stacktrace = ThrowableUtils.stackTraceOf(throwable)
                    )
                )

                logs.add(logEntry)
                logCount++
                // Hand the batch over for storage once 30 entries have gathered
                if (logCount == 30) {
                    flushLogs()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun flushLogs() {
        // The batch is copied before the buffer is cleared, so the background insert owns its own
        // list while new entries fill the empty buffer.
        val logsToSubmit = ArrayList(logs)
        logCount = 0
        logs.clear()
        submitLogs(logsToSubmit)
    }

    fun forceFlush() {
        synchronized(lock) {
            flushLogs()
        }
    }

    private fun submitLogs(logsToSubmit: MutableList<LogEntry>) {
        // An empty batch, e.g. forceFlush right after a flush, submits nothing.
        if (logsToSubmit.isNotEmpty()) {
            try {
                BackgroundExecutor.getExecutor().submit {
                    insertLogs(logsToSubmit)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun insertLogs(logsToSubmit: List<LogEntry>) {
        try {
            LogStorage.getInstance(context, sdkInstance).insertLogs(logsToSubmit)
        } catch (e: Exception) {
        }
    }

}
