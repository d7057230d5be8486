/*
 * Holds one optional rich-notification handler and forwards notification calls to it. On first
 * access, the init block runs loadHandler, which creates RichNotificationHandlerImpl by reflection
 * and casts it to GarbeToHandler. If that throws, the handler stays null and a message is logged.
 * While it is null, each forwarding method does nothing or returns a default: an empty
 * TemplateResult, or false.
 */
package garbeto

import android.content.Context
import android.os.Bundle
import com.moengage.richnotification.internal.RichNotificationHandlerImpl
import core.logger.Logger
import core.model.SdkInstance
import payload.NotificationPayload
import template.NotificationMetaData
import template.TemplateResult

object RichNotifications {
    /**
     * Set only by loadHandler. A later successful call replaces it.
     */
    private var handler: GarbeToHandler? = null

    fun isHandlerLoaded() = handler != null

    fun createTemplate(
        context: Context,
        metaData: NotificationMetaData,
        sdkInstance: SdkInstance
    ): TemplateResult {
        // Falls back to a default TemplateResult when no handler is loaded.
        return handler?.buildTemplate(context, metaData, sdkInstance) ?: TemplateResult()
    }

    // The rich notification module is optional; without it the handler stays null.
    fun loadHandler() {
        try {
            // newInstance needs an accessible no-argument constructor. A missing class, a failed
            // construction or a failed cast is caught as Throwable.
            handler = RichNotificationHandlerImpl::class.java.newInstance() as GarbeToHandler
        } catch (throwable: Throwable) {
            Logger.log(3) {
                "PushBase_8.0.1_GarbeToManager loadHandler() : GarbeTo module not found."
            }
        }
    }

    /**
     * Returns false when no handler is loaded, so rich templates are treated as unsupported.
     */
    fun isTemplateSupported(
        context: Context,
        notificationPayload: NotificationPayload,
        sdkInstance: SdkInstance
    ) = handler?.isTemplateSupported(context, notificationPayload, sdkInstance) ?: false

    fun clearNotifications(context: Context, sdkInstance: SdkInstance) {
        handler?.clearNotificationsAndCancelAlarms(context, sdkInstance)
    }

    fun onLogout(context: Context, sdkInstance: SdkInstance) {
        handler?.onLogout(context, sdkInstance)
    }

    fun onNotificationDismissed(context: Context, payload: Bundle, sdkInstance: SdkInstance) {
        handler?.onNotificationDismissed(context, payload, sdkInstance)
    }

    /**
     * Runs once, when the object is first accessed, so every public method sees the result of the
     * load attempt.
     */
    init {
        loadHandler()
    }
}
