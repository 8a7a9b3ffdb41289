/*
 * Checks that the device id survives a preference wipe and an Android ID change, and that reading
 * it writes it back to preferences under DEVICE_ID.
 */
package com.galberia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.provider.Settings;

import com.galberia.core.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    @Test
    public void oneIdPerInstallRestoredFromTheFileWhenPrefsAreCleared() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2c8e4b1a3f6709");
        String id = DeviceIdentifier.getDeviceId(app);
        assertNotNull(id);
        // Both accessors must return the same id for the same app.
        assertEquals(id, DeviceIdentifier.getDeviceIdentifier(app));

        SharedPrefs.from(app).clear();
        // After the wipe, a different Android ID shows that the id is not re-derived from the
        // current Android ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        assertEquals(id, DeviceIdentifier.getDeviceId(app));
        assertEquals(id, SharedPrefs.from(app).getString("DEVICE_ID"));
    }
}
