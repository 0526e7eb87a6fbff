package com.nordalix.mybuswo.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN part: the advice a phone id sent and the replies to it, kept by the bus-server stand-in
 * for as long as it runs. Command 77 adds (accounts area), 151 lists and marks the replies read,
 * 153 counts the unread replies.
 */
public final class Advice {

    public static final class Entry {
        public String type = "", time = "", content = "", replyTime = "", replyContent = "";
        /** Set when the phone has listed the reply. */
        public boolean read;
    }

    private static final Map<String, List<Entry>> STORE = new HashMap<String, List<Entry>>();

    private Advice() {
    }

    /** The live list of that phone id (synchronize on it while changing it). */
    public static synchronized List<Entry> of(String phoneId) {
        List<Entry> list = STORE.get(phoneId);
        if (list == null) {
            list = new ArrayList<Entry>();
            STORE.put(phoneId, list);
        }
        return list;
    }

    /** Replies that the phone has not listed yet. */
    public static int unread(String phoneId) {
        List<Entry> list = of(phoneId);
        synchronized (list) {
            int n = 0;
            for (Entry e : list) {
                if (!e.replyContent.isEmpty() && !e.read) {
                    n++;
                }
            }
            return n;
        }
    }
}
