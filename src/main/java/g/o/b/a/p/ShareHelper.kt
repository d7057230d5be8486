package g.o.b.a.p

import android.app.Activity
import android.content.Intent

// Shares a game's texts (its non-empty params, one a line) through the system's share sheet.
object ShareHelper {
    @JvmStatic
    fun share(activity: Activity, source: String, params: Array<String?>) {
        shareMessage(activity, params)
    }

    @JvmStatic
    fun shareMessage(activity: Activity, params: Array<String?>) {
        val text = params.filterNot { it.isNullOrEmpty() }.joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
