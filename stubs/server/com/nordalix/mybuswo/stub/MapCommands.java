package com.nordalix.mybuswo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** STAND-IN part: the bus-server stand-in's commands for map (map search, taxis). See StubServer's header. */
final class MapCommands implements Commands {

    /** Taxis answered are those within this distance of the asked point. */
    static final double TAXI_RANGE_METRES = 5000;

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        case 100: { // free taxis near a point (taxi server, AppConfig.taxiServerUrl): LatLng {double lat, double lng} in, LocationList out
            if (!req.path.startsWith("/taxi")) {
                return null; // the main server's 100 is the usage statistic (AccountCommands)
            }
            double lat = body.readDouble(), lng = body.readDouble();
            int latE6 = (int) Math.round(lat * 1e6), lngE6 = (int) Math.round(lng * 1e6);
            List<int[]> near = new ArrayList<int[]>();
            List<String[]> taxis = req.city().taxis;
            for (int i = 0; i < taxis.size(); i++) {
                int[] p = taxiPosition(taxis.get(i), i, StubServer.now());
                if (CityData.City.metres(latE6, lngE6, p[0], p[1]) <= TAXI_RANGE_METRES) {
                    near.add(new int[] { i, p[0], p[1] });
                }
            }
            near.sort(Comparator.comparingDouble(t -> CityData.City.metres(latE6, lngE6, t[1], t[2])));
            Out out = new Out();
            out.writeInt(near.size());
            for (int[] t : near) {
                String[] taxi = taxis.get(t[0]);
                Out loc = new Out(); // StationLocation: lat, lng, name, city, district (plate), address (phone)
                loc.writeDouble(t[1] / 1e6);
                loc.writeDouble(t[2] / 1e6);
                loc.writeUTF(taxi[0]);
                loc.writeUTF(req.city().name);
                loc.writeUTF(taxi[0]);
                loc.writeUTF(taxi[1]);
                out.block(loc.bytes());
            }
            return out.bytes();
        }
        default:
            return null;
        }
    }

    /**
     * Where a taxi is at the time: it circles its stand in city.txt, 300 m out, once an hour, each
     * taxi a different part of the way round.
     */
    static int[] taxiPosition(String[] taxi, int index, long nowMillis) {
        int lat = Integer.parseInt(taxi[2]), lng = Integer.parseInt(taxi[3]);
        double angle = 2 * Math.PI * (nowMillis / 3600000.0 + index / 7.0);
        int dLat = (int) Math.round(300 / 111320.0 * Math.sin(angle) * 1e6);
        int dLng = (int) Math.round(300 / (111320.0 * Math.cos(Math.toRadians(lat / 1e6))) * Math.cos(angle) * 1e6);
        return new int[] { lat + dLat, lng + dLng };
    }

    /**
     * GET /sisserver: the place search the nearby list falls back to (NearByActivity.buildSearchUrl),
     * answered as the XML PoiXmlParser reads: the city's places within range metres of (cenY, cenX)
     * whose category fits searchType and whose name or category holds searchName, nearest first, at
     * most number of them.
     */
    @Override
    public boolean get(Request req, HttpExchange ex) throws IOException {
        if (req.path.endsWith("/sisserver")) {
            CityData.City city = CityData.get().find(req.param("cityCode"));
            if (city == null) {
                city = req.city();
            }
            int latE6 = (int) Math.round(Double.parseDouble(req.param("cenY")) * 1e6);
            int lngE6 = (int) Math.round(Double.parseDouble(req.param("cenX")) * 1e6);
            double range = Double.parseDouble(req.param("range"));
            int number = Integer.parseInt(req.param("number"));
            String type = nz(req.param("searchType")), name = nz(req.param("searchName"));
            List<String[]> found = new ArrayList<String[]>();
            for (String[] p : city.places) { // name, category, lat, lng, address, phone
                boolean typeFits = type.isEmpty() || type.contains(p[1]) || p[1].contains(type);
                boolean nameFits = name.isEmpty() || p[0].contains(name) || p[1].contains(name);
                if (typeFits && nameFits && metres(latE6, lngE6, p) <= range) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparingDouble(p -> metres(latE6, lngE6, p)));
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><searchresult><list>");
            for (String[] p : found.subList(0, Math.min(number, found.size()))) {
                xml.append("<poi><address>").append(p[4]).append("</address><name>").append(p[0])
                        .append("</name><x>").append(Integer.parseInt(p[3]) / 1e6).append("</x><y>")
                        .append(Integer.parseInt(p[2]) / 1e6).append("</y><tel>").append(p[5]).append("</tel></poi>");
            }
            xml.append("</list></searchresult>");
            StubServer.reply(ex, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    private static double metres(int latE6, int lngE6, String[] place) {
        return CityData.City.metres(latE6, lngE6, Integer.parseInt(place[2]), Integer.parseInt(place[3]));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
