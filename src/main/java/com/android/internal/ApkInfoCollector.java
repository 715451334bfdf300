/*
 * Gathers signs about how the running app was installed and loaded, and serializes them as one
 * JSON report. collect is the entry point. It resolves the application context, then runs
 * checkPaths, the flag test, checkInstaller, collectApkEntries and inspectClassLoader in that
 * order, and each step writes its own keys into the shared root object. Every step catches its own
 * failures, so a probe that breaks only drops its keys, not the whole report. The APK listing is
 * cached in cachedApkInfo and cachedApkKey, and the first non-empty report is kept in lastReport.
 */
package com.android.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the class is used only through its name.
 */
public abstract class ApkInfoCollector {
    /**
     * Lowercase substrings that checkPaths searches for in the joined, lowercased install paths;
     * one hit in any of the four paths sets the virtual flag, and entries containing a slash match
     * directory fragments.
     */
    public static final String[] VIRTUAL_MARKERS = {"virtualapp", "parallel", "dualspace", "multiapp", "xspace", "excelliance", "lbe.parallel", "qihoo.magic", "va/", "vapp", "fakedex", "blackdex", "lspatch", "edxposed"};
    /**
     * Installer names are compared by exact equality after lowercasing the installer, so each
     * entry must stay lowercase to be matchable, and prefix or suffix variants never count.
     */
    public static final String[] SIDELOAD_INSTALLERS = {"com.android.packageinstaller", "com.google.android.packageinstaller", "com.samsung.android.packageinstaller", "com.miui.packageinstaller", "com.android.shell", "com.huawei.appmarket.installer"};
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Written together with cachedApkKey by collectApkEntries; a listing is reused only when the
     * current key equals cachedApkKey.
     */
    public static volatile JSONObject cachedApkInfo;
    /**
     * Holds the source path, a '|' and the ABI for the listing in cachedApkInfo.
     */
    public static volatile String cachedApkKey;
    /**
     * Set once by collect to the first non-empty report; later reports never replace it while it
     * is non-empty.
     */
    public static volatile String lastReport = "";

    /**
     * Searches the runtime class first, then each superclass, so the nearest declaration wins when
     * a subclass hides a field of the same name. A failure reading a found field also moves the
     * search to the superclass. Returns null for a null target, a missing field or any access
     * failure, and callers treat null as "not present".
     */
    public static Object readField(Object target, String name) {
        if (target == null) {
            return null;
        }
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Throwable ignored) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    // Builds a JSON report on the app's paths, flags, installer, APK contents and class loader.
    public static String collect(Context context) {
        // A null context returns an empty string, the same result as a failed collection, so
        // callers cannot tell the two apart.
        if (context == null) {
            return "";
        }
        try {
            // Falls back to the given context when getApplicationContext returns null.
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                context = appContext;
            }
            JSONObject root = new JSONObject();
            // The version value is written first, so it appears even in a report where every probe
            // failed.
            root.put("v", 8);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkgName = context.getPackageName();
            // checkPaths runs outside the null test below because it returns early on a null
            // appInfo itself.
            ApkInfoCollector.checkPaths(root, appInfo);
            if (appInfo != null) {
                try {
                    int flags = appInfo.flags;
                    // Bit tests on ApplicationInfo.flags: 2 is FLAG_DEBUGGABLE, 262144 (0x40000)
                    // is FLAG_EXTERNAL_STORAGE and 128 is FLAG_UPDATED_SYSTEM_APP.
                    boolean isDebuggable = (flags & 2) != 0;
                    boolean isExternal = (flags & 262144) != 0;
                    boolean isUpdatedSys = (flags & 128) != 0;
                    JSONObject appObj = new JSONObject();
                    // debug is always written as 0 or 1, while external and updated_system appear
                    // only when set, so a reader must treat their absence as 0.
                    appObj.put("debug", isDebuggable ? 1 : 0);
                    if (isExternal) appObj.put("external", 1);
                    if (isUpdatedSys) appObj.put("updated_system", 1);
                    root.put("flags", appObj);
                } catch (Throwable ignored) {
                }
            }
            ApkInfoCollector.checkInstaller(root, context, pkgName);
            ApkInfoCollector.collectApkEntries(root, appInfo);
            ApkInfoCollector.inspectClassLoader(root, context, appInfo);
            String jsonStr = root.toString();
            // Only the first non-empty report is remembered; later calls still build and return
            // fresh JSON but leave lastReport as it is.
            if (!TextUtils.isEmpty(jsonStr) && TextUtils.isEmpty(lastReport)) {
                lastReport = jsonStr;
            }
            return jsonStr;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Infers the ABI from the native library directory. arm64 is tested before the 32-bit arm
     * patterns, and x86_64 before x86, because "x86" is a substring of "x86_64". For example,
     * "/data/app/x/lib/x86_64" misses arm64, matches x86_64 and returns "x86_64", and a directory
     * ending in "/arm" maps to armeabi-v7a. With no match it returns the device's first supported
     * ABI, or an empty string.
     */
    public static String detectAbi(ApplicationInfo appInfo) {
        String nativeLibDir = appInfo != null && appInfo.nativeLibraryDir != null ? appInfo.nativeLibraryDir : "";
        String lowerDir = nativeLibDir.toLowerCase(java.util.Locale.US);
        if (lowerDir.contains("arm64")) {
            return "arm64-v8a";
        }
        if (lowerDir.contains("x86_64")) {
            return "x86_64";
        }
        if (lowerDir.contains("armeabi-v7a") || lowerDir.endsWith("/arm") || lowerDir.contains("/arm/")) {
            return "armeabi-v7a";
        }
        if (lowerDir.contains("x86")) {
            return "x86";
        }
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                return abis[0];
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Returns the text after whichever separator, slash or backslash, comes last.
     * "lib/arm64-v8a/libx.so" gives "libx.so", a path ending in a separator gives an empty string,
     * and null also gives an empty string.
     */
    public static String fileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (slash >= 0) {
            return path.substring(slash + 1);
        }
        return path;
    }

    // Walks the loader chain and records the dex/apk paths of each dex element.
    public static void collectDexPaths(ClassLoader loader, JSONArray out, int depth) {
        // Recursion stops once depth passes 4, so at most five loaders (depths 0 to 4) are
        // visited, and it also stops when 24 entries are collected; this bounds both the walk and
        // the report size.
        if (loader == null || depth > 4 || out.length() >= 24) {
            return;
        }
        try {
            // pathList and dexElements are read by name; a loader lacking them contributes
            // nothing, and the walk still continues with its parent.
            Object pathList = readField(loader, "pathList");
            if (pathList != null) {
                Object elements = readField(pathList, "dexElements");
                if (elements instanceof Object[]) {
                    for (Object element : (Object[]) elements) {
                        if (element == null || out.length() >= 24) break;
                        String filePath = null;
                        Object dexFile = readField(element, "dexFile");
                        if (dexFile != null) {
                            Object name = null;
                            try {
                                // getName is looked up as a public method; if the lookup or call
                                // fails, name stays null and the element's path field is tried
                                // instead.
                                Method method = dexFile.getClass().getMethod("getName");
                                method.setAccessible(true);
                                name = method.invoke(dexFile);
                            } catch (Throwable ignored) {
                            }
                            if (name != null) {
                                filePath = String.valueOf(name);
                            }
                        }
                        // Falls back to the element's path field, taking the absolute path when it
                        // is a File and its string form otherwise.
                        if (TextUtils.isEmpty(filePath)) {
                            Object value = readField(element, "path");
                            if (value instanceof File) {
                                filePath = ((File) value).getAbsolutePath();
                            } else if (value != null) {
                                filePath = String.valueOf(value);
                            }
                        }
                        if (!TextUtils.isEmpty(filePath)) {
                            JSONObject item = new JSONObject();
                            item.put("name", fileName(filePath));
                            String tail;
                            if (filePath == null) {
                                tail = "";
                            } else {
                                // Keeps the last 120 characters, so a 200-character path is stored
                                // from index 80 onward; the start of a long path is dropped, not
                                // its end.
                                tail = filePath.length() <= 120 ? filePath : filePath.substring(filePath.length() - 120);
                            }
                            item.put("tail", tail);
                            // _f carries the full path to inspectClassLoader, which rebuilds each
                            // entry with only name and tail, so _f itself never reaches the
                            // report.
                            item.put("_f", filePath);
                            out.put(item);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            // The parent is walked even when this loader yielded nothing or failed. Entries
            // therefore run from the context loader outward.
            collectDexPaths(loader.getParent(), out, depth + 1);
        } catch (Throwable ignored) {
        }
    }

    // Reports the loader paths only when one of them lies outside the usual system and app locations.
    public static void inspectClassLoader(JSONObject root, Context context, ApplicationInfo appInfo) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            JSONArray rawPaths = new JSONArray();
            String appLibDir = "";
            if (appInfo != null && !TextUtils.isEmpty(appInfo.sourceDir)) {
                // appLibDir is sourceDir up to and including its last slash, so
                // "/data/app/x/base.apk" gives "/data/app/x/"; a path whose only slash is at index
                // 0 leaves it empty.
                int last = appInfo.sourceDir.lastIndexOf('/');
                if (last > 0) {
                    appLibDir = appInfo.sourceDir.substring(0, last + 1);
                }
            }
            collectDexPaths(classLoader, rawPaths, 0);
            String dataDir = "";
            if (appInfo != null) {
                try {
                    if (!TextUtils.isEmpty(appInfo.dataDir)) {
                        // Lowercased so it can be matched against the lowercased element path
                        // below.
                        dataDir = appInfo.dataDir.toLowerCase(java.util.Locale.US);
                    }
                } catch (Throwable ignored) {
                }
            }
            JSONArray sanitized = new JSONArray();
            boolean suspicious = false;
            for (int i = 0; i < rawPaths.length(); i++) {
                JSONObject element = rawPaths.optJSONObject(i);
                if (element != null) {
                    String fullPath = element.optString("_f", "");
                    // Falls back to the stored tail when _f is missing or empty.
                    if (TextUtils.isEmpty(fullPath)) {
                        fullPath = element.optString("tail", "");
                    }
                    if (!TextUtils.isEmpty(fullPath)) {
                        String lowerPath = fullPath.toLowerCase(java.util.Locale.US);
                        // A path counts as a usual location when its lowercased form contains any
                        // listed system or app directory, when the original path starts with the
                        // APK's own directory (a case-sensitive test), or when it contains the
                        // lowercased data directory.
                        boolean fromTrustedDir = lowerPath.contains("/data/app/") || lowerPath.contains("/data/dalvik-cache/") || lowerPath.contains("/data/user/") || lowerPath.contains("/data/data/") || lowerPath.contains("/apex/") || lowerPath.contains("/system/") || lowerPath.contains("/vendor/") || lowerPath.contains("/product/") || (!TextUtils.isEmpty(appLibDir) && fullPath.startsWith(appLibDir)) || (!TextUtils.isEmpty(dataDir) && lowerPath.contains(dataDir));
                        // Some markers flag an entry even inside a usual location. Otherwise only
                        // a path containing .dex, .jar or .apk outside every usual location is
                        // flagged. For example, "/sdcard/x/plugin.apk" matches no usual location
                        // and contains ".apk", so it is flagged, while "/data/app/x/base.apk" is
                        // not.
                        if (lowerPath.contains("blackdex") || lowerPath.contains("fakedex") || lowerPath.contains("/data/local/tmp") || lowerPath.contains("memfd:") || lowerPath.contains("lspatch") || lowerPath.contains("edxposed") || (!fromTrustedDir && (lowerPath.contains(".dex") || lowerPath.contains(".jar") || lowerPath.contains(".apk")))) {
                            suspicious = true;
                        }
                        JSONObject out = new JSONObject();
                        // Keeps the name recorded by collectDexPaths and uses fileName of the full
                        // path only when that name is missing.
                        out.put("name", element.optString("name", fileName(fullPath)));
                        String tail = fullPath;
                        if (tail.length() > 120) {
                            tail = tail.substring(tail.length() - 120);
                        }
                        out.put("tail", tail);
                        sanitized.put(out);
                    }
                }
            }
            // The loader section is added only if at least one entry was flagged, and then it
            // lists every path, including the ones in usual locations.
            if (suspicious) {
                JSONObject loaderObj = new JSONObject();
                loaderObj.put("extra", 1);
                loaderObj.put("paths", sanitized);
                root.put("loader", loaderObj);
            }
        } catch (Throwable ignored) {
        }
    }

    // Marks the app as sideloaded when it was installed by a package installer or the shell.
    public static void checkInstaller(JSONObject root, Context context, String pkgName) {
        try {
            PackageManager manager = context.getPackageManager();
            String installer = null;
            try {
                // API level 30 and above use getInstallSourceInfo. Older levels, and any failure
                // of the newer call, fall back to getInstallerPackageName.
                if (Build.VERSION.SDK_INT >= 30) {
                    installer = manager.getInstallSourceInfo(pkgName).getInstallingPackageName();
                } else {
                    installer = manager.getInstallerPackageName(pkgName);
                }
            } catch (Throwable ignored) {
                try {
                    installer = manager.getInstallerPackageName(pkgName);
                } catch (Throwable ignored2) {
                }
            }
            // A null or empty installer adds nothing, and so does any installer not in
            // SIDELOAD_INSTALLERS, so the report only ever contains sideload set to 1.
            if (!TextUtils.isEmpty(installer)) {
                String normalized = installer.toLowerCase(java.util.Locale.US);
                boolean sideloaded = false;
                for (String sideloadInstaller : SIDELOAD_INSTALLERS) {
                    if (normalized.equals(sideloadInstaller)) {
                        sideloaded = true;
                        break;
                    }
                }
                if (sideloaded) {
                    JSONObject installerObj = new JSONObject();
                    // The installer is reported in its original casing, not in the lowercased form
                    // used for matching.
                    installerObj.put("pkg", installer.length() > 96 ? installer.substring(0, 96) : installer);
                    installerObj.put("sideload", 1);
                    root.put("installer", installerObj);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // Lists the CRCs of the dex files, the native libraries of the current ABI and resources.arsc.
    public static void collectApkEntries(JSONObject root, ApplicationInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        try {
            String apkPath = appInfo.sourceDir;
            if (TextUtils.isEmpty(apkPath)) {
                return;
            }
            // The ABI is part of the cache key because it decides which native libraries are kept;
            // a changed sourceDir also invalidates the cache.
            String abi = detectAbi(appInfo);
            String cacheKey = apkPath + "|" + abi;
            JSONObject cached = cachedApkInfo;
            // The listing is reused while the APK path and ABI stay the same.
            if (cached != null && cacheKey.equals(cachedApkKey)) {
                mergeApkInfo(root, cached);
                return;
            }
            // apk_size is 0 when sourceDir is not a regular file or its length cannot be read.
            long fileSize = 0L;
            try {
                File apk = new File(apkPath);
                fileSize = apk.isFile() ? apk.length() : 0L;
            } catch (Throwable ignored) {
            }
            JSONArray dexFiles = new JSONArray();
            JSONArray libraries = new JSONArray();
            JSONObject arscInfo = null;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry == null || entry.isDirectory()) {
                        continue;
                    }
                    String entryName = entry.getName();
                    if (entryName == null) {
                        continue;
                    }
                    // resources.arsc is matched case-insensitively at the archive root only; if it
                    // occurs more than once, the last entry's CRC is kept.
                    boolean isArsc = "resources.arsc".equalsIgnoreCase(entryName);
                    if (isArsc) {
                        arscInfo = new JSONObject();
                        // getCrc returns a long and -1 when the CRC is unknown. Masking with
                        // 0xFFFFFFFF keeps the low 32 bits, so the hex has at most eight digits
                        // and an unknown CRC shows as ffffffff.
                        arscInfo.put("crc", Long.toHexString(entry.getCrc() & 4294967295L));
                    } else {
                        String normalizedName = entryName.toLowerCase(java.util.Locale.US);
                        // Only root-level classes*.dex entries count, up to 16. A dex inside a
                        // folder, or a 17th dex, falls through to the library test below, which it
                        // cannot match.
                        if (normalizedName.startsWith("classes") && normalizedName.endsWith(".dex") && normalizedName.indexOf('/') < 0 && dexFiles.length() < 16) {
                            JSONObject dexInfo = new JSONObject();
                            dexInfo.put("name", fileName(entryName));
                            dexInfo.put("crc", Long.toHexString(entry.getCrc() & 4294967295L));
                            dexFiles.put(dexInfo);
                        } else {
                            boolean flat = false;
                            if (entryName.startsWith("lib/") && entryName.endsWith(".so")) {
                                int slashes = 0;
                                for (int i = 0; i < entryName.length(); i++) {
                                    if (entryName.charAt(i) == '/') slashes++;
                                }
                                flat = slashes == 2;
                            }
                            if (flat && libraries.length() < 24) {
                                String libAbi = "";
                                try {
                                    int first = entryName.indexOf('/');
                                    int second = entryName.indexOf('/', first + 1);
                                    if (first >= 0 && second > first) {
                                        libAbi = entryName.substring(first + 1, second);
                                    }
                                } catch (Throwable ignored) {
                                }
                                // With a known ABI, libraries of other ABIs are skipped and do not
                                // use up the limit of 24; with no ABI, every flat library is kept.
                                if (!TextUtils.isEmpty(abi) && !abi.equals(libAbi)) {
                                    continue;
                                }
                                JSONObject libInfo = new JSONObject();
                                libInfo.put("name", fileName(entryName));
                                libInfo.put("crc", Long.toHexString(entry.getCrc() & 4294967295L));
                                libraries.put(libInfo);
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
                // An archive that cannot be opened or read adds no dex, lib or apk_size keys and
                // leaves the cache untouched, so the next call reads the archive again.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Throwable ignored2) {
                    }
                }
                return;
            }
            try {
                zipFile.close();
            } catch (Throwable ignored) {
            }
            JSONObject apkInfo = new JSONObject();
            apkInfo.put("dex", dexFiles);
            apkInfo.put("lib", libraries);
            apkInfo.put("apk_size", fileSize);
            if (arscInfo != null) {
                apkInfo.put("arsc", arscInfo);
            }
            if (!TextUtils.isEmpty(abi)) {
                apkInfo.put("abi", abi);
            }
            // The cache is updated only after the whole archive was read and closed.
            cachedApkInfo = apkInfo;
            cachedApkKey = cacheKey;
            mergeApkInfo(root, apkInfo);
        } catch (Throwable ignored) {
        }
    }

    /**
     * apk_size is always written, defaulting to 0, while dex, lib, arsc and abi are copied only
     * when the listing has them.
     */
    public static void mergeApkInfo(JSONObject target, JSONObject cached) {
        try {
            if (cached.has("dex")) {
                target.put("dex", cached.optJSONArray("dex"));
            }
            if (cached.has("lib")) {
                target.put("lib", cached.optJSONArray("lib"));
            }
            if (cached.has("arsc")) {
                target.put("arsc", cached.optJSONObject("arsc"));
            }
            if (cached.has("abi")) {
                target.put("abi", cached.optString("abi"));
            }
            target.put("apk_size", cached.optLong("apk_size", 0L));
        } catch (Throwable ignored) {
        }
    }

    // Flags install paths that point to a virtual environment or lie outside /data/app.
    public static void checkPaths(JSONObject root, ApplicationInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        try {
            // Null paths become empty strings, so the join and the prefix tests below never meet
            // null.
            String src = appInfo.sourceDir != null ? appInfo.sourceDir : "";
            String publicSrc = appInfo.publicSourceDir != null ? appInfo.publicSourceDir : "";
            String nativeLib = appInfo.nativeLibraryDir != null ? appInfo.nativeLibraryDir : "";
            String dataDir = appInfo.dataDir != null ? appInfo.dataDir : "";
            int splitCount = 0;
            try {
                if (appInfo.splitSourceDirs != null) {
                    splitCount = appInfo.splitSourceDirs.length;
                }
            } catch (Throwable ignored) {
            }
            // split_count appears only when the app has at least one split APK.
            if (splitCount > 0) {
                root.put("split_count", splitCount);
            }
            // Joining the four paths with spaces lets one search cover them all; no marker
            // contains a space, so a match never spans two paths.
            String combined = (src + " " + publicSrc + " " + nativeLib + " " + dataDir).toLowerCase(java.util.Locale.US);
            boolean foundVirtualMarker = false;
            if (!TextUtils.isEmpty(combined)) {
                for (String marker : VIRTUAL_MARKERS) {
                    if (marker != null && combined.contains(marker)) {
                        foundVirtualMarker = true;
                        break;
                    }
                }
            }
            // An APK under /mnt/asec/, or one with /data/app/ anywhere in its path, counts as
            // installed; anything else, including an empty sourceDir, sets not_in_app.
            boolean fromInstalledApp = src.startsWith("/data/app/") || src.startsWith("/mnt/asec/") || src.contains("/data/app/");
            boolean notInApp = !fromInstalledApp;
            if (foundVirtualMarker || notInApp) {
                JSONObject pathObj = new JSONObject();
                pathObj.put("virtual", foundVirtualMarker ? 1 : 0);
                pathObj.put("not_in_app", notInApp ? 1 : 0);
                // Only the last 120 characters of sourceDir are reported; a 150-character path is
                // cut from index 30.
                int cut = src.length() > 120 ? src.length() - 120 : 0;
                pathObj.put("apk", src.substring(cut));
                root.put("path", pathObj);
            }
        } catch (Throwable ignored) {
        }
    }
}
