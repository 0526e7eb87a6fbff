package com.nordalix.mybuswo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * STAND-IN part: the bus-server stand-in's commands for the More tab: 1011 news details and
 * 1020 help text (both answered as a news record), and the GET of the weather page
 * (/ig/api?weather=CITY, XML computed for that city and the date). See StubServer's header.
 */
final class MoreCommands implements Commands {

    private static final String[] CONDITIONS = { "晴", "多云", "阴", "小雨" };
    private static final String[] ICONS = { "sunny", "cloudy", "overcast", "rain" };
    private static final String[] WINDS = { "东风", "南风", "西风", "北风" };
    private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    /**
     * Body of both: UTF id, int type (CommonParam). Answer: a NewsItem (UTF id, type, title,
     * content, link, imageUrl, needLogin, shareContent), as a row of 1010.
     */
    @Override
    public byte[] handle(int command, DataInputStream body, Request req) throws IOException {
        switch (command) {
        case 1011: {
            String id = body.readUTF();
            for (CityData.City city : CityData.get().cities) {
                for (String[] n : city.news) {
                    if (n[0].equals(id)) {
                        // news|id|type|needLogin|title|content|link; every details page has its
                        // picture, the list's picture where the list has one (types 11 to 14)
                        return news(n[0], n[1], n[3], n[4], n[5], req.base + "/img/news_" + n[0] + ".png", n[2], n[3] + " " + n[5]);
                    }
                }
            }
            return new byte[0];
        }
        case 1020: {
            body.readUTF();
            String type = String.valueOf(body.readInt());
            StringBuilder text = new StringBuilder();
            String title = "";
            for (String[] h : req.city().help) {
                // help|type|title|text
                if (h[0].equals(type)) {
                    title = h[1];
                    text.append(h[2].replace("\n", "\r\n"));
                }
            }
            return news("", type, title, text.toString(), "", "", "0", "");
        }
        default:
            return null;
        }
    }

    private static byte[] news(String id, String type, String title, String content, String link, String imageUrl,
            String needLogin, String share) throws IOException {
        Out out = new Out();
        for (String s : new String[] { id, type, title, content, link, imageUrl, needLogin, share }) {
            out.writeUTF(s);
        }
        return out.bytes();
    }

    /**
     * GET /ig/api?weather=CITY: the iGoogle weather XML the app parses; a day's mean temperature
     * follows from the city's latitude and the day of the year, its condition from the city and the
     * date.
     */
    @Override
    public boolean get(Request req, HttpExchange ex) throws IOException {
        if (!req.path.equals("/ig/api")) {
            return false;
        }
        CityData.City city = CityData.get().find(req.param("weather"));
        if (city == null) {
            StubServer.reply(ex, 200, "text/xml; charset=UTF-8",
                    "<xml_api_reply version=\"1\"><weather><problem_cause data=\"\"/></weather></xml_api_reply>".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        Calendar day = Calendar.getInstance(CityData.ZONE);
        day.setTimeInMillis(StubServer.now());
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        date.setTimeZone(CityData.ZONE);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather module_id=\"0\">");
        x.append("<forecast_information>").append(data("city", city.name)).append(data("postal_code", city.code))
                .append(data("latitude_e6", "" + city.lat)).append(data("longitude_e6", "" + city.lng))
                .append(data("forecast_date", date.format(day.getTime())))
                .append(data("current_date_time", date.format(day.getTime()) + " 00:00:00 +0000"))
                .append(data("unit_system", "SI")).append("</forecast_information>");
        int c = condition(city, day);
        int now = (int) Math.round(mean(city, day) + 4 * Math.sin((day.get(Calendar.HOUR_OF_DAY) - 9) * Math.PI / 12));
        x.append("<current_conditions>").append(data("condition", CONDITIONS[c]))
                .append(data("temp_f", "" + Math.round(now * 9 / 5.0 + 32))).append(data("temp_c", "" + now))
                .append(data("humidity", "湿度： " + (40 + 15 * c) + "%")).append(data("icon", icon(c)))
                .append(data("wind_condition", "风向：" + WINDS[Math.abs(city.code.hashCode()) % 4] + "、风速：" + (1 + c) + " 米/秒"))
                .append("</current_conditions>");
        for (int i = 0; i < 4; i++) {
            c = condition(city, day);
            double m = mean(city, day);
            x.append("<forecast_conditions>").append(data("day_of_week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]))
                    .append(data("low", "" + Math.round(m - 4))).append(data("high", "" + Math.round(m + 4)))
                    .append(data("icon", icon(c))).append(data("condition", CONDITIONS[c])).append("</forecast_conditions>");
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        x.append("</weather></xml_api_reply>");
        StubServer.reply(ex, 200, "text/xml; charset=UTF-8", x.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static String data(String name, String value) {
        return "<" + name + " data=\"" + value + "\"/>";
    }

    private static String icon(int condition) {
        return "/img/weather/" + ICONS[condition] + ".png";
    }

    /** Warmest late in July, colder to the north. */
    private static double mean(CityData.City city, Calendar day) {
        return 17 + 12 * Math.cos(2 * Math.PI * (day.get(Calendar.DAY_OF_YEAR) - 200) / 365.0) - (city.lat / 1e6 - 30);
    }

    private static int condition(CityData.City city, Calendar day) {
        return Math.abs((city.code + day.get(Calendar.DAY_OF_YEAR)).hashCode()) % CONDITIONS.length;
    }
}
