package app.performance.report;

/**
 * Base URL of the performance collector: the system property security.server.url points it at this machine.
 */
public class ServerConfig {
    public static final ServerConfig instance = new ServerConfig();

    public final String baseUrl;

    private ServerConfig() {
        String base = System.getProperty("security.server.url", "http://127.0.0.1:8765");
        baseUrl = base.endsWith("/") ? base : base + "/";
    }
}
