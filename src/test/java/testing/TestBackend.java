package testing;

import backend.StubBackend;

/** Shared test helper: starts the stand-in backend once and points the JVM's HTTP proxy at it. */
public final class TestBackend {

    private static StubBackend backend;

    private TestBackend() {
    }

    public static synchronized StubBackend start() throws Exception {
        if (backend == null) {
            backend = new StubBackend();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return backend;
    }
}
