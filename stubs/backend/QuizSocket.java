/*
 * Stand-in for the older version's quiz server (which can't be had here): a Socket.IO server on
 * loopback, made of the served socket.io-server and engine.io-server in an embedded Jetty, under the
 * path /v2/ that the app's SocketManager connects to. It runs the contest of the data set
 * (stubs/backend/data/config.json, legacy.contest and legacy.questions): ask(n) sends question n to
 * every player; an "answer" to the question asked last counts when it comes inside its answer
 * window (answer_revealed_after), and is refused after it; each answer gets its "answer_response".
 *
 * One setting: the app reads the server's URL from the system property `ivory.quiz` (default
 * http://127.0.0.1:8090/). Tests: QuizSocket.start(0).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class QuizSocket {

    /** A running server. */
    public interface Handle {
        int port();

        void stop();

        /** Sends question n of the data set to every connected player. */
        void ask(int n);

        /** How many answers to this question came in time. */
        int counted(String questionUid);
    }

    private final JsonArray questions;
    private final Map<String, Integer> counted = new HashMap<>();
    private JsonObject asked;
    private long askedAt;

    private QuizSocket(JsonArray questions) {
        this.questions = questions;
    }

    public static Handle start(int port) throws Exception {
        JsonObject legacy = JsonParser.parseString(Files.readString(BackendServer.dataDir().resolve("config.json")))
                .getAsJsonObject().getAsJsonObject("legacy");
        QuizSocket quiz = new QuizSocket(legacy.getAsJsonArray("questions"));
        EngineIoServer engineIo = new EngineIoServer(EngineIoServerOptions.newFromDefault());
        SocketIoNamespace players = new SocketIoServer(engineIo).namespace("/");
        players.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("answer", a -> socket.send("answer_response", quiz.answer(json(a[0].toString()))));
        });
        Server jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        }), "/v2/*");
        jetty.setHandler(context);
        jetty.start();
        return new Handle() {
            public int port() { return connector.getLocalPort(); }

            public void stop() {
                try { jetty.stop(); } catch (Exception ignored) { }
                engineIo.shutdown();
            }

            public void ask(int n) {
                JsonObject question = quiz.ask(n);
                players.broadcast(null, "question", json(question.toString()));
            }

            public int counted(String questionUid) {
                synchronized (quiz) { return quiz.counted.getOrDefault(questionUid, 0); }
            }
        };
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private synchronized JsonObject ask(int n) {
        asked = questions.get(n).getAsJsonObject().deepCopy();
        askedAt = System.currentTimeMillis();
        asked.addProperty("current_time", askedAt);
        asked.addProperty("server_time", askedAt);
        asked.addProperty("question_rank", n + 1);
        asked.addProperty("is_allowed_to_answer", true);
        return asked;
    }

    /** Counts an answer to the question asked last that comes inside its window. */
    private synchronized JSONObject answer(JSONObject answer) {
        JSONObject response = new JSONObject();
        try {
            String uid = answer.getString("question_uid");
            boolean current = asked != null && uid.equals(asked.get("uid").getAsString());
            if (current && System.currentTimeMillis() - askedAt <= asked.get("answer_revealed_after").getAsLong()) {
                counted.merge(uid, 1, Integer::sum);
                response.put("question_uid", uid);
                response.put("option_uid", answer.getString("option_uid"));
            } else {
                JSONObject error = new JSONObject();
                error.put("message", current ? "Too late: the answers are closed" : "No such question is open");
                response.put("error", error);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return response;
    }
}
