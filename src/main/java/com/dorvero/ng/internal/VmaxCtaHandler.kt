/*
 * Routes an ad's click-through URL to an app that can open it, trying several launch paths in
 * order and reporting whether one was taken. Web URLs are first offered to the activities of the
 * package from Utility.getPackageName. If none accepts, the URL's scheme picks the route: sms and
 * tel go to a system handler, intent: URIs are parsed and started with a browser fallback, and
 * anything else opens in a Chrome Custom Tab when one is available or in a plain view intent
 * otherwise. One Custom Tabs intent object is shared by several branches, so the package, flags
 * and data set on it carry into later launches.
 */
package com.dorvero.ng.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.browser.customtabs.CustomTabsIntent
import com.dorvero.ng.error.VmaxCoreException
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger

internal object VmaxCtaHandler
{
    /**
     * Opens the click url. Returns true if the app itself, an intent url or a browser launch
     * handled the click; sms and tel links and failed launches return false.
     */
    @Throws(VmaxCoreException::class)
    @JvmStatic
    fun performClick(c: Context, ctaUrl: String): Boolean
    {
        try
        {
            VmaxLogger.showDebugLog("Performing Ad click : $ctaUrl")
            // An empty URL returns false before anything is launched.
            if (TextUtils.isEmpty(ctaUrl)) return false


            var url = Uri.parse(ctaUrl)
            var handled = false
            // trim { it <= ' ' } drops leading and trailing spaces and control characters for this
            // check, but url above was parsed from the untrimmed string, so the scheme checks
            // below see any surrounding whitespace.
            if (URLUtil.isHttpsUrl(ctaUrl.trim { it <= ' ' }) || URLUtil.isHttpUrl(
                    ctaUrl.trim { it <= ' ' }
                )
            )
            {
                // Pinning the view intent to this package limits it to that package's own
                // activities; ActivityNotFoundException means none matched, and the click falls
                // through to the scheme routing below.
                val packageName: String = Utility.getPackageName(c)
                val in1: Intent = Intent(Intent.ACTION_VIEW)
                in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                in1.setPackage(packageName)
                in1.setData(Uri.parse(ctaUrl.trim { it <= ' ' }))
                try
                {
                    c.startActivity(in1)
                    VmaxLogger.showDebugLog("App itself can handle this intent")
                    return true
                } catch (e: ActivityNotFoundException)
                {
                }
            }
            // With a Custom Tab, intent and intentBuilder.intent are the same object, so whatever
            // the branches below set on intent also changes what launchUrl starts; otherwise
            // intentBuilder stays null and is only dereferenced behind isChrometab checks.
            val isChrometab: Boolean = Utility.isChrometabAvailable(c)
            VmaxLogger.showDebugLog("isChromeTab : $isChrometab")
            var intentBuilder: CustomTabsIntent? = null
            var intent: Intent
            if (isChrometab)
            {
                intentBuilder = CustomTabsIntent.Builder().build()
                intentBuilder!!.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intentBuilder!!.intent.setPackage(CHROME_PACKAGE)
                intent = intentBuilder!!.intent
            } else
            {
                intent = Intent(Intent.ACTION_VIEW)
            }

            if (SCHEME_SMS == url.scheme)
            {
                // Parameters after the first ';' are cut from the data URI:
                // sms:12345;body=Hi%20there becomes data sms:12345 with the sms_body extra "Hi
                // there", since bodyIndex + 6 skips the six characters of ";body=".
                if (url.toString().contains(";"))
                {
                    val originalUrl: String = url.toString()
                    url = Uri.parse(
                        originalUrl
                            .substring(
                                originalUrl.indexOf(PREFIX_SMS, 0),
                                originalUrl.indexOf(";")
                            )
                    )
                    intent.setData(url)
                    val bodyIndex: Int = originalUrl.indexOf(";body=")
                    if (bodyIndex >= 0)
                    {
                        val prefixSMS: String =
                            Uri.decode(originalUrl.substring(bodyIndex + 6))
                        intent.putExtra(SMS_BODY, prefixSMS)
                    }
                } else
                {
                    intent.setData(Uri.parse(url.toString()))
                }
                // Clearing the package undoes the Chrome pin set when the Custom Tab was built, so
                // a messaging app can resolve the intent.
                intent.setPackage(null)
                try
                {
                    // launchUrl is only used with an Activity context; otherwise the intent is
                    // started with FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an
                    // activity from a non-Activity context. setFlags replaces any flags already
                    // set.
                    if (isChrometab && c is Activity)
                    {
                        VmaxLogger.showDebugLog("Opening on chrometab")
                        intentBuilder!!.launchUrl(c, Uri.parse(url.toString()))
                    } else
                    {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        c.startActivity(intent)
                    }
                } catch (e: ActivityNotFoundException)
                {
                    handled = false
                }
            } else if (SCHEME_PHONE == url.scheme)
            {
                try
                {
                    // As with sms, the Chrome pin is cleared so a dialer can take the tel URI.
                    intent.setPackage(null)
                    intent.setData(url)
                    if (isChrometab && c is Activity)
                    {
                        VmaxLogger.showDebugLog("Opening on chrometab")
                        intentBuilder!!.launchUrl(c, Uri.parse(url.toString()))
                    } else
                    {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        c.startActivity(intent)
                    }
                } catch (e: ActivityNotFoundException)
                {
                    handled = false
                }
            } else if (SCHEME_INTENT == url.scheme)
            {
                // parseUri builds an Intent from the intent: URI; adding CATEGORY_BROWSABLE and
                // clearing component and selector leaves only activities with matching browsable
                // filters as targets, never a class named in the URI.
                val intent_new: Intent = Intent.parseUri(ctaUrl.trim { it <= ' ' }, Intent.URI_INTENT_SCHEME)
                intent_new.addCategory(Intent.CATEGORY_BROWSABLE)
                intent_new.setComponent(null)
                intent_new.setSelector(null)
                intent_new.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try
                {
                    c.startActivity(intent_new)
                    handled = true
                    return handled
                } catch (e: ActivityNotFoundException)
                {
                    // The fallback URL is read as a string extra of the parsed intent and launches
                    // without the Activity check the sms and tel paths make, relying on the
                    // FLAG_ACTIVITY_NEW_TASK set when the Custom Tab was built.
                    val fallbackuri: String? = intent_new.getStringExtra("browser_fallback_url")
                    VmaxLogger.showDebugLog("Deeplink fallbackUrl=$fallbackuri")
                    try
                    {
                        val uri: Uri = Uri.parse(fallbackuri)
                        if (isChrometab)
                        {
                            intentBuilder!!.intent.setPackage(CHROME_PACKAGE)
                            intentBuilder!!.intent.setData(uri)
                            intentBuilder!!.launchUrl(c, uri)
                            VmaxLogger.showDebugLog("Intent launched with chrometab")
                        } else
                        {
                            val i: Intent = Intent(Intent.ACTION_VIEW)
                            i.setData(uri)
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            c.startActivity(i)
                            VmaxLogger.showDebugLog("Deeplink fallback attempted")
                        }
                        handled = true
                    } catch (ex: ActivityNotFoundException)
                    {
                        handled = false
                    }
                }
            } else
            {
                try
                {
                    // Any other scheme lands here, including web URLs the app's own package did
                    // not accept.
                    if (isChrometab)
                    {
                        intentBuilder!!.intent.setPackage(CHROME_PACKAGE)
                        intentBuilder!!.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intentBuilder!!.intent.setData(url)
                        intentBuilder!!.launchUrl(c, url)
                        handled = true
                        VmaxLogger.showDebugLog("Intent launched with chrometab")
                    } else
                    {
                        val i: Intent = Intent(Intent.ACTION_VIEW)
                        i.setData(url)
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        c.startActivity(i)
                        handled = true
                        VmaxLogger.showDebugLog("Intent launched with regular intent")
                    }
                } catch (e: ActivityNotFoundException)
                {
                    e.printStackTrace()
                    // handled is only set after a launch call returns, so on this catch it is
                    // still false and one plain ACTION_VIEW with no package is tried; if that
                    // fails too the result is false.
                    handled = if (!handled) //intentBuilder has failed to load
                    {
                        try
                        {
                            val i: Intent = Intent(Intent.ACTION_VIEW)
                            i.setData(url)
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            c.startActivity(i)
                            handled = true
                            VmaxLogger.showDebugLog("Intent launched with regular intent")
                            true
                        } catch (ec: ActivityNotFoundException)
                        {
                            false
                        }
                    } else
                    {
                        handled
                    }
                }
            }
            return handled
        } catch (e: Exception)
        {
            // Any exception no inner catch handled, such as the URISyntaxException Intent.parseUri
            // throws for a malformed intent URI, is rethrown as VmaxCoreException with a fixed
            // message.
            throw VmaxCoreException("Error while performing ad click")
        }
    }


    private const val CHROME_PACKAGE = "com.android.chrome"

    private const val PREFIX_SMS = "sms:"

    private const val SCHEME_INTENT = "intent"

    private const val SCHEME_PHONE = "tel"

    private const val SCHEME_SMS = "sms"

    private const val SMS_BODY = "sms_body"
}
