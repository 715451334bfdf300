// Stand-in backend routes of the SDK's pages: the login announcement set in the console, and QR-code login over a WebSocket (Java-WebSocket's server).
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class PageRoutes implements StandInServer.Routes {
    private static final Gson GSON = new Gson();

    /** The announcement shown after login, as set in the backend's console (the keys of the reply's data); null for none. */
    public static volatile Map<String, Object> announcement;

    private static QrSocket socket;
    private static volatile String lastQrContent;

    /** The content of the last QR code shown, so that a try or a test can scan it. */
    public static String lastQrContent() {
        return lastQrContent;
    }

    @Override
    public void register(StandInServer server) {
        server.route("/popUp", p -> announcement == null || p.getOrDefault("birthday", "").isEmpty()
                ? reply(0, "暂无公告", null) : reply(1, "success", announcement));
        startSocket();
        System.setProperty("security.websocket.url", "ws://127.0.0.1:" + socket.getPort() + "/webSocket");
        System.setProperty("security.lelan.public.key", Base64.getEncoder().encodeToString(socket.keys.getPublic().getEncoded()));
    }

    private static synchronized void startSocket() {
        if (socket == null) {
            socket = new QrSocket();
            socket.start();
            try {
                socket.started.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether a device still shows this QR code. */
    static boolean shown(String content) {
        return content != null && socket != null && socket.waiting.containsKey(content);
    }

    /** The scanning player confirmed: the device that shows the code is logged in with the login data. */
    static boolean confirm(String content, Map<String, Object> loginData) {
        WebSocket device = content == null || socket == null ? null : socket.waiting.remove(content);
        if (device == null || !device.isOpen()) {
            return false;
        }
        send(device, json("action", "qrcodeAuthLogin", "data", GSON.toJson(loginData)));
        return true;
    }

    private static void send(WebSocket device, Map<String, Object> message) {
        device.send(Base64.getEncoder().encodeToString(GSON.toJson(message).getBytes(StandardCharsets.UTF_8)));
    }

    private static final class QrSocket extends WebSocketServer {
        final Map<String, WebSocket> waiting = new ConcurrentHashMap<>();
        final CountDownLatch started = new CountDownLatch(1);
        final KeyPair keys;

        QrSocket() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setDaemon(true);
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keys = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onOpen(WebSocket device, ClientHandshake handshake) {
            send(device, json("action", "connectSuccess"));
        }

        /** {app_id, encrypt_params: RSA of Base64 of {action: getQrCode, dev_str, project_id}}, all in Base64. */
        @Override
        public void onMessage(WebSocket device, String message) {
            try {
                Map<?, ?> outer = GSON.fromJson(new String(Base64.getDecoder().decode(message), StandardCharsets.UTF_8), Map.class);
                Map<?, ?> request = GSON.fromJson(new String(Base64.getDecoder().decode(decrypt((String) outer.get("encrypt_params"))),
                        StandardCharsets.UTF_8), Map.class);
                if (!"getQrCode".equals(request.get("action"))) {
                    send(device, json("action", "error"));
                    return;
                }
                waiting.values().remove(device);
                String content = UUID.randomUUID().toString();
                waiting.put(content, device);
                lastQrContent = content;
                send(device, json("action", "showQrCode", "data", GSON.toJson(json("qrcode_img", "data:image/png;base64," + qrPng(content)))));
            } catch (Exception e) {
                send(device, json("action", "error"));
            }
        }

        private byte[] decrypt(String encrypted) throws Exception {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] input = Base64.getDecoder().decode(encrypted);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < input.length; offset += 128) {
                out.write(cipher.doFinal(input, offset, Math.min(128, input.length - offset)));
            }
            return out.toByteArray();
        }

        private static String qrPng(String content) throws WriterException, IOException {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        }

        @Override
        public void onClose(WebSocket device, int code, String reason, boolean remote) {
            waiting.values().remove(device);
        }

        @Override
        public void onError(WebSocket device, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
