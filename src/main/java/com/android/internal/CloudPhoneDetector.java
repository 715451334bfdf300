package com.android.internal;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备识别：emulator / cloud_phone / real_phone。
 *
 * <p>规则分两套独立打分：</p>
 * <ul>
 *   <li><b>模拟器分</b>：x86 ABI、qemu、fingerprint 模拟器名、PC 显卡驱动、模拟器输入法等。≥40 → emulator。</li>
 *   <li><b>云手机分</b>：网络、传感器、GPU、摄像头、基带、机型、输入法等。模拟器分未达阈值时，云分 ≥70 → cloud_phone。</li>
 *   <li>其余 → real_phone。</li>
 * </ul>
 */
public abstract class CloudPhoneDetector {

    /** mode=full 时缓存的识别结果 JSON，由 {@link #identify(String)} 填充 */
    public static volatile String cachedResult = "";

    /**
     * 识别入口：返回形如 {"label":"emulator","score":0,"emu":95} 的 JSON。
     * 非 full 模式下若已有缓存则直接返回缓存。
     *
     * @return 识别结果 JSON；空输入、解析失败或 label=unknown 时返回空串（非 full 模式返回缓存）
     */
    public static String identify(String cpJson) {
        if (TextUtils.isEmpty(cpJson)) return "";
        String result = "";
        try {
            JSONObject root = new JSONObject(cpJson);
            boolean full = "full".equals(root.optString("mode"));
            // A cached result short-circuits every non-full call, and only a full call writes the
            // cache, so non-full callers never refresh it.
            if (!full && !TextUtils.isEmpty(cachedResult)) {
                return cachedResult;
            }
            CloudPhoneScore h = score(cpJson);
            if (!TextUtils.isEmpty(h.label) && !"unknown".equals(h.label)) {
                JSONObject out = new JSONObject();
                out.put("label", h.label);
                out.put("score", h.cloudScore);
                out.put("emu", h.emulatorScore);
                String json = out.toString();
                if (full) {
                    cachedResult = json;
                }
                return json;
            }
            // Any label of unknown leads here. A non-full call then falls back to whatever is
            // cached, and a full call returns an empty string.
            if (!full) {
                result = cachedResult;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 解析 JSON → 规则打分 → 结论。
     *
     * @param cpJson 上一 cp 的 json 字符串（mode=json 或 mode=full 的载荷）
     * @return 打分结果；空输入或解析失败时 label=unknown
     */
    public static CloudPhoneScore score(String cpJson) {
        CloudPhoneScore h = new CloudPhoneScore();
        if (TextUtils.isEmpty(cpJson)) {
            h.label = "unknown";
            return h;
        }
        try {
            JSONObject root = new JSONObject(cpJson);
            scoreCloud(h, root);
            scoreEmulator(h, root);

            // The emulator check runs before the cloud check, so an emulator score of 40 or more
            // wins even when the cloud score is 100.
            if (h.emulatorScore >= 40) {
                h.label = "emulator";
            } else if (h.cloudScore >= 70) {
                h.label = "cloud_phone";
            } else {
                h.label = "real_phone";
            }
            // The report runs after the label is set because it prints the label.
            report(h, root);
        } catch (Throwable e) {
            // Points added before the failure stay on the helper, but the label is forced to
            // unknown.
            h.label = "unknown";
            e.getMessage();
        }
        return h;
    }

    // ── 云手机分：网络 / 传感器 / GPU / 摄像头 / 基带 / 机型 / 输入法（总分封顶 100）──
    public static void scoreCloud(CloudPhoneScore h, JSONObject root) {
        JSONObject network = root.optJSONObject("network");
        JSONObject accel = root.optJSONObject("accel");
        JSONObject gpu = root.optJSONObject("gpu");
        JSONObject props = root.optJSONObject("props");
        JSONObject build = root.optJSONObject("build");
        JSONObject ime = root.optJSONObject("ime");

        String type = optString("type", network);
        if ("NETWORK_ETHERNET".equals(type)) {
            addCloudScore(h, 30, "网络=以太网 (network.type=NETWORK_ETHERNET)");
        } else if (!TextUtils.isEmpty(type)) {
            h.notes.add("网络非以太网: " + type);
        }

        // The sensors field may be a bare integer or an object with a count. -1 means absent and
        // matches no sensor rule.
        int sensorCount = -1;
        Object sc = root.opt("sensors");
        if (sc instanceof Integer) sensorCount = (Integer) sc;
        else if (sc instanceof JSONObject) sensorCount = ((JSONObject) sc).optInt("count", -1);
        else sensorCount = root.optInt("sensors", -1);

        // -99 marks a missing accel object, so none of the accelState branches fire.
        int accelState = accel != null ? accel.optInt("state", -99) : -99;
        double variance = accel != null ? accel.optDouble("variance", -1) : -1;

        // Sensor bands: 0–5 scores 25, 6–10 scores 12, and more than 10 only adds a note.
        if (sensorCount >= 0 && sensorCount <= 5) {
            addCloudScore(h, 25, "传感器数量极少 (sensors.count=" + sensorCount + ", 真机通常 ≥15)");
        } else if (sensorCount >= 6 && sensorCount <= 10) {
            addCloudScore(h, 12, "传感器偏少 (sensors.count=" + sensorCount + ")");
        } else if (sensorCount > 10) {
            h.notes.add("传感器数量正常: sensors.count=" + sensorCount
                    + (sensorCount >= 36 ? "（折叠屏/旗舰可超过30）" : ""));
        }

        if (accelState == -1) {
            addCloudScore(h, 20, "无加速度计 (accel.state=-1)");
        } else if (accelState == 2) {
            h.notes.add("传感器活性采样未完成 (accel.state=2)，请稍后再测");
        } else if (accelState == 0) {
            addCloudScore(h, 30, "加速度计注册成功但无回调 (accel.state=0，强信号：假传感器清单)");
        } else if (accelState == 1 && variance >= 0 && variance < 1e-6) {
            addCloudScore(h, 25, "传感器读数无波动 (accel.variance="
                    + (variance < 0 ? "-" : String.format(Locale.US, "%.8f", variance)) + ")");
        } else if (accelState == 1 && variance >= 1e-6) {
            h.notes.add("传感器有正常底噪: accel.variance="
                    + (variance < 0 ? "-" : String.format(Locale.US, "%.8f", variance)));
        }

        if (containsAny(optString("renderer", gpu).toLowerCase(Locale.US),
                "swiftshader", "virgl", "llvmpipe", "android emulator")) {
            addCloudScore(h, 30, "GPU 软渲染/模拟 (gpu.renderer=" + optString("renderer", gpu) + ")");
        }
        // The has() check means only an explicit cameras=0 scores. A missing field does not.
        if (root.has("cameras") && root.optInt("cameras", -1) == 0) {
            addCloudScore(h, 15, "无摄像头 (cameras=0)");
        }

        String baseband = optString("baseband", props);
        boolean sensorNoisy = accelState == 1 && variance > 1e-6;
        // A missing props object scores nothing here. Only a present props object with an empty
        // baseband can score.
        if (props != null && TextUtils.isEmpty(baseband)) {
            if (sensorNoisy) {
                h.notes.add("基带为空但传感器有底噪，不计分");
            } else {
                addCloudScore(h, 15, "无基带版本 (props.baseband 为空)");
            }
        } else if (!TextUtils.isEmpty(baseband)) {
            String bbLower = baseband.trim().toLowerCase(Locale.US);
            boolean realPattern = bbLower.contains("msm.") || bbLower.contains("moly.")
                    || bbLower.contains("mpss") || bbLower.contains("m_v")
                    || bbLower.contains("unisoc") || bbLower.contains("spreadtrum")
                    || bbLower.contains("balong") || bbLower.contains("qualcomm")
                    || bbLower.contains("samsung");
            boolean placeholder = bbLower.contains("placeholder") || bbLower.equals("unknown")
                    || bbLower.equals("1.0.0.0") || bbLower.equals("0.0.0.0")
                    || baseband.trim().length() < 6;
            if (!realPattern && placeholder) {
                if (sensorNoisy) {
                    h.notes.add("基带串短/重复但传感器有底噪，不计分: " + truncate(48, baseband));
                } else {
                    addCloudScore(h, 15, "基带版本像仿真串 (props.baseband=" + truncate(48, baseband) + ")");
                }
            }
        }

        String buildModel = optString("model", build);
        String propsModel = optString("model", props);
        if (!TextUtils.isEmpty(buildModel) && !TextUtils.isEmpty(propsModel)
                && !buildModel.equals(propsModel)) {
            addCloudScore(h, 15, "Build 与 ro.product.model 不一致 (bd=" + buildModel
                    + ", prop=" + propsModel + ")");
        }

        String imeCur = "";
        if (ime != null) {
            // The list is appended through its string form, so package names inside it become
            // searchable. A missing list appends the text null, which matches no needle.
            imeCur = (ime.optString("current", "") + " " + ime.opt("list")).toLowerCase(Locale.US);
        }
        boolean cloudIme = containsAny(imeCur, "adbkeyboard", "adbime", "cloudecalc", "ecalcim",
                "cloudphone", "cloudime");
        if (cloudIme) {
            addCloudScore(h, 20, "输入法含云控/ADB 键盘 (ime 非按键精灵)");
        }

        // ── 云手机组合规则（不影响模拟器分）──
        boolean ethernet = "NETWORK_ETHERNET".equals(type);
        boolean weakSensors = sensorCount >= 0 && sensorCount <= 5;
        boolean noCallback = accelState == 0;
        boolean negVariance = accelState == 1 && variance >= 0 && variance < 1e-6;
        boolean accelNoAfterInstall = accelState == -1;
        if (ethernet && weakSensors) {
            if (accelNoAfterInstall || noCallback || negVariance) {
                // Score 0 only records the rule in the chain and adds no points.
                addCloudScore(h, 0, "【直通】ETHERNET + 传感器弱 → 高置信云手机组合");
            }
        }

        // 以下直通规则把云手机分补足到 70
        if (noCallback && sensorCount > 10) {
            // The gap tops the cloud score up to exactly 70, the cloud_phone threshold. For
            // example, a score of 30 gets a gap of 40 and lands on 70. The emulator rule can still
            // override this.
            int gap = 70 - h.cloudScore;
            if (gap > 0) {
                addCloudScore(h, gap, "【直通】传感器清单正常但无回调 → 仿真型云手机");
            } else {
                addCloudScore(h, 0, "【直通】传感器清单正常但无回调 → 仿真型云手机");
            }
        }

        if (noCallback && cloudIme) {
            int gap = 70 - h.cloudScore;
            // When the score is already 70 or more, the gap is 0 and the rule is recorded without
            // points.
            addCloudScore(h, gap > 0 ? gap : 0, "【直通】传感器无回调 + 云控输入法 → 云控型云手机");
        }

        if (accelState == 1 && variance > 1e-6 && sensorCount >= 15) {
            h.notes.add("【排除】传感器底噪正常，倾向真机");
        }

        // The cap applies after the fill-to-70 rules, so those rules cannot push the total past
        // 100.
        if (h.cloudScore > 100) h.cloudScore = 100;
    }

    // ── 模拟器分：ABI / CPU / 硬件 / qemu / 指纹 / 环境 / GL 驱动 / 输入法 / 传感器 vendor（封顶 100）──
    public static void scoreEmulator(CloudPhoneScore h, JSONObject root) {
        JSONObject build = root.optJSONObject("build");
        JSONObject cpu = root.optJSONObject("cpu");
        JSONObject props = root.optJSONObject("props");
        JSONObject env = root.optJSONObject("env");
        JSONObject ime = root.optJSONObject("ime");
        JSONObject gpu = root.optJSONObject("gpu");

        String abis = optString("abis", build).toLowerCase(Locale.US);
        // x86_64 is found by substring. Plain x86 needs an exact token, so "arm64-v8a, x86"
        // matches but a token that merely contains x86 does not.
        boolean x86 = abis.contains("x86_64");
        if (!x86 && !TextUtils.isEmpty(abis)) {
            // ABI 列表按逗号/分号/空白分隔，逐项比对 x86
            for (String abi : abis.split("[,;\\s]+")) {
                if ("x86".equalsIgnoreCase(abi.trim())) {
                    x86 = true;
                    break;
                }
            }
        }
        if (x86) {
            addEmulatorScore(h, 50, "ABI 含 x86/x86_64 (build.abis=" + optString("abis", build)
                    + ") → 典型 PC 模拟器");
        }

        String cpuPart = optString("part", cpu).toLowerCase(Locale.US);
        // The part is lowercased first, so 0X000 also matches.
        if ("0x000".equals(cpuPart) || "0x0".equals(cpuPart)) {
            addEmulatorScore(h, 15, "cpu.part=0x000（模拟器/翻译层常见）");
        }

        String hw = optString("hardware", build).toLowerCase(Locale.US);
        String prop = optString("hardware", props).toLowerCase(Locale.US);
        if (containsAny(hw, "intel", "amd", "vbox")
                || containsAny(prop, "intel", "amd", "vbox")) {
            addEmulatorScore(h, 25, "Build.HARDWARE 为 PC 芯片 (build.hardware="
                    + optString("hardware", build) + " props.hardware=" + optString("hardware", props) + ")");
        }

        String qemu = optString("qemu", props);
        // Any non-empty qemu value other than "0" scores, including values such as "false".
        if (!TextUtils.isEmpty(qemu) && !"0".equals(qemu)) {
            addEmulatorScore(h, 30, "props.qemu=" + qemu);
        }
        String bootQemu = optString("boot_qemu", props);
        if (!TextUtils.isEmpty(bootQemu) && !"0".equals(bootQemu)) {
            addEmulatorScore(h, 20, "props.boot_qemu=" + bootQemu);
        }
        if ("emulator".equalsIgnoreCase(optString("characteristics", props))) {
            addEmulatorScore(h, 25, "props.characteristics=emulator");
        }

        String fp = optString("fingerprint", props).toLowerCase(Locale.US);
        if (containsAny(fp, "mv-dev", "microvirt", "memu", "ldplayer", "nox", "bluestacks",
                "genymotion")) {
            addEmulatorScore(h, 25, "fingerprint 含模拟器标识 (props.fingerprint="
                    + truncate(48, optString("fingerprint", props)) + ")");
        }

        if (env != null && env.optInt("emulator", 0) == 1) {
            addEmulatorScore(h, 20, "env.emulator=1（客户端模拟器检测）");
        }

        // The fields are joined with spaces so a needle cannot match across the boundary between
        // two fields.
        String gpuMark = (optString("renderer", gpu) + " " + optString("vendor", gpu) + " "
                + optString("version", gpu)).toLowerCase(Locale.US);
        if (containsAny(gpuMark, "nvidia", "geforce", "intel(r)", "amd radeon",
                "mesa", "vmware", "bluestacks", "direct3d")) {
            addEmulatorScore(h, 40, "GL 含 PC 显卡/模拟器驱动 (gpu.version="
                    + truncate(56, optString("version", gpu)) + ")");
        }

        if (ime != null) {
            String imeStr = (ime.optString("current", "") + " " + ime.opt("list")).toLowerCase(Locale.US);
            if (containsAny(imeStr, "yosemite", "ldplayer", "mumu", "nox", "bluestacks",
                    "microvirt", "ttvm", "andyroid", "genymotion", "雷电", "夜神", "逍遥",
                    "海马玩", "蓝叠")) {
                addEmulatorScore(h, 25, "输入法含模拟器组件 (ime 显示名/包名)");
            }
            // Script-tool input methods are only noted and never scored.
            if (containsAny(imeStr, "按键精灵", "mygolbs", "autojs", "触动精灵", "auxiliary")) {
                h.notes.add("输入法含按键精灵/脚本组件（不计入环境分，云手机也常见）");
            }
        }

        String device = (optString("device", build) + " " + optString("device", props)).toLowerCase(Locale.US);
        // Brand fields are concatenated without a separator. That is enough here, because only
        // containment of google or pixel is tested.
        String brand = (optString("brand", build) + optString("brand", props)).toLowerCase(Locale.US);
        if ((device.contains("marlin") || device.contains("sailfish")
                || fp.contains("aosp_")) && !brand.contains("google") && !brand.contains("pixel")) {
            addEmulatorScore(h, 20, "Build 混用 AOSP/Pixel 代号 (device/fp=" + optString("device", props)
                    + " 但 brand=" + optString("brand", build) + ")");
        }

        JSONObject sensors = root.optJSONObject("sensors");
        // A missing vendors value turns into the text null, which matches none of the needles.
        String vendors = sensors != null ? String.valueOf(sensors.opt("vendors")).toLowerCase(Locale.US) : "";
        if (vendors.contains("aosp") || vendors.contains("goldfish") || vendors.contains("emulator")) {
            addEmulatorScore(h, 10, "传感器 vendor 含 AOSP/Goldfish");
        }

        if (h.emulatorScore > 100) h.emulatorScore = 100;
    }

    // ── 写入云手机分并记入规则链 ──
    public static void addCloudScore(CloudPhoneScore h, int score, String reason) {
        // Non-positive scores add nothing but are still logged, without a "+" prefix.
        if (score > 0) h.cloudScore += score;
        h.rules.add((score > 0 ? "+" + score + " " : "") + reason);
    }

    // ── 写入模拟器分（硬指纹命中）并记入规则链 ──
    public static void addEmulatorScore(CloudPhoneScore h, int score, String reason) {
        if (score > 0) h.emulatorScore += score;
        // This keeps the emulator score separate from the cloud score, so emulator rules never
        // change the cloud threshold.
        h.rules.add((score > 0 ? "[模拟器]+" + score + " " : "[模拟器] ") + reason);
    }

    // ── 生成完整报告：结论、各档评分、命中规则原文、关键字段快照 ──
    public static void report(CloudPhoneScore h, JSONObject r) {
        StringBuilder sb = new StringBuilder(2048);
        sb.append("════ 云手机判定（调试 cpj-10） ════\n");
        String label = h.label;
        sb.append("结论: ").append("emulator".equals(label) ? "emulator（模拟器）"
                : "cloud_phone".equals(label) ? "cloud_phone（高置信云手机）"
                : "cloud_phone_suspect".equals(label) ? "cloud_phone_suspect（疑似云手机）"
                : "real_phone".equals(label) ? "real_phone（倾向真机）"
                : "unknown（未知）").append("\n");
        sb.append("云手机分: ").append(h.cloudScore).append("/100  模拟器分: ")
                .append(h.emulatorScore).append("/100\n");
        sb.append("模式: ").append(r.optString("mode", "?")).append("\n\n");

        sb.append("── 命中规则 ──\n");
        if (h.rules.isEmpty()) {
            sb.append("(无)\n");
        } else {
            for (int i = 0; i < h.rules.size(); i++) {
                sb.append(i + 1).append(". ").append(h.rules.get(i)).append('\n');
            }
        }
        if (!h.notes.isEmpty()) {
            sb.append("\n── 备注 ──\n");
            for (String m : h.notes) {
                sb.append("• ").append(m).append('\n');
            }
        }

        sb.append("\n── 关键原始值 ──\n");
        appendLine(sb, "network.type", optString("type", r.optJSONObject("network")));
        Object sc = r.opt("sensors");
        int sn = sc instanceof Integer ? (Integer) sc
                : sc instanceof JSONObject ? ((JSONObject) sc).optInt("count", -1)
                : r.optInt("sensors", -1);
        appendLine(sb, "sensors.count", String.valueOf(sn));
        JSONObject acc = r.optJSONObject("accel");
        if (acc != null) {
            appendLine(sb, "accel.state", String.valueOf(acc.optInt("state")));
            double var = acc.optDouble("variance", -1);
            appendLine(sb, "accel.variance", var < 0 ? "-" : String.format(Locale.US, "%.8f", var));
        }
        appendLine(sb, "cameras", r.has("cameras") ? String.valueOf(r.optInt("cameras")) : "-");
        appendLine(sb, "gpu.renderer", optString("renderer", r.optJSONObject("gpu")));
        appendLine(sb, "props.baseband", optString("baseband", r.optJSONObject("props")));
        appendLine(sb, "props.model", optString("model", r.optJSONObject("props")));
        appendLine(sb, "build.model", optString("model", r.optJSONObject("build")));

        JSONObject imeObj = r.optJSONObject("ime");
        if (imeObj != null) {
            appendLine(sb, "ime.current", imeObj.optString("current", ""));
            JSONArray imeList = imeObj.optJSONArray("list");
            if (imeList != null) {
                for (int j = 0; j < imeList.length(); j++) {
                    JSONObject it = imeList.optJSONObject(j);
                    if (it == null) continue;
                    int en = it.optInt("enabled", 0);
                    String tag = en == 1 ? "启用" : "未启用";
                    sb.append("  ime[").append(j).append("] ").append(tag)
                      .append(" ").append(it.optString("name", ""))
                      .append(" | ").append(it.optString("pkg", "")).append('\n');
                }
            }
        }

        sb.append("\n（完整 CP JSON 见 Logcat 标签 CloudPhoneTest）\n");
        sb.append("说明: 模拟器分≥40 → emulator；否则云手机分 ≥70 → cloud_phone；其余 → real_phone（无疑似档）\n");
        sb.append("检测不使用需运行时授权的字段（运营商/蓝牙/WiFi）。模拟器与云手机不要混判。");
    }

    // 报告中的一行 "key = value"，空值显示为 (空)
    public static void appendLine(StringBuilder sb, String key, String val) {
        sb.append(key).append(" = ").append(TextUtils.isEmpty(val) ? "(空)" : val).append('\n');
    }

    // 超过 maxLen 时截断并追加 "..."
    public static String truncate(int maxLen, String s) {
        // Null becomes an empty string. The result can be up to maxLen+3 characters, for example
        // 48 kept characters plus "..." gives 51.
        if (s == null) return "";
        if (s.length() <= maxLen) return s;
        return s.substring(0, maxLen) + "...";
    }

    /**
     * A missing object or missing key yields "", so callers can lowercase the result without a
     * null check.
     */
    public static String optString(String key, JSONObject o) {
        return o != null ? o.optString(key, "") : "";
    }

    // hay 需已转小写；任一 needle 命中即返回 true
    public static boolean containsAny(String hay, String... needles) {
        // A null or empty hay returns false before any needle is checked. Needles are lowercased
        // on each call.
        if (TextUtils.isEmpty(hay)) return false;
        for (String n : needles) {
            if (hay.contains(n.toLowerCase(Locale.US))) return true;
        }
        return false;
    }
}
