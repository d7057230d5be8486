package com.obvirix;

import backend.BackendServer;
import backend.QuizSocket;

/**
 * The backend and quiz-socket stand-ins for the older version's tests, started once: its API clients
 * and socket keep the URLs they were first built with (TokenApiSingleton's settings), and Robolectric
 * keeps those classes across test classes.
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
        backend = BackendServer.start(0);
        quiz = QuizSocket.start(0);
        System.setProperty("ivory.backend", "http://127.0.0.1:" + backend.port() + "/");
        System.setProperty("ivory.quiz", "http://127.0.0.1:" + quiz.port() + "/");
    }
}
