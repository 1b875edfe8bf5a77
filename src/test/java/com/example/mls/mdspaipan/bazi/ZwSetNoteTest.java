/*
 * Checks the ZwSetNote settings screen against the app_zw_set preferences. A fresh store shows the
 * expected defaults, each click is written at once, and a new instance restores what was stored.
 * The back arrow finishes the screen, and unknown stored strings leave the defaults shown without
 * rewriting the stored values.
 */
package com.example.mls.mdspaipan.bazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.example.mls.mdspaipan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZwSetNoteTest {

    /**
     * The same preferences file the screen writes, opened through the test application's context.
     */
    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("app_zw_set", Context.MODE_PRIVATE);
    }

    @Test
    public void eachClickIsSavedAndShownOnTheNextLaunch() {
        // On fresh preferences these are the expected defaults, including a note text that
        // mentions 节气版.
        ZwSetNote first = Robolectric.buildActivity(ZwSetNote.class).setup().get();
        assertTrue(first.wxColorRb.isChecked());
        assertTrue(first.nlRb.isChecked());
        assertTrue(first.thisRunRb.isChecked());
        assertTrue(first.noteTv.getText().toString().contains("节气版"));

        // No save button is pressed, so the checks below depend on each click being stored
        // straight away.
        first.zhuciRb.performClick();
        first.jqiRb.performClick();
        first.halfRunRb.performClick();
        first.zzCheckRb.performClick();
        first.showSihuaCb.performClick();
        first.yellowBgCb.performClick();
        // Clicking halfRunRb must uncheck thisRunRb.
        assertFalse(first.thisRunRb.isChecked());

        SharedPreferences sp = prefs();
        // Each default argument is the opposite of the expected value, so a missing key fails the
        // check; for example, an absent sbpflag reads true.
        assertFalse(sp.getBoolean("sbpflag", true));
        assertEquals("jq_pp", sp.getString("spptype", ""));
        assertEquals("half", sp.getString("sruntype", ""));
        // Clicking zzCheckRb is stored as the int 1 under ssihuatype.
        assertEquals(1, sp.getInt("ssihuatype", -1));
        assertTrue(sp.getBoolean("ssihuashow", false));
        assertTrue(sp.getBoolean("syellowbg", false));

        // A new instance can only get these choices from the preferences, which shows that they
        // survive a relaunch.
        ZwSetNote second = Robolectric.buildActivity(ZwSetNote.class).setup().get();
        assertTrue(second.zhuciRb.isChecked());
        assertFalse(second.wxColorRb.isChecked());
        assertTrue(second.jqiRb.isChecked());
        assertTrue(second.halfRunRb.isChecked());
        assertFalse(second.thisRunRb.isChecked());
        assertTrue(second.zzCheckRb.isChecked());
        assertFalse(second.bpCheckRb.isChecked());
        assertTrue(second.showSihuaCb.isChecked());
        assertTrue(second.yellowBgCb.isChecked());
    }

    @Test
    public void backArrowClosesTheScreen() {
        ZwSetNote screen = Robolectric.buildActivity(ZwSetNote.class).setup().get();
        screen.findViewById(R.id.zwset_view_title_back_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownStoredTypesShowTheDefaultAndSaveNothing() {
        // Neither stored string matches a known choice: the screen falls back to its defaults and
        // must not overwrite the stored values.
        prefs().edit().putString("spptype", "xx_pp").putString("sruntype", "later").commit();
        ZwSetNote screen = Robolectric.buildActivity(ZwSetNote.class).setup().get();
        assertTrue(screen.nlRb.isChecked());
        assertTrue(screen.thisRunRb.isChecked());
        assertEquals("xx_pp", prefs().getString("spptype", ""));
        assertEquals("later", prefs().getString("sruntype", ""));
    }
}
