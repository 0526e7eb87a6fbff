package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;

/** STAND-IN part: area B's commands on the bus-server stand-in, real-time (RTime, RTMap). See StubServer's header. */
final class RealtimeCommands implements Commands {

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        default:
            return null;
        }
    }
}
