// Stand-in backend routes of the SDK's pages: the login announcement set in the console.
package server;

import static server.StandInServer.reply;

import java.util.Map;

public class PageRoutes implements StandInServer.Routes {

    /** The announcement shown after login, as set in the backend's console (the keys of the reply's data); null for none. */
    public static volatile Map<String, Object> announcement;

    @Override
    public void register(StandInServer server) {
        server.route("/popUp", p -> announcement == null || p.getOrDefault("birthday", "").isEmpty()
                ? reply(0, "暂无公告", null) : reply(1, "success", announcement));
    }
}
