/*
 * Implemented by anything that supplies the activity class name used for explicit launch intents.
 */
package app.util

interface AddressableActivity {
    val activityClassName: String
}
