// Stand-in for the renamed crash library's tombstone parser: "key: 'value'" lines and "section:" blocks ended by a blank line.
package xcrash.obf;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CrashLogParser {
    public static Map<String, String> parse(String path, String emergency) throws Exception {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            String section = null;
            StringBuilder body = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                if (section != null) {
                    if (line.isEmpty()) {
                        map.put(section, body.toString());
                        section = null;
                        body.setLength(0);
                    } else {
                        body.append(line).append('\n');
                    }
                } else if (line.endsWith(":") && !line.contains(": ")) {
                    section = line.substring(0, line.length() - 1);
                } else if (line.contains(": '") && line.endsWith("'")) {
                    int i = line.indexOf(": '");
                    map.put(line.substring(0, i), line.substring(i + 3, line.length() - 1));
                }
            }
            if (section != null) {
                map.put(section, body.toString());
            }
        }
        if (emergency != null) {
            map.put("emergency", emergency);
        }
        return map;
    }
}
