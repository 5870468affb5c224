// Stand-in data source of the AMap search stand-ins: the lines, stations and places of
// stubs/data/city.json (shared with the stub servers), and delivery of results on the main looper.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CityData {
    /** The whole file, for the stub servers. */
    public static final JsonObject JSON;
    public static final String CITY;
    /** Every line in both directions, as AMap names them ("12路(A--B)"). */
    public static final List<BusLineItem> LINES = new ArrayList<>();
    /** Places, and each station once as "名称(公交站)". */
    public static final List<PoiItem> POIS = new ArrayList<>();
    public static final double[] POSITION;

    static {
        JsonObject root = new Gson().fromJson(new InputStreamReader(
                CityData.class.getResourceAsStream("/city.json"), java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
        JSON = root;
        CITY = root.get("city").getAsString();
        JsonArray pos = root.getAsJsonArray("position");
        POSITION = new double[]{pos.get(0).getAsDouble(), pos.get(1).getAsDouble()};
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        List<String> stationNames = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            List<BusStationItem> stations = new ArrayList<>();
            for (JsonElement s : line.getAsJsonArray("stations")) {
                JsonArray a = s.getAsJsonArray();
                String name = a.get(0).getAsString();
                LatLonPoint p = new LatLonPoint(a.get(1).getAsDouble(), a.get(2).getAsDouble());
                stations.add(new BusStationItem(name, "st" + Math.abs(name.hashCode()), p));
                if (!stationNames.contains(name)) {
                    stationNames.add(name);
                    POIS.add(new PoiItem(name + "(公交站)", "公交车站", p, "", line.get("name").getAsString()));
                }
            }
            for (int back = 0; back < 2; back++) {
                List<BusStationItem> dir = new ArrayList<>(stations);
                if (back == 1) Collections.reverse(dir);
                String begin = dir.get(0).getBusStationName(), end = dir.get(dir.size() - 1).getBusStationName();
                try {
                    LINES.add(new BusLineItem(line.get("name").getAsString() + "(" + begin + "--" + end + ")",
                            "2101" + line.getAsJsonArray("ids").get(back).getAsInt(), begin, end,
                            hm.parse(line.get("first").getAsString()), hm.parse(line.get("last").getAsString()),
                            line.get("price").getAsFloat(), dir));
                } catch (ParseException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("pois")) {
            JsonArray a = e.getAsJsonArray();
            POIS.add(new PoiItem(a.get(0).getAsString(), a.get(1).getAsString(),
                    new LatLonPoint(a.get(2).getAsDouble(), a.get(3).getAsDouble()), a.get(4).getAsString(), a.get(5).getAsString()));
        }
    }

    private CityData() {
    }

    public static boolean inCity(String city) {
        return city == null || city.isEmpty() || CITY.startsWith(city) || city.startsWith(CITY.replace("市", ""));
    }

    /** Places within radius metres of center (radius <= 0: all), nearest first, each with its distance. */
    public static List<PoiItem> near(LatLonPoint center, int radius, List<PoiItem> from) {
        List<PoiItem> out = new ArrayList<>();
        for (PoiItem p : from) {
            int d = Math.round(LatLonPoint.distance(center, p.getLatLonPoint()));
            if (radius <= 0 || d <= radius) out.add(p.withDistance(d));
        }
        Collections.sort(out, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        return out;
    }

    /** One page (0-based number) of a list. */
    public static <T> List<T> page(List<T> all, int number, int size) {
        int from = Math.min(all.size(), Math.max(0, number) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static int pageCount(int total, int size) {
        return (total + size - 1) / size;
    }

    /** Results arrive on the main looper, as the SDK delivers them. */
    public static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
