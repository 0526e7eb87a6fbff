package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN part: the bus-server stand-in's commands for real-time (RTime, RTMap). See
 * StubServer's header. Answers are computed from CityData and the bus clock: 145 the buses of line
 * directions, 152 the line a bus (by plate) runs on with that bus, 26 the stations of a line with
 * their coordinates, 157 the line's shape, 13 the stations inside a box. Station indexes count
 * from 0, station orders from 1; coordinates go out in degrees.
 */
final class RealtimeCommands implements Commands {

    /** The separator of the station names in a real-time answer (RequestCodes.stationSeparator). */
    static final String SEPARATOR = ",";

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        case 145: { // LineInfoList: count, then per item a block of {UTF line, UTF direction, boolean names wanted}
            CityData.City city = req.city();
            long now = StubServer.now();
            List<byte[]> routes = new ArrayList<byte[]>();
            int count = body.readInt();
            for (int i = 0; i < count; i++) {
                body.readInt();
                CityData.Line line = city.line(body.readUTF());
                int direction = direction(body.readUTF());
                boolean names = body.readBoolean();
                if (line != null) {
                    routes.add(route(line, direction, names, CityData.busesOn(line, direction, now), now));
                }
            }
            return routeList(routes);
        }
        case 152: { // DetailQueryParam: UTF city, UTF plate, boolean names wanted
            CityData.City city = city(body.readUTF(), req);
            String plate = body.readUTF();
            boolean names = body.readBoolean();
            long now = StubServer.now();
            List<byte[]> routes = new ArrayList<byte[]>();
            CityData.Bus bus = city.findBus(plate, now);
            if (bus != null) {
                List<CityData.Bus> only = new ArrayList<CityData.Bus>();
                only.add(bus);
                routes.add(route(bus.line, bus.direction, names, only, now));
            }
            return routeList(routes);
        }
        case 26: { // BusLineQuery: lineName, direction, stationName, stationOrder, stationIndex, region, keyword, city
            String lineName = body.readUTF();
            int direction = direction(body.readUTF());
            skip(body, 5);
            CityData.City city = city(body.readUTF(), req);
            CityData.Line line = city.line(lineName);
            Out out = new Out();
            List<CityData.Station> stations = line == null ? new ArrayList<CityData.Station>()
                    : line.stations(direction);
            out.writeInt(stations.size());
            for (int i = 0; i < stations.size(); i++) {
                CityData.Station s = stations.get(i);
                Out st = new Out(); // StationInfo: short order, short direction, UTF name, double lat, double lng
                st.writeShort(i + 1);
                st.writeShort(direction);
                st.writeUTF(s.name);
                st.writeDouble(s.lat / 1e6);
                st.writeDouble(s.lng / 1e6);
                out.block(st.bytes());
            }
            return out.bytes();
        }
        case 157: { // BusLineQuery as for 26; the answer's line id echoes the id the app asked with
            String lineName = body.readUTF();
            String lineId = body.readUTF();
            skip(body, 3);
            String region = body.readUTF();
            body.readUTF();
            CityData.City city = city(body.readUTF(), req);
            CityData.Line line = city.line(lineName);
            if (line == null) {
                return new byte[0];
            }
            StringBuilder points = new StringBuilder();
            for (CityData.Station s : line.stations(direction(lineId))) {
                points.append(points.length() == 0 ? "" : ",").append(s.lng / 1e6).append(',').append(s.lat / 1e6);
            }
            Out out = new Out(); // AdvertItem, only the route fields filled
            out.writeInt(0);
            out.writeUTF("");
            out.writeUTF("");
            out.writeUTF("");
            out.writeUTF("");
            out.writeInt(0);
            out.writeUTF("");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeUTF("");
            out.writeUTF("");
            out.writeInt(0);
            out.writeUTF(lineId.equals("") ? region : lineId);
            out.writeUTF(line.name);
            out.writeUTF(points.toString());
            return out.bytes();
        }
        case 13: { // StationSearchRequest: UTF city, double minLng, maxLat, maxLng, minLat
            CityData.City city = city(body.readUTF(), req);
            double minLng = body.readDouble(), maxLat = body.readDouble();
            double maxLng = body.readDouble(), minLat = body.readDouble();
            List<CityData.Station> inside = new ArrayList<CityData.Station>();
            for (CityData.Station s : city.stations) {
                if (s.lat / 1e6 >= minLat && s.lat / 1e6 <= maxLat && s.lng / 1e6 >= minLng && s.lng / 1e6 <= maxLng) {
                    inside.add(s);
                }
            }
            Out out = new Out();
            out.writeInt(inside.size());
            for (CityData.Station s : inside) {
                Out st = new Out(); // BusStation: UTF id, UTF name, double lat, double lng
                st.writeUTF(String.valueOf(s.id));
                st.writeUTF(s.name);
                st.writeDouble(s.lat / 1e6);
                st.writeDouble(s.lng / 1e6);
                out.block(st.bytes());
            }
            return out.bytes();
        }
        default:
            return null;
        }
    }

    /** "2" is the down direction; anything else the up one. */
    private static int direction(String d) {
        return "2".equals(d) ? 2 : 1;
    }

    /** The city the body names (a name such as "常州市" or a code), else the request's. */
    private static CityData.City city(String name, Request req) {
        CityData.City c = CityData.get().find(name);
        return c != null ? c : req.city();
    }

    private static void skip(DataInputStream body, int strings) throws IOException {
        for (int i = 0; i < strings; i++) {
            body.readUTF();
        }
    }

    /** StationListParser2: count, then a block per RouteRTimeInfo. */
    private static byte[] routeList(List<byte[]> routes) throws IOException {
        Out out = new Out();
        out.writeInt(routes.size());
        for (byte[] r : routes) {
            out.block(r);
        }
        return out.bytes();
    }

    /**
     * RouteRTimeInfo: UTF line, direction, station names (when asked for), first bus, last bus,
     * next departure, the one after, fare; a block of the bus list; UTF waiting index (none here).
     */
    private static byte[] route(CityData.Line line, int direction, boolean names, List<CityData.Bus> buses, long now)
            throws IOException {
        StringBuilder stationNames = new StringBuilder();
        if (names) {
            for (CityData.Station s : line.stations(direction)) {
                stationNames.append(stationNames.length() == 0 ? "" : SEPARATOR).append(s.name);
            }
        }
        double minute = CityData.minuteOfDay(now);
        int next = line.first;
        while (next < minute && next <= line.last) {
            next += line.headway;
        }
        Out out = new Out();
        out.writeUTF(line.name);
        out.writeUTF(String.valueOf(direction));
        out.writeUTF(stationNames.toString());
        out.writeUTF(CityData.Line.time(line.first));
        out.writeUTF(CityData.Line.time(line.last));
        out.writeUTF(next <= line.last ? CityData.Line.time(next) : "");
        out.writeUTF(next + line.headway <= line.last ? CityData.Line.time(next + line.headway) : "");
        out.writeUTF(line.fare);
        Out list = new Out(); // RouteStationList: count, then a block per BusRTime
        list.writeInt(buses.size());
        for (CityData.Bus b : buses) {
            Out bus = new Out(); // BusRTime: UTF plate, int index, UTF status, double lat, double lng, UTF crowd
            bus.writeUTF(b.plate);
            bus.writeInt(b.index);
            bus.writeUTF(b.arrived ? "1" : "2");
            bus.writeDouble(b.lat / 1e6);
            bus.writeDouble(b.lng / 1e6);
            // crowd level 1 to 3, from the departure's place in the day: fuller at the rush hours
            int hour = b.departure / 60;
            bus.writeUTF(hour >= 7 && hour < 9 || hour >= 17 && hour < 19 ? "3" : hour < 7 || hour >= 20 ? "1" : "2");
            list.block(bus.bytes());
        }
        out.block(list.bytes());
        out.writeUTF("");
        return out.bytes();
    }
}
