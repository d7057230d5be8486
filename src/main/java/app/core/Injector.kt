package app.core

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the activity that came to the front last (weakly, so a closed screen can go). */
class Injector private constructor() {
    private var current: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        current = WeakReference(activity)
    }

    companion object {
        private val instance = Injector()

        @JvmStatic
        fun getInstance(): Injector = instance
    }
}
