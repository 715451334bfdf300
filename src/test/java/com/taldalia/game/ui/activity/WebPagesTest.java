package com.taldalia.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.ResourceUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    static WebView webView(Activity screen, String containerId) {
        ViewGroup container = screen.findViewById(ResourceUtil.getId(screen, containerId));
        return (WebView) container.getChildAt(0);
    }


    /** What the page's script does: android.getParamsFromInterface(json). */
    static void pageCalls(WebView webView, String json) {
        ((JavaMethod) shadowOf(webView).getJavascriptInterface("android")).getParamsFromInterface(json);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void accountCenterLoadsItsPageForTheLoggedInPlayer() {
        GameSession session = new GameSession();
        session.login("player01", "secret1");
        LeLanSDK.getInstance().openHelpAc();
        String url = shadowOf(webView(GameSession.open(session.game, AccountCenter.class), "account_center")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WebServerApi.HOST_H5_SERVER_FORMAL));
        assertTrue(url, url.contains("token=" + LeLanConfig.login_token));
        assertTrue(url, url.contains("page=server"));
    }

    @Test
    public void closingAnAccountCentreLeavesThePageOfOneOpenedAfterIt() {
        GameSession session = new GameSession();
        Intent open = new Intent(session.game, AccountCenter.class);
        ActivityController<AccountCenter> first = Robolectric.buildActivity(AccountCenter.class, open).setup();
        WebView later = webView(Robolectric.buildActivity(AccountCenter.class, open).setup().get(), "account_center");
        first.destroy();
        assertFalse(shadowOf(later).wasDestroyCalled());
    }

    @Test
    public void thePagesSwitchAccountReachesTheGamesOnSwitch() {
        GameSession session = new GameSession();
        session.login("player02", "secret2");
        LeLanSDK.getInstance().openHelpAc();
        Activity center = GameSession.open(session.game, AccountCenter.class);
        pageCalls(webView(center, "account_center"), "{\"action\":\"SwitchAccount\"}");
        assertTrue(center.isFinishing());
        assertEquals("switch", session.callbacks.get(session.callbacks.size() - 1));
    }

    @Test
    public void theBridgeDialsCopiesRealNameAndOpensLinks() {
        GameSession session = new GameSession();
        session.login("player03", "secret3");
        LeLanSDK.getInstance().openHelpAc();
        Activity center = GameSession.open(session.game, AccountCenter.class);
        WebView page = webView(center, "account_center");
        pageCalls(page, "{\"action\":\"RealNameBack\",\"message\":\"16\"}");
        assertTrue(LeLanSDK.getInstance().getLoginData().getData().isIs_real());
        assertFalse(LeLanConfig.IS_GROW_UP);
        pageCalls(page, "{\"action\":\"TelChat\",\"message\":\"4001234567\"}");
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        pageCalls(page, "{\"action\":\"OpenLinkWidthBrowser\",\"message\":\"https://example.org/a\"}");
        assertEquals("https://example.org/a", shadowOf(center).getNextStartedActivity().getDataString());
        AccountCenter.postWxCodeToWeb("{\"type\":\"wx\",\"code\":\"a'b\"}");
        assertEquals("javascript:SDKApi.receive('{\"type\":\"wx\",\"code\":\"a\\'b\"}')", shadowOf(page).getLastEvaluatedJavascript());
        pageCalls(page, "{\"action\":\"GoBack\"}");
        assertTrue(center.isFinishing());
    }

    @Test
    public void aPlainTextPromptOnAPageIsLeftToTheWebView() {
        Activity privacy = Robolectric.buildActivity(PrivacyProtocolActivity.class).setup().get();
        WebView page = webView(privacy, "agreement_webview");
        assertFalse(shadowOf(page).getWebChromeClient().onJsPrompt(page, WebServerApi.privacyProtocol, "Your name?", "", null));
    }

    @Test
    public void openWebPageOpensEachPageWithItsAddressAndTheGamesStringParameters() {
        GameSession session = new GameSession();
        session.login("player07", "secret7");
        LeLanSDK.getInstance().openWebPage("{\"type\":\"forum\",\"from\":\"game\"}");
        String forum = shadowOf((WebView) GameSession.open(session.game, ForumActivity.class).findViewById(
                ResourceUtil.getId(session.game, "forum_web"))).getLastLoadedUrl();
        assertTrue(forum, forum.startsWith(WebServerApi.HOST_H5_COMMUNITY_FORMAL + "1/?"));
        assertTrue(forum, forum.contains("from=game"));

        LeLanSDK.getInstance().openWebPage("{\"type\":\"service\",\"page\":\"cms\"}");
        Activity serviceScreen = GameSession.open(session.game, ServiceActivity.class);
        String service = shadowOf(webView(serviceScreen, "account_center")).getLastLoadedUrl();
        assertTrue(service, service.startsWith(WebServerApi.HOST_H5_SERVER_YYJL_CMS_FORMAL));
        pageCalls(webView(serviceScreen, "account_center"), "{\"action\":\"OpenLinkWidthWebview\",\"message\":\"https://example.org/faq\",\"navigation\":1}");
        String faq = shadowOf(webView(GameSession.open(serviceScreen, WebServiceTwoActivity.class), "account_center")).getLastLoadedUrl();
        assertEquals("https://example.org/faq", faq);

        LeLanSDK.getInstance().openWebPage("{\"type\":\"other\",\"url\":\"https://example.org/event\"}");
        String other = shadowOf(webView(GameSession.open(session.game, WebServiceActivity.class), "account_center")).getLastLoadedUrl();
        assertTrue(other, other.startsWith("https://example.org/event?") && other.contains("token=" + LeLanConfig.login_token));

        LeLanSDK.getInstance().openLoginManager(session.game);
        LoginManagerActivity manager = GameSession.open(session.game, LoginManagerActivity.class);
        String managerUrl = shadowOf(webView(manager, "login_manager_view")).getLastLoadedUrl();
        assertEquals(WebServerApi.loginManagerUrl + "token=" + LeLanConfig.login_token, managerUrl.substring(0, managerUrl.indexOf("&")));
    }

    @Test
    public void aNumberAmongTheGamesParametersNeitherCrashesAPageNorDropsTheParametersAfterIt() {
        GameSession session = new GameSession();
        session.login("player08", "secret8");
        LeLanSDK.getInstance().openWebPage("{\"type\":\"forum\",\"topic\":5,\"from\":\"game\"}");
        String forum = shadowOf((WebView) GameSession.open(session.game, ForumActivity.class).findViewById(
                ResourceUtil.getId(session.game, "forum_web"))).getLastLoadedUrl();
        assertTrue(forum, forum.contains("from=game"));
        LeLanSDK.getInstance().openWebPage("{\"type\":\"help\",\"topic\":5,\"from\":\"game\"}");
        String help = shadowOf(webView(GameSession.open(session.game, AccountCenter.class), "account_center")).getLastLoadedUrl();
        assertTrue(help, help.contains("from=game"));
        LeLanSDK.getInstance().openWebPage("{\"type\":\"service\",\"id\":12,\"page\":\"cms\"}");
        String service = shadowOf(webView(GameSession.open(session.game, ServiceActivity.class), "account_center")).getLastLoadedUrl();
        assertTrue(service, service.startsWith(WebServerApi.HOST_H5_SERVER_YYJL_CMS_FORMAL));
    }
}
