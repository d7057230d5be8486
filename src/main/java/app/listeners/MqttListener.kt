package app.listeners

/** Receives the MQTT client's connection state and the messages of its subscribed topics. */
interface MqttListener {
    fun onConnected()

    fun onDisconnected()

    fun onTopicSubscribed(topicName: String)

    fun onMessageReceived(topic: String?, data: String?)
}
