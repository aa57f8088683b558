/*
 * Checks the app's Retrofit helpers directly, without a server: the parameter builder, the generic
 * response wrapper, and how ResponseResolver and HereResponseResolver route results to success or
 * failure. Responses are built by hand with Retrofit's Response.success and Response.error and
 * passed to onResponse or onFailure with a null call. Recorder keeps the last error and body so
 * each step of resolverRoutesErrors can check them in turn.
 */
package com.belrolin.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.belrolin.R;
import com.belrolin.activity.SplashActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.RoutingResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRulesTest {

    @Test
    public void commonParamsKeepsFilledValuesAsText() {
        // Of five adds only three stay: the empty contract_id and the null job_id are dropped, and
        // numbers become text, 0 as "0" and 12.5 as "12.5".
        Map<String, String> map = new CommonParams.Builder()
                .add("access_token", "t1").add("is_admin", 0).add("price", 12.5)
                .add("contract_id", "").add("job_id", null).build().getMap();
        Map<String, String> expected = new HashMap<>();
        expected.put("access_token", "t1");
        expected.put("is_admin", "0");
        expected.put("price", "12.5");
        assertEquals(expected, map);
    }

    @Test
    public void commonResponseConvertsItsData() {
        // data stays generic until toResponseModel converts it to the class asked for, giving 25
        // here.
        CommonResponse response = new Gson().fromJson(
                "{\"status\":200,\"message\":\"ok\",\"data\":{\"estimated_travel_time\":25}}", CommonResponse.class);
        assertEquals(200, response.getStatusCode());
        assertEquals(25, response.toResponseModel(RoutingResponse.class).getEstimatedTravelTime());
    }

    @Test
    public void resolverRoutesErrors() {
        // A real activity gives the resolver its strings and something to start the splash from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder(activity);

        // The error body's message field becomes the APIError message, and the HTTP code is kept.
        recorder.onResponse(null, Response.error(400, body("{\"message\":\"Wrong password\"}")));
        assertEquals(400, recorder.error.getStatusCode());
        assertEquals("Wrong password", recorder.error.getMessage());

        // A ConnectException has no HTTP code; it is reported as 900 with the no-internet text.
        recorder.onFailure(null, new ConnectException());
        assertEquals(900, recorder.error.getStatusCode());
        assertEquals(activity.getString(R.string.error_internet_not_connected), recorder.error.getMessage());

        // A 401 clears the stored token, shows the session-expired toast and restarts at
        // SplashActivity with FLAG_ACTIVITY_CLEAR_TASK.
        CommonData.saveAccessToken("expired");
        recorder.onResponse(null, Response.error(401, body("{}")));
        assertEquals(401, recorder.error.getStatusCode());
        assertNull(CommonData.getAccessToken());
        assertEquals(activity.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        recorder.onResponse(null, Response.success("done"));
        assertEquals("done", recorder.body);
    }

    @Test
    public void aNetworkFailureReachesTheCallerAfterItsScreenIsGone() {
        Context screen = new ContextWrapper(RuntimeEnvironment.getApplication());
        WeakReference<Context> gone = new WeakReference<>(screen);
        Recorder recorder = new Recorder(screen);
        APIError[] here = new APIError[1];
        HereResponseResolver<Object> route = new HereResponseResolver<Object>(screen) {
            @Override
            public void success(Object o) {
            }

            @Override
            public void failure(APIError error) {
                here[0] = error;
            }
        };
        // Drops the test's own reference and calls System.gc up to 20 times until the weak
        // reference clears; the test does not require that it clears, only that failure still
        // arrives with 900.
        screen = null;
        for (int i = 0; i < 20 && gone.get() != null; i++) System.gc();
        recorder.onFailure(null, new ConnectException());
        route.onFailure(null, new ConnectException());
        assertEquals(900, recorder.error.getStatusCode());
        assertEquals(900, here[0].getStatusCode());
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    private static class Recorder extends ResponseResolver<String> {
        /**
         * Last values handed to failure and success, overwritten by each call.
         */
        APIError error;
        String body;

        Recorder(Context context) {
            super(context, false, true);
        }

        @Override
        public void success(String s) {
            body = s;
        }

        @Override
        public void failure(APIError e) {
            error = e;
        }
    }
}
