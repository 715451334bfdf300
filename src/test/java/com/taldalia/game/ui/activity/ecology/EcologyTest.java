package com.taldalia.game.ui.activity.ecology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.SdkHost;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.floatview.FloatingView;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.EcologyRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EcologyTest {
    private final long now = System.currentTimeMillis() / 1000;
    private Activity host;
    private Intent userList;

    @Before
    public void loggedIn() throws Exception {
        host = SdkHost.initialised();
        SdkHost.logIn(host, "player01");
        EcologyRoutes.roles.addAll(List.of(role("1", 1001, "剑客"), role("1", 1002, "法师"), role("2", 2001, "刺客")));
        LeLanSDK.getInstance().openEcologyInfo("{\"srv_id\":\"1\",\"product_name\":\"game\"}");
        userList = started(host, UserListActivity.class);
    }

    @After
    public void stopServer() {
        FloatingView.get().hideDialog();
        EcologyRoutes.roles.clear();
        StandInServer.stop();
    }

    private Map<String, Object> role(String srvId, int rid, String name) {
        return StandInServer.json("srv_id", srvId, "rid", rid, "name", name, "lev", 30, "power", 1000, "money", 6,
                "loss_day", 0, "reg_at", now - 86400, "power_by_day", List.of(200, 600, 1000));
    }

    private static RecyclerView rows(Activity activity) throws InterruptedException {
        RecyclerView rows = activity.findViewById(ResourceUtil.getId(activity, "recycleView"));
        SdkHost.waitFor(() -> rows.getAdapter() != null);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void theRoleListIsFilledFromTheServersReplyAndSearched() throws Exception {
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, userList).setup().get();
        RecyclerView rows = rows(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("剑客", ((TextView) rows.getChildAt(0).findViewById(ResourceUtil.getId(list, "tv_roleName"))).getText().toString());

        ((EditText) list.findViewById(ResourceUtil.getId(list, "edit_query"))).setText("法师");
        list.findViewById(ResourceUtil.getId(list, "tv_query")).performClick();
        SdkHost.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("1002", ((TextView) rows.getChildAt(0).findViewById(ResourceUtil.getId(list, "tv_roleId"))).getText().toString());
    }

    @Test
    public void aSearchThatFindsNoRoleEmptiesTheList() throws Exception {
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, userList).setup().get();
        RecyclerView rows = rows(list);
        ((EditText) list.findViewById(ResourceUtil.getId(list, "edit_query"))).setText("牧师");
        list.findViewById(ResourceUtil.getId(list, "tv_query")).performClick();
        SdkHost.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** Opens the role's restore points and taps the first one, which starts its zone behind the loading screen. */
    private DialogActivity startZoneOfFirstRestorePoint(TimeListActivity times) throws Exception {
        RecyclerView rows = rows(times);
        rows.getChildAt(0).findViewById(ResourceUtil.getId(times, "tv_query_one")).performClick();
        return Robolectric.buildActivity(DialogActivity.class, started(times, DialogActivity.class)).setup().get();
    }

    /** Waits for the given screen among those started (the login's own screens pass by). */
    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        SdkHost.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        assertNotNull(screen.getName(), found[0]);
        return found[0];
    }

    @Test
    public void aZoneStartIsAnsweredAndTheSwitchOfferedOnceDeployed() throws Exception {
        EcologyRoutes.deployMillis = 2500;
        TimeListActivity times = Robolectric.buildActivity(TimeListActivity.class,
                new Intent(host, TimeListActivity.class).putExtra("srv_id", "1").putExtra("uId", "1001")).setup().get();
        DialogActivity loading = startZoneOfFirstRestorePoint(times);
        started(times, WarningActivity.class);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aStatusCheckThatCannotReachTheServerEndsTheWait() throws Exception {
        EcologyRoutes.deployMillis = 600000;
        TimeListActivity times = Robolectric.buildActivity(TimeListActivity.class,
                new Intent(host, TimeListActivity.class).putExtra("srv_id", "1").putExtra("uId", "1001")).setup().get();
        DialogActivity loading = startZoneOfFirstRestorePoint(times);
        StandInServer.stop();
        SdkHost.waitFor(loading::isFinishing);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void theRoleAnalysisShowsTheConfiguredTabsAndTheRolesFigures() throws Exception {
        LeLanSDK.getInstance().openEcologyRoleInfo("{\"srv_id\":\"1\",\"rid\":\"1002\",\"product_name\":\"game\"}");
        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, started(host, AnalysisActivity.class)).setup().get();
        TextView name = analysis.findViewById(ResourceUtil.getId(analysis, "tv_role_name"));
        SdkHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("法师", name.getText().toString());
        assertEquals(2, ((TabLayout) analysis.findViewById(ResourceUtil.getId(analysis, "tablayout"))).getTabCount());
        assertEquals("战力分析", ((TextView) analysis.findViewById(ResourceUtil.getId(analysis, "tv_title"))).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReportWithOneFieldTabStillLoadsItsAnalysis() throws Exception {
        StandInServer.wrap(new URL(WebServerApi.ACTION_REPORT_CONFIG_URL).getPath(), config -> params -> {
            Map<String, Object> reply = config.handle(params);
            Map<String, Object> data = (Map<String, Object>) reply.get("data");
            data.put("field_list", ((List<?>) data.get("field_list")).subList(0, 1));
            return reply;
        });
        LeLanSDK.getInstance().openEcologyRoleInfo("{\"srv_id\":\"1\",\"rid\":\"1002\",\"product_name\":\"game\"}");
        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, started(host, AnalysisActivity.class)).setup().get();
        TextView name = analysis.findViewById(ResourceUtil.getId(analysis, "tv_role_name"));
        SdkHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("法师", name.getText().toString());
    }
}
