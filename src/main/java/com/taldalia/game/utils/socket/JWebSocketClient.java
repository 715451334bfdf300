package com.taldalia.game.utils.socket;

import com.taldalia.game.utils.log.LeLanLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The QR login's WebSocket client; the screen that opens it overrides what it does with each event.
 */
public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        LeLanLog.d("JWebSocketClient onOpen");
    }

    @Override
    public void onMessage(String message) {
        LeLanLog.d("JWebSocketClient onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LeLanLog.d("JWebSocketClient onClose " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        LeLanLog.d("JWebSocketClient onError " + ex);
    }
}
