package com.oa8000;

import stubserver.Store;
import stubserver.StubServer;

/** The stand-in server, started for one test on a free port of 127.0.0.1. */
final class Server {

    final StubServer server;
    /** what the login screen's server address field takes */
    final String address;

    Server() {
        try {
            server = new StubServer(Store.load(null));
            address = "127.0.0.1:" + server.start(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void stop() {
        server.stop();
    }
}
