package instream

import android.content.Context
import android.widget.Toast
import com.showtimeapp.R

/**
 * The toast that confirms a public diamond request sent from the stream's DM screen.
 */
object InStreamDiamondToast {
    fun show(context: Context, requestedAmount: Int) {
        Toast.makeText(context, context.getString(R.string.diamonds_requested, requestedAmount), Toast.LENGTH_SHORT).show()
    }
}
