/*
 * Robolectric tests of the network and preference helpers, run against the local api-counter
 * server, which counts inserts by app name. They check that the home screen posts one insert and
 * logs the answer, that an offline device sends nothing, and that the back counter and ad ids are
 * stored and read back. setUp waits for calls left over from earlier screens so that each count
 * starts settled.
 */
package com.bririrel.holigif.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bririrel.holigif.GridGifActivity;
import com.bririrel.holigif.TestApp;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import apicounter.ApiCounterServer;

@RunWith(RobolectricTestRunner.class)
public class ClsCommonTest {
    /**
     * The app name the server counts inserts under.
     */
    static final String APP = "Holi GIF Editor";
    ApiCounterServer api;
    Application app;
    Dispatcher calls;

    @Before
    public void setUp() throws Exception {
        api = TestApp.prepare();
        app = RuntimeEnvironment.getApplication();
        // Asks RetrofitClient with the same base URL, to reach the app's own OkHttp client, whose
        // dispatcher tells when calls are in flight.
        calls = ((OkHttpClient) RetrofitClient.getRetrofit(APIUtils.BASE_URL, app).callFactory())
                .dispatcher();
        TestApp.idleUntil(() -> calls.runningCallsCount() == 0);
    }

    @Test
    public void homeScreenPostsOneInsertAndReadsMessageOne() throws Exception {
        int before = api.count(APP);
        ShadowLog.clear();

        Robolectric.setupActivity(GridGifActivity.class);
        // Waits for the count to rise and for the call to finish, so the answer's log line is
        // there before it is read.
        TestApp.idleUntil(() -> api.count(APP) > before && calls.runningCallsCount() == 0);

        assertEquals(before + 1, api.count(APP));
        // ClsCommon logs the server's Message value, which is 1 for a counted insert.
        assertTrue(ShadowLog.getLogsForTag("ClsCommon").stream().anyMatch(l -> l.msg.equals("1")));
    }

    @Test
    public void offlineCallFailsAtOnceAndNothingReachesTheServer() throws Exception {
        int before = api.count(APP);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        assertFalse(ClsCommon.isNetworkAvailable(app));

        // While offline, the call throws NoConnectivityException without sending anything.
        assertThrows(NoConnectivityException.class, () -> APIUtils.getUserService(app)
                .callAdsRequest(RequestBody.create(MediaType.parse("application/json"),
                        "{\"appname\":\"" + APP + "\"}")).execute());
        ClsCommon.callAdsService(app);
        TestApp.idleUntil(() -> calls.runningCallsCount() == 0);

        assertEquals(before, api.count(APP));
    }

    @Test
    public void backCounterIsZeroUntilStoredThenTheStoredValue() {
        assertEquals(0, ClsCommon.getBackCounter(app));
        ClsCommon.UpdateCounter(app, 3);
        assertEquals(3, ClsCommon.getBackCounter(app));
        // Storing 0 reads back as 0, the same as nothing stored.
        ClsCommon.UpdateCounter(app, 0);
        assertEquals(0, ClsCommon.getBackCounter(app));
    }

    @Test
    public void adIdsAreStoredAndContainedOnlyWhenNoneIsEmpty() {
        SharePrefrClass prefs = new SharePrefrClass(app);
        assertFalse(prefs.isContains());

        // An empty banner id is still stored, but isContains stays false.
        prefs.addData("app", "", "inter");
        assertFalse(prefs.isContains());

        prefs.addData("app", "banner", "inter");
        assertTrue(prefs.isContains());
        assertEquals("app", prefs.getAdvAppId());
        assertEquals("banner", prefs.getAdvBannerId());
        assertEquals("inter", prefs.getAdvInterId());
    }
}
