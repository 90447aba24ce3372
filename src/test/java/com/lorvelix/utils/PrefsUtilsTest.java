package com.lorvelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings kept in the "qdconfig" preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void valuesRoundTripAndFallBackToDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(324, PrefsUtils.getInt(context, "qdconfig", "keyboard", 324));
        assertTrue(PrefsUtils.getBoolean(context, "qdconfig", "auto_load", true));
        assertEquals("", PrefsUtils.getString(context, "qdconfig", "login_acc"));

        PrefsUtils.putInt(context, "qdconfig", "keyboard", 610);
        PrefsUtils.putBoolean(context, "qdconfig", "auto_load", false);
        PrefsUtils.putString(context, "qdconfig", "login_acc", "13800000000");
        assertEquals(610, PrefsUtils.getInt(context, "qdconfig", "keyboard", 324));
        assertFalse(PrefsUtils.getBoolean(context, "qdconfig", "auto_load", true));
        assertEquals("13800000000", PrefsUtils.getString(context, "qdconfig", "login_acc"));
        // The raw SharedPreferences see the same value, as MsgCommonView reads it.
        assertEquals(610, context.getSharedPreferences("qdconfig", 0).getInt("keyboard", 0));

        PrefsUtils.remove(context, "qdconfig", "login_acc");
        assertEquals("", PrefsUtils.getString(context, "qdconfig", "login_acc"));
    }
}
