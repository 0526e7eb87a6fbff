package com.nordalix.mybuswo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * STAND-IN part: one request to the bus-server stand-in. Of the headers the app sends (mybus-phoneid,
 * handset-type, cookie, version) only the phone id changes an answer.
 */
public final class Request {
    /** http://host:port the request came to, for the URLs an answer hands out. */
    public final String base;
    /** URL path, decoded. */
    public final String path;
    /** URL query, raw (may be null). */
    public final String query;
    /** Header mybus-phoneid: the phone id, "00000000000" when none is known. */
    public final String phoneId;
    public final int command;
    public final byte[] body;

    Request(HttpExchange ex, int command, byte[] body) {
        this.base = "http://" + header(ex, "Host");
        this.path = ex.getRequestURI().getPath();
        this.query = ex.getRequestURI().getRawQuery();
        this.phoneId = header(ex, "mybus-phoneid");
        this.command = command;
        this.body = body;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** A query parameter, URL-decoded as UTF-8; null when absent. */
    public String param(String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return null;
    }

    /**
     * The city the request is for: a path segment that is a city's code or name (the app's server
     * URLs are per city), else the query parameter "city", else the default city.
     */
    public CityData.City city() {
        CityData data = CityData.get();
        for (String seg : path.split("/")) {
            CityData.City c = data.find(seg);
            if (c != null) {
                return c;
            }
        }
        CityData.City c = data.find(param("city"));
        return c != null ? c : data.cities.get(0);
    }
}
