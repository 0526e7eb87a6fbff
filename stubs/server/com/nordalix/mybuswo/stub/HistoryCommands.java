package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;

/** STAND-IN part: area E's commands on the bus-server stand-in, favourites and history. See StubServer's header. */
final class HistoryCommands implements Commands {

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        default:
            return null;
        }
    }
}
