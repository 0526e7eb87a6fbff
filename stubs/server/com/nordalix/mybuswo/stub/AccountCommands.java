package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;

/** STAND-IN part: area F's commands on the bus-server stand-in, accounts and feedback. See StubServer's header. */
final class AccountCommands implements Commands {

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        default:
            return null;
        }
    }
}
