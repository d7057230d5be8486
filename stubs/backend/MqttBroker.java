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
import java.net.InetAddress;
import java.net.ServerSocket;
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
        if (port == 0) {
            // Moquette's own port lookup races with its background bind: take a free port here
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
        }
        final int bound = port;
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
            public int port() { return bound; }
            public void stop() { server.stopServer(); }
        };
    }
}
