// Stub server standing in for the live bus position feed (core/BusClient), which can't be had
// here. A client sends "$|002|name,back,station|...|#" lines; from then on, each second, the feed
// answers with 21-field "|" lines, one per bus of the requested lines and directions that has not
// yet passed the requested station (stations numbered from 1), nearest to it first; each requested
// line's buses are numbered 1..n by themselves, with n as their total.
// Each line direction of stubs/data/city.json runs three buses, evenly spaced, moving along its
// stations at 20 km/h over time; positions are sent in GPS (WGS-84) coordinates.
package stubserver;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BusFeed implements Runnable {
    static final int BUSES = 3;
    static final double SPEED = 20000.0 / 3600;
    private final ServerSocket server;
    private final long startedAt = System.currentTimeMillis();

    BusFeed() throws IOException {
        server = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
    }

    int port() {
        return server.getLocalPort();
    }

    void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "bus-feed-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        final List<String[]> wanted = new ArrayList<>();
        try {
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (String line; (line = in.readLine()) != null; ) {
                            String[] f = line.split("\\|");
                            if (f.length < 3 || !f[0].equals("$") || !f[1].equals("002")) continue;
                            synchronized (wanted) {
                                wanted.clear();
                                for (int i = 2; i < f.length && !f[i].equals("#"); i++) {
                                    wanted.add(f[i].split(","));
                                }
                            }
                        }
                    } catch (IOException ignored) {
                        // the client went away
                    }
                }
            }, "bus-feed-reader");
            reader.setDaemon(true);
            reader.start();
            OutputStream out = socket.getOutputStream();
            while (!socket.isClosed() && reader.isAlive()) {
                List<String> batch = new ArrayList<>();
                synchronized (wanted) {
                    for (String[] w : wanted) {
                        List<String> coming = new ArrayList<>();
                        for (String bus : buses(w[0], w.length > 1 ? w[1] : "0")) {
                            if (w.length < 3 || next(bus) <= Integer.parseInt(w[2])) coming.add(bus);
                        }
                        Collections.sort(coming, new Comparator<String>() {
                            @Override
                            public int compare(String a, String b) {
                                return next(b) - next(a);
                            }
                        });
                        for (int i = 0; i < coming.size(); i++) {
                            batch.add("$|101|" + (i + 1) + "|" + coming.size() + "|" + coming.get(i) + "|#\n");
                        }
                    }
                }
                out.write(String.join("", batch).getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static int next(String bus) {
        return Integer.parseInt(bus.split("\\|")[6]);
    }

    /** Fields 4..20 of each bus of the line (name without "路") in that direction (0 out, 1 back). */
    List<String> buses(String name, String back) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : CityData.JSON.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (!l.get("name").getAsString().replace("路", "").equals(name)) continue;
            List<LatLonPoint> stations = new ArrayList<>();
            for (JsonElement s : l.getAsJsonArray("stations")) {
                JsonArray a = s.getAsJsonArray();
                stations.add(new LatLonPoint(a.get(1).getAsDouble(), a.get(2).getAsDouble()));
            }
            if (back.equals("1")) Collections.reverse(stations);
            double length = 0;
            for (int i = 1; i < stations.size(); i++) length += LatLonPoint.distance(stations.get(i - 1), stations.get(i));
            double travelled = (System.currentTimeMillis() - startedAt) / 1000.0 * SPEED;
            int lineId = l.getAsJsonArray("ids").get(back.equals("1") ? 1 : 0).getAsInt();
            for (int b = 0; b < BUSES; b++) {
                out.add(bus(lineId * 10 + b, name, back, stations, (travelled + b * length / BUSES) % length));
            }
        }
        return out;
    }

    private static String bus(int busId, String name, String back, List<LatLonPoint> stations, double at) {
        int next = 1;
        double passed = 0, leg = 0;
        while (next < stations.size() - 1 && passed + (leg = LatLonPoint.distance(stations.get(next - 1), stations.get(next))) < at) {
            passed += leg;
            next++;
        }
        leg = LatLonPoint.distance(stations.get(next - 1), stations.get(next));
        double f = leg == 0 ? 0 : Math.min(1, (at - passed) / leg);
        LatLonPoint a = stations.get(next - 1), c = stations.get(next);
        double lat = a.getLatitude() + (c.getLatitude() - a.getLatitude()) * f;
        double lng = a.getLongitude() + (c.getLongitude() - a.getLongitude()) * f;
        double[] shift = CoordinateConverter.offset(lat, lng);
        Date now = new Date();
        return busId + "|" + name + "|" + (lng - shift[1]) + "|" + (lat - shift[0]) + "|20|90|" + (next + 1) + "|12|1|"
                + new SimpleDateFormat("yyyy-MM-dd").format(now) + "|" + new SimpleDateFormat("HH:mm:ss").format(now) + "|"
                + back + "|0|0|D" + busId + "|1|0";
    }
}
