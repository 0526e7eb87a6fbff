package com.nordalix.mybuswo.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN part: the favourites the bus-server stand-in keeps per phone id (header mybus-phoneid),
 * for as long as it runs. Command 50 reads them; 51 adds and 52 deletes (history area).
 */
public final class Favorites {

    /** One favourite: type 1 = a line at a station, 2 = a station pair; fields as the app sends them. */
    public static final class Favorite {
        public final int type;
        public final String[] fields;

        public Favorite(int type, String... fields) {
            this.type = type;
            this.fields = fields;
        }
    }

    private static final Map<String, List<Favorite>> STORE = new HashMap<String, List<Favorite>>();

    private Favorites() {
    }

    /** The live list of that phone id (synchronize on it while changing it). */
    public static synchronized List<Favorite> of(String phoneId) {
        List<Favorite> list = STORE.get(phoneId);
        if (list == null) {
            list = new ArrayList<Favorite>();
            STORE.put(phoneId, list);
        }
        return list;
    }
}
