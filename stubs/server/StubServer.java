// Stand-in for the servers the app reaches over the network: Glosbe-style phrase pages
// (GET /{from}/{to}/{word}), the app's translations (GET /translate?from=..&to=..&word=..) and
// backups (PUT and GET /backup/{e-mail}). It answers from phrases.txt, words.txt and what was stored.
// Start: java stubs/server/StubServer.java [port] [folder of its files]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** Starts the server on 127.0.0.1 at port (0: a free one); folder holds its two files. */
    public static HttpServer start(int port, Path folder) throws IOException {
        List<String> phrases = Files.readAllLines(folder.resolve("phrases.txt"));
        List<String> words = Files.readAllLines(folder.resolve("words.txt"));
        Map<String, byte[]> backups = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            if (path.length == 2 && path[0].equals("backup")) {
                if (exchange.getRequestMethod().equals("PUT")) {
                    backups.put(path[1], exchange.getRequestBody().readAllBytes());
                    send(exchange, 200, "stored");
                } else if (backups.containsKey(path[1])) {
                    send(exchange, 200, new String(backups.get(path[1]), StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "no backup");
                }
            } else if (path.length == 1 && path[0].equals("translate")) {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                StringBuilder body = new StringBuilder();
                for (String[] row : rows(words, query.get("from"), query.get("to"), query.get("word"))) {
                    body.append(row[3]).append('\n');
                }
                send(exchange, 200, body.toString());
            } else if (path.length == 3) {
                StringBuilder body = new StringBuilder("<html><body>\n");
                for (String[] row : rows(phrases, path[0], path[1], path[2])) {
                    body.append("<div class=\"flex\"><div class=\"w-1/2 dir-aware-pr-1\"><div lang=\"").append(path[0])
                            .append("\">").append(row[3]).append("</div></div><div class=\"w-1/2 dir-aware-pl-1\"><div lang=\"")
                            .append(path[1]).append("\">").append(row[4]).append("</div></div></div>\n");
                }
                send(exchange, 200, body.append("</body></html>").toString());
            } else {
                send(exchange, 404, "not found");
            }
        });
        server.start();
        return server;
    }

    /** The tab-separated rows of a file that start with from, to and word (case ignored). */
    private static List<String[]> rows(List<String> lines, String from, String to, String word) {
        return lines.stream().map(line -> line.split("\t"))
                .filter(row -> row.length > 3 && row[0].equals(from) && row[1].equals(to) && row[2].equalsIgnoreCase(word))
                .collect(java.util.stream.Collectors.toList());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Stub server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
