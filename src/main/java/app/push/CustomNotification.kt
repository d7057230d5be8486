/*
 * Turns a push payload bundle into a custom-layout notification; simply constructing the class
 * reads the payload strings, fills a collapsed and an expanded RemoteViews, fetches any image
 * URLs, then posts. The init block must finish both views before showNotification, which picks a
 * two-layout or one-layout builder by whether a big image URL was given. Ids and group keys come
 * from one shared counter.
 */
package app.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.util.HomeActivityRoute
import app.util.createActivityIntent
import app.util.getPackageName
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.belsanix.ivory.core.R
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.atomic.AtomicInteger

class CustomNotification(val context: Context, val extras: Bundle) {
	/**
	 * getString falls back to the default only when the key is absent or null; a key holding an
	 * empty string stays empty, which the checks below treat as missing.
	 */
	private val bigImageUrl: String? = extras.getString("big_img", "")
	private val smallImageUrl: String? = extras.getString("small_img", "")
	private val title: String? = extras.getString("nt", "")
	private val message: String? = extras.getString("nm", "")
	private val playButton: String? = extras.getString("play_button", "false")
	private val layoutType: String? = extras.getString("layout_type", "A")
	private val expandedTitlePosition: String? = extras.getString("expanded_title_position", "bottom")
	private val backgroundImageUrl: String? =  extras.getString("bg_img", "")
	/**
	 * Null when the cast fails; showNotification then posts nothing.
	 */
	private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

	private val smallView = RemoteViews(
		getPackageName(),
		R.layout.custom_notification_small
	)
	/**
	 * Attached only when a big image URL is present.
	 */
	private val bigView = RemoteViews(
		getPackageName(),
		R.layout.custom_notification_big
	)

	init {
		// Any other value, the default "A" included, keeps the message line shown.
		if (layoutType == "B") {
			smallView.setViewVisibility(R.id.notification_message, View.GONE)
		}

		// Only "top" moves the title up; the gradient flips with it to darken whichever edge
		// carries the title.
		if (expandedTitlePosition == "top") {
			bigView.setViewVisibility(R.id.notification_title_bottom, View.GONE)
			bigView.setViewVisibility(R.id.notification_title, View.VISIBLE)
			bigView.setImageViewResource(R.id.notification_gradient, R.drawable.black_top_to_bottom_gradient)
		} else {
			bigView.setViewVisibility(R.id.notification_title_bottom, View.VISIBLE)
			bigView.setViewVisibility(R.id.notification_title, View.GONE)
			bigView.setImageViewResource(R.id.notification_gradient, R.drawable.black_bottom_to_top_gradient)
		}

		if (!bigImageUrl.isNullOrEmpty()) {
			val url = URL(bigImageUrl)
			// Each image is fetched and decoded synchronously on the constructing thread; use
			// closes the stream even if decoding throws, and decodeStream gives null for
			// undecodable data.
			val bitmap = (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).inputStream.use {
				BitmapFactory.decodeStream(it)
			}
			bigView.setImageViewBitmap(R.id.notification_big_image, bitmap)
		}

		if (!backgroundImageUrl.isNullOrEmpty()) {
			val url = URL(backgroundImageUrl)
			val bitmap = (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).inputStream.use {
				BitmapFactory.decodeStream(it)
			}
			smallView.setImageViewBitmap(R.id.notification_background, bitmap)
		}

		if (!smallImageUrl.isNullOrEmpty()) {
			val url = URL(smallImageUrl)
			val bitmap = (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).inputStream.use {
				BitmapFactory.decodeStream(it)
			}
			// Rounding runs only on a non-null bitmap; a failed decode passes null through.
			smallView.setImageViewBitmap(R.id.notification_small_image, bitmap?.roundCorners())
		}

		// Both expanded title slots get the text because init shows just one of them.
		if (!title.isNullOrEmpty()) {
			bigView.setTextViewText(R.id.notification_title, title)
			bigView.setTextViewText(R.id.notification_title_bottom, title)
			smallView.setTextViewText(R.id.notification_title, title)
		}

		if (!message.isNullOrEmpty()) {
			smallView.setTextViewText(R.id.notification_message, message)
		}

		// Only the exact string "true" shows the play icon.
		if (!playButton.isNullOrEmpty() && playButton == "true") {
			smallView.setImageViewResource(R.id.video_play, R.drawable.ic_video_play)
			bigView.setImageViewResource(R.id.video_play, R.drawable.ic_video_play)
		} else {
			smallView.setViewVisibility(R.id.video_play, View.GONE)
			bigView.setViewVisibility(R.id.video_play, View.GONE)
		}

		showNotification()
	}

	/**
	 * Each call takes one counter value for the group key, so every notification gets its own
	 * group and is not bundled with earlier ones.
	 */
	private fun buildExpandedNotification(contentIntent: PendingIntent): NotificationCompat.Builder {
		return NotificationCompat.Builder(
			context,
			"announcements"
		)
			.setSmallIcon(R.drawable.ic_loco)
			.setCustomContentView(smallView)
			.setCustomBigContentView(bigView)
			.setContentIntent(contentIntent)
			.setAutoCancel(true)
			.setGroup("group_${NotificationIds.next()}")
			.setWhen(System.currentTimeMillis())
	}

	/**
	 * Sets only the collapsed layout.
	 */
	private fun buildCompactNotification(contentIntent: PendingIntent): NotificationCompat.Builder {
		return NotificationCompat.Builder(
			context,
			"announcements"
		)
			.setSmallIcon(R.drawable.ic_loco)
			.setCustomContentView(smallView)
			.setContentIntent(contentIntent)
			.setAutoCancel(true)
			.setGroup("group_${NotificationIds.next()}")
			.setWhen(System.currentTimeMillis())
	}

	private fun createLaunchIntent(): Intent {
		return createActivityIntent(HomeActivityRoute).apply {
			this@CustomNotification.extras.keySet()?.forEach { key ->
				putExtra(key, this@CustomNotification.extras.getString(key))
			}
			// CLEAR_TOP with SINGLE_TOP delivers the intent to a running home activity instead of
			// stacking a new one.
			flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
		}
	}

	/**
	 * Draws an opaque rounded rectangle with 24 px corners on a transparent copy of the same size,
	 * then SRC_IN keeps the bitmap's pixels only inside it, leaving the corners transparent.
	 */
	private fun Bitmap.roundCorners(): Bitmap {
		val output = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(output)

		val paint = Paint()
		val rect = Rect(0, 0, this.width, this.height)
		val rectF = RectF(rect)
		val roundPx = 24f

		paint.isAntiAlias = true
		canvas.drawARGB(0, 0, 0, 0)
		paint.color = 0xFF424242.toInt()
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

		paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
		canvas.drawBitmap(this, rect, rect, paint)

		return output
	}

	private fun showNotification() {
		// Request code 0 with intents differing only in extras makes every call share one
		// PendingIntent; FLAG_UPDATE_CURRENT overwrites its extras, so an older notification opens
		// with the newest payload.
		val contentIntent = PendingIntent.getActivity(
			context,
			0,
			createLaunchIntent(),
			PendingIntent.FLAG_UPDATE_CURRENT
		)

		// A non-empty URL picks the expanded form even if its image decoded to null.
		val notificationBuilder = when {
			!bigImageUrl.isNullOrEmpty() -> buildExpandedNotification(contentIntent)
			else -> buildCompactNotification(contentIntent)
		}

		// With the counter starting at 1, the first notification gets group "group_2" and id 3,
		// the next "group_4" and id 5.
		notificationManager?.notify(NotificationIds.next(), notificationBuilder.build())
	}

	// Shared counter for notification ids and group keys
	object NotificationIds {
		private val nextId = AtomicInteger(1)

		fun next(): Int {
			return nextId.incrementAndGet()
		}
	}
}
