package com.nordalix.mybuswo.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * STAND-IN part: the made-up city data set of the bus-server stand-in, read from city.txt (its
 * header says the line forms). Cities with stations (coordinates in microdegrees), bus lines in both
 * directions (down = the up stations reversed) with fares, first/last bus and a headway timetable,
 * taxis, ads, news and help texts; and the places of each city, read from the place list that the
 * map SDK stand-in reads too (stubs/places.txt). Where each bus is follows from the clock: see
 * {@link #busesOn}.
 */
public final class CityData {

    /** Timetables are in the cities' local time. */
    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    /** The place list, from the project folder, where builds and runs start. */
    static final String PLACES = "stubs/places.txt";

    private static CityData instance;

    public final List<City> cities = new ArrayList<City>();
    /** The app release the server offers: versionCode, versionName, apk file name, note. */
    public String[] app;
    /** The phone number the carrier gateway sees for this machine's phone. */
    public String carrierPhone;

    public static final class Station {
        public final int id;
        public final String name;
        public final int lat, lng;

        Station(int id, String name, int lat, int lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static final class Line {
        public final City city;
        /** Position in the city's line list, from 0. */
        public final int index;
        public final String name, fare;
        /** Minutes of the day. */
        public final int first, last;
        /** Minutes between departures, minutes from one station to the next. */
        public final int headway, perStop;
        private final List<Station> up;

        Line(City city, int index, String[] f) {
            this.city = city;
            this.index = index;
            this.name = f[1];
            this.fare = f[2];
            this.first = minutes(f[3]);
            this.last = minutes(f[4]);
            this.headway = Integer.parseInt(f[5]);
            this.perStop = Integer.parseInt(f[6]);
            this.up = new ArrayList<Station>();
            for (String s : f[7].split(",")) {
                up.add(city.station(s));
            }
        }

        /** The stations in travel order; direction 1 = up, 2 = down. */
        public List<Station> stations(int direction) {
            if (direction == 1) {
                return up;
            }
            List<Station> down = new ArrayList<Station>(up);
            Collections.reverse(down);
            return down;
        }

        /** Order (from 0) of the station on the line in that direction, or -1. */
        public int indexOf(String station, int direction) {
            List<Station> list = stations(direction);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).name.equals(station)) {
                    return i;
                }
            }
            return -1;
        }

        public static String time(int minutes) {
            return String.format("%02d:%02d", minutes / 60, minutes % 60);
        }
    }

    /** A bus on the road: at station {@code index} (arrived) or heading to it. */
    public static final class Bus {
        public final String plate;
        public final Line line;
        public final int direction, index;
        public final boolean arrived;
        public final int lat, lng;
        /** Departure time from the first station, minutes of the day. */
        public final int departure;

        Bus(String plate, Line line, int direction, int index, boolean arrived, int lat, int lng, int departure) {
            this.plate = plate;
            this.line = line;
            this.direction = direction;
            this.index = index;
            this.arrived = arrived;
            this.lat = lat;
            this.lng = lng;
            this.departure = departure;
        }
    }

    public static final class City {
        public final String name, code;
        public final int lat, lng;
        public final String stationVersion, routeVersion, phone, email, platePrefix;
        public final List<Station> stations = new ArrayList<Station>();
        public final List<Line> lines = new ArrayList<Line>();
        /** Rows as in city.txt, without the leading tag; places as {@link #readPlaces} makes them. */
        public final List<String[]> taxis = new ArrayList<String[]>(), ads = new ArrayList<String[]>(),
                news = new ArrayList<String[]>(), help = new ArrayList<String[]>(),
                places = new ArrayList<String[]>();

        City(String[] f) {
            name = f[1];
            code = f[2];
            lat = Integer.parseInt(f[3]);
            lng = Integer.parseInt(f[4]);
            stationVersion = f[5];
            routeVersion = f[6];
            phone = f[7];
            email = f[8];
            platePrefix = f[9];
        }

        public Station station(String name) {
            for (Station s : stations) {
                if (s.name.equals(name)) {
                    return s;
                }
            }
            return null;
        }

        public Line line(String name) {
            for (Line l : lines) {
                if (l.name.equals(name)) {
                    return l;
                }
            }
            return null;
        }

        /** The bus with that plate if it is on the road now, else null. */
        public Bus findBus(String plate, long nowMillis) {
            for (Line l : lines) {
                for (int dir = 1; dir <= 2; dir++) {
                    for (Bus b : busesOn(l, dir, nowMillis)) {
                        if (b.plate.equalsIgnoreCase(plate)) {
                            return b;
                        }
                    }
                }
            }
            return null;
        }

        /** Straight-line distance in metres between two microdegree points. */
        public static double metres(int lat1, int lng1, int lat2, int lng2) {
            double dy = (lat1 - lat2) / 1e6 * 111320.0;
            double dx = (lng1 - lng2) / 1e6 * 111320.0 * Math.cos(Math.toRadians(lat1 / 1e6));
            return Math.sqrt(dx * dx + dy * dy);
        }
    }

    public static synchronized CityData get() {
        if (instance == null) {
            try (InputStream in = CityData.class.getResourceAsStream("/city.txt");
                    BufferedReader places = Files.newBufferedReader(Paths.get(PLACES))) {
                instance = read(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                instance.readPlaces(places);
            } catch (IOException e) {
                throw new IllegalStateException("city.txt or " + PLACES + " unreadable", e);
            }
        }
        return instance;
    }

    static CityData read(BufferedReader r) throws IOException {
        CityData data = new CityData();
        City city = null;
        for (String line; (line = r.readLine()) != null;) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.replace("\\n", "\n").split("\\|", -1);
            String[] row = java.util.Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
            case "app":
                data.app = row;
                break;
            case "carrier":
                data.carrierPhone = f[1];
                break;
            case "city":
                city = new City(f);
                data.cities.add(city);
                break;
            case "station":
                city.stations.add(new Station(city.stations.size() + 1, f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3])));
                break;
            case "line":
                city.lines.add(new Line(city, city.lines.size(), f));
                break;
            case "taxi":
                city.taxis.add(row);
                break;
            case "ad":
                city.ads.add(row);
                break;
            case "news":
                city.news.add(row);
                break;
            case "help":
                city.help.add(row);
                break;
            default:
                throw new IOException("city.txt: unknown line " + line);
            }
        }
        return data;
    }

    /**
     * The place list's "@ country province city" blocks, each place as the row {name, category,
     * lat, lng, address, phone} of its city.
     */
    void readPlaces(BufferedReader r) throws IOException {
        City city = null;
        for (String line; (line = r.readLine()) != null;) {
            String[] f = line.split("\t");
            if (f[0].equals("@")) {
                city = find(f[3]);
            } else if (f.length == 6 && city != null) {
                city.places.add(new String[] { f[0], f[1], f[4], f[5], f[2], f[3] });
            }
        }
    }

    /** The city with that code or name ("常州市", "常州" or "0519"), or null. */
    public City find(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (City c : cities) {
            if (c.code.equals(key) || c.name.equals(key) || c.name.equals(key + "市")) {
                return c;
            }
        }
        return null;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Minutes of the local day, with fraction. */
    static double minuteOfDay(long millis) {
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND) / 60.0;
    }

    /**
     * The buses of a line running in that direction at that time, nearest the end of the line
     * first. A bus leaves the first station every headway minutes from the first to the last bus
     * time and needs perStop minutes from station to station; for the first quarter of each leg it
     * counts as arrived at the station it left, then as heading to the next, its position lying
     * between the two. Its plate follows from the city, line, direction and departure.
     */
    public static List<Bus> busesOn(Line line, int direction, long nowMillis) {
        List<Bus> buses = new ArrayList<Bus>();
        List<Station> st = line.stations(direction);
        double now = minuteOfDay(nowMillis);
        double trip = (st.size() - 1) * line.perStop;
        for (int k = 0, dep = line.first; dep <= line.last; k++, dep += line.headway) {
            if (now < dep || now >= dep + trip) {
                continue;
            }
            double progress = (now - dep) / line.perStop;
            int leg = (int) progress;
            double frac = progress - leg;
            Station from = st.get(leg), to = st.get(leg + 1);
            boolean arrived = frac < 0.25;
            int lat = (int) Math.round(from.lat + (to.lat - from.lat) * frac);
            int lng = (int) Math.round(from.lng + (to.lng - from.lng) * frac);
            String plate = line.city.platePrefix + String.format("%d%d%03d", line.index + 1, direction, k);
            buses.add(0, new Bus(plate, line, direction, arrived ? leg : leg + 1, arrived, lat, lng, dep));
        }
        return buses;
    }
}
