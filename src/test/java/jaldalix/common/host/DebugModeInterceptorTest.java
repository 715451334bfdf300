package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DebugModeInterceptorTest {
    private static Interceptor.Chain chain(String path, int code) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("message", "failed");
        SsResponse<?> response = new SsResponse<>(200, Arrays.asList("Server: x", "X-Tt-Logid: 42"), body);
        return new Interceptor.Chain() {
            public Request request() {
                return new Request(path);
            }

            public SsResponse<?> proceed(Request request) {
                return response;
            }
        };
    }

    @Test
    public void opensTheDebugScreenForACodeThePathDoesNotAllow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppContextProvider.class);
        assertSame(app, AppContextProvider.Companion.provider());
        DebugModeInterceptor interceptor = new DebugModeInterceptor();

        interceptor.intercept(chain("/osdk/account/login", 201101));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        Interceptor.Chain failing = chain("/osdk/pay", 5);
        assertSame(failing.proceed(null), interceptor.intercept(failing));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(InterceptorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/osdk/pay", started.getStringExtra("path"));
        assertEquals(5, started.getIntExtra("code", 0));
        assertEquals("X-Tt-Logid: 42", started.getStringExtra("logid"));
        assertEquals("failed", started.getStringExtra("msg"));
    }
}
