// Stand-in for the Douyin (ByteDance) game SDK's IDataLinkService (not served by any registry).
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    boolean onGameActive();

    boolean onAccountLogin(String userId, long loginTime);

    boolean onAccountRegister(String userId);
}
