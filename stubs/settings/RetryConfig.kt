/* Stand-in for the push SDK's retry settings (the SDK is not served). */
package settings

class RetryConfig(val retryCount: Int, val isEnabled: Boolean)
