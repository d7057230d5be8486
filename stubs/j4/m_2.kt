/*
 * Stand-in for the experiment SDK's ExperimentUser and its builder (m_2.s.a() starts one), under
 * the shrunk names the app imports; the SDK is not served.
 */
package j4

class m_2(val userId: String?, val userProperties: Map<String, Any?>) {

    class Builder {
        private var userId: String? = null
        private var userProperties: Map<String, Any?> = emptyMap()

        fun q(userId: String) = apply { this.userId = userId }

        fun r(userProperties: Map<String, Any?>) = apply { this.userProperties = userProperties }

        fun a(): m_2 = m_2(userId, userProperties)
    }

    class Factory {
        fun a(): Builder = Builder()
    }

    companion object {
        @JvmField
        val s = Factory()
    }
}
