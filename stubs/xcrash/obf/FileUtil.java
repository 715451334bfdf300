// Stand-in for the renamed crash library's tombstone deletion and section appending.
package xcrash.obf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean appendSection(String path, String key, String content) {
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(("\n" + key + ":\n" + content.replaceAll("\n\\s*\n", "\n") + "\n\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
