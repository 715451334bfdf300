// Stand-in for the renamed crash library's native URL builder: the crash API URLs point at the stand-in server (system property security.server.url).
package xcrash;

class NativeHandler {
    static String nativeBuildApiUrl(int typeIndex) {
        String[] types = {"init", "crash", "error", "anr"};
        String base = System.getProperty("security.server.url", "http://127.0.0.1:8765");
        return (base.endsWith("/") ? base : base + "/") + "xcrash/" + types[typeIndex];
    }
}
