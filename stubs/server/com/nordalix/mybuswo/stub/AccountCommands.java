package com.nordalix.mybuswo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN part: the bus-server stand-in's commands for accounts and feedback. See
 * StubServer's header.
 *
 * <p>Also the plain sign-in stand-in for the sign-in pages the app calls (a sign-in service is not
 * rebuilt): GET /MyPhone/RegisterClientInterFace?username&password&phone registers a user for this
 * run; GET /MyPhone/LoginClientInterFace?username&password checks one (user name or phone). Both
 * answer three UTF strings: a message, the user name, the code (5 done, 4 wrong password, 3 no such
 * user, 2 empty password, 1 already registered).
 */
final class AccountCommands implements Commands {

    /** How many SMS appointments one phone id may keep. */
    static final int APPOINTMENT_QUOTA = 3;

    /** Users registered in this run, {phone, user name, password}, found by phone and by name. */
    private static final Map<String, String[]> USERS = new HashMap<String, String[]>();
    /** SMS appointments per phone id: the app's RouteInfo2 bytes by route id. */
    private static final Map<String, Map<Integer, byte[]>> APPOINTMENTS = new HashMap<String, Map<Integer, byte[]>>();
    private static int lastRouteId = 0;

    @Override
    public synchronized byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        case 77: { // advice in (AdviceData: UTF user id, UTF contact = advice type, UTF content); acknowledged by a reply
            body.readUTF();
            Advice.Entry e = new Advice.Entry();
            e.type = body.readUTF();
            e.content = body.readUTF();
            e.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(StubServer.now()));
            e.replyTime = e.time;
            e.replyContent = "您的" + e.type + "已收到，我们会尽快处理，谢谢。";
            List<Advice.Entry> list = Advice.of(req.phoneId);
            synchronized (list) {
                list.add(0, e);
            }
            Out out = new Out();
            out.writeInt(list.size());
            return out.bytes();
        }
        case 151: { // one page of advice with replies (AdvertItem param = page index, limit = page size): AdviceList
            Advert a = Advert.read(body);
            int size = a.limit;
            List<Advice.Entry> list = Advice.of(req.phoneId);
            synchronized (list) {
                int from = Math.min(Integer.parseInt(a.param) * size, list.size());
                List<Advice.Entry> page = list.subList(from, Math.min(from + size, list.size()));
                Out out = new Out();
                out.writeInt(page.size());
                for (Advice.Entry e : page) {
                    e.read = true;
                    Out rec = new Out();
                    rec.writeUTF(e.type);
                    rec.writeUTF(e.time);
                    rec.writeUTF(e.content);
                    rec.writeUTF(e.replyTime);
                    rec.writeUTF(e.replyContent);
                    out.block(rec.bytes());
                }
                return out.bytes();
            }
        }
        case 100: { // usage statistics of this phone id as AdvertItem score, level, description
            Advert answer = new Advert();
            answer.score = 10 * Advice.of(req.phoneId).size() + 20 * appointments(req.phoneId).size()
                    + 5 * Favorites.of(req).size();
            answer.level = answer.score >= 100 ? "高级" : answer.score >= 30 ? "中级" : "初级";
            answer.description = "每条留言10粒，每个预约20粒，每条收藏5粒";
            return answer.bytes();
        }
        case 123: // the SMS appointments of AdvertItem param (the phone id)
            return appointmentList(Advert.read(body).param, 1);
        case 120: // add,
        case 122: // modify,
        case 121: { // delete an appointment; body RouteInfo2: int route id, UTF line name (= phone id), ...
            byte[] b = req.body.clone();
            int routeId = body.readInt();
            String phoneId = body.readUTF();
            Map<Integer, byte[]> mine = appointments(phoneId);
            if (command == 120) {
                if (mine.size() >= APPOINTMENT_QUOTA) {
                    return appointmentList(phoneId, 0);
                }
                routeId = ++lastRouteId;
                b[0] = (byte) (routeId >>> 24);
                b[1] = (byte) (routeId >>> 16);
                b[2] = (byte) (routeId >>> 8);
                b[3] = (byte) routeId;
            } else if (!mine.containsKey(routeId)) {
                return appointmentList(phoneId, 0);
            }
            if (command == 121) {
                mine.remove(routeId);
            } else {
                mine.put(routeId, b);
            }
            return appointmentList(phoneId, 1);
        }
        default:
            return null;
        }
    }

    @Override
    public synchronized boolean get(Request req, HttpExchange ex) throws IOException {
        boolean register = req.path.endsWith("/MyPhone/RegisterClientInterFace");
        if (!register && !req.path.endsWith("/MyPhone/LoginClientInterFace")) {
            return false;
        }
        String name = nz(req.param("username"));
        String password = nz(req.param("password"));
        String[] user = USERS.get(name);
        int code;
        if (password.isEmpty()) {
            code = 2;
        } else if (register) {
            String phone = nz(req.param("phone"));
            user = new String[] { phone, name.isEmpty() ? phone : name, password };
            code = phone.isEmpty() || USERS.containsKey(phone) || USERS.containsKey(user[1]) ? 1 : 5;
            if (code == 5) {
                USERS.put(phone, user);
                USERS.put(user[1], user);
            }
        } else if (user == null) {
            code = 3;
        } else {
            code = user[2].equals(password) ? 5 : 4;
        }
        Out out = new Out();
        out.writeUTF(code == 5 ? "OK" : "FAIL");
        out.writeUTF(code == 5 ? user[1] : "");
        out.writeUTF(String.valueOf(code));
        StubServer.reply(ex, 200, "application/octet-stream", out.bytes());
        return true;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Map<Integer, byte[]> appointments(String phoneId) {
        Map<Integer, byte[]> m = APPOINTMENTS.get(phoneId);
        if (m == null) {
            m = new TreeMap<Integer, byte[]>();
            APPOINTMENTS.put(phoneId, m);
        }
        return m;
    }

    /** RouteStopList: int quota, int version (1 = done), int count, each RouteInfo2 as a block. */
    private static byte[] appointmentList(String phoneId, int version) throws IOException {
        Map<Integer, byte[]> mine = appointments(phoneId);
        Out out = new Out();
        out.writeInt(APPOINTMENT_QUOTA);
        out.writeInt(version);
        out.writeInt(mine.size());
        for (byte[] b : mine.values()) {
            out.block(b);
        }
        return out.bytes();
    }
}
