/*
 * Helpers for rich push templates: clearing shown template notifications with their alarms,
 * choosing layouts by device manufacturer, building the cleared and click intents, and checking
 * whether a payload's template is supported. clearNotifications wraps
 * clearNotificationsAndCancelAlarms, so any Throwable is logged at level 1 instead of being
 * thrown. Both layout pickers uppercase the DeviceInfo manufacturer before matching it against a
 * list, and each logs the branch it took through the SdkInstance logger.
 */
package richpush

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.Spanned
import android.text.format.DateFormat
import androidx.core.text.HtmlCompat
import bf.RemoteConfig
import bi.NotificationTemplate
import com.moengage.pushbase.internal.MoEPushWorker
import java.util.Calendar
import mh.DebugConfig
import mh.MetaSerializer
import mh.PushPayloadHelper
import qe.SdkInstance
import rh.NotificationMetaData
import rh.TemplateInfo
import sf.ContextUtils
import sf.DeviceInfo
import xh.NotificationPayload

private const val TAG = "RichPush_5.0.1_RichPushUtils"

internal fun clearNotificationsAndCancelAlarms(context: Context, sdkInstance: SdkInstance) {
    val templateCampaigns =
        DebugConfig.instance.getActiveTemplateCampaigns(context, sdkInstance)
    sdkInstance.logger.log {
        "$TAG clearNotificationsAndCancelAlarms() : active template campaigns: ${templateCampaigns.size}"
    }

    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    templateCampaigns.forEach { bundle ->
        val notificationId = PushPayloadHelper.getNotificationId(bundle)
        // A blank id skips only this bundle, and its alarm is then left in place as well.
        if (notificationId.isBlank()) {
            sdkInstance.logger.log { "$TAG clearNotificationsAndCancelAlarms() : NotificationId is Blank" }
            return@forEach
        }

        // Cancels by tag plus a fixed numeric id, so it removes only a notification posted with
        // this campaign id as its tag and that same number.
        notificationManager.cancel(
            notificationId,
            17987
        )
        TemplateUtility.cancelAlarm(context, bundle, sdkInstance)
    }
}

fun isAndroid12OrAbove(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}

@Throws(PackageManager.NameNotFoundException::class)
fun getAppName(context: Context): String {
    val packageManager = context.packageManager
    val applicationInfo = packageManager.getApplicationInfo(
        context.packageName,
        PackageManager.GET_META_DATA
    )
    // A NameNotFoundException from getApplicationInfo propagates to the caller, as the annotation
    // declares.
    return packageManager.getApplicationLabel(applicationInfo) as String
}

fun getDecoratedStyleTemplateLayout(
    smallLayout: Int,
    defaultLayout: Int,
    sdkInstance: SdkInstance
): Int {
    val smallLayoutManufacturers = ManufacturerList.getManufacturers()
    // The list is matched against the uppercased name, so a device reporting "acme" matches only
    // an entry "ACME".
    return if (DeviceInfo.deviceManufacturer().uppercase() in smallLayoutManufacturers) {
        sdkInstance.logger.log {
            "$TAG getDecoratedStyleTemplateLayout(): Small layout selected"
        }
        smallLayout
    } else {
        sdkInstance.logger.log {
            "$TAG getDecoratedStyleTemplateLayout(): Default layout selected"
        }
        defaultLayout
    }
}

fun fromHtml(string: String): Spanned {
    return HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

fun buildNotificationClearedIntent(
    context: Context,
    metaData: NotificationMetaData,
    template: NotificationTemplate
): Intent {
    val intent = Intent(context, MoEPushWorker::class.java).apply {
        // The worker gets the original push payload as extras, plus template meta that carries
        // only the template id, with -1 in its other two fields.
        putExtras(metaData.payload.toBundle())
        putExtra(
            "moe_template_meta",
            MetaSerializer.serialize(TemplateInfo(template.templateId, -1, -1))
        )
        action = "ACTION_NOTIFICATION_CLEARED"
    }
    return intent
}

fun getTemplateLayout(smallLayout: Int, bigLayout: Int, sdkInstance: SdkInstance): Int {
    // The choice is inverted compared with getDecoratedStyleTemplateLayout: here a listed
    // manufacturer gets the big layout and every other device gets the small one.
    return if (isManufacturerListed(sdkInstance.remoteConfig)) {
        sdkInstance.logger.log {
            "$TAG getTemplateLayout() : Big layout selected"
        }
        bigLayout
    } else {
        sdkInstance.logger.log {
            "$TAG getTemplateLayout() : Big small selected"
        }
        smallLayout
    }
}

fun isManufacturerListed(remoteConfig: RemoteConfig): Boolean {
    // Devices below API 24 (N) always return false, whatever the remote manufacturer list holds.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && DeviceInfo.deviceManufacturer().uppercase() in remoteConfig.deviceConfig.manufacturers
    ) {
        return true
    }
    return false
}

/**
 * Uses a 12-hour clock with an AM/PM marker, so 14:05 formats as "02:05 PM", in the default time
 * zone.
 */
internal fun getCurrentTime(): String = DateFormat.format(
    "hh:mm aaa",
    Calendar.getInstance().time
) as String

fun attachPendingIntent(context: Context, metaData: NotificationMetaData, finalIntent: Intent) {
    val pendingIntent = ContextUtils.getPendingIntentActivity(
        context,
        ContextUtils.getPendingIntentFlags() or 501,
        finalIntent
    )
    // Only the builder in metaData is changed, and nothing is posted here.
    metaData.builder.setClickIntent(pendingIntent)
}

fun clearNotifications(context: Context, sdkInstance: SdkInstance) {
    try {
        clearNotificationsAndCancelAlarms(context, sdkInstance)
    } catch (throwable: Throwable) {
        sdkInstance.logger.log(
            1,
            throwable
        ) { "$TAG onLogout() : " }
    }
}

fun isTemplateSupported(payload: NotificationPayload, sdkInstance: SdkInstance): Boolean {
    val templateValidator = TemplateValidator(sdkInstance.logger)
    // Short-circuit evaluation means the validator is not consulted when the template config is
    // disabled. Both conditions must hold for the template to count as supported.
    val templateSupported =
        payload.templateConfig.isEnabled && templateValidator.isSupported(
            payload
        )
    sdkInstance.logger.log {
        "$TAG isTemplateSupported() : Template Supported? $templateSupported"
    }

    return templateSupported
}
