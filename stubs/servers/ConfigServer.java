// Stand-in for the game's config server (not to be had): serves stubs/config.json over HTTPS at
// /difference/ on this machine, with the key and certificate for localhost that the build makes
// in target/stub-tls.p12. Run alone: java stubs/servers/ConfigServer.java [port]
package servers;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starting needs the key store readable, because tls() loads it with one password for both store
 * and key and wraps security errors in IOException. The handler rereads config.json on every
 * request, whatever the method, so edits apply without a restart.
 */
public class ConfigServer {
    public static final Path CONFIG = Paths.get("stubs", "config.json");
    public static final Path KEYSTORE = Paths.get("target", "stub-tls.p12");

    public static HttpServer start(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/difference/", exchange -> {
            byte[] body = Files.readAllBytes(CONFIG);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static SSLContext tls() throws IOException {
        char[] password = "solmelia".toCharArray();
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }
}
