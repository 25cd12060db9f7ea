// Server replacement (stand-in) for the commerce Developer API (XML) and the shop's dashboard API
// (JSON), used by the tests and the start in place of hosts they cannot reach. One instance serves
// both on 127.0.0.1 (free port), with in-memory state that starts from stubs/server/catalogue.xml.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private interface Handler {
        Reply handle(Request r);
    }

    /** Path values matched by the wildcards, the decoded form fields, and the Accesstoken header. */
    private record Request(List<String> params, Map<String, String> form, String token) {
        String p(int i) {
            return params.get(i);
        }

        String f(String name) {
            return form.getOrDefault(name, "");
        }
    }

    /** Literal segments match ignoring case; "*" matches one segment, a final "**" the rest. */
    private record Route(String method, String[] pattern, Handler handler) {
        List<String> match(List<String> segments) {
            List<String> params = new ArrayList<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("**") && i < segments.size()) {
                    params.add(String.join("/", segments.subList(i, segments.size())));
                    return params;
                }
                if (i >= segments.size()) return null;
                if (pattern[i].equals("*")) params.add(segments.get(i));
                else if (!pattern[i].equalsIgnoreCase(segments.get(i))) return null;
            }
            return pattern.length == segments.size() ? params : null;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Dashboard dashboard;
    private final List<Route> routes = new ArrayList<>();

    /** Starts a server on the data in stubs/server/ under the working directory. */
    public static StubServer start() throws IOException {
        return start(Path.of("stubs", "server"));
    }

    /** Starts a server on the catalogue.xml and placeholder.png in the given folder. */
    public static StubServer start(Path dir) throws IOException {
        return new StubServer(dir);
    }

    private StubServer(Path dir) throws IOException {
        Catalogue catalogue = Catalogue.load(dir.resolve("catalogue.xml"));
        byte[] placeholder = Files.readAllBytes(dir.resolve("placeholder.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Shop shop = new Shop(catalogue, baseUrl());
        dashboard = new Dashboard(catalogue);
        route("POST", "dashboard/index.php/api/*", r -> dashboard.handle(r.p(0), r.form()));
        route("GET", "dashboard/**", r -> catalogue.isSlidePath(r.p(0)) ? Reply.png(placeholder) : Reply.text(404, "Not found"));
        route("GET", "images/*", r -> catalogue.images.contains(r.p(0)) ? Reply.png(placeholder) : Reply.text(404, "Not found"));
        route("GET", "developerapi/category/*/*", r -> shop.categories(r.p(1)));
        route("POST", "developerapi/product/*/extendedsearch", r -> shop.search(r.f("InputData")));
        route("GET", "developerapi/product/varients/*/*", r -> shop.variants(r.p(1)));
        route("GET", "developerapi/product/contents/*/*", r -> shop.contents(r.p(1)));
        route("GET", "developerapi/product/similar/*/*", r -> shop.similar(r.p(1)));
        route("GET", "developerapi/product/information/*/*", r -> shop.information(r.p(1)));
        route("POST", "developerapi/customer/*/create", r -> shop.createCustomer(r.f("InputData")));
        route("POST", "developerapi/customer/*/login", r -> shop.login(r.f("UserName"), r.f("Password")));
        route("GET", "developerapi/customer/*/*", r -> shop.profile(r.p(1)));
        route("GET", "developerapi/carts/add/*/*/*/*", r -> shop.add(r.token(), r.p(1), r.p(2), r.p(3)));
        route("GET", "developerapi/carts/applyvoucher/*/*", r -> shop.applyVoucher(r.token(), r.p(1)));
        route("POST", "developerapi/carts/updateaddress/*", r -> shop.updateAddress(r.token(), r.f("InputData")));
        route("GET", "developerapi/carts/*", r -> shop.cart(r.token()));
        route("POST", "developerapi/order/bulkordercreation", r -> shop.placeOrder(r.token(), r.f("InputData")));
        route("POST", "developerapi/order/history/*", r -> shop.history(r.f("UserId"), r.f("FromDate"), r.f("ToDate")));
        route("GET", "developerapi/order/details/*/*", r -> shop.orderDetails(r.p(1)));
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The raw data of each ecommerce_order stored by the dashboard API, in arrival order. */
    public List<String> dashboardOrders() {
        return dashboard.orders();
    }

    /** Push registrations: regId to e-mail. */
    public Map<String, String> registrations() {
        return dashboard.registrations();
    }

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = Reply.text(500, "Server error");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.code(), reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** The first route whose path matches answers; 405 if its method differs, 404 if none matches. */
    private Reply dispatch(HttpExchange exchange) throws IOException {
        List<String> segments = new ArrayList<>();
        String[] raw = exchange.getRequestURI().getRawPath().split("/", -1);
        for (String s : Arrays.asList(raw).subList(1, raw.length)) segments.add(decode(s, StandardCharsets.UTF_8, false));
        for (Route route : routes) {
            List<String> params = route.match(segments);
            if (params == null) continue;
            if (!route.method.equals(exchange.getRequestMethod())) return Reply.text(405, "Method not allowed");
            Map<String, String> form = route.method.equals("POST") ? form(exchange) : Map.of();
            return route.handler.handle(new Request(params, form, exchange.getRequestHeaders().getFirst("Accesstoken")));
        }
        return Reply.text(404, "Not found");
    }

    /** An application/x-www-form-urlencoded body, decoded with the Content-Type charset, else ISO-8859-1. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Charset charset = StandardCharsets.ISO_8859_1;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null)
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        charset = Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        // unknown charset: keep the default
                    }
                }
            }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq), charset, true),
                    eq < 0 ? "" : decode(pair.substring(eq + 1), charset, true));
        }
        return form;
    }

    /** Percent-decoding; '+' is a space only in form fields; a malformed escape leaves the text as it is. */
    private static String decode(String s, Charset charset, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), charset);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
