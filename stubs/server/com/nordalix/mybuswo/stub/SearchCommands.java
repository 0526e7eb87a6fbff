package com.nordalix.mybuswo.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * STAND-IN part: the bus-server stand-in's commands for search (line, station, transfer,
 * place). See StubServer's header. Answers are computed from CityData: 25 lines by name, 30 lines
 * through a station, 201 places and stops by text or near a point, 146 direct lines or one-change
 * plans between two stations, 140 plans between two points with a walk at each end and at most one
 * change. Station orders in plans count from 1.
 */
final class SearchCommands implements Commands {

    /** Walking reach from a point to a stop, and the distance under which two points are too close. */
    static final double WALK_METRES = 1000, TOO_CLOSE_METRES = 300;

    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        case 25:
        case 30: {
            // BusLineQuery: lineName, direction, stationName, stationOrder, stationIndex, region, keyword, city
            String lineName = body.readUTF();
            body.readUTF();
            String station = body.readUTF();
            List<int[]> found = new ArrayList<int[]>();
            List<CityData.Line> lines = req.city().lines;
            for (int i = 0; i < lines.size(); i++) {
                CityData.Line l = lines.get(i);
                boolean hit = command == 25 ? !lineName.equals("") && l.name.contains(lineName)
                        : l.indexOf(station, 1) >= 0;
                if (hit) {
                    found.add(new int[] { i, 1 });
                    found.add(new int[] { i, 2 });
                }
            }
            return busQuery(req.city(), found);
        }
        case 201:
            return places(body, req.city());
        case 146:
            return stationPair(body, req.city());
        case 140:
            return placePair(body, req.city());
        default:
            return null;
        }
    }

    /** BusQuery: count, then per line direction a block of BusRoute. */
    static byte[] busQuery(CityData.City city, List<int[]> lineDirs) throws IOException {
        Out out = new Out();
        out.writeInt(lineDirs.size());
        for (int[] ld : lineDirs) {
            CityData.Line l = city.lines.get(ld[0]);
            List<CityData.Station> st = l.stations(ld[1]);
            Out r = new Out();
            r.writeUTF(l.name);
            r.writeUTF(String.valueOf(ld[1]));
            r.writeUTF(st.get(0).name);
            r.writeUTF(st.get(st.size() - 1).name);
            r.writeUTF(CityData.Line.time(l.first));
            r.writeUTF(CityData.Line.time(l.last));
            r.writeUTF(l.fare);
            out.block(r.bytes());
        }
        return out.bytes();
    }

    /** 201, QueryRequest: stops near (endStation, startTime) within endTime metres, or by text. */
    static byte[] places(DataInputStream body, CityData.City city) throws IOException {
        body.readUTF();
        body.readUTF();
        String lat = body.readUTF();
        String lng = body.readUTF();
        String radius = body.readUTF();
        String category = body.readUTF();
        String text = body.readUTF();
        body.readUTF();
        for (int i = 0; i < 5; i++) {
            body.readInt();
        }
        int pageSize = body.readInt();
        List<String[]> hits = new ArrayList<String[]>();
        if (!lat.equals("") && !lng.equals("")) {
            final int la = (int) (Double.parseDouble(lat) * 1e6), ln = (int) (Double.parseDouble(lng) * 1e6);
            double reach = Double.parseDouble(radius);
            List<Object[]> near = new ArrayList<Object[]>();
            if (category.equals("公交站")) {
                for (CityData.Station s : city.stations) {
                    near.add(new Object[] { stop(s), CityData.City.metres(la, ln, s.lat, s.lng) });
                }
            } else {
                for (String[] p : city.places) {
                    if (category.equals("") || p[1].endsWith(";" + category)) {
                        near.add(new Object[] { place(p), CityData.City.metres(la, ln, Integer.parseInt(p[2]), Integer.parseInt(p[3])) });
                    }
                }
            }
            Collections.sort(near, new Comparator<Object[]>() {
                public int compare(Object[] a, Object[] b) {
                    return Double.compare((Double) a[1], (Double) b[1]);
                }
            });
            for (Object[] n : near) {
                if ((Double) n[1] <= reach) {
                    hits.add((String[]) n[0]);
                }
            }
        } else if (!text.equals("")) {
            for (CityData.Station s : city.stations) {
                if (s.name.contains(text)) {
                    hits.add(stop(s));
                }
            }
            for (String[] p : city.places) {
                if (p[0].contains(text) || p[1].contains(text) || p[4].contains(text)) {
                    hits.add(place(p));
                }
            }
        }
        Out out = new Out();
        int n = Math.min(hits.size(), pageSize);
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            // Merchant: name, address, lat, lng, tel, type
            Out m = new Out();
            for (String f : hits.get(i)) {
                m.writeUTF(f);
            }
            out.block(m.bytes());
        }
        return out.bytes();
    }

    static String[] stop(CityData.Station s) {
        return new String[] { s.name, "", degrees(s.lat), degrees(s.lng), "", "公交站" };
    }

    /** A place row of CityData: 名称, 类别, 纬度E6, 经度E6, 地址, 电话. */
    static String[] place(String[] p) {
        return new String[] { p[0], p[4], degrees(Integer.parseInt(p[2])), degrees(Integer.parseInt(p[3])), p[5], p[1] };
    }

    static String degrees(int e6) {
        return String.valueOf(e6 / 1e6);
    }

    /** "1路(常州火车站->天宁寺)" */
    static String routeText(CityData.Line l, int dir) {
        List<CityData.Station> st = l.stations(dir);
        return l.name + "(" + st.get(0).name + "->" + st.get(st.size() - 1).name + ")";
    }

    /**
     * A ride on one or two lines: on l1 from order i1 to j1 (from 0), then on l2 from i2 to j2 (l2
     * null when there is no change). walk is the metres walked, for ranking.
     */
    static final class Plan {
        CityData.Line l1, l2;
        int d1, d2, i1, j1, i2, j2;
        double walk;

        int stops() {
            return (j1 - i1) + (l2 == null ? 0 : j2 - i2);
        }

        /** One change weighs as 5 stops, 400 m of walking as one stop. */
        double cost() {
            return stops() + (l2 == null ? 0 : 5) + walk / 400;
        }

        /** LineInfo as the plan screens read it. */
        byte[] lineInfo() throws IOException {
            List<CityData.Station> s1 = l1.stations(d1);
            Out o = new Out();
            o.writeInt(l2 == null ? 0 : 1);
            o.writeUTF(s1.get(i1).name);
            o.writeUTF(l2 == null ? s1.get(j1).name : l2.stations(d2).get(j2).name);
            o.writeUTF(l2 == null ? "" : s1.get(j1).name);
            o.writeUTF(routeText(l1, d1));
            o.writeUTF(l2 == null ? "" : routeText(l2, d2));
            o.writeInt(i1 + 1);
            o.writeInt(l2 == null ? 0 : j2 + 1);
            o.writeUTF(String.valueOf(d1));
            o.writeUTF(l2 == null ? "" : String.valueOf(d2));
            o.writeInt(j1 + 1);
            o.writeInt(l2 == null ? 0 : i2 + 1);
            o.writeInt(0);
            o.writeInt(0);
            return o.bytes();
        }
    }

    /**
     * Plans from any of the start stops to any of the end stops (walks in metres alongside), the
     * direct ones first and then those with one change; the cheapest per line pair, best first.
     */
    static List<Plan> plans(CityData.City city, List<CityData.Station> from, double[] fromWalk,
            List<CityData.Station> to, double[] toWalk) {
        List<Plan> result = new ArrayList<Plan>();
        for (CityData.Line l1 : city.lines) {
            for (int d1 = 1; d1 <= 2; d1++) {
                List<CityData.Station> s1 = l1.stations(d1);
                Plan best = null;
                List<Plan> changes = new ArrayList<Plan>();
                for (int a = 0; a < from.size(); a++) {
                    int i1 = s1.indexOf(from.get(a));
                    if (i1 < 0) {
                        continue;
                    }
                    for (int b = 0; b < to.size(); b++) {
                        int j1 = s1.indexOf(to.get(b));
                        if (j1 > i1) {
                            Plan p = new Plan();
                            p.l1 = l1; p.d1 = d1; p.i1 = i1; p.j1 = j1;
                            p.walk = fromWalk[a] + toWalk[b];
                            if (best == null || p.cost() < best.cost()) {
                                best = p;
                            }
                        }
                    }
                    for (int k = i1 + 1; k < s1.size(); k++) {
                        for (CityData.Line l2 : city.lines) {
                            if (l2 == l1) {
                                continue;
                            }
                            for (int d2 = 1; d2 <= 2; d2++) {
                                List<CityData.Station> s2 = l2.stations(d2);
                                int i2 = s2.indexOf(s1.get(k));
                                if (i2 < 0) {
                                    continue;
                                }
                                for (int b = 0; b < to.size(); b++) {
                                    int j2 = s2.indexOf(to.get(b));
                                    if (j2 > i2) {
                                        Plan p = new Plan();
                                        p.l1 = l1; p.d1 = d1; p.i1 = i1; p.j1 = k;
                                        p.l2 = l2; p.d2 = d2; p.i2 = i2; p.j2 = j2;
                                        p.walk = fromWalk[a] + toWalk[b];
                                        changes.add(p);
                                    }
                                }
                            }
                        }
                    }
                }
                if (best != null) {
                    result.add(best);
                }
                for (Plan p : changes) {
                    Plan same = null;
                    for (Plan q : result) {
                        if (q.l1 == p.l1 && q.d1 == p.d1 && q.l2 == p.l2 && q.d2 == p.d2) {
                            same = q;
                        }
                    }
                    if (same == null) {
                        result.add(p);
                    } else if (p.cost() < same.cost()) {
                        result.set(result.indexOf(same), p);
                    }
                }
            }
        }
        Collections.sort(result, new Comparator<Plan>() {
            public int compare(Plan a, Plan b) {
                return Double.compare(a.cost(), b.cost());
            }
        });
        return result;
    }

    /** 146, OrderInfo: field1..6, startName, endName, ... → SyncPayload type 1 or 3. */
    static byte[] stationPair(DataInputStream body, CityData.City city) throws IOException {
        for (int i = 0; i < 6; i++) {
            body.readUTF();
        }
        CityData.Station a = city.station(body.readUTF());
        CityData.Station b = city.station(body.readUTF());
        List<Plan> found = new ArrayList<Plan>();
        if (a != null && b != null) {
            List<CityData.Station> from = Collections.singletonList(a), to = Collections.singletonList(b);
            found = plans(city, from, new double[1], to, new double[1]);
        }
        List<int[]> direct = new ArrayList<int[]>();
        for (Plan p : found) {
            if (p.l2 == null) {
                direct.add(new int[] { city.lines.indexOf(p.l1), p.d1 });
            }
        }
        Out out = new Out();
        if (!direct.isEmpty()) {
            out.writeInt(1);
            out.block(busQuery(city, direct));
        } else {
            Out list = new Out();
            int n = Math.min(found.size(), 10);
            list.writeInt(n);
            for (int i = 0; i < n; i++) {
                list.block(found.get(i).lineInfo());
            }
            out.writeInt(3);
            out.block(list.bytes());
        }
        return out.bytes();
    }

    /** 140, GeoBounds: start lat, lng, end lat, lng → BusPlanResult. */
    static byte[] placePair(DataInputStream body, CityData.City city) throws IOException {
        double sLat = body.readDouble(), sLng = body.readDouble(), eLat = body.readDouble(), eLng = body.readDouble();
        int sa = (int) (sLat * 1e6), sn = (int) (sLng * 1e6), ea = (int) (eLat * 1e6), en = (int) (eLng * 1e6);
        List<Plan> found = new ArrayList<Plan>();
        int code;
        if (CityData.City.metres(sa, sn, ea, en) < TOO_CLOSE_METRES) {
            code = -1;
        } else {
            List<CityData.Station> from = new ArrayList<CityData.Station>(), to = new ArrayList<CityData.Station>();
            List<Double> fw = new ArrayList<Double>(), tw = new ArrayList<Double>();
            for (CityData.Station s : city.stations) {
                double m = CityData.City.metres(sa, sn, s.lat, s.lng);
                if (m <= WALK_METRES) {
                    from.add(s);
                    fw.add(m);
                }
                m = CityData.City.metres(ea, en, s.lat, s.lng);
                if (m <= WALK_METRES) {
                    to.add(s);
                    tw.add(m);
                }
            }
            found = plans(city, from, toArray(fw), to, toArray(tw));
            if (found.size() > 5) {
                found = found.subList(0, 5);
            }
            code = found.size();
        }
        Out list = new Out();
        list.writeInt(found.size());
        for (Plan p : found) {
            list.block(p.lineInfo());
        }
        Out out = new Out();
        out.writeInt(code);
        out.writeUTF("起点");
        out.writeUTF(String.valueOf(sLat));
        out.writeUTF(String.valueOf(sLng));
        out.writeUTF("终点");
        out.writeUTF(String.valueOf(eLat));
        out.writeUTF(String.valueOf(eLng));
        out.block(list.bytes());
        return out.bytes();
    }

    static double[] toArray(List<Double> l) {
        double[] d = new double[l.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = l.get(i);
        }
        return d;
    }
}
