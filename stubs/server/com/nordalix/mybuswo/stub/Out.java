package com.nordalix.mybuswo.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** STAND-IN part: the bus-server stand-in's own answer writer (big-endian, strings as writeUTF). */
public final class Out extends DataOutputStream {

    public Out() {
        super(new ByteArrayOutputStream());
    }

    /** An int length, then the bytes: the block form of the app's lists and nested records. */
    public Out block(byte[] b) throws IOException {
        writeInt(b.length);
        write(b);
        return this;
    }

    public byte[] bytes() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }
}
