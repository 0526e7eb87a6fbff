/*
 * Parses and writes one general-purpose record, field by field: read() and bytes() take the fields
 * in the same order, so any change to one must be made in the other too, or every later field is
 * misread.
 */
package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * STAND-IN part: the layout of the app's general-purpose record (defines/AdvertItem), read and
 * written by the bus-server stand-in's own code: ints with readInt/writeInt, the rest as UTF, in
 * this order.
 */
public final class Advert {
    public int type;
    public String key = "", content = "", name = "", param = "";
    public int limit;
    public String value = "";
    public int direction, stationId, itemId, unreadCount;
    public String description = "", level = "";
    public int score;
    public String lineId = "", lineName = "", points = "";

    public static Advert read(DataInputStream in) throws IOException {
        Advert a = new Advert();
        a.type = in.readInt();
        a.key = in.readUTF();
        a.content = in.readUTF();
        a.name = in.readUTF();
        a.param = in.readUTF();
        a.limit = in.readInt();
        a.value = in.readUTF();
        a.direction = in.readInt();
        a.stationId = in.readInt();
        a.itemId = in.readInt();
        a.unreadCount = in.readInt();
        a.description = in.readUTF();
        a.level = in.readUTF();
        a.score = in.readInt();
        a.lineId = in.readUTF();
        a.lineName = in.readUTF();
        a.points = in.readUTF();
        return a;
    }

    public byte[] bytes() throws IOException {
        Out out = new Out();
        out.writeInt(type);
        out.writeUTF(key);
        out.writeUTF(content);
        out.writeUTF(name);
        out.writeUTF(param);
        out.writeInt(limit);
        out.writeUTF(value);
        out.writeInt(direction);
        out.writeInt(stationId);
        out.writeInt(itemId);
        out.writeInt(unreadCount);
        out.writeUTF(description);
        out.writeUTF(level);
        out.writeInt(score);
        out.writeUTF(lineId);
        out.writeUTF(lineName);
        out.writeUTF(points);
        return out.bytes();
    }
}
