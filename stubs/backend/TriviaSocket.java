/*
 * Stand-in for the live quiz's game server (a game server, which can't be had here): the served Socket.IO server in
 * an embedded Jetty on loopback, at socket.io's default path, which the live contests' ws_url names. Each player who
 * joins, with the ticket that the backend's v1/quiz/streams/ put into ws_url, plays the quiz of the data set
 * (stubs/backend/data/trivia.json) on its timeline: "contest" and "count_change" on joining, then each "question".
 * An "answer" to the open question counts while it is open (answer_revealed_after, or until the player answered) and
 * gets its "answer_response"; then "status" tells the question's result and the player's standing. A wrong or missing
 * answer eliminates, unless the player spends lives on "revived" in time ("revival_response"). Who is still in after
 * the last question wins the prize ("winners_v2"). Refusals carry {error: {message}}.
 *
 * The backend stand-in starts it on a free port at the first v1/quiz/streams/ and stops it with itself.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TriviaSocket {
    static final int LIVE = 3, OVER = 4, PLAYING = 2, LOST = 3, WINNER = 4;

    /** A running server. */
    public interface Handle {
        int port();

        void stop();

        /** Lets the bearer of ticket join as player (uid, username, avatar). */
        void admit(String ticket, JsonObject player);
    }

    final JsonObject quiz;
    final Map<String, JsonObject> tickets = new ConcurrentHashMap<>();
    final AtomicInteger joined = new AtomicInteger();
    final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "trivia-game");
        t.setDaemon(true);
        return t;
    });

    private TriviaSocket(JsonObject quiz) {
        this.quiz = quiz;
    }

    public static Handle start(int port) throws Exception {
        TriviaSocket trivia = new TriviaSocket(JsonParser.parseString(Files.readString(BackendServer.dataDir().resolve("trivia.json"))).getAsJsonObject());
        EngineIoServer engineIo = new EngineIoServer(EngineIoServerOptions.newFromDefault());
        SocketIoNamespace players = new SocketIoServer(engineIo).namespace("/");
        players.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            JsonObject player = trivia.tickets.get(String.valueOf(socket.getInitialQuery().get("ticket")));
            if (player == null) {
                socket.send("contest", error("This game needs a ticket from the quiz lobby"));
                socket.disconnect(true);
                return;
            }
            Game game = trivia.new Game(socket, player);
            socket.on("answer", a -> game.answer(parse(a[0])));
            socket.on("revived", a -> game.revive(parse(a[0])));
            socket.on("disconnect", a -> { trivia.joined.decrementAndGet(); game.end(); });
            game.join(trivia.joined.incrementAndGet());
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
        }), "/socket.io/*");
        jetty.setHandler(context);
        jetty.start();
        return new Handle() {
            public int port() { return connector.getLocalPort(); }

            public void stop() {
                trivia.clock.shutdownNow();
                try { jetty.stop(); } catch (Exception ignored) { }
                engineIo.shutdown();
            }

            public void admit(String ticket, JsonObject player) { trivia.tickets.put(ticket, player); }
        };
    }

    /**
     * The contests being played now, as v1/quiz/streams/ lists them: the data set's quiz, live since this call, whose
     * ws_url names this server (started on the first call) with a ticket for the caller (a guest without a user).
     */
    static JsonArray live(BackendServer b, BackendServer.Req r) throws Exception {
        if (b.trivia == null) b.trivia = start(0);
        JsonObject quiz = JsonParser.parseString(Files.readString(BackendServer.dataDir().resolve("trivia.json"))).getAsJsonObject();
        JsonObject contest = quiz.getAsJsonObject("contest");
        contest.addProperty("total_questions", quiz.getAsJsonArray("questions").size());
        String ticket = BackendServer.token("tq-");
        JsonObject user = r.uid == null ? null : b.user(r.uid);
        b.trivia.admit(ticket, BackendServer.obj("uid", r.uid == null ? ticket : r.uid,
                "username", user == null ? "Guest" : BackendServer.str(user, "username"),
                "avatar", user == null ? "" : BackendServer.str(user, "avatar_url")));
        long now = System.currentTimeMillis();
        contest.addProperty("start_time", now);
        contest.addProperty("show_time", now);
        contest.addProperty("ws_url", "http://127.0.0.1:" + b.trivia.port() + "/?ticket=" + ticket);
        JsonArray list = new JsonArray();
        list.add(contest);
        return list;
    }

    static JSONObject json(JsonElement e) {
        return parse(e);
    }

    static JSONObject parse(Object o) {
        try {
            return new JSONObject(String.valueOf(o));
        } catch (org.json.JSONException x) {
            throw new IllegalArgumentException(x);
        }
    }

    static JSONObject error(String message) {
        JsonObject o = new JsonObject();
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        o.add("error", e);
        return json(o);
    }

    /** One player's run through the quiz. */
    final class Game {
        final SocketIoSocket socket;
        final JsonObject player;
        final JsonArray questions = quiz.getAsJsonArray("questions");
        int asked = -1, status = PLAYING, lives = quiz.get("lives").getAsInt(), correct;
        boolean open, revivable;
        String answer;
        ScheduledFuture<?> next;

        Game(SocketIoSocket socket, JsonObject player) {
            this.socket = socket;
            this.player = player;
        }

        JsonObject question() { return questions.get(asked).getAsJsonObject(); }

        String contestUid() { return quiz.getAsJsonObject("contest").get("uid").getAsString(); }

        synchronized void join(int players) {
            JsonObject contest = quiz.getAsJsonObject("contest").deepCopy();
            contest.addProperty("total_questions", questions.size());
            socket.send("contest", json(contest));
            JsonObject count = new JsonObject();
            count.addProperty("numUsers", players);
            socket.send("count_change", json(count));
            later(() -> ask(0), quiz.get("start_after").getAsLong());
        }

        synchronized void ask(int n) {
            asked = n;
            answer = null;
            open = true;
            revivable = false;
            JsonObject q = question().deepCopy();
            q.remove("correct");
            long now = System.currentTimeMillis();
            q.addProperty("current_time", now);
            q.addProperty("server_time", now);
            q.addProperty("answer_status_after", q.get("answer_revealed_after").getAsLong());
            q.addProperty("question_rank", n + 1);
            q.addProperty("contest_status", LIVE);
            q.addProperty("user_status", status);
            q.addProperty("is_allowed_to_answer", status == PLAYING);
            socket.send("question", json(q));
            later(this::close, question().get("answer_revealed_after").getAsLong());
        }

        synchronized void answer(JSONObject a) {
            String uid = a.optString("question_uid");
            if (!open || !uid.equals(question().get("uid").getAsString()) || status != PLAYING || answer != null) {
                socket.send("answer_response", error(status != PLAYING ? "You are out of this game" : answer != null
                        ? "You have answered this question" : "This question is closed"));
                return;
            }
            answer = a.optString("option_uid");
            JsonObject response = new JsonObject();
            response.addProperty("question_uid", uid);
            response.addProperty("option_uid", answer);
            socket.send("answer_response", json(response));
            close();
        }

        /** Closes the open question: tells its result and the player's standing, then goes on. */
        synchronized void close() {
            if (!open) return;
            open = false;
            if (next != null) next.cancel(false);
            String right = question().get("correct").getAsString();
            boolean wasPlaying = status == PLAYING, isCorrect = right.equals(answer);
            if (wasPlaying && isCorrect) correct++;
            if (wasPlaying && !isCorrect) status = LOST;
            boolean last = asked == questions.size() - 1;
            revivable = wasPlaying && !isCorrect && !last && lives >= quiz.get("lives_required").getAsInt();
            if (last && status == PLAYING) status = WINNER;
            JsonObject stats = new JsonObject();
            stats.addProperty("question_uid", question().get("uid").getAsString());
            stats.addProperty("correct_option_uid", right);
            stats.addProperty("total_answer", answer == null ? 0 : 1);
            JsonArray dist = new JsonArray();
            for (JsonElement o : question().getAsJsonArray("options")) {
                JsonObject d = new JsonObject();
                d.add("option_uid", o.getAsJsonObject().get("uid"));
                d.addProperty("count", o.getAsJsonObject().get("uid").getAsString().equals(answer) ? 1 : 0);
                dist.add(d);
            }
            stats.add("answer_dist", dist);
            JsonObject mine = new JsonObject();
            mine.addProperty("status", status);
            mine.addProperty("is_correct", isCorrect);
            mine.addProperty("user_answer", answer);
            mine.addProperty("current_lives", lives);
            mine.addProperty("total_correct_answers", correct);
            mine.addProperty("won", status == WINNER ? quiz.getAsJsonObject("contest").get("prize").getAsDouble() : 0);
            JsonObject s = new JsonObject();
            s.addProperty("uid", contestUid());
            s.addProperty("status", last ? OVER : LIVE);
            s.addProperty("current_time", System.currentTimeMillis());
            s.addProperty("current_question_uid", question().get("uid").getAsString());
            s.addProperty("next_question_after", quiz.get("next_question_after").getAsInt());
            s.add("question_stats", stats);
            s.add("user_contest_status", mine);
            if (revivable) {
                JsonObject revival = new JsonObject();
                revival.addProperty("can_revive", true);
                revival.addProperty("timeout", quiz.get("revival_timeout").getAsInt());
                revival.addProperty("lives_required", quiz.get("lives_required").getAsInt());
                revival.addProperty("lives_after_revival", lives - quiz.get("lives_required").getAsInt());
                s.add("revival_status", revival);
            }
            socket.send("status", json(s));
            if (last) winners();
            else later(() -> ask(asked + 1), quiz.get("next_question_after").getAsLong()
                    + (revivable ? quiz.get("revival_timeout").getAsLong() * 1000 : 0));
        }

        /** Spends the player's lives to stay in, while the question that put them out offers it. */
        synchronized void revive(JSONObject r) {
            boolean ok = revivable && r.optString("question_uid").equals(question().get("uid").getAsString());
            if (ok) {
                revivable = false;
                lives -= quiz.get("lives_required").getAsInt();
                status = PLAYING;
            }
            JsonObject response = new JsonObject();
            response.addProperty("success", ok);
            socket.send("revival_response", json(response));
        }

        void winners() {
            JsonObject result = new JsonObject();
            JsonArray list = new JsonArray();
            if (status == WINNER) {
                JsonObject w = player.deepCopy();
                w.add("won", quiz.getAsJsonObject("contest").get("prize"));
                list.add(w);
            }
            result.add("winners", list);
            result.addProperty("total_winners", list.size());
            socket.send("winners_v2", json(result));
        }

        synchronized void end() {
            open = false;
            if (next != null) next.cancel(false);
        }

        void later(Runnable step, long millis) {
            next = clock.schedule(step, millis, TimeUnit.MILLISECONDS);
        }
    }
}
