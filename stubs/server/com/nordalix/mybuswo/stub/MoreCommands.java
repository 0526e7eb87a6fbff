package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;

/** STAND-IN part: area G's commands on the bus-server stand-in, the More tab (news, help, weather). See StubServer's header. */
final class MoreCommands implements Commands {

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        default:
            return null;
        }
    }
}
