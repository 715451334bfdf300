/*
 * Runs a QR-code login screen backed by a WebSocket. onResume creates the client through
 * initWebSocket, or reconnects one that is not open, and schedules heartBeatRunnable 30 seconds
 * ahead; connecting and reconnecting block on a ThreadPoolManager worker. Each server frame is
 * Base64 JSON with an "action" field. "showQrCode" puts the image into mQrShow through Glide, and
 * "qrcodeAuthLogin" hands the login data to AsynchronousOperationUtil.scanLogin and finishes all
 * activities. "error" shows the expired overlay, and any other action goes to sendMsg, where
 * "connectSuccess" sends the encrypted getQrCode request. onDestroy closes the client and clears
 * the handler's queued callbacks.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.Base64Utils;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LlSy;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.RSAAndroid;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.socket.JWebSocketClient;
import com.sy.base.tracking.TrackingEvent;
import com.sywl.tools.ApplicationInformationUtils;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class QRActivity extends BaseActivity {

    private static final String TAG = "QRActivity";
    /**
     * 30 * 1000 = 30000 ms is the delay before heartBeatRunnable fires. The runnable never reposts
     * itself; it runs again only when onResume or reconnectWs posts it.
     */
    private static final long HEART_BEAT_RATE = 30 * 1000;
    private final Context mContext = this;
    private TextView mTvTitle;
    private ImageView mQrShow;
    private TextView mTvShow;
    private RelativeLayout mExpireRl;
    private LinearLayout mLlRefresh;
    private LinearLayout mOtherLogin;

    /**
     * The Handler is built while the activity is constructed on the main thread, so it uses the
     * main looper. Runnables that worker threads post through it may therefore touch views.
     */
    private Handler mHandler = new Handler();
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed()) {
                return;
            }
            // When the timer fires, a closed client is reconnected, which queues this runnable
            // again. An open client means the 30 seconds passed without a login finishing the
            // activity, so the overlay marks the code expired and nothing more is scheduled. A
            // missing client gets a fresh one.
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                } else {
                    mExpireRl.setVisibility(View.VISIBLE);
                    mTvTitle.setText("二维码已失效");
                }
            } else {
                client = null;
                initWebSocket();
            }
        }
    };
    /**
     * The client is replaced by initWebSocket and nulled by closeConnect. It is read from worker
     * threads as well as the UI thread.
     */
    public JWebSocketClient client;

    private void initview() {
        mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "qr_tv_title"));
        mQrShow = (ImageView) findViewById(ResourceUtil.getId(mContext, "qr_img"));
        mTvShow = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_show"));
        mExpireRl = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "expire_layout"));
        mLlRefresh = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_refresh"));
        mLlRefresh.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Refresh only calls reconnectWs. The expired overlay stays up until a new
                // showQrCode message makes showQRImg hide it.
                refreshRuestQR();
            }
        });
        mOtherLogin = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "other_login"));
        mOtherLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ActivityUtil.getInstance().finishActivity(QRActivity.this);
            }
        });
        try {
            String gameName = "";
            // getAppName returns "" on failure rather than null, so gameName is never null.
            if (TextUtils.isEmpty(getAppName(this))) {
                gameName = "";
            } else {
                gameName = getAppName(this);
            }
            String begin = "打开 ";
            String end = "移动端，扫一扫登录";
            SpannableString spannableString = new SpannableString(begin + gameName + end);
            // 高亮应用名称及其后的“移动端”
            if (UserUtils.isBlackGoldUser(mContext)) {
                // The span starts at begin.length(), which is 3 for "打开 ", and ends 3 characters
                // past the name. For a 4-character name it covers indexes 3 to 10 exclusive, which
                // is the name plus the first three characters of end. Any exception here leaves
                // mTvShow with its layout text.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FCEAD3")), begin.length(), begin.length() + gameName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4892FF")), begin.length(), begin.length() + gameName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvShow.setText(spannableString);
        } catch (Exception e) {
        }
    }

    /**
     * Clearing every queued handler callback stops a pending heartbeat from creating a new client
     * after the activity is gone. The finally block nulls client even when close() throws.
     */
    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }

    /**
     * Removing the pending heartbeat first keeps at most one of this method's posts queued.
     * Posting it again before the blocking reconnect means the 30-second check still runs if
     * reconnecting hangs or fails. The local copy guards against closeConnect nulling client
     * between the check and the call.
     */
    private void reconnectWs() {
        if (mHandler != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
        }
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                try {
                    //设置重连
                    Log.e("开启重连", "");
                    if (mHandler != null) {
                        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                    }
                    JWebSocketClient current = client;
                    if (current != null) {
                        current.reconnectBlocking();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshRuestQR() {
        reconnectWs();
    }

    // 初始化websocket连接
    public void initWebSocket() {
        URI uri = URI.create(WebServerApi.ACTION_WEB_SOCKET_URL);
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Literal "Heartbeat" frames are ignored. Every other frame is expected to be
                // Base64 text of a JSON object.
                if (!message.equals("Heartbeat")) {
                    try {
                        String res = new String(Base64Utils.decode(message));
                        JSONObject json = new JSONObject(res);
                        String action = json.optString("action");
                        // A missing or empty action only shows a retry toast; the screen state is
                        // not changed.
                        if (TextUtils.isEmpty(action)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showInfo(mContext, "扫码错误，请重新尝试");
                                }
                            });
                            return;
                        }
                        if (action.equals("showQrCode")) {
                            // For showQrCode, "data" is itself a JSON string, and its qrcode_img
                            // value is passed unchanged as the model string that Glide loads.
                            String data = json.optString("data");
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject object = new JSONObject(data);
                                String qrcode_img = object.optString("qrcode_img");
                                showQRImg(qrcode_img);
                            }
                        } else if (action.equals("qrcodeAuthLogin")) {
                            // The login payload is parsed by Gson into a DataBean and wrapped in a
                            // new LoginData. finishAllActivity then closes this activity too, and
                            // its onDestroy closes the socket.
                            String data = json.optString("data");
                            LoginData loginData = new LoginData();
                            LoginData.DataBean dataBean = new Gson().fromJson(data, LoginData.DataBean.class);
                            loginData.setData(dataBean);
                            AsynchronousOperationUtil.scanLogin(loginData, LoginUtils.getInstance().loginToListen(QRActivity.this, null, false, false));
                            ActivityUtil.getInstance().finishAllActivity();
                        } else if (!"error".equals(action)) {
                            // Any action other than "error" is sent back through sendMsg. This is
                            // how a "connectSuccess" action from the server leads to the QR
                            // request.
                            sendMsg(action);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mExpireRl.setVisibility(View.VISIBLE);
                                    mTvTitle.setText("请求错误，请重新尝试~");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Only JSON parsing errors are caught here. A failing Base64 decode or
                        // Gson parse is not handled in this block.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                LeLanLog.w("websocket连接成功");
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                // Code 1000 is the standard normal closure and is left alone. -1 shows the network
                // message instead of reconnecting, and every other code triggers reconnectWs.
                if (code != 1000 && code != -1) {
                    reconnectWs();
                }
                if (code == -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mExpireRl.setVisibility(View.VISIBLE);
                            mTvTitle.setText("网络不给力~");
                        }
                    });
                }
                LeLanLog.w("websocket断开连接：" + "·code:" + code + "·reason:" + reason + "·remote:" + remote);
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                LeLanLog.w("websocket连接错误：" + ex);
            }

        };
        client.setConnectionLostTimeout(30000);
        // connectBlocking waits for the handshake, so it runs on a pool thread to keep the UI
        // thread free. The task reads the client field when it runs, not when it was queued.
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                try {
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountLogin onCreate");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_activity_qr")), null);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 1002 requests sensor landscape and 1001 portrait. Any other value, and any device on
            // API 26, keeps the orientation declared for the activity.
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(inflate);
        TrackingEvent.uiMethodSwitch("QRcodeLoginPage", System.currentTimeMillis());
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeLanLog.w("`````````````````````````onDestroy");
        // closeConnect runs after super.onDestroy. By then isDestroyed() is true, so a heartbeat
        // that still fires returns at once.
        closeConnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is posted on every resume. Only the first resume, or one after the client was
        // nulled, builds a new client; later resumes reconnect only when the socket is not open.
        if (mHandler != null) {
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        }
        if (client == null) {
            LeLanLog.w("``````````````````````onResume");
            initWebSocket();
        } else {
            if (!client.isOpen()) {
                reconnectWs();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LeLanLog.w("``````````````````````````````onStop");
    }

    //发送消息
    public void sendMsg(String message) {
        // Nothing is sent unless a client exists and is open. A "connectSuccess" action is turned
        // into a getQrCode request carrying dev_str and, when common parameters exist, project_id.
        // That JSON is Base64-encoded, RSA-encrypted with the key returned by NativeUtils.hfuLfj,
        // placed beside app_id as encrypt_params in an outer JSON, and Base64-encoded again before
        // sending. Any failure while building it shows the error overlay. Every other action is
        // echoed back raw.
        if (null != client) {
            Log.e("", "^_^Websocket发送的消息：-----------------------------------^_^" + message);
            if (client != null && client.isOpen()) {
                if (message.equals("connectSuccess")) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("action", "getQrCode");
                        object.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
                        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
                        if (commonParameter != null) {
                            object.put("project_id", commonParameter.getProjectId());
                        }

                        String mKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), LlSy.getLeLanPublicKey());
                        String enMsg = RSAAndroid.encryptByPublicKey(Base64Utils.encode(object.toString().getBytes()), mKey);

                        JSONObject obj1 = new JSONObject();
                        if (commonParameter != null) {
                            obj1.put("app_id", commonParameter.getAppId());
                        }
                        obj1.put("encrypt_params", enMsg);
                        client.send(Base64Utils.encode(obj1.toString().getBytes()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mExpireRl.setVisibility(View.VISIBLE);
                                mTvTitle.setText("请求错误，请重新尝试~");
                            }
                        });
                    }
                } else {
                    client.send(message);
                }

            }
        }
    }

    public void showQRImg(final String base64Img) {
        // An empty image string is ignored, and the current QR image and overlay stay as they are.
        // Otherwise the overlay is hidden before the destroyed check, so Glide only loads into a
        // live activity.
        if (!TextUtils.isEmpty(base64Img)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExpireRl.setVisibility(View.GONE);
                    if (mContext == null || isDestroyed()) {
                        return;
                    }
                    Glide.with(mContext).asBitmap().load(base64Img).into(mQrShow);
                }
            });
        }
    }

    //app名称
    public static String getAppName(Context context) {
        // Returns the package's application label, or "" when the lookup throws.
        String appName = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            appName = applicationInfo != null ? pm.getApplicationLabel(applicationInfo).toString() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
