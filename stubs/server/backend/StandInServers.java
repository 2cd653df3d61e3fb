// Stand-in backend (test only): starts the two stand-in servers - the main host and the shop
// host - on free local ports (127.0.0.1) over one shared in-memory Store, and points the app at
// them through the system properties net/CsGO.kt reads (cachito.baseUrl, cachito.shopHost; base
// URLs without a trailing slash, e.g. "http://127.0.0.1:41234"); beside them the AI chat (Coze)
// stand-in, CozeHost, set through the properties helper/CozeChat.kt reads.
//
//   StandInServers servers = StandInServers.start();   // or start(seed) for fixed random numbers
//   servers.pointAppAtServers();
//   ... servers.store().lastVerificationCode(account), servers.store().shipOrder(no) ...
//   servers.stop();
package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServers implements AutoCloseable {
    public static final String MAIN_HOST_PROPERTY = "cachito.baseUrl";
    public static final String SHOP_HOST_PROPERTY = "cachito.shopHost";
    public static final String COZE_URL_PROPERTY = "cachito.cozeBaseUrl";
    public static final String COZE_TOKEN_PROPERTY = "cachito.cozeToken";
    public static final String COZE_BOT_PROPERTY = "cachito.cozeBotId";
    /** DxOtaActivity's firmware host: the main host's /static, where the Store makes /static/ota/ files. */
    public static final String OTA_FILES_PROPERTY = "cachito.otaFilesUrl";

    private final Store store;
    private final HttpServer main;
    private final HttpServer shop;
    private final HttpServer coze;
    private final CozeHost cozeHost;
    private final ExecutorService executor;
    private final Http.Router mainRouter;
    private final Http.Router shopRouter;

    private StandInServers(long seed) throws IOException {
        store = new Store(seed);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        main = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        shop = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        coze = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        cozeHost = new CozeHost(store, seed);
        store.mainUrl = "http://127.0.0.1:" + main.getAddress().getPort();
        store.shopUrl = "http://127.0.0.1:" + shop.getAddress().getPort();
        store.seed();
        mainRouter = new Http.Router(store, store::staticFile);
        shopRouter = new Http.Router(store, store::staticFile);
        MainHost.install(mainRouter, store);
        ShopHost.install(shopRouter, store);
        main.createContext("/", mainRouter);
        shop.createContext("/", shopRouter);
        coze.createContext("/", cozeHost);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        main.setExecutor(executor);
        shop.setExecutor(executor);
        coze.setExecutor(executor);
        main.start();
        shop.start();
        coze.start();
    }

    /** Starts both servers with a random seed. */
    public static StandInServers start() {
        return start(System.nanoTime());
    }

    /** Starts both servers; the seed fixes account numbers, tokens and codes. */
    public static StandInServers start(long seed) {
        try {
            return new StandInServers(seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Main host base URL, e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String mainUrl() {
        return store.mainUrl;
    }

    /** Shop host base URL (no trailing slash). */
    public String shopUrl() {
        return store.shopUrl;
    }

    /** AI chat (Coze) stand-in base URL (no trailing slash). */
    public String cozeUrl() {
        return "http://127.0.0.1:" + coze.getAddress().getPort();
    }

    /** The shared state, for test set-up and checks. */
    public Store store() {
        return store;
    }

    public Set<String> mainPaths() {
        return mainRouter.paths();
    }

    public Set<String> shopPaths() {
        return shopRouter.paths();
    }

    /**
     * Sets cachito.baseUrl / cachito.shopHost. CsGO reads them on every host access unless the
     * app assigned CsGO.baseUrl / CsGO.shop_host itself.
     */
    public StandInServers pointAppAtServers() {
        System.setProperty(MAIN_HOST_PROPERTY, mainUrl());
        System.setProperty(SHOP_HOST_PROPERTY, shopUrl());
        System.setProperty(OTA_FILES_PROPERTY, mainUrl() + "/static");
        System.setProperty(COZE_URL_PROPERTY, cozeUrl());
        System.setProperty(COZE_TOKEN_PROPERTY, cozeHost.token);
        System.setProperty(COZE_BOT_PROPERTY, cozeHost.botId);
        return this;
    }

    /** Stops both servers and clears the properties if they still point here. */
    public void stop() {
        main.stop(0);
        shop.stop(0);
        coze.stop(0);
        executor.shutdownNow();
        if (mainUrl().equals(System.getProperty(MAIN_HOST_PROPERTY))) System.clearProperty(MAIN_HOST_PROPERTY);
        if (shopUrl().equals(System.getProperty(SHOP_HOST_PROPERTY))) System.clearProperty(SHOP_HOST_PROPERTY);
        if ((mainUrl() + "/static").equals(System.getProperty(OTA_FILES_PROPERTY))) System.clearProperty(OTA_FILES_PROPERTY);
        if (cozeUrl().equals(System.getProperty(COZE_URL_PROPERTY))) {
            System.clearProperty(COZE_URL_PROPERTY);
            System.clearProperty(COZE_TOKEN_PROPERTY);
            System.clearProperty(COZE_BOT_PROPERTY);
        }
    }

    @Override
    public void close() {
        stop();
    }

    /** Runs the servers until the process is stopped (for trying the app by hand). */
    public static void main(String[] args) throws InterruptedException {
        StandInServers servers = start();
        System.out.println("main host: " + servers.mainUrl());
        System.out.println("shop host: " + servers.shopUrl());
        System.out.println("AI chat (Coze): " + servers.cozeUrl() + " token " + servers.cozeHost.token + " bot " + servers.cozeHost.botId);
        System.out.println("demo account " + Store.DEMO_ACCOUNT + " / " + Store.DEMO_PASSWORD);
        Thread.currentThread().join();
    }
}
