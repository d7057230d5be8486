package app.session

import android.content.Context
import app.util.getAppStore

/**
 * Ends the signed-in session's traces that the device store keeps (the user store is cleared by
 * the logout screen itself): the user's cached gacha profile and its free-spin countdown.
 */
object SessionSignOut {
    fun signOut(context: Context) {
        getAppStore().gacha.set(null)
        getAppStore().gachaRemainingTime.set(0L)
    }
}
