/*
 * Appends two values to a builder, stores the combined text in a map under the given key, and
 * returns a new empty builder.
 */
package com.taldalia.game.params;

import java.util.HashMap;

/**
 * 追加两段内容后将结果放入Map，并返回新的StringBuilder
 *
 */
public final class StringAccumulator {

    public static StringBuilder appendAndPut(StringBuilder stringBuilder, Object builder, String b, HashMap<String, String> baseMap, String keyField) {
        stringBuilder.append(builder);
        stringBuilder.append(b);
        baseMap.put(keyField, stringBuilder.toString());

        return new StringBuilder();
    }
}
