/*
 * Data holder for a logout with its cause; force defaults to false.
 */
package app.model

data class LogoutEvent(val cause: String, val force: Boolean = false)
