/*
 * Stand-in for the app's backend (which can't be had here): the MQTT broker that live chat and
 * pings (mqtt/client/MqttClient.kt, Paho) connect to, served by the Moquette broker package on
 * loopback. Any user name and password is let in; nothing is kept on disk, and Moquette's
 * telemetry is off. The app reads the broker URL from the system property `ivory.mqtt`
 * (default tcp://127.0.0.1:1883); BackendServer.main starts it, tests call start(0).
 */
package backend;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.Properties;

public final class MqttBroker {

    /** A running broker. */
    public interface Handle {
        int port();

        void stop();
    }

    private MqttBroker() {}

    /** Starts a broker on 127.0.0.1 at this port (0: any free port). */
    public static Handle start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        Server server = new Server();
        server.startServer(new MemoryConfig(p));
        return new Handle() {
            /** The bound port; Moquette binds in the background, so this waits for it a moment. */
            public int port() {
                for (int i = 0; i < 500 && server.getPort() == 0; i++) {
                    try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
                }
                return server.getPort();
            }
            public void stop() { server.stopServer(); }
        };
    }
}
