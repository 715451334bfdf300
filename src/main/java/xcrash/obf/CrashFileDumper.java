/*
 * Writes every line of a UTF-8 text file to the debug log, prefixed with its line number. It does
 * nothing when the file does not exist, and it logs any read failure at error level instead of
 * throwing.
 */
package xcrash.obf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class CrashFileDumper {

    public void dumpFullCrashFile(String fileName) {
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return;
            }

            String line;
            int count = 1;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while ((line = reader.readLine()) != null) {
                LogUtil.d("CrashFileDumper", String.format("[%04d] %s", count, line));
                count++;
            }
            reader.close();
        } catch (Exception e) {
            LogUtil.error("CrashFileDumper", "dumpFullCrashFile failed", e);
        }
    }

}
