package com.nordalix.mybuswo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN part: the bus-server stand-in's commands for the start: version check, station
 * and route sync, visit registration, favourites fetch, unread replies, adverts, news titles, usage
 * statistic; and the plain files (images, the APK). See StubServer's header.
 */
final class StartupCommands implements Commands {

    /** Visits (32) and usage counts (101) per phone id and label. */
    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        CityData.City city = req.city();
        Out out = new Out();
        switch (command) {
        case 88: { // station sync: FeedbackInfo in, CitySyncData out
            body.readUTF();
            body.readUTF();
            body.readUTF();
            String stationVersion = body.readUTF();
            out.writeInt(Integer.parseInt(city.code));
            out.writeUTF(city.name);
            out.writeInt(Integer.parseInt(city.stationVersion.substring(city.stationVersion.indexOf('.') + 1)));
            out.writeInt(0); // no service flags
            out.writeUTF(req.base);
            out.writeUTF(city.phone);
            out.writeUTF(city.email);
            out.writeUTF(city.stationVersion);
            // the station names go only to a phone whose list is of another version
            Out names = new Out();
            boolean changed = !stationVersion.equalsIgnoreCase(city.stationVersion);
            names.writeInt(changed ? city.stations.size() : 0);
            for (int i = 0; changed && i < city.stations.size(); i++) {
                names.writeUTF(city.stations.get(i).name);
            }
            out.block(names.bytes());
            return out.bytes();
        }
        case 141: { // route version: FeedbackInfo in, SerializedBundle of the route list out
            Out routes = new Out();
            routes.writeUTF(city.routeVersion);
            routes.writeInt(city.lines.size());
            for (CityData.Line l : city.lines) {
                List<CityData.Station> st = l.stations(1);
                routes.writeUTF(l.name);
                routes.writeUTF(String.valueOf(l.index + 1));
                routes.writeUTF(st.get(0).name + "-" + st.get(st.size() - 1).name);
            }
            out.writeUTF(city.routeVersion);
            out.block(routes.bytes());
            return out.bytes();
        }
        case 32: // visit registration (AdvertItem with the transfer limit in): this phone id's visits so far
            out.writeInt(count(req.phoneId + "/visit"));
            return out.bytes();
        case 101: { // usage statistic: AdvertItem{type, content = label} in; the label's count out
            Advert a = Advert.read(body);
            Advert answer = new Advert();
            answer.type = a.type;
            answer.content = a.content;
            answer.score = count(req.phoneId + "/" + a.content);
            return answer.bytes();
        }
        case 50: { // favourites of this phone id: CollectionData (line list, then station-pair list)
            List<Favorites.Favorite> favs = Favorites.of(req);
            synchronized (favs) {
                for (int type = 1; type <= 2; type++) {
                    Out list = new Out();
                    int n = 0;
                    for (Favorites.Favorite f : favs) {
                        n += f.type == type ? 1 : 0;
                    }
                    list.writeInt(n);
                    for (Favorites.Favorite f : favs) {
                        if (f.type == type) {
                            list.block(f.bytes());
                        }
                    }
                    out.block(list.bytes());
                }
            }
            return out.bytes();
        }
        case 153: { // unread replies to this phone id's advice
            Advert answer = new Advert();
            answer.unreadCount = Advice.unread(req.phoneId);
            return answer.bytes();
        }
        case 155: { // adverts: AdvertRequest in, list of AdItem {type, key, imageUrl, link} out
            int n = body.readInt();
            List<byte[]> items = new ArrayList<byte[]>();
            for (int i = 0; i < n; i++) {
                body.readInt();
                Advert a = Advert.read(body);
                // the line or station an ad is for comes as key, value or name
                String about = !a.key.isEmpty() ? a.key : !a.value.isEmpty() ? a.value : a.name;
                for (int j = 0; j < city.ads.size(); j++) {
                    String[] ad = city.ads.get(j);
                    if (Integer.parseInt(ad[0]) == a.type && (a.type == 1 || ad[1].equals(about))) {
                        Out item = new Out();
                        item.writeInt(a.type);
                        item.writeUTF(a.key); // the phone finds its ads again by the type and key it asked with
                        item.writeUTF(req.base + "/img/ad_" + city.code + "_" + j + ".png");
                        item.writeUTF(ad[3]);
                        items.add(item.bytes());
                    }
                }
            }
            out.writeInt(items.size());
            for (byte[] b : items) {
                out.block(b);
            }
            return out.bytes();
        }
        case 1010: // news titles: list of NewsItem {id, type, title, content, link, imageUrl, needLogin, shareContent}
            out.writeInt(city.news.size());
            for (String[] n : city.news) {
                out.block(news(req, n));
            }
            return out.bytes();
        default:
            return null;
        }
    }

    /** One news row of city.txt in the app's NewsItem layout; types 11 to 14 have a picture. */
    static byte[] news(Request req, String[] n) throws IOException {
        Out item = new Out();
        item.writeUTF(n[0]);
        item.writeUTF(n[1]);
        item.writeUTF(n[3]);
        item.writeUTF(n[4]);
        item.writeUTF(n[5]);
        item.writeUTF(n[1].matches("1[1-4]") ? req.base + "/img/news_" + n[0] + ".png" : "");
        item.writeUTF(n[2]);
        item.writeUTF(n[3] + " " + n[5]);
        return item.bytes();
    }

    /** The number after "key": in a JSON text, or 0. */
    private static long number(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static synchronized int count(String key) {
        Integer n = COUNTS.get(key);
        COUNTS.put(key, n == null ? 1 : n + 1);
        return COUNTS.get(key);
    }

    /**
     * GET (and HEAD): version.txt is the release of city.txt (version code, name, update type, one
     * a line) and the path ending in its APK file name the package; a path under /img/ (ads, news)
     * or /stationimg/ (station photos) is a generated PNG whose colour follows from the name, so
     * that pictures look apart; /url.php and /wap stand for the carrier gateway that tells a WAP
     * phone its number; a POST of JSON to /loc/json stands for the cell-tower lookup of the test
     * screen (TestLocationActivity).
     */
    @Override
    public boolean get(Request req, HttpExchange ex) throws IOException {
        String[] app = CityData.get().app;
        if (req.path.endsWith("/version.txt")) {
            StubServer.reply(ex, 200, "text/plain; charset=UTF-8", (app[0] + "\n" + app[1] + "\n" + app[3] + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (req.path.endsWith("/" + app[2])) {
            StubServer.reply(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (req.path.equals("/loc/json")) {
            // the cell-tower lookup (HttpRequest.carrier): a cell stands at one of the stations of the
            // cities, picked by its cell id and area code; the answer names the point and its city
            String json = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            long cell = number(json, "cell_id") + number(json, "location_area_code");
            List<CityData.Station> all = new ArrayList<CityData.Station>();
            List<CityData.City> of = new ArrayList<CityData.City>();
            for (CityData.City c : CityData.get().cities) {
                for (CityData.Station st : c.stations) {
                    all.add(st);
                    of.add(c);
                }
            }
            int i = (int) (Math.abs(cell) % all.size());
            String answer = "{\"location\":{\"latitude\":" + all.get(i).lat / 1E6 + ",\"longitude\":" + all.get(i).lng / 1E6
                    + ",\"accuracy\":500,\"address\":{\"city\":\"" + of.get(i).name + "\",\"street\":\"" + all.get(i).name + "\"}}}";
            StubServer.reply(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } else if (req.path.equals("/url.php")) {
            // the carrier gateway (HttpRequest.carrier): redirects to a URL naming the phone number
            ex.getResponseHeaders().set("Location", req.base + "/mybus?tel=" + CityData.get().carrierPhone);
            StubServer.reply(ex, 302, "text/plain", new byte[0]);
        } else if (req.path.equals("/wap")) {
            String page = "<result><return>0</return><uid>" + CityData.get().carrierPhone + "</uid></result>";
            StubServer.reply(ex, 200, "text/xml; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (req.path.matches("/\\w*img/.+")) {
            int rgb = 0x204080 + (req.path.hashCode() & 0x7f7f7f);
            StubServer.reply(ex, 200, "image/png", StubServer.png(rgb, 120, 60));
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
