/*
 * Data holder whose single flag, false by default, marks a reload.
 */
package app.model

data class ReloadGachaProfile(
    val isReload: Boolean = false
)
