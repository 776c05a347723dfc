/*
 * Stand-in for the https side of the servers (not a real one): an https proxy on 127.0.0.1. It answers CONNECT,
 * speaks TLS with a certificate made at test time (keytool, self-signed, for the named hosts) and passes the
 * decrypted requests on to the StubBackend, which dispatches them on their Host header like any http request.
 * install() points https.proxyHost/Port at it and makes the test JVM's HttpsURLConnection trust that certificate.
 */
package backend;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

public final class HttpsTunnel {

    private static HttpsTunnel tunnel;

    private final ServerSocket server;
    private final SSLContext serverTls;
    private final int backendPort;

    private HttpsTunnel(StubBackend backend, String... hosts) throws Exception {
        char[] pass = "stubpass".toCharArray();
        File dir = Files.createTempDirectory("https-tunnel").toFile();
        File store = new File(dir, "stub.p12");
        StringBuilder san = new StringBuilder();
        for (String host : hosts) {
            san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-alias", "stub", "-dname", "CN=" + hosts[0],
                "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "stubpass", "-keypass", "stubpass").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pass);
        serverTls = SSLContext.getInstance("TLS", "SunJSSE");
        serverTls.init(kmf.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("stub", keys.getCertificate("stub"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(trusted);
        SSLContext clientTls = SSLContext.getInstance("TLS", "SunJSSE");
        clientTls.init(null, tmf.getTrustManagers(), null);
        // This replaces the JVM-wide default, so HttpsURLConnection afterwards trusts only this
        // certificate and no longer the usual CA roots.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());

        backendPort = backend.port();
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "https-tunnel");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
    }

    /** Starts the tunnel once per JVM for the given hosts, in front of the backend. */
    public static synchronized void install(StubBackend backend, String... hosts) throws Exception {
        if (tunnel == null) {
            tunnel = new HttpsTunnel(backend, hosts);
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> serve(client), "https-tunnel-conn");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            if (!head.startsWith("CONNECT ")) {
                client.close();
                return;
            }
            String target = head.split(" ")[1];
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket tls = (SSLSocket) serverTls.getSocketFactory().createSocket(client,
                    target.substring(0, target.lastIndexOf(':')), client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            // Unlike a real CONNECT proxy, the target host and port are not dialed; every tunnel
            // ends at the StubBackend.
            Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), backendPort);
            Thread up = new Thread(() -> pipe(tls, plain), "https-tunnel-up");
            up.setDaemon(true);
            up.start();
            pipe(plain, tls);
        } catch (Exception e) {
            try {
                client.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String readHead(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        while (!sb.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                break;
            }
            sb.append((char) c);
        }
        return sb.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (Exception ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (Exception ignored) {
            }
        }
    }
}
