package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrolin.activity.SignInActivity;
import com.belrolin.activity.SplashActivity;
import com.belrolin.database.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void unknownTokenExpiresTheSession() {
        Host.backend();
        CommonData.saveAccessToken("not-a-token");
        Host host = new Host();
        host.launch();
        assertNotNull(host.await(SignInActivity.class, 10000));
        assertEquals(null, CommonData.getAccessToken());
    }
}
