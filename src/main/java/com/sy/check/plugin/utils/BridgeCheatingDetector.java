/*
 * Detects signs that the device is driven through an ADB bridge or a virtual touch input device,
 * and records scored risk events in RiskReportStore. start() turns on a native IO probe, scans
 * input devices once, starts an InputObserver, and schedules scanAdbBridge on a single daemon
 * thread every 15 seconds; stop() undoes these steps. scanAdbBridge reads the kernel TCP tables
 * through readNetConnections, reports when the score is high enough, and throttles itself through
 * lastScanTime. Every path through scanAdbBridge ends by calling scanInputDevices. That method
 * parses the kernel input device list and reports each new multi-touch-capable device that scores,
 * deduplicated through reportedDevices across all calls.
 */
package com.sy.check.plugin.utils;

import android.text.TextUtils;

import com.android.internal.RiskReportStore;
import com.android.internal.DeviceInfo;
import com.android.internal.InputObserver;
import com.android.internal.Triple;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 桥接挂类型检测 — 两条通道采集并按分值上报
 *
 * 通道1：scanAdbBridge  — 15s 周期扫描，检测 adb 桥接痕迹
 * 通道2：scanInputDevices — init 及周期扫描时采集，检测虚假 Input 设备
 */
public abstract class BridgeCheatingDetector {

    // ==================== 常量 ====================

    /** 常见端口（不计入非常见监听端口） */
    public static final HashSet<Integer> commonPorts = new HashSet<>(Arrays.asList(
            53, 67, 68, 80, 443, 8080, 8443));

    /** 已知模拟器触屏设备名 */
    public static final HashSet<String> touchDeviceNames = new HashSet<>(Arrays.asList(
            "QEMU QEMU Tablet",
            "goldfish-events",
            "goldfish-bus touch",
            "Virtio input device",
            "ldplayer-qemu-keyboard",
            "ldinput-qemu-tablet",
            "cancro_touch",
            "mumu-touch",
            "NetEase MuMu Touch",
            "Nox Virtual Input Device",
            "nox_touch",
            "BlueStacks Input",
            "BstInputSvc",
            "MEmu Virtual Touch",
            "GameAssistant_touchscreen",
            "VirtualBox USB Tablet"));

    /** 已处理设备去重键集合，兼作同步锁 */
    public static final HashSet<String> reportedDevices = new HashSet<>();

    // ==================== 状态 ====================

    public static volatile boolean running = false;
    /**
     * Created by start() and shut down and cleared by stop(); volatile so the cleared value is
     * seen by other threads.
     */
    public static volatile ScheduledExecutorService scheduler = null;
    /**
     * Assigned in start() before startWatching is called, then stopped and cleared in stop().
     */
    public static volatile InputObserver watcher = null;
    /** 上次 ADB 上报时间戳 */
    public static volatile long lastScanTime = 0;

    // ==================== 生命周期 ====================

    /**
     * 启动双通道检测
     */
    public static synchronized void start() {
        // start and stop both synchronize on the class and gate on running, so a second start
        // without a stop returns here and creates nothing twice.
        if (running) {
            return;
        }
        running = true;
        // 启动 native IO 探针
        try {
            // Passes 5 for ptraceTimeoutSec and 10 for pollIntervalSec, as the declared parameters
            // name them; the UnsatisfiedLinkError catch covers a method with no native binding.
            nativeStartIoProbe(5, 10);
        } catch (UnsatisfiedLinkError uelError) {
            uelError.getMessage();
        }
        // 通道2 — 初始化时采集 Input 设备事实
        scanInputDevices("init");
        // 启动 watcher
        try {
            // Any Throwable from the constructor or startWatching is swallowed so the other
            // channels still start; if startWatching fails, watcher stays assigned and stop()
            // still calls stopWatching on it.
            watcher = new InputObserver();
            watcher.startWatching();
        } catch (Throwable watchError) {
            watchError.getMessage();
        }
        // 通道1 — 启动 15s 周期扫描
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                // Each worker is a daemon at the lowest scheduling priority, so the scanner never
                // keeps the process alive on its own.
                Thread workerThread = new Thread(task, "BridgeCheat-Scanner");
                workerThread.setDaemon(true);
                workerThread.setPriority(Thread.MIN_PRIORITY);
                return workerThread;
            }
        });
        // With a fixed delay, the first run comes 15 seconds after start and each later run 15
        // seconds after the previous one ends; under the ScheduledExecutorService contract, an
        // exception escaping scanAdbBridge would cancel all later runs.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                scanAdbBridge();
            }
        }, 15, 15, TimeUnit.SECONDS);
    }

    /**
     * 停止双通道检测
     */
    public static synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        // 停止 native IO 探针
        try {
            // Catches Throwable, wider than start does, so a missing native binding cannot stop
            // the watcher and scheduler from being torn down.
            nativeStopIoProbe();
        } catch (Throwable ignored) {
        }
        if (watcher != null) {
            watcher.stopWatching();
            watcher = null;
        }
        if (scheduler != null) {
            // shutdownNow interrupts a scan in progress and drops pending runs; reportedDevices
            // and lastScanTime are not reset, so after a restart seen devices stay suppressed and
            // the 3-minute throttle still counts from the last report.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * native IO 探针开始
     */
    public static native void nativeStartIoProbe(int ptraceTimeoutSec, int pollIntervalSec);

    /**
     * native IO 探针停止
     */
    public static native void nativeStopIoProbe();

    // ==================== 通道1：ADB 桥接扫描（15s） ====================

    /**
     * 通道1：扫描 ADB 桥接痕迹
     * 事实：adb 端口上的 established 连接、非常见监听端口
     */
    public static void scanAdbBridge() {
        long currentMillis = System.currentTimeMillis();
        // lastScanTime starts at 0, so the first run always passes; it changes only when a report
        // is made, so until then the ADB check repeats on every run. After a report at time T,
        // runs before T + 180000 ms go straight to input scanning.
        long elapsed = currentMillis - lastScanTime;
        // 距上次上报不足 3 分钟则跳过 ADB 扫描，仍执行 input 采集
        if (elapsed < 180 * 1000L) {
            scanInputDevices("periodic");
            return;
        }

        // 探测ADB端口配置
        String adbPortProp = null;
        // SystemProperties is a hidden platform class, so it is reached by reflection; any failure
        // leaves adbPortProp null, which selects the default port below.
        try {
            Class<?> sysPropCls = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getMethod = sysPropCls.getMethod("get", String.class);
            adbPortProp = (String) getMethod.invoke(null, "service.adb.tcp.port");
        } catch (Throwable bridgeError) {
            bridgeError.getMessage();
        }
        int targetPort;
        // Null, empty, "-1" and non-numeric values all mean port 5555; otherwise the trimmed value
        // is used, so " 6000 " gives 6000.
        if (TextUtils.isEmpty(adbPortProp) || "-1".equals(adbPortProp)) {
            targetPort = 5555;
        } else {
            try {
                targetPort = Integer.parseInt(adbPortProp.trim());
            } catch (NumberFormatException parseError) {
                targetPort = 5555;
            }
        }

        StringBuilder componentBuilder = new StringBuilder();

        // 解析TCP与TCP6连接记录
        ArrayList<Triple> connEntries = new ArrayList<>();
        // IPv4 and IPv6 tables are merged; a missing or unreadable file just adds no entries.
        connEntries.addAll(readNetConnections("/proc/net/tcp"));
        connEntries.addAll(readNetConnections("/proc/net/tcp6"));

        // 遍历状态与监听端口，每条命中记录累加分值
        int bridgeScore = 0;
        int nonStandardListens = 0;
        for (Triple connEntry : connEntries) {
            // adb established
            if (connEntry.first == targetPort && connEntry.second == 0x01) {
                // Only the local port is matched, and state 0x01 is ESTABLISHED in the kernel
                // table. Each matching connection adds 55 with no cap, so two established ADB
                // connections give 110.
                componentBuilder.append("adb_established:")
                        .append("port=").append(targetPort).append(",")
                        .append("uid=").append(connEntry.third).append(";");
                bridgeScore += 55;
            }
            // 非常见监听端口(LISTEN=10)
            if (connEntry.second == 0x0a) {
                // A listener on the ADB port or a commonPorts port is not counted; every other
                // listener adds 15, even past the fifth, though only the first five are written
                // into componentBuilder.
                boolean isStandard = (connEntry.first == targetPort) || commonPorts.contains(connEntry.first);
                if (!isStandard) {
                    nonStandardListens++;
                    if (nonStandardListens <= 5) {
                        componentBuilder.append("unknown_listen:")
                                .append(connEntry.first).append(";");
                    }
                    bridgeScore += 15;
                }
            }
        }

        // The 35 threshold needs one established ADB connection (55) or at least three unusual
        // listeners (3 × 15 = 45); two listeners (30) fall short and nothing is reported, but
        // input scanning still runs.
        if (bridgeScore < 35 || componentBuilder.length() == 0) {
            // 保留input扫描
            scanInputDevices("periodic");
            return;
        }
        // Set before recording, so the throttle applies even if RiskReportStore throws.
        lastScanTime = currentMillis;

        try {
            // Scores of 55 or more are CONFIRMED, which any established ADB connection or four
            // listeners (60) reach; 45 comes only from three listeners and is SUSPECT_HIGH.
            RiskReportStore.record(bridgeScore, "adb_bridge",
                    bridgeScore >= 55 ? "CONFIRMED" : "SUSPECT_HIGH",
                    currentMillis);
            RiskReportStore.riskScore.set(bridgeScore);
        } catch (Throwable sdkError) {
            sdkError.getMessage();
        }

        // 通道2同步探测（input采集，同线程）
        scanInputDevices("periodic");
    }

    // ==================== 通道2：Input设备采集 ====================

    /**
     * 通道2：采集 Input 设备事实
     * 事实：解析 /proc/bus/input/devices，逐设备采集 name/bus/vendor/product/abs
     *
     * @param source 触发来源，如 "init"、"periodic"
     */
    public static void scanInputDevices(String source) {
        // 解析并采集设备列表
        ArrayList<DeviceInfo> collectedDevices = new ArrayList<>();
        // The file is a series of blank-line separated blocks, each opening with an I: line;
        // pendingEntry collects one block and joins the list only at a blank line or end of file.
        // A read error ends parsing but keeps devices already collected.
        BufferedReader inputReader = null;
        try {
            inputReader = new BufferedReader(new FileReader("/proc/bus/input/devices"));
            String lineText;
            DeviceInfo pendingEntry = null;
            while ((lineText = inputReader.readLine()) != null) {
                if (lineText.isEmpty()) {
                    // 设备块结束
                    if (pendingEntry != null) {
                        collectedDevices.add(pendingEntry);
                    }
                    pendingEntry = null;
                    continue;
                }
                if (lineText.startsWith("I:")) {
                    // A new entry starts at each I: line; N: and B: ABS= lines seen before any I:
                    // line are ignored because pendingEntry is null.
                    pendingEntry = new DeviceInfo();
                    // 提取Bus/Vendor/Product
                    String[] segments = lineText.substring(2).trim().split("\\s+");
                    // A line such as "Bus=0006 Vendor=0000 Product=0000 Version=0001" splits into
                    // key=value tokens read as hex, so Bus=0006 becomes 6 and an unparsable value
                    // becomes 0; Bus, Vendor and Product go to major, minor and revision, and
                    // Version is dropped.
                    for (String segment : segments) {
                        int eqIdx = segment.indexOf('=');
                        if (eqIdx > 0) {
                            String segKey = segment.substring(0, eqIdx);
                            String segVal = segment.substring(eqIdx + 1);
                            if ("Bus".equals(segKey)) {
                                int hexVal = 0;
                                try {
                                    hexVal = Integer.parseInt(segVal.trim(), 16);
                                } catch (Exception parseErr) {
                                }
                                pendingEntry.major = hexVal;
                            } else if ("Vendor".equals(segKey)) {
                                int hexVal = 0;
                                try {
                                    hexVal = Integer.parseInt(segVal.trim(), 16);
                                } catch (Exception parseErr) {
                                }
                                pendingEntry.minor = hexVal;
                            } else if ("Product".equals(segKey)) {
                                int hexVal = 0;
                                try {
                                    hexVal = Integer.parseInt(segVal.trim(), 16);
                                } catch (Exception parseErr) {
                                }
                                pendingEntry.revision = hexVal;
                            }
                        }
                    }
                } else if (lineText.startsWith("N:")) {
                    if (pendingEntry != null) {
                        // 提取N:行的设备名（Name=后的引号内容）
                        int quoteStart = lineText.indexOf('"');
                        // Takes the text between the first and last double quote; a line without
                        // two quotes leaves name unset.
                        int quoteEnd = lineText.lastIndexOf('"');
                        if (quoteStart >= 0 && quoteEnd > quoteStart) {
                            pendingEntry.name = lineText.substring(quoteStart + 1, quoteEnd);
                        }
                    }
                } else if (lineText.startsWith("B: ABS=")) {
                    // Keeps the raw hex words after the 7-character prefix "B: ABS=" for the bit
                    // test in the scoring loop.
                    if (pendingEntry != null) {
                        // ABS能力标志位
                        pendingEntry.tag = lineText.substring(7).trim();
                    }
                }
            }
            // 追加最后一块
            if (pendingEntry != null) {
                collectedDevices.add(pendingEntry);
            }
        } catch (Exception readErr) {
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException closeErr) {
                }
            }
        }

        // 逐设备计分+去重+上报
        for (DeviceInfo deviceData : collectedDevices) {
            // 去重键（name+bus+vendor+product）
            String deviceKey = deviceData.name + "|" +
                    Integer.toHexString(deviceData.major) + "|" +
                    Integer.toHexString(deviceData.minor) + "|" +
                    Integer.toHexString(deviceData.revision);
            // The key is registered before scoring, so each parsed device is evaluated once per
            // process, reported or not; the lock keeps two concurrent scans from both handling the
            // same key.
            synchronized (reportedDevices) {
                if (reportedDevices.contains(deviceKey)) {
                    continue;
                }
                reportedDevices.add(deviceKey);
            }

            // 本地计分（判断是否触发检测事实）
            int localScore = 0;
            String absBits = deviceData.tag;

            // ABS_MT_POSITION_X(bit53) + ABS_MT_POSITION_Y(bit54) 必须存在
            boolean hasTouchAbs = false;
            if (!TextUtils.isEmpty(absBits)) {
                try {
                    // Spaces are removed and the rest read as one hex number; a 6 followed by
                    // thirteen hex zeros is 6 << 52, which sets bits 53 and 54. A malformed value
                    // leaves hasTouchAbs false and the device is skipped.
                    String normalizedBits = absBits.replace(" ", "").trim();
                    if (!normalizedBits.isEmpty()) {
                        BigInteger absVal = new BigInteger(normalizedBits, 16);
                        boolean hasX = absVal.testBit(53);
                        boolean hasY = absVal.testBit(54);
                        if (hasX && hasY) {
                            hasTouchAbs = true;
                        }
                    }
                } catch (Exception absParseErr) {
                }
            }
            if (!hasTouchAbs) {
                continue; // 无多点触控能力，不触发
            }

            // bus=0x06（BUS_VIRTUAL）+60
            if (deviceData.major == 0x06) {
                localScore += 60;
            }
            // vendor=0或product=0 +30
            if (deviceData.minor == 0 || deviceData.revision == 0) {
                // Either field being zero adds 30 once, not per field; a Vendor or Product that
                // failed to parse also reads as 0 here.
                localScore += 30;
            }
            // 名称非已知触屏设备 +20
            String devName = deviceData.name;
            // A null or empty name never adds these 20 points.
            if (!TextUtils.isEmpty(devName) && !touchDeviceNames.contains(devName)) {
                localScore += 20;
            }

            if (localScore <= 0) {
                continue; // 不触发检测事实
            }

            // 触发 +40 事实基础分，上限 90
            int eventScore = 40 + localScore;
            // Worked scores: an unlisted name alone gives 20 + 40 = 60; a non-virtual bus with a
            // zero ID and an unlisted name gives 30 + 20 + 40 = 90; a virtual bus alone gives 60 +
            // 40 = 100, capped to 90.
            eventScore = Math.min(eventScore, 90);
            int deviceScore = eventScore;

            // The label depends only on the bus: a virtual-bus device always scores the cap of 90
            // and is CONFIRMED, and every other device scores 60 to 90 and is SUSPECT_HIGH.
            String riskLabel = (deviceData.major == 0x06) ? "CONFIRMED" : "SUSPECT_HIGH";
            String.format(
                    "bridge_input_device: name=%s bus=0x%04x vendor=0x%04x product=0x%04x trigger=%s",
                    devName != null ? devName : "?",
                    deviceData.major,
                    deviceData.minor,
                    deviceData.revision,
                    source);
            try {
                // Each qualifying device is recorded on its own, so one scan can record several
                // events, each followed by setting riskScore to that device's score.
                RiskReportStore.record(deviceScore, "bridge_input",
                        riskLabel,
                        System.currentTimeMillis());
                RiskReportStore.riskScore.set(deviceScore);
            } catch (Throwable sdkError) {
                sdkError.getMessage();
            }
        }
    }

    // ==================== /proc/net/tcp 解析 ====================

    /**
     * 读取 /proc/net/tcp 或 /proc/net/tcp6 文件
     *
     * @param filePath 文件路径
     * @return 连接记录列表
     */
    public static ArrayList<Triple> readNetConnections(String filePath) {
        // Data lines hold whitespace-separated fields: slot, local address, remote address, state,
        // queues, timers, retransmits, uid. "0: 0100007F:15B3 00000000:0000 0A ... 2000" gives
        // local port 0x15B3 = 5555, state 0x0A (LISTEN) and uid 2000.
        ArrayList<Triple> entries = new ArrayList<>();
        BufferedReader netReader = null;
        try {
            netReader = new BufferedReader(new FileReader(filePath));
            String lineText;
            boolean firstLine = true;
            while ((lineText = netReader.readLine()) != null) {
                // 跳过表头行
                if (firstLine) {
                    // The first line is the column header and holds no connection.
                    firstLine = false;
                    continue;
                }
                lineText = lineText.trim();
                if (lineText.isEmpty()) continue;

                // 按空白分隔字段
                String[] fields = lineText.split("\\s+");
                // Lines with fewer than eight fields, or whose port, state or uid fail to parse,
                // are skipped without ending the file.
                if (fields.length < 8) continue;

                // 字段1（本地地址:端口），本地端口为最后一个冒号后的16进制
                String localAddr = fields[1];
                // Taking the text after the last colon works for both IPv4 and 32-digit IPv6 local
                // addresses.
                int colonIdx = localAddr.lastIndexOf(':');
                if (colonIdx < 0) continue;
                int localPort;
                try {
                    localPort = Integer.parseInt(localAddr.substring(colonIdx + 1), 16);
                } catch (NumberFormatException portErr) {
                    continue;
                }

                // 字段3（连接状态16进制）
                int stateVal;
                try {
                    stateVal = Integer.parseInt(fields[3], 16);
                } catch (NumberFormatException stateErr) {
                    continue;
                }

                // 字段7（uid）
                int uidVal;
                try {
                    // uid is decimal, unlike port and state, which are hex.
                    uidVal = Integer.parseInt(fields[7]);
                } catch (NumberFormatException uidErr) {
                    continue;
                }

                entries.add(new Triple(localPort, stateVal, uidVal));
            }
        } catch (Exception fileErr) {
            // 文件不存在或无权限，返回已读取的记录
        } finally {
            if (netReader != null) {
                try {
                    netReader.close();
                } catch (IOException closeErr) {
                }
            }
        }
        // Returns whatever was parsed before an error, so an unreadable file gives an empty list,
        // not null.
        return entries;
    }
}
