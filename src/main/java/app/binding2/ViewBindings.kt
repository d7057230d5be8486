/*
 * Lets any View declare properties that call invalidate() when changed.
 */
package app.binding2

import android.view.View

fun <T: View> T.invalidateOnChange(defaultValue: Any?) = InvalidatingProperty(defaultValue) { invalidate() }
