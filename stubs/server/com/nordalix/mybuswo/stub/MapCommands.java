package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;

/** STAND-IN part: area D's commands on the bus-server stand-in, map (map search, taxis). See StubServer's header. */
final class MapCommands implements Commands {

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        default:
            return null;
        }
    }
}
