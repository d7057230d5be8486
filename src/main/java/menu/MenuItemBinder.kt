/*
 * Fills a menu row view once at construction, setting its title and icon, and shows the
 * selected-value text only when one is given.
 */
package menu

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.setVisibleOrGone
import com.hbb20.R

class MenuItemBinder(menuView: View, title: String, image: Drawable, selectedTitle: String? = null) {

    init {
        menuView.findViewById<TextView>(R.id.title).text = title
        menuView.findViewById<ImageView>(com.showtimeapp.R.id.titleImage).setImageDrawable(image)
        val subTextView = menuView.findViewById<TextView>(com.showtimeapp.R.id.selectedText)
        // A null or empty selectedTitle makes the subtext view gone, so it takes no layout space.
        subTextView.setVisibleOrGone(!selectedTitle.isNullOrEmpty())
        subTextView.text = selectedTitle
    }
}
