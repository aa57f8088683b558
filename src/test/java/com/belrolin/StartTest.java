/*
 * Checks the three ways a cold start can end at sign-in: with no saved token, after recovering
 * from having no network, and with a token the backend does not know. Each test calls
 * Host.backend() first for its effect only and ignores the result. It then launches a new Host and
 * waits up to 10 s for SignInActivity.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belrolin.activity.SignInActivity;
import com.belrolin.activity.SplashActivity;
import com.belrolin.database.CommonData;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartReachesSignIn() {
        Host.backend();
        Host host = new Host();
        assertTrue(host.launch() instanceof SplashActivity);
        assertNotNull(host.await(SignInActivity.class, 10000));
    }

    @Test
    public void offlineStartOffersRetry() {
        Host.backend();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network info so that it can be restored later. Setting the active
        // network to null makes the app see no connection at launch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Host host = new Host();
        host.launch();
        host.settle();
        String retry = host.current().getString(R.string.text_retry);
        assertTrue(host.screen().contains(host.current().getString(R.string.error_internet_not_connected)));
        assertTrue(host.screen().contains(retry));

        // The network is restored before Retry is tapped, so the second attempt can reach sign-in.
        shadowOf(cm).setActiveNetworkInfo(online);
        host.tap(retry);
        assertNotNull(host.await(SignInActivity.class, 10000));
    }

    @Test
    public void unknownTokenExpiresTheSession() {
        Host.backend();
        // The backend never issued this token. The start must end with the token removed from
        // CommonData and the session_expired toast shown.
        CommonData.saveAccessToken("not-a-token");
        Host host = new Host();
        host.launch();
        assertNotNull(host.await(SignInActivity.class, 10000));
        assertEquals(null, CommonData.getAccessToken());
        assertEquals(host.current().getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
    }
}
