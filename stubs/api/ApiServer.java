// Stand-in for the app's API server, which can't be had here. POST /post-url with the form field
// url fetches that page and answers {"download_url": "<the first absolute .mp3 link in it>"}, or
// {"errors": {"url": ["<why>"]}} when the field is no link, the page can't be fetched or holds
// no such link. Run: java -cp target/classes api.ApiServer [port, 8080 by default]
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final Pattern MP3 = Pattern.compile("https?://[^\\s\"'<>\\\\]+?\\.mp3\\b");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/post-url", ApiServer::postUrl);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public static void postUrl(HttpExchange exchange) throws IOException {
        String url = formField(read(exchange.getRequestBody()), "url");
        String json;
        if (url == null || !url.matches("https?://\\S+")) {
            json = error("Enter a valid link.");
        } else {
            try (InputStream page = new URL(url).openStream()) {
                Matcher matcher = MP3.matcher(read(page));
                json = matcher.find() ? "{\"download_url\": " + quote(matcher.group()) + "}" : error("No audio found at this link.");
            } catch (IOException e) {
                json = error("Could not fetch the page: " + e);
            }
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String error(String why) {
        return "{\"errors\": {\"url\": [" + quote(why) + "]}}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
