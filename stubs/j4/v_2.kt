/*
 * Stand-in for the experiment SDK's Variant (a flag's value), under the shrunk name the app
 * imports; the SDK is not served.
 */
package j4

class v_2(val value: Any? = null) {
    val b: Any?
        get() = value
}
