/*
 * Exercises CYNoticeSPTools, a static store over one SharedPreferences file. The first test puts
 * one value of each type, reads each back as that type, then checks remove, contains and clear.
 * The second checks setPreferences and getPreferences for Serializable objects: an unserialisable
 * object stores nothing, and null stores nothing readable.
 */
package com.teltario.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CYNoticeSPToolsTest {
    /**
     * Every call goes through the application context, so all of them see the same preferences
     * file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsValuesByTypeUntilRemovedOrCleared() {
        CYNoticeSPTools.put(context, "s", "v");
        CYNoticeSPTools.put(context, "i", 3);
        CYNoticeSPTools.put(context, "b", true);
        CYNoticeSPTools.put(context, "f", 1.5f);
        CYNoticeSPTools.put(context, "l", 7L);
        // A StringBuilder is none of the typed cases; it is kept as its text.
        CYNoticeSPTools.put(context, "o", new StringBuilder("text"));
        assertEquals("v", CYNoticeSPTools.get(context, "s", ""));
        assertEquals(3, CYNoticeSPTools.get(context, "i", 0));
        assertEquals(true, CYNoticeSPTools.get(context, "b", false));
        assertEquals(1.5f, CYNoticeSPTools.get(context, "f", 0f));
        assertEquals(7L, CYNoticeSPTools.get(context, "l", 0L));
        // other types come back as their text; a missing key gives the default
        assertEquals("text", CYNoticeSPTools.get(context, "o", ""));
        assertEquals("d", CYNoticeSPTools.get(context, "none", "d"));
        // With a null default the stored "v" does not come back: get returns null.
        assertNull(CYNoticeSPTools.get(context, "s", null));
        // Six keys were put, one for each type above.
        assertEquals(6, CYNoticeSPTools.getAll(context).size());
        // kept in the SDK's own preferences file
        assertEquals("v", context.getSharedPreferences(CYNoticeSPTools.FILE_NAME, 0).getString("s", null));

        CYNoticeSPTools.remove(context, "s");
        assertFalse(CYNoticeSPTools.contains(context, "s"));
        assertTrue(CYNoticeSPTools.contains(context, "i"));
        // getAll being empty afterwards shows clear wipes the whole file, not just the removed
        // key.
        CYNoticeSPTools.clear(context);
        assertTrue(CYNoticeSPTools.getAll(context).isEmpty());
    }

    @Test
    public void keepsSerializableObjects() {
        // An ArrayList of strings is Serializable and compares equal by content after the round
        // trip.
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        CYNoticeSPTools.setPreferences(context, "list", list);
        assertEquals(list, CYNoticeSPTools.getPreferences(context, "list"));
        // not serializable: nothing stored
        CYNoticeSPTools.setPreferences(context, "plain", new Object());
        assertFalse(CYNoticeSPTools.contains(context, "plain"));
        // Storing null leaves nothing for getPreferences to return.
        CYNoticeSPTools.setPreferences(context, "list", null);
        assertNull(CYNoticeSPTools.getPreferences(context, "list"));
        assertNull(CYNoticeSPTools.getPreferences(context, "none"));
    }
}
