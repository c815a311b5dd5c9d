/*
 * Stand-in for the app's API server (the HttpConfig addresses): a small JDK-only HTTP server on
 * 127.0.0.1 that answers each endpoint from a data file. Point the app at it with the system
 * property api.host=http://127.0.0.1:<port> (read by HttpConfig when it is first loaded).
 *
 * Endpoint: the URL path less the base path ("/oilApp_api/OILAPI.svc/Json/", else "/oilApp_api/",
 * else "/"), with each '/' replaced by '_'. For example .../Json/order/userList -> order_userList.
 * Data file: for each field of the request's jsonData, <endpoint>@<field>=<value>.json is tried
 * first (the fields in the order they were sent), then <endpoint>.json. With neither, the answer
 * is {"result":"fail","errMsg":"no data file for <endpoint>","errorCode":"404"}.
 * Folder: system property api.stub.dir, else stubs/api under the working directory or a parent.
 * Each request is printed to stdout as one line: method, path, jsonData.
 */
package com.quadanix.apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final String[] BASE_PATHS = {"/oilApp_api/OILAPI.svc/Json/", "/oilApp_api/", "/"};
    /** One "key":"value" pair of the flat JSON object that the app sends as jsonData. */
    private static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    /** The jsonData part of a multipart form (requests that upload a file). */
    private static final Pattern PART = Pattern.compile("name=\"jsonData\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    private final File dir;
    private HttpServer server;

    public ApiServer() {
        this(dataDir());
    }

    public ApiServer(File dir) {
        this.dir = dir;
    }

    /** Starts on 127.0.0.1; port 0 takes any free port (see getPort()). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String jsonData = jsonData(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        System.out.println(exchange.getRequestMethod() + " " + path + " " + jsonData);
        String endpoint = endpoint(path);
        byte[] answer = null;
        for (Map.Entry<String, String> field : fields(jsonData).entrySet()) {
            answer = read(new File(dir, endpoint + "@" + field.getKey() + "=" + field.getValue() + ".json"));
            if (answer != null) {
                break;
            }
        }
        if (answer == null) {
            answer = read(new File(dir, endpoint + ".json"));
        }
        if (answer == null) {
            answer = ("{\"result\":\"fail\",\"errMsg\":\"no data file for " + endpoint
                    + "\",\"errorCode\":\"404\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    static String endpoint(String path) {
        for (String base : BASE_PATHS) {
            if (path.startsWith(base)) {
                return path.substring(base.length()).replace('/', '_');
            }
        }
        return path.replace('/', '_');
    }

    /** The jsonData field of an urlencoded or multipart form body; "" when absent. */
    static String jsonData(String body, String contentType) throws IOException {
        if (contentType != null && contentType.startsWith("multipart/")) {
            Matcher m = PART.matcher(body);
            return m.find() ? m.group(1) : "";
        }
        for (String pair : body.split("&")) {
            if (pair.startsWith("jsonData=")) {
                return URLDecoder.decode(pair.substring("jsonData=".length()), "UTF-8");
            }
        }
        return "";
    }

    /** The string fields of jsonData, in the order sent. */
    static Map<String, String> fields(String jsonData) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = PAIR.matcher(jsonData);
        while (m.find()) {
            fields.put(unescape(m.group(1)), unescape(m.group(2)));
        }
        return fields;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            if (e == 'u' && i + 4 < s.length()) {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
            }
        }
        return out.toString();
    }

    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** api.stub.dir, else the first stubs/api found from the working directory upwards. */
    static File dataDir() {
        String given = System.getProperty("api.stub.dir");
        if (given != null) {
            return new File(given);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/api").isDirectory()) {
                return new File(d, "stubs/api");
            }
        }
        return new File("stubs/api");
    }

    /** Runs alone: java com.quadanix.apistub.ApiServer [port] (default 0: any free port). */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in on http://127.0.0.1:" + server.getPort() + " serving " + server.dir);
    }
}
