// Stand-in for the SDK's servers log.studio-alpha.example and oss.studio-alpha.example (they can't
// be had here): one HTTPS server on 127.0.0.1:443 for both names. It prints and keeps each posted
// body (GET /received lists them) and serves /config/protocol_config.json from the JSON file
// beside it. start.sh runs it: java Server.java <key store> <password> <protocol_config.json>
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(args[0]), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        Path config = Path.of(args[2]);
        List<String> received = Collections.synchronizedList(new ArrayList<>());

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String where = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
            int code = 200;
            byte[] answer;
            if (exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                received.add("{\"url\":\"" + where + "\",\"body\":" + body + "}");
                System.out.println("POST " + where + " " + body);
                answer = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            } else if (where.endsWith("/config/protocol_config.json")) {
                System.out.println("GET " + where);
                answer = Files.readAllBytes(config);
            } else if (where.endsWith("/received")) {
                answer = ("[" + String.join(",", received) + "]").getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                answer = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("server stand-in listening on https://127.0.0.1:443");
    }
}
