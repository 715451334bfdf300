// Stand-in for the renamed crash library's tombstone listing: the tombstones XCrash wrote, oldest first.
package xcrash.obf;

import java.io.File;
import java.util.Arrays;

import xcrash.XCrash;

public class CrashFileManager {
    public static File[] getPendingFiles() {
        if (XCrash.tombstoneDir == null) {
            return new File[0];
        }
        File[] files = XCrash.tombstoneDir.listFiles((dir, name) -> name.endsWith(".xcrash"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
