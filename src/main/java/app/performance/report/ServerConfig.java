package app.performance.report;

/**
 * Base URL of the performance collector: the system property security.server.url, read at each use, points it at this machine.
 */
public class ServerConfig {
    public static final ServerConfig instance = new ServerConfig();

    /** The setting with a trailing slash; null without it, so that nothing is reported. */
    public String baseUrl() {
        String base = System.getProperty("security.server.url");
        return base == null || base.endsWith("/") ? base : base + "/";
    }
}
