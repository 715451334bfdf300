package app.performance.report;

/**
 * Base URL of the performance collector: the system property security.server.url points it at this machine.
 */
public class ServerConfig {
    public static final ServerConfig instance = new ServerConfig();

    public final String baseUrl;

    private ServerConfig() {
        String base = System.getProperty("security.server.url");
        baseUrl = base == null || base.endsWith("/") ? base : base + "/";
    }
}
