// Stand-in backend captcha: the number image (a PNG data URL) and, where the console asks for it, the gate that answers 2604/2605.
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CaptchaRoutes implements StandInServer.Routes {
    /** Segments a..g of each digit, as in a seven-segment display. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final Set<String> issued = ConcurrentHashMap.newKeySet();
    private static volatile String lastCode;
    private final SecureRandom random = new SecureRandom();

    /** The last number the captcha image showed, so that a try or a test can type it. */
    public static String lastCode() {
        return lastCode;
    }

    /** As the backend's console does: from now on the request on this path needs a captcha (verify_code, or a web captcha ticket). */
    public static void demand(String path) {
        StandInServer.wrap(path, handler -> p -> {
            if (p.containsKey("ticket") && !p.get("ticket").isEmpty()) {
                return handler.handle(p);
            }
            String code = p.get("verify_code");
            if (code == null || code.isEmpty()) {
                return reply(2604, "请输入验证码", null);
            }
            return issued.remove(code) ? handler.handle(p) : reply(2605, "验证码错误", null);
        });
    }

    /** As the backend's console does: the SDK config asks for the web captcha page on "reg", "sms" or "login". */
    public static void web(String func) {
        StandInServer.wrap("/sdkCfg", handler -> p -> reply(0, "success", json("captcha", json("reg", "hidden", "sms", "hidden", "login", "hidden", func, "display"))));
    }

    @Override
    public void register(StandInServer server) {
        issued.clear();
        lastCode = null;
        server.route("/captchaImg", p -> {
            String code = String.format("%04d", random.nextInt(10000));
            issued.add(code);
            lastCode = code;
            return reply(0, "success", json("captcha", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code))));
        });
    }

    private static byte[] png(String code) {
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int s = SEGMENTS[code.charAt(i) - '0'], x = 6 + 24 * i;
            int[][] bars = {{x + 2, 4, 14, 3}, {x + 16, 6, 3, 13}, {x + 16, 21, 3, 13}, {x + 2, 33, 14, 3}, {x, 21, 3, 13}, {x, 6, 3, 13}, {x + 2, 18, 14, 3}};
            for (int b = 0; b < 7; b++) {
                if ((s & (1 << b)) != 0) {
                    g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
