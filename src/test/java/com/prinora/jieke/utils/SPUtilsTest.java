/*
 * Checks that values stored in the app's preferences read back through the typed getters,
 * including a SpannableString read back as plain text. It also checks that a key never written, or
 * since removed, reads as an empty string.
 */
package com.prinora.jieke.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void storedValuesReadBackByType() {
        Context c = RuntimeEnvironment.getApplication();
        // A key that was never written reads as an empty string.
        assertEquals("", SPUtils.getString(c, "userid"));
        SPUtils.put(c, "userid", "42");
        SPUtils.put(c, "province", new SpannableString("浙江省"));
        SPUtils.put(c, "citysort", 7);
        SPUtils.put(c, "is_frist_landing", true);
        assertEquals("42", SPUtils.getString(c, "userid"));
        assertEquals("浙江省", SPUtils.getString(c, "province"));
        assertEquals(7, SPUtils.getInt(c, "citysort"));
        assertTrue(SPUtils.getBoolean(c, "is_frist_landing"));
        SPUtils.remove(c, "userid");
        assertEquals("", SPUtils.getString(c, "userid"));
    }
}
