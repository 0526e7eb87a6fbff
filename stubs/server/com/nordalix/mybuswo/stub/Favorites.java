package com.nordalix.mybuswo.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN part: the favourites the bus-server stand-in keeps per phone id (header mybus-phoneid)
 * and city, for as long as it runs. Command 50 answers them; 51 adds and 52 deletes (history area).
 */
public final class Favorites {

    /**
     * One favourite: type 1 = a line at a station (fields of the app's BroadcastSender), 2 = a
     * station pair (fields of BusLineQuery2), in the order the app writes them; an Integer is
     * written as an int, anything else as UTF.
     */
    public static final class Favorite {
        public final int type;
        public final Object[] fields;

        public Favorite(int type, Object... fields) {
            this.type = type;
            this.fields = fields;
        }

        public byte[] bytes() throws IOException {
            Out out = new Out();
            for (Object f : fields) {
                if (f instanceof Integer) {
                    out.writeInt((Integer) f);
                } else {
                    out.writeUTF(String.valueOf(f));
                }
            }
            return out.bytes();
        }
    }

    private static final Map<String, List<Favorite>> STORE = new HashMap<String, List<Favorite>>();

    private Favorites() {
    }

    /** The live list of the request's phone id in its city (synchronize on it while changing it). */
    public static synchronized List<Favorite> of(Request req) {
        String key = req.phoneId + "/" + req.city().code;
        List<Favorite> list = STORE.get(key);
        if (list == null) {
            list = new ArrayList<Favorite>();
            STORE.put(key, list);
        }
        return list;
    }
}
