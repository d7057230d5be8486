/*
 * Sends events to a remote logging endpoint through a Retrofit client, skipping events with empty
 * names. Callers can use the shared logger from the companion's lazily created instance and then
 * call logEvent, which forwards to sendEvent.
 */
package app.unicorn

import app.api.EventLogApi
import com.belsanix.ivory.core.model.data.network.AlitaLogEvent
import com.belsanix.ivory.core.model.data.network.LogResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class EventLogger2 {

    private val api = Retrofit.Builder()
        .baseUrl("https://data.events.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(EventLogApi::class.java)

    /**
     * Logs a given event if its event name is not empty
     */
    fun logEvent(event: AlitaLogEvent) {
        if (event.isEventNameEmpty())
            return
        sendEvent(event)
    }

    /**
     * Unlike logEvent, this sends without the empty-name check.
     */
    fun sendEvent(event: AlitaLogEvent) {
        // Only the event's array is sent, and enqueue returns before the request completes.
        api.logEvents(event.array).enqueue(object : Callback<LogResponse> {

            // Both callbacks are empty, so the request's outcome never reaches the caller.
            override fun onFailure(call: Call<LogResponse>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<LogResponse>,
                response: Response<LogResponse>,
            ) {
            }
        })
    }

    companion object {
        /**
         * Stays null until instance is first read.
         */
        private var sharedInstance: EventLogger2? = null

        // Lazily creates the shared logger on first access
        val instance: EventLogger2
            get() {
                if (sharedInstance == null)
                    sharedInstance = EventLogger2()

                return sharedInstance!!
            }
    }
}
