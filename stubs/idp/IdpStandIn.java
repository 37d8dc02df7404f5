/*
 * A plain stand-in for the identity provider (IdP), the sign-in service that this project doesn't
 * have. It is no real IdP: it holds a small fixed table of accounts and answers the SDK's HTTP
 * calls (request-assertion, request-logout, get-user-info) from the request, with the JDK's HTTP
 * server, on localhost at the shipped idpurl setting.
 */
package idp;

import com.sun.net.httpserver.HttpServer;
import com.talvevo.client.sp.util.SPConfig;
import com.talvevo.util.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IdpStandIn {

    /** account -> commName, role, resourceList, userType, accessList */
    private static final Map<String, String[]> ACCOUNTS = new HashMap<>();

    static {
        ACCOUNTS.put("test11", new String[] {"Test Eleven", "reader", "ebook,journal", "1", "ebook,journal"});
        ACCOUNTS.put("sampleuser", new String[] {"Sample User", "reader", "ebook,journal,database", "1", "ebook,journal,database"});
        ACCOUNTS.put("gugugu", new String[] {"Gu Gu", "librarian", "ebook,admin", "2", "ebook,admin"});
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("IdP stand-in listening on " + SPConfig.getValue("idpurl"));
    }

    /** Starts the stand-in at the host, port and path of idpurl; stop it with stop(0). */
    public static HttpServer start() throws IOException {
        URI idpUrl = URI.create(SPConfig.getValue("idpurl"));
        String base = idpUrl.getPath();
        HttpServer server = HttpServer.create(new InetSocketAddress(idpUrl.getHost(), idpUrl.getPort()), 0);
        server.createContext(base, exchange -> {
            String service = exchange.getRequestURI().getPath().substring(base.length());
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String body = null;
            if ("request-assertion".equals(service) || "request-logout".equals(service)) {
                body = access(form);
            } else if ("get-user-info".equals(service)) {
                body = userInfo(form);
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String access(Map<String, String> form) {
        String account = form.get("userAccount");
        String[] info = ACCOUNTS.get(account);
        if (info == null) {
            return "{\"result\":404}";
        }
        return "{\"result\":200,\"account\":" + quote(account)
                + ",\"loginPlace\":" + quote(form.get("loginPlace"))
                + ",\"loginTime\":" + Long.parseLong(form.get("createTime"))
                + ",\"expiredTime\":" + Long.parseLong(form.get("validTime"))
                + ",\"accessList\":" + quote(info[4]) + "}";
    }

    private static String userInfo(Map<String, String> form) {
        String account = form.get("loginAccount");
        String[] info = ACCOUNTS.get(account);
        if (info == null) {
            return "{\"result\":404}";
        }
        return "{\"result\":200,\"account\":" + quote(account) + ",\"commName\":" + quote(info[0])
                + ",\"role\":" + quote(info[1]) + ",\"resourceList\":" + quote(info[2])
                + ",\"userType\":" + quote(info[3]) + "}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + StringUtil.string2Json(value) + "\"";
    }
}
