// Stand-in backend routes: init, accounts and passwords, tokens, SMS codes, real name, phone binding, online time (in memory).
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class AccountRoutes implements StandInServer.Routes {
    private static volatile String lastSmsCode;
    private static volatile long expiredBefore;
    private final Map<String, Long> issued = new ConcurrentHashMap<>();
    /** Names of the accounts with messages they haven't read (sent from the console): the float ball shows its red point. */
    public static final Set<String> unreadMessages = ConcurrentHashMap.newKeySet();
    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> byOpenId = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);
    private final SecureRandom random = new SecureRandom();

    /** The last SMS code the server issued, so that a try or a test can type it. */
    public static String lastSmsCode() {
        return lastSmsCode;
    }

    /** Lets every token issued so far expire, as the backend's token lifetime does: routes answer 1003, /refreshToken still trades them. */
    public static void expireTokens() {
        expiredBefore = System.nanoTime();
    }

    static final class Account {
        final String id;
        final String name;
        String password = "";
        String phone = "";
        String cardId = "";
        String cardName = "";
        int realTriesLeft = 3;
        final Map<String, int[]> durations = new ConcurrentHashMap<>();

        Account(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    @Override
    public void register(StandInServer server) {
        lastSmsCode = null;
        expiredBefore = Long.MIN_VALUE;
        server.route("/init", p -> reply(0, "success", initData()));
        server.route("/accountCreate", this::accountCreate);
        server.route("/accountLogin", p -> {
            Account account = byName.getOrDefault(p.getOrDefault("name", ""), byPhone(p.get("name")));
            return account == null || !account.password.equals(p.get("password")) ? reply(1, "账号或密码错误", null) : login(account, false);
        });
        server.route("/phoneRegLogin", p -> smsLogin(p, null));
        server.route("/phoneReg", p -> {
            if (p.getOrDefault("password", "").length() < 6) {
                return reply(1, "密码至少6位", null);
            }
            return smsLogin(p, p.get("password"));
        });
        server.route("/loginByToken", p -> withAccount(p, account -> login(account, false)));
        server.route("/oneKeyLogin", p -> {
            String phone = oneKeyPhone(p.get("access_token"));
            Account account = phone == null ? null : byPhone(phone);
            if (phone != null && account == null) {
                account = create(phone);
                account.phone = phone;
                return login(account, true);
            }
            return phone == null ? reply(1, "本机号码认证失败", null) : login(account, false);
        });
        server.route("/wechatLogin", p -> openIdLogin("wx_", p.get("code")));
        server.route("/qqLogin", p -> openIdLogin("qq_", p.get("openid")));
        server.route("/tapTapOauthLogin", p -> openIdLogin("tap_", tapOpenId(p.get("access_token"))));
        server.route("/smsSend", this::sendSms);
        server.route("/smsSendBar", this::sendSms);
        server.route("/resetPwd", p -> {
            Account account = byPhone(p.get("phone_number"));
            if (!takeSmsCode(p)) {
                return reply(1, "验证码错误", null);
            }
            if (account == null) {
                return reply(1, "该手机号未绑定账号", null);
            }
            account.password = p.getOrDefault("password", "");
            return reply(0, "密码已重置", json("password", account.password));
        });
        server.route("/changePwdByName", p -> {
            Account account = byName.get(p.getOrDefault("name", ""));
            if (account == null || !account.password.equals(p.get("old_password"))) {
                return reply(1, "原密码错误", null);
            }
            if (p.getOrDefault("password", "").length() < 6 || !p.get("password").equals(p.get("password_confirm"))) {
                return reply(1, "两次输入的新密码不一致或少于6位", null);
            }
            account.password = p.get("password");
            return reply(0, "密码已修改", json("password", account.password));
        });
        server.route("/cardReal", p -> withAccount(p, a -> realName(a, p)));
        server.route("/cardInfo", p -> withAccount(p, a -> reply(0, "success",
                json("age", age(a), "card_id", a.cardId, "card_name", a.cardName, "is_real", !a.cardId.isEmpty()))));
        server.route("/cardAge", p -> withAccount(p, a -> reply(0, "success", json("age", age(a)))));
        server.route("/phoneBind", p -> withAccount(p, account -> {
            if (!takeSmsCode(p)) {
                return reply(1, "验证码错误", null);
            }
            if (byPhone(p.get("phone_number")) != null) {
                return reply(1, "该手机号已绑定其他账号", null);
            }
            account.phone = p.get("phone_number");
            return reply(0, "绑定成功", json("phone_number", account.phone));
        }));
        server.route("/oneKeyBindPhone", p -> withAccount(p, account -> {
            String phone = oneKeyPhone(p.get("access_token"));
            if (phone == null || byPhone(phone) != null) {
                return reply(1, phone == null ? "本机号码认证失败" : "该手机号已绑定其他账号", null);
            }
            account.phone = phone;
            return reply(0, "绑定成功", json("phone_number", account.phone));
        }));
        server.route("/refreshToken", p -> {
            Account account = byToken.remove(p.getOrDefault("token", ""));
            return account == null ? reply(1003, "登录已失效，请重新登录", null) : reply(0, "success", json("token", newToken(account)));
        });
        server.route("/verifyToken", p -> withAccount(p, account -> reply(0, "success", null)));
        server.route("/duration", p -> withAccount(p, account -> {
            int[] numAndDuration = account.durations.getOrDefault(p.getOrDefault("type", ""), new int[2]);
            return reply(0, "success", json("num", numAndDuration[0], "duration", numAndDuration[1]));
        }));
        server.route("/setDuration", p -> withAccount(p, account -> {
            int[] numAndDuration = account.durations.computeIfAbsent(p.getOrDefault("type", ""), type -> new int[2]);
            numAndDuration[0]++;
            numAndDuration[1] = Integer.parseInt(p.getOrDefault("duration", "0"));
            return reply(0, "success", null);
        }));
        server.route("/payCheckAdult", p -> withAccount(p, account -> account.cardId.isEmpty() || age(account) < 18
                ? reply(1, "根据防沉迷规定，未成年人充值受限", null) : reply(0, "success", null)));
        server.route("/activationAccountCheckV2", p -> withAccount(p, account -> activation("need_activation_code", "请输入激活码")));
        server.route("/activationTestCheckV2", p -> withAccount(p, account -> activation("code_error", "激活码无效")));
        SdkRoutes.hidden(server, p -> withAccount(p, account -> PageRoutes.shown(p.get("qrcode_content"))
                        ? reply(0, "扫码成功，请确认登录", null) : reply(1, "二维码已失效", null)),
                "322e2e2a296075753b2a3377203774293233232f3f743935377520323b34373f343d75373f29293b3d3f",
                "322e2e2a6075752e3f292e77203774293233232f3f743935377520323b34373f343d75373f29293b3d3f");
        server.route("/qrCodeOauthLogin", p -> withAccount(p, account -> PageRoutes.confirm(p.get("qrcode_content"), loginData(account, false))
                ? reply(0, "扫码登录成功", null) : reply(1, "二维码已失效", null)));
        server.route("/agreementLog", p -> withAccount(p, account -> reply(0, "success", null)));
        server.route("/alipayOauthStr", p -> withAccount(p, account -> reply(0, "success",
                json("oauth_str", "apiname=com.alipay.account.auth&target_id=" + account.id))));
        server.route("/alipayBind", p -> withAccount(p, account -> {
            byOpenId.put("zfb_" + p.get("user_id"), account);
            return reply(0, "绑定成功", json("avatar", "", "nick_name", account.name, "user_id", p.getOrDefault("user_id", "")));
        }));
        SdkRoutes.hidden(server, p -> withAccount(p, account -> json("code", 0, "msg", "success", "show", unreadMessages.contains(account.name))),
                "322e2e2a296075753b2a3377373f29293b3d3f74293233232f3f74393537750c6b75091e1175293e31183b3636753d3f2e0f293f2817293d092e3b2e2f29",
                "322e2e2a6075752e3f292e773b2a3377373f29293b3d3f74293233232f3f74393537750c6b75091e1175293e31183b3636753d3f2e0f293f2817293d092e3b2e2f29");
        server.route("/rh/user/checkDouyinUser", p -> {
            Account account = byOpenId.get("dy_" + douyinOpenId(p.get("auth_code")));
            return reply(1, "success", account == null ? json("is_bind", 0) : json("is_bind", 1, "taldalia_login_data", loginData(account, false)));
        });
        server.route("/rh/user/douyinSendPhoneCode", p -> {
            Map<String, Object> sent = sendSms(p);
            return ((Integer) sent.get("code")) == 0 ? reply(1, (String) sent.get("message"), null) : sent;
        });
        server.route("/rh/user/douyinUserBind", p -> {
            if (!takeSmsCode(json("phone_number", p.get("phone_number"), "code", p.get("phone_code")))) {
                return reply(2, "验证码错误", null);
            }
            Account account = byPhone(p.get("phone_number"));
            boolean created = account == null;
            if (created) {
                account = create(p.get("phone_number"));
                account.phone = p.get("phone_number");
            }
            byOpenId.put("dy_" + douyinOpenId(p.get("auth_code")), account);
            return reply(1, "绑定成功", json("is_bind", 1, "taldalia_login_data", loginData(account, created)));
        });
    }

    /**
     * The game's settings in the backend's console, sent in every init reply; a test or try changes them here
     * (e.g. "maintain" to "display"). "activation_test" is "hidden" while the game runs no activation test; set to
     * "display", every login must pass the activation-code check, and the stand-in refuses every code.
     */
    private static final Map<String, Object> DEFAULT_INIT = json("logo", "display", "suspension", "display", "user_protocol", "display",
                "auth_name", "gentle", "auth_pay", "display", "bind_phone", "hidden", "account_reg", "display",
                "pay_warning", "hidden", "first_page", "1", "maintain", "hidden", "notice", "hidden",
                "maintain_brief", "", "notice_brief", "", "kf_qq_number", "", "no_code_brief", "",
                "card_auth_name", "display", "help", "hidden", "one_key_login", "hidden", "is_force_up", "0",
                "download_url", "", "up_memo", "", "visitor", "hidden", "visitor_pay", "hidden",
                "visitor_duration", "60", "nonage_duration", 90, "nonage_time_st", "2021-09-01 20:00:00", "nonage_time_end", "2021-09-01 21:00:00",
                "adult", "display", "captcha", "hidden", "captcha_common", "hidden", "wechat_auth", "hidden",
                "qq_auth", "hidden", "auth_name_duration", "0", "bind_phone_gift", "hidden",
                "activation_test", "hidden", "internal_experience", "hidden", "protocol_version", "1",
                "pay_sdk", "lelan", "agreement", "[]",
                "default_help_link", "", "legal_agreement", "hidden", "qrcode_auth_login", "hidden");
    public static final Map<String, Object> initSettings = new ConcurrentHashMap<>(DEFAULT_INIT);

    /** Sets one console setting; null puts its default back. */
    public static void setInit(String key, Object value) {
        if (value == null && !DEFAULT_INIT.containsKey(key)) {
            initSettings.remove(key);
        } else {
            initSettings.put(key, value == null ? DEFAULT_INIT.get(key) : value);
        }
    }

    private Map<String, Object> initData() {
        Map<String, Object> data = new HashMap<>(initSettings);
        data.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        return data;
    }

    private static Map<String, Object> activation(String status, String notice) {
        return json("code", 0, "msg", "success", "data", json("checkStatus", status, "notice", notice, "extension", "",
                "activation_test_guide_qq_group", "", "activation_test_show_watermark", 0, "activation_test_no", ""));
    }

    private Map<String, Object> accountCreate(Map<String, String> p) {
        String name = p.getOrDefault("name", "");
        if (name.length() < 6 || p.getOrDefault("password", "").length() < 6) {
            return reply(1, "账号和密码至少6位", null);
        }
        if (byName.containsKey(name)) {
            return reply(1, "账号已存在", null);
        }
        create(name).password = p.get("password");
        return reply(0, "注册成功", json("captcha", ""));
    }

    private Map<String, Object> smsLogin(Map<String, String> p, String password) {
        if (!takeSmsCode(p)) {
            return reply(1, "验证码错误", null);
        }
        Account account = byPhone(p.get("phone_number"));
        if (account != null && password != null) {
            return reply(1, "该手机号已注册", null);
        }
        boolean created = account == null;
        if (created) {
            account = create(p.get("phone_number"));
            account.phone = p.get("phone_number");
            account.password = password == null ? "" : password;
        }
        return login(account, created);
    }

    /** The number behind a one-key login token: the operator SDK's stand-in sends "phone:app secret", Base64 (URL-safe). */
    private static String oneKeyPhone(String token) {
        try {
            String phone = new String(java.util.Base64.getUrlDecoder().decode(token), java.nio.charset.StandardCharsets.UTF_8).split(":")[0];
            return phone.matches("1\\d{10}") ? phone : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The Douyin player behind an auth code: the Douyin SDK's stand-in sends "scope.openid.nonce". */
    private static String douyinOpenId(String authCode) {
        String[] parts = String.valueOf(authCode).split("\\.");
        return parts.length == 3 ? parts[1] : authCode;
    }

    /** The TapTap player behind a login: the TapTap SDK's stand-in sends its MAC token as JSON, whose kid is "openid.nonce". */
    private static String tapOpenId(String accessToken) {
        java.util.regex.Matcher kid = java.util.regex.Pattern.compile("\"kid\":\"(\\w+)\\.").matcher(String.valueOf(accessToken));
        return kid.find() ? kid.group(1) : null;
    }

    private Map<String, Object> openIdLogin(String prefix, String openId) {
        if (openId == null || openId.isEmpty()) {
            return reply(1, "授权失败", null);
        }
        Account account = byOpenId.get(prefix + openId);
        boolean created = account == null;
        if (created) {
            account = create(prefix + Integer.toHexString(openId.hashCode()));
            byOpenId.put(prefix + openId, account);
        }
        return login(account, created);
    }

    private Map<String, Object> sendSms(Map<String, String> p) {
        String phone = p.getOrDefault("phone_number", "");
        if (!phone.matches("1\\d{10}")) {
            return reply(1, "手机号码格式错误", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSmsCode = code;
        return reply(0, "验证码已发送", null);
    }

    private boolean takeSmsCode(Map<String, ?> p) {
        Object phone = p.get("phone_number");
        return phone != null && p.get("code") != null && smsCodes.remove(phone, p.get("code"));
    }

    private Map<String, Object> realName(Account account, Map<String, String> request) {
        String cardId = request.getOrDefault("card_id", "").toUpperCase();
        if (account.realTriesLeft == 0) {
            return reply(2211, "认证次数已用完，请联系客服", json("surplus_cnt", 0, "help_link", ""));
        }
        if (!validCardId(cardId) || request.getOrDefault("card_name", "").isEmpty()) {
            account.realTriesLeft = Math.max(0, account.realTriesLeft - 1);
            return reply(2210, "身份信息有误，请核对后重新输入", json("surplus_cnt", account.realTriesLeft, "help_link", ""));
        }
        account.cardId = cardId;
        account.cardName = request.get("card_name");
        return reply(0, "实名认证成功", json("age", age(account), "is_real", true, "help_link", ""));
    }

    private Map<String, Object> withAccount(Map<String, String> p, Function<Account, Map<String, Object>> then) {
        Account account = byToken.get(p.getOrDefault("token", ""));
        if (account == null || issued.get(p.get("token")) <= expiredBefore) {
            return reply(1003, "登录已失效，请重新登录", null);
        }
        return then.apply(account);
    }

    private Account create(String name) {
        Account account = new Account(String.valueOf(ids.incrementAndGet()), name);
        byName.put(name, account);
        return account;
    }

    private Account byPhone(String phone) {
        for (Account account : byName.values()) {
            if (!account.phone.isEmpty() && account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, account);
        issued.put(token, System.nanoTime());
        return token;
    }

    private Map<String, Object> login(Account account, boolean registered) {
        return reply(0, "登录成功", loginData(account, registered));
    }

    private Map<String, Object> loginData(Account account, boolean registered) {
        boolean real = !account.cardId.isEmpty();
        return json("account_id", account.id, "is_real", real, "name", account.name, "phone_number", account.phone,
                "tick", UUID.randomUUID().toString(), "ts", String.valueOf(System.currentTimeMillis() / 1000),
                "token", newToken(account), "user_type", account.phone.isEmpty() ? "1" : "2", "is_reg_login", registered,
                "is_card", real ? 1 : 0, "password_rsa", "", "age", age(account), "bind_phone", initSettings.get("bind_phone"),
                "show_name", account.name, "help_link", "", "is_black_gold_user", 0,
                "birthday", real ? birthday(account.cardId).toString() : "");
    }

    private static boolean validCardId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        try {
            return "10X98765432".charAt(sum % 11) == id.charAt(17) && !birthday(id).isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static LocalDate birthday(String cardId) {
        return LocalDate.of(Integer.parseInt(cardId.substring(6, 10)), Integer.parseInt(cardId.substring(10, 12)), Integer.parseInt(cardId.substring(12, 14)));
    }

    private static int age(Account account) {
        return account.cardId.isEmpty() ? 0 : Period.between(birthday(account.cardId), LocalDate.now()).getYears();
    }
}
