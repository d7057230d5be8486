/*
 * Stand-in for the push SDK's PushToken (the SDK is not served): a device's push token.
 */
package push

data class PushToken(val value: String)
