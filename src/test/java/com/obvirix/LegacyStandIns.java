package com.obvirix;

import backend.BackendServer;
import backend.QuizSocket;

import com.obvirix.network.TokenApiSingleton;

import java.net.URI;

/**
 * The backend and quiz-socket stand-ins for the older version's tests, started once on the ports
 * that its settings name: TokenApiSingleton reads them when it first loads, and Robolectric keeps
 * that class (with the API clients built on them) across test classes.
 */
public final class LegacyStandIns {
    private static BackendServer.Handle backend;
    private static QuizSocket.Handle quiz;

    private LegacyStandIns() {
    }

    public static synchronized BackendServer.Handle backend() throws Exception {
        start();
        return backend;
    }

    public static synchronized QuizSocket.Handle quiz() throws Exception {
        start();
        return quiz;
    }

    private static void start() throws Exception {
        if (backend != null) return;
        backend = BackendServer.start(URI.create(TokenApiSingleton.BASE_URL).getPort());
        quiz = QuizSocket.start(URI.create(TokenApiSingleton.SOCKET_URL_QUIZ).getPort());
    }
}
