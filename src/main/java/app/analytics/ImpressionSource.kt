/*
 * Analytics record of where an impression came from, with an optional bottom-tab config id.
 */
package app.analytics

data class ImpressionSource(val source: String,val bottomTabConfigId: String? = null)
