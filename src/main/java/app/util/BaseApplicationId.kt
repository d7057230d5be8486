package app.util

/**
 * The application id under which the app's activities are started by class name.
 */
val baseApplicationId: String
    get() = getPackageName()
