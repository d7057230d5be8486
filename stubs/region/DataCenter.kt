/* Stand-in for the push SDK's data-centre choice (the SDK is not served). */
package region

enum class DataCenter {
    DATA_CENTER_1,
}
