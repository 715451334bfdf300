// Stand-in for the Cocos engine's script bridge (host program): prints each script the SDK hands to the game and keeps it in order.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        System.out.println("[script] " + script);
        evaluated.add(script);
        return 0;
    }
}
