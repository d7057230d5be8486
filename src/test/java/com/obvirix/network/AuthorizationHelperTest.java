package com.obvirix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvirix.LocoApplication;
import com.obvirix.PreferencesStore;
import com.obvirix.models.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationHelperTest {

    @Before
    public void attachApplication() {
        LocoApplication.attach(RuntimeEnvironment.getApplication());
        AuthorizationHelper.deleteCachedServerToken();
    }

    @Test
    public void storedTokenSignsInAndExpiresHalfAnHourEarly() {
        assertTrue(AuthorizationHelper.needsSignedIn());

        long before = System.currentTimeMillis();
        AuthorizationHelper.storeServerToken(new AccessToken("access-1", 3600, "refresh-1", false));
        long after = System.currentTimeMillis();

        // The in-memory copy goes, the stored token stays.
        AuthorizationHelper.deleteCachedServerToken();
        assertFalse(AuthorizationHelper.needsSignedIn());
        assertEquals("access-1", AuthorizationHelper.getServerAccessToken());
        assertEquals("refresh-1", TokenApiSingleton.getAccessToken().refresh_token);

        PreferencesStore store = LocoApplication.getInstance().getPreferences();
        long expiry = store.getRefreshTokenAt().get();
        assertTrue(expiry >= before + 1_800_000L && expiry <= after + 1_800_000L);

        AuthorizationHelper.forceRefreshNextTime();
        assertEquals(Long.MIN_VALUE, store.getRefreshTokenAt().get());
    }
}
