package com.taldalia.game.utils;

import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.network.AsynchronousOperationUtil;

import java.util.HashMap;

/**
 * Trades the expired login token (code 1003) for a new one and makes it the current token.
 */
public class RefreshTokenUtils {
    private static final RefreshTokenUtils INSTANCE = new RefreshTokenUtils();

    public interface RefreshListener {
        void onRefreshSuccess(String token);

        void onRefreshFailure(int code, String errorMsg);
    }

    public static RefreshTokenUtils getInstance() {
        return INSTANCE;
    }

    public void refreshToken(final RefreshListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LeLanConfig.login_token);
        AsynchronousOperationUtil.getRefreshtoken(map, new RefreshTokenListener() {
            @Override
            public void getnewtokensuccess(RefreshToken refreshToken) {
                if (refreshToken != null && refreshToken.getCode() == 0 && refreshToken.getData() != null) {
                    LeLanConfig.login_token = refreshToken.getData().getToken();
                    listener.onRefreshSuccess(LeLanConfig.login_token);
                } else if (refreshToken != null) {
                    listener.onRefreshFailure(refreshToken.getCode(), refreshToken.getMessage());
                } else {
                    getnewtokenerror();
                }
            }

            @Override
            public void getnewtokenerror() {
                listener.onRefreshFailure(10001, "");
            }
        });
    }
}
