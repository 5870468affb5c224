// Starts the stub servers in-process on this machine's loopback address, on free ports: the
// backend and WeChat's web API (Backend) on one HTTP port, the bus position feed (BusFeed) on one
// TCP port, and points the app's settings (tyx.api.url, tyx.wx.url, tyx.bus.host, tyx.bus.port)
// at them.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StubServers {
    public final Backend backend;
    private final HttpServer http;
    private final BusFeed feed;

    public StubServers() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(base);
        http.createContext("/", backend);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        feed = new BusFeed();
        Thread t = new Thread(feed, "bus-feed");
        t.setDaemon(true);
        t.start();
        System.setProperty("tyx.api.url", base + "/app");
        System.setProperty("tyx.wx.url", base + "/sns");
        System.setProperty("tyx.bus.host", "127.0.0.1");
        System.setProperty("tyx.bus.port", String.valueOf(feed.port()));
    }

    /** Runs the stub servers on their own until stopped, and prints the settings that reach them. */
    public static void main(String[] args) throws IOException, InterruptedException {
        new StubServers();
        for (String key : new String[]{"tyx.api.url", "tyx.wx.url", "tyx.bus.host", "tyx.bus.port"}) {
            System.out.println("-D" + key + "=" + System.getProperty(key));
        }
        Thread.currentThread().join();
    }

    public void stop() throws IOException {
        http.stop(0);
        feed.close();
    }
}
