// Stand-in for the renamed AutoSize library's ExternalAdaptManager: the activities of outside libraries whose density is not adapted.
package me.shushu.autosize.external;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalAdaptManager {
    private final Set<Class<?>> cancelled = ConcurrentHashMap.newKeySet();

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        cancelled.add(targetClass);
        return this;
    }

    public boolean isCancelAdapt(Class<?> targetClass) {
        return cancelled.contains(targetClass);
    }
}
