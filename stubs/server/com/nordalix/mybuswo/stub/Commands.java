package com.nordalix.mybuswo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * STAND-IN part: the commands of one area of the app on the bus-server stand-in (see StubServer's
 * header for how an area adds one).
 */
interface Commands {

    /**
     * The answer to a POSTed command, written with {@link Out}; null when the command is not this
     * area's. {@code body} holds the bytes of the app's request class.
     */
    byte[] handle(int command, DataInputStream body, Request req) throws IOException;

    /** Answers a GET with {@link StubServer#reply} and returns true, or returns false. */
    default boolean get(Request req, HttpExchange ex) throws IOException {
        return false;
    }
}
