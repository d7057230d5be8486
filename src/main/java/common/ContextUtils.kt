package common

import android.content.Context
import android.widget.Toast

/**
 * Helpers that need only a Context.
 */
object ContextUtils {
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
