/*
 * Stand-in for the experiment SDK's ExperimentUser and its builder (ExperimentUser.builder()
 * starts one); the SDK is not served.
 */
package com.amplitude.experiment

class ExperimentUser(val userId: String?, val userProperties: Map<String, Any?>) {

    class Builder {
        private var userId: String? = null
        private var userProperties: Map<String, Any?> = emptyMap()

        fun userId(userId: String) = apply { this.userId = userId }

        fun userProperties(userProperties: Map<String, Any?>) = apply { this.userProperties = userProperties }

        fun build(): ExperimentUser = ExperimentUser(userId, userProperties)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
