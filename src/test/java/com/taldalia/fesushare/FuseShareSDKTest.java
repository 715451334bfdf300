package com.taldalia.fesushare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.taldalia.fesushare.base.ShareConfigData;
import com.taldalia.fesushare.listener.FuseShareListener;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.AuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ShareRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FuseShareSDKTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final FuseShareListener listener = new FuseShareListener() {
        @Override
        public void onComplete(int code, Object data) {
            results.add("complete " + code);
        }

        @Override
        public void onError(int code, String msg) {
            results.add("error " + code + " " + msg);
        }

        @Override
        public void onCancel(int code) {
            results.add("cancel " + code);
        }

        @Override
        public void onWarning(int code) {
            results.add("warning " + code);
        }
    };

    @Before
    public void setUp() {
        StandInServer.start();
        ShareRoutes.received.clear();
        ShareRoutes.configs.clear(); // the aggregator's own share init below then finds no project left by an earlier test
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaldaLiaSDK.getInstance().init(activity, new SDKParams(Collections.singletonMap("EFFECT_PROJECT_ID", "9001")), 12, 3);
        TaldaLiaSDK.getInstance().onLoginResult("{\"account\":\"u-42\"}");
    }

    private ShareConfigData init(String platform) {
        ShareRoutes.configs.put("9001", StandInServer.json("name", "game", "qrcode", "", "package_name", activity.getPackageName(),
                "status", 1, "platform", platform));
        ShareConfigData[] config = new ShareConfigData[1];
        FuseShareSDK.getInstance().initSDK(activity, "wx-app", "1101", activity.getPackageName(), data -> config[0] = data);
        await(() -> config[0] != null);
        return config[0];
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Object field(String name) throws Exception {
        Field field = FuseShareSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(FuseShareSDK.getInstance());
    }

    private View panel(String id) throws Exception {
        PopupWindow popup = (PopupWindow) field("popupWindow");
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private ShareParams params(int type) throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareParams params = new ShareParams();
        params.setShareType(type);
        params.setTitle("title");
        params.setContent("come and play");
        params.setSummary("summary");
        params.setImageUrl(image.getPath());
        params.setExtension("{\"roleID\":\"r-7\",\"Scene\":\"arena\"}");
        return params;
    }

    private Map<String, String> report(String kind) {
        await(() -> ShareRoutes.received.stream().anyMatch(r -> kind.equals(r.get("report"))));
        return ShareRoutes.received.stream().filter(r -> kind.equals(r.get("report"))).findFirst().get();
    }

    @Test
    public void configIsFetchedAndTheAggregatorsShareShowsThePanelWithTheConfiguredChannels() throws Exception {
        ShareConfigData config = init("1");
        assertTrue(config.isWxStatus());
        assertFalse(config.isQqStatus());

        TaldaLiaSDK.getInstance().share(params(2));
        assertEquals(View.VISIBLE, panel("wx_share").getVisibility());
        assertEquals(View.VISIBLE, panel("img_download").getVisibility());
        assertEquals(View.GONE, panel("qq_share").getVisibility());
        assertEquals(View.GONE, panel("zone_share").getVisibility());
        Map<String, String> intention = report("intention");
        assertEquals("u-42", intention.get("account_id"));
        assertEquals("r-7", intention.get("role_id"));
        assertEquals("arena", intention.get("game_system"));
        assertEquals("12", intention.get("channel_id"));
    }

    @Test
    public void weChatSharesHandTheOpenSdkAnImageForFriendsAndTextForMoments() throws Exception {
        init("1,2");
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        Field api = FuseShareSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(FuseShareSDK.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((SendMessageToWX.Req) args[0]);
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        }));

        FuseShareSDK.getInstance().fuseShare(activity, params(2), listener);
        panel("wx_share").performClick();
        FuseShareSDK.getInstance().fuseShare(activity, params(1), listener);
        panel("tl_share").performClick();

        assertEquals(2, sent.size());
        assertTrue(sent.get(0).message.mediaObject instanceof WXImageObject);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertNotNull(sent.get(0).message.thumbData);
        assertTrue(sent.get(1).message.mediaObject instanceof WXTextObject);
        assertEquals("come and play", ((WXTextObject) sent.get(1).message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
    }

    @Test
    public void saveToAlbumWritesTheImageAndTheClickReportReachesTheServer() throws Exception {
        init("1,2");
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.setNextDatabaseIdForInserts(0);
        File album = new File(activity.getCacheDir(), "album.jpg");
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new FileOutputStream(album));

        FuseShareSDK.getInstance().fuseShare(activity, params(2), listener);
        panel("img_download").performClick();

        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap saved = BitmapFactory.decodeFile(album.getPath());
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        Map<String, String> click = report("click");
        assertEquals("5", click.get("share_source_type"));
        assertEquals("9001", click.get("developer_app_id"));
        assertEquals("r-7", click.get("role_id"));
    }

    @Test
    public void qqShareResultComesBackWhenTheHostForwardsTheActivityResult() throws Exception {
        init("1,2");
        FuseShareSDK.getInstance().fuseShare(activity, params(1), listener);
        panel("qq_share").performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.intent.getIntExtra("req_type", 0));
        Activity qq = Robolectric.buildActivity(AuthActivity.class, started.intent).setup().get();
        Intent result = shadowOf(qq).getResultIntent();
        TaldaLiaSDK.getInstance().onActivityResult(started.requestCode, shadowOf(qq).getResultCode(), result);
        assertEquals(Collections.singletonList("complete 6"), results);
    }

    @Test
    public void shareWithoutParamsOnlyWarns() throws Exception {
        init("1,2");
        PopupWindow popup = (PopupWindow) field("popupWindow");
        popup.dismiss();
        FuseShareSDK.getInstance().fuseShare(activity, null, listener);
        assertEquals("传入了错误分享类型", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void initAgainLeavesOneWeChatRefreshReceiver() {
        init("1");
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(refresh).size());
    }
}
