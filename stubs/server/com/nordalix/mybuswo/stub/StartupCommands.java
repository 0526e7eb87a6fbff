package com.nordalix.mybuswo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN part: area A's commands on the bus-server stand-in, the start: version check, station
 * and route sync, visit registration, favourites fetch, unread replies, adverts, news titles, usage
 * statistic; and the plain files (images, the APK, help pages). See StubServer's header.
 */
final class StartupCommands implements Commands {

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        default:
            return null;
        }
    }

    /**
     * GET: any path ending in .apk is the app release of city.txt; a path with a segment "img" is a
     * generated PNG (its colour follows from the name, so ads, news and stations look apart); a path
     * with a segment "help" is the city's help texts as a page.
     */
    @Override
    public boolean get(Request req, HttpExchange ex) throws IOException {
        if (req.path.endsWith(".apk")) {
            StubServer.reply(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (req.path.contains("/img/")) {
            int rgb = 0x204080 + (req.path.hashCode() & 0x7f7f7f);
            StubServer.reply(ex, 200, "image/png", StubServer.png(rgb, 120, 60));
        } else if (req.path.contains("/help")) {
            StringBuilder page = new StringBuilder("<html><body>");
            for (String[] h : req.city().help) {
                page.append("<h3>").append(h[1]).append("</h3><p>").append(h[2].replace("\n", "<br>")).append("</p>");
            }
            StubServer.reply(ex, 200, "text/html; charset=UTF-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            return false;
        }
        return true;
    }

    /** A small zip standing for the release's package, naming its version. */
    static byte[] apk() throws IOException {
        String[] app = CityData.get().app;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(b)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Code: " + app[0] + "\nVersion-Name: " + app[1] + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return b.toByteArray();
    }
}
