package com.nordalix.mybuswo.stub;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** STAND-IN part: the bus-server stand-in's commands for favourites and history. See StubServer's header. */
final class HistoryCommands implements Commands {

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        case 51: // add a favourite of this phone id, newest first
        case 52: { // delete it
            Favorites.Favorite fav = favorite(body);
            List<Favorites.Favorite> favs = Favorites.of(req);
            synchronized (favs) {
                for (Iterator<Favorites.Favorite> it = favs.iterator(); it.hasNext();) {
                    Favorites.Favorite f = it.next();
                    // a line is one line, direction and station; the status is not compared
                    int n = f.type == 1 ? 4 : 3;
                    if (f.type == fav.type && Arrays.equals(Arrays.copyOf(f.fields, n), Arrays.copyOf(fav.fields, n))) {
                        it.remove();
                    }
                }
                if (command == 51) {
                    favs.add(0, fav);
                }
                Out out = new Out();
                out.writeInt(favs.size());
                return out.bytes();
            }
        }
        default:
            return null;
        }
    }

    /**
     * The app's CollectionRequest: int type, int length, the item. Type 1, BroadcastSender: UTF line
     * name, int direction, int station order, UTF station name, int status. Type 2, BusLineQuery2:
     * int query type, UTF from, UTF to.
     */
    static Favorites.Favorite favorite(DataInputStream body) throws IOException {
        int type = body.readInt();
        byte[] b = new byte[body.readInt()];
        body.readFully(b);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        if (type == 1) {
            return new Favorites.Favorite(1, in.readUTF(), in.readInt(), in.readInt(), in.readUTF(), in.readInt());
        }
        return new Favorites.Favorite(2, in.readInt(), in.readUTF(), in.readUTF());
    }
}
