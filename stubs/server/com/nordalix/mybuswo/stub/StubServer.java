package com.nordalix.mybuswo.stub;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * STAND-IN for the app's own bus server, which can't be had. A small HTTP server on 127.0.0.1
 * (ephemeral port) that speaks the app's transport (consts/HttpRequest + HttpRequestWriter) and
 * answers every command from the made-up city data set in city.txt (see CityData).
 *
 * <p><b>Use from a test:</b> call {@code StubServer.ensureStarted()} in {@code @Before}. It starts
 * the server once per JVM, sets the system property {@code mybuswo.server} and
 * {@code AppConfig.serverBase} to its base URL (http://127.0.0.1:PORT) and returns that URL; the
 * app's CityDialogHelper.applyCity derives every server URL field from serverBase. The bus clock is
 * {@link #now()}: a test that needs buses on the road at a known time pins it, e.g.
 * {@code StubServer.setClock("08:00")} (buses run between 05:30 and 22:30, the cities' time).
 *
 * <p><b>Transport.</b> POST, any path (every server URL of the app points at this server; the
 * command URLs end with the city's area code, which tells the city, see {@link Request#city()});
 * body = int command, int length, length bytes written by the request class's toBytes. Answer
 * (HTTP 200): int 1, int count (1, or 0 for no data), int length, the bytes; a command nobody
 * handles or a handler that throws gets int 0 and a writeUTF error text, which the app takes as
 * an answer without data. GET (and HEAD) serve plain files (images, the APK) through
 * the same handler classes.
 *
 * <p><b>How an area adds a command:</b> in its own class (StartupCommands A, RealtimeCommands B,
 * SearchCommands C, MapCommands D, HistoryCommands E, AccountCommands F, MoreCommands G) add a
 * {@code case N:} to {@code handle} that reads the request body from {@code body} in the order the
 * app's request class writes it and returns the answer bytes written with {@link Out} in the order
 * the app's parser reads them (never with the app's own classes), computed from {@link CityData}
 * and the request. Return null for a command that is not the area's. A GET route goes into the
 * area's {@code get}, answered with {@link #reply}.
 */
public final class StubServer {

    /** Asked in turn; the first non-null answer is sent. */
    static final Commands[] AREAS = { new StartupCommands(), new RealtimeCommands(),
            new SearchCommands(), new MapCommands(), new HistoryCommands(),
            new AccountCommands(), new MoreCommands() };

    /**
     * When set, the bus clock stands at this time (epoch millis) instead of the real one. A system
     * property, since one server serves every Robolectric sandbox and each loads this class anew.
     */
    private static final String CLOCK = "mybuswo.clock";

    private static HttpServer server;
    private static String base;

    private StubServer() {
    }

    /** Starts the server once per JVM and points the app at it; returns http://127.0.0.1:PORT. */
    public static synchronized String ensureStarted() {
        if (base == null) {
            // Robolectric may load this class again in another sandbox: one server serves them all.
            base = System.getProperty("mybuswo.server");
        }
        if (base == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StubServer::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                // started from a daemon thread, its dispatcher is a daemon too and ends with the JVM
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("mybuswo.server", base);
        }
        pointAppAt(base);
        return base;
    }

    /** Sets AppConfig.serverBase; once a city is chosen, its server URLs are derived anew from it. */
    private static void pointAppAt(String url) {
        AppConfig.serverBase = url;
        if (AppConfig.chosenCity != null && AppConfig.chosenCity.length() > 0) {
            CityDialogHelper.applyCity(null, AppConfig.chosenCity);
        }
    }

    /** Pins the bus clock at today's hh:mm in the cities' time (null: the real clock again). */
    public static void setClock(String hhmm) {
        if (hhmm == null) {
            System.clearProperty(CLOCK);
            return;
        }
        Calendar c = Calendar.getInstance(CityData.ZONE);
        c.set(Calendar.HOUR_OF_DAY, CityData.minutes(hhmm) / 60);
        c.set(Calendar.MINUTE, CityData.minutes(hhmm) % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        System.setProperty(CLOCK, String.valueOf(c.getTimeInMillis()));
    }

    /** The bus clock. */
    public static long now() {
        String t = System.getProperty(CLOCK);
        return t != null ? Long.parseLong(t) : System.currentTimeMillis();
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && !ex.getRequestURI().getPath().endsWith("/loc/json")) {
                DataInputStream in = new DataInputStream(ex.getRequestBody());
                int command = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                reply(ex, 200, "application/octet-stream", frame(answer(new Request(ex, command, body))));
            } else {
                Request req = new Request(ex, 0, new byte[0]);
                for (Commands area : AREAS) {
                    if (area.get(req, ex)) {
                        return;
                    }
                }
                reply(ex, 404, "text/plain; charset=UTF-8", ("not found: " + req.path).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** The answer bytes of the first area that knows the command; an error text when none does. */
    static Object answer(Request req) {
        try {
            for (Commands area : AREAS) {
                byte[] b = area.handle(req.command, new DataInputStream(new ByteArrayInputStream(req.body)), req);
                if (b != null) {
                    return b;
                }
            }
            return "unknown command " + req.command;
        } catch (Exception e) {
            e.printStackTrace();
            return "command " + req.command + " failed: " + e;
        }
    }

    /** Frames an answer as HttpRequest reads it: bytes, or an error text. */
    static byte[] frame(Object answer) throws IOException {
        Out out = new Out();
        if (answer instanceof byte[]) {
            byte[] b = (byte[]) answer;
            out.writeInt(1);
            out.writeInt(b.length > 0 ? 1 : 0);
            if (b.length > 0) {
                out.block(b);
            }
        } else {
            out.writeInt(0);
            out.writeUTF((String) answer);
        }
        return out.bytes();
    }

    /** Sends a whole answer; to a HEAD request only its headers, with the body's length. */
    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A PNG of one solid colour, w x h pixels. */
    public static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        Out head = new Out();
        head.writeInt(w);
        head.writeInt(h);
        head.write(new byte[] { 8, 2, 0, 0, 0 });
        Out png = new Out();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(png, "IHDR", head.bytes());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.bytes();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
