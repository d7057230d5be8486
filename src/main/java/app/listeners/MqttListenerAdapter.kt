package app.listeners

/** An MqttListener that ignores every callback, so a listener overrides only what it needs. */
open class MqttListenerAdapter : MqttListener {
    override fun onConnected() {}

    override fun onDisconnected() {}

    override fun onTopicSubscribed(topicName: String) {}

    override fun onMessageReceived(topic: String?, data: String?) {}
}
