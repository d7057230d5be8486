package analytics

/**
 * Values of the "mqtt-connection-strategy" config (default 20, see RemoteConfig).
 */
enum class MqttConnectionMode(val value: Int) {
    MANUAL_CONNECTION_ON_STREAM_START(10),
    SESSION_PERSISTENT(20);

    fun code(): Int = value
}
