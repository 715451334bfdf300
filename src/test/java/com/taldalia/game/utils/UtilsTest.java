package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Looper;
import android.widget.TextView;

import com.taldalia.game.popupwindow.LoadingProgressDialog;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.encryption.URLSortAndEncode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void resourceUtilFindsLayoutAndIdByNameForTheLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingProgressDialog dialog = new LoadingProgressDialog(activity, 0);
        dialog.show();
        dialog.setText("正在登录");
        int id = ResourceUtil.getId(activity, "loading_text");
        assertNotEquals(0, id);
        assertEquals("正在登录", ((TextView) dialog.findViewById(id)).getText().toString());
        assertEquals(0, ResourceUtil.getLayoutId(activity, "no_such_layout"));
    }

    @Test
    public void finishAllActivityExceptKeepsOnlyTheGivenClass() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ListActivity kept = Robolectric.buildActivity(ListActivity.class).setup().get();
        ActivityUtil util = ActivityUtil.getInstance();
        util.mActivityStack.clear();
        util.addActivity(other);
        util.addActivity(kept);
        util.finishAllActivityExcept(ListActivity.class);
        assertTrue(other.isFinishing());
        assertFalse(kept.isFinishing());
        assertEquals(1, util.activitys.size());
        assertSame(kept, util.getCurrentActivity());
    }

    @Test
    public void urlSortAndEncodeSortsKeysAndEncodesValues() {
        Map<String, String> params = new HashMap<>();
        params.put("ts", "1700000000");
        params.put("name", "张 三");
        params.put("app_id", "a&b=c");
        assertEquals("app_id=a%26b%3Dc&name=%E5%BC%A0+%E4%B8%89&ts=1700000000", URLSortAndEncode.encrypt(params));
    }

    @Test
    public void leLanAsyncTaskRunsInBackgroundAndDeliversOnMainThread() throws InterruptedException {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<String> delivered = new AtomicReference<>();
        final AtomicReference<Thread> deliveryThread = new AtomicReference<>();
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        worker.set(Thread.currentThread());
                        return "done";
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        deliveryThread.set(Thread.currentThread());
                        delivered.set(result);
                    }
                })
                .start();
        for (int i = 0; i < 500 && delivered.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done", delivered.get());
        assertNotNull(worker.get());
        assertNotEquals(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), deliveryThread.get());
    }

    @Test
    public void isMatcheredAcceptsOnlyElevenDigitMobileNumbers() {
        assertTrue(GeneralUtils.isMatchered("13812345678"));
        assertFalse(GeneralUtils.isMatchered("12812345678"));
        assertFalse(GeneralUtils.isMatchered("1381234567"));
        assertFalse(GeneralUtils.isMatchered("138123456789"));
        assertFalse(GeneralUtils.isMatchered("1381234567a"));
    }
}
