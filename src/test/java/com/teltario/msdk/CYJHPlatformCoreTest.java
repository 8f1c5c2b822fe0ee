/*
 * Checks RequestPermissions on the platform core. The ask shows up as the system
 * permission-request intent started from the game activity. The listener hears type 0 with the
 * permission name in one of two ways: once a pause and resume finds the permission granted, or at
 * once when it is already granted.
 */
package com.teltario.msdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.model.CYJHPermissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import harness.Game;

@RunWith(RobolectricTestRunner.class)
public class CYJHPlatformCoreTest {
    @Test
    public void requestPermissionsReportsZeroOnceGranted() throws Exception {
        // Game.start gives the running game activity and the controller that drives the pause and
        // resume below.
        Game game = Game.start();
        CYJHPermissionModel camera = new CYJHPermissionModel();
        camera.setPermissions(Manifest.permission.CAMERA);
        camera.setPermissionsName("相机");
        List<String> heard = new ArrayList<>();
        // Each callback is recorded as "type permission", e.g. "0 android.permission.CAMERA".
        CYJHSdkCallBackResultListener listener = (type, data) -> heard.add(type + " " + data.getString("permission"));

        CYJHPlatformCore.getInstance().RequestPermissions(camera, listener);
        // Robolectric records requestPermissions as a started activity with
        // ACTION_REQUEST_PERMISSIONS and the names in an extra.
        Intent ask = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // denied: the resume finds nothing to report
        game.controller.pause().resume();
        assertTrue(heard.isEmpty());
        // granted: the next resume reports it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        game.controller.pause().resume();
        assertEquals(Arrays.asList("0 " + Manifest.permission.CAMERA), heard);
        // already granted: reported at once, nothing asked
        CYJHPlatformCore.getInstance().RequestPermissions(camera, listener);
        // The second request adds one entry straight away, making two in all.
        assertEquals(2, heard.size());
        // Null: no second permission intent was started.
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }
}
