package app.push

import android.content.Context
import android.os.Bundle
import app.network.ApiClient2
import app.util.getAppStore
import app.util.handleApi
import app.util.logMessage
import callbacks.TokenCallback
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.core.DeviceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.MessageListener
import org.json.JSONObject
import java.io.IOException
import push.PushToken
import zenvivel.NotificationHelper

/**
 * Registers and refreshes this device's push token and routes incoming pushes to the support chat
 * helper or to a custom layout.
 */
class PushListener(val applicationContext: Context) : TokenCallback, MessageListener {
	override fun onTokenReceived(token: PushToken) {
		TAG.logMessage(
			"onTokenAvailable(): Token Callback Received. Token: $token"
		)

		val oldToken = getAppStore().fcmToken.get()
		// Only a token that differs from the stored one is posted to the device profile endpoint.
		// A repeated token skips the request; a token is stored once the server has taken it.
		if (oldToken != token.value) {
			// The request runs on the IO dispatcher, so the callback returns without waiting for
			// the network.
			CoroutineScope(Dispatchers.IO).launch {
				handleApi({
					ApiClient2.ivoryService.postDeviceToken(
						"${ApiClient2.apiUrl}v3/user/device_profile/",
						DeviceRequest(fcmToken = token.value)
					).also { if (it.isSuccessful) getAppStore().fcmToken.set(token.value) }
				})
			}
		}
		// The uninstall token is refreshed on every callback, even when the token is unchanged.
		AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token.value)
	}

	@Throws(IOException::class)
	override fun onPushReceived2(remoteMessage: RemoteMessage) {
		TAG.logMessage("onPushReceived(): $remoteMessage")

		val extras = Bundle()
		for (entry in remoteMessage.data.entries) {
			extras.putString(entry.key, entry.value)
		}

		// Pushes with a "zenvivel" key go to NotificationHelper and return here, so they never
		// reach the custom layout.
		if (remoteMessage.data.containsKey("zenvivel")) {
			// Give support chat pushes with a blank title a default one
			remoteMessage.data["zenvivel"]?.let {
				// A title that is missing or not a string throws here, and the payload is then
				// shown unchanged.
				try {
					val jsonObj = JSONObject(it)
					val title = jsonObj.get("title") as String
					if (title.trim().isEmpty()) {
						jsonObj.put("title", "Example Support")
						remoteMessage.data["zenvivel"] = jsonObj.toString()
					}
				} catch (e: Exception) {}
			}

			NotificationHelper.show(applicationContext, R.drawable.ic_stat_trans, remoteMessage.data)
			return
		}

		val notificationType = extras.getString("layout_type", "")

		// Only a non-empty layout_type gets a notification. Constructing it downloads images and
		// posts in one go.
		if (!notificationType.isNullOrEmpty()) {
			CustomNotification(applicationContext, extras)
		}
	}

	companion object {
		private const val TAG = "FcmEventListener"
	}
}
