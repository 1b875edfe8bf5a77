/*
 * Opens the chart screen from a stored record and checks the header texts, the natal palace texts,
 * the pre-decade year grid and the path for a record that cannot be charted. open writes the
 * record and the chart settings, launches the activity and waits for the loader; text and texts
 * read views back. The board rule tests import these helpers too, so their behaviour matters to
 * both test classes.
 */
package com.example.mls.mdspaipan.zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.paipan.chart.core.session.RecordEntry;
import mds.paipan.core.main.data.ChartStore;

@RunWith(RobolectricTestRunner.class)
public class ZwViewTest {

    /** Stores the record as the input screen does, sets the chart settings and opens ZwView. */
    public static ZwView open(String record, String... settings) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the record JSON directly into the chart store's preferences under the key
        // current, not through the store's save call.
        context.getSharedPreferences(ChartStore.PREFS, 0).edit().putString("current", record).commit();
        // Clearing first keeps settings from an earlier test out of this one.
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("app_zw_set", 0).edit().clear();
        for (String setting : settings) {
            String[] kv = setting.split("=");
            // A value of exactly one digit is stored as an int, e.g. ssihuatype=1; anything else
            // stays a string, e.g. spptype=jq_pp. A setting with no "=" throws at kv[1].
            if (kv[1].matches("\\d")) {
                editor.putInt(kv[0], Integer.parseInt(kv[1]));
            } else {
                editor.putString(kv[0], kv[1]);
            }
        }
        editor.commit();
        ZwView view = Robolectric.buildActivity(ZwView.class, new Intent(context, ZwView.class)).setup().get();
        View overlay = view.findViewById(R.id.bz_show_form_load_buffing_rl);
        // Waits up to 400 polls of 25 ms, about ten seconds, idling the main looper between
        // sleeps.
        for (int i = 0; i < 400 && !view.isFinishing() && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    public static String text(Activity activity, String id) {
        // Looks the id up by resource name at runtime, so tests can build names from slot numbers
        // such as seg_gong_dx_tv_8.
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(res)).getText().toString();
    }

    // All texts under a view, joined by spaces
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // Depth-first over the children. A view that is neither a TextView nor a group adds
        // nothing, and empty parts add no extra space.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = texts(((ViewGroup) view).getChildAt(i));
            all.append(all.length() > 0 && part.length() > 0 ? " " : "").append(part);
        }
        return all.toString();
    }

    @Test
    public void opensTheChartOfTheStoredRecord() throws Exception {
        // 1983-03-05 22:10, 男: 农历癸亥年正月廿一亥时
        ZwView view = open("{\"gender\":1,\"year\":1983,\"month\":3,\"day\":5,\"hour\":22,\"minute\":10}");
        // The overlay being GONE shows the loader finished and the chart was drawn.
        assertEquals(View.GONE, view.findViewById(R.id.bz_show_form_load_buffing_rl).getVisibility());
        assertTrue(text(view, "zwsrg_view_title_title").contains("紫微"));
        assertEquals("阳历1983年3月5日22时10分\n农历1983年1月21,亥时", text(view, "srg_view_bothtime_tv"));
        assertEquals("农历排盘", text(view, "srg_view_pp_note_tv"));
        assertEquals("癸  甲  壬  辛\n亥  寅  辰  亥", text(view, "srg_view_bz_tv"));
        assertEquals("乾", text(view, "srg_view_bz_sex_tv"));
        assertTrue(text(view, "seg_gong_bz_luck_mid").startsWith("10\n癸 壬 辛 庚 己 戊 丁 丙\n丑 子 亥 戌 酉 申 未 午\n"));
        // 命宫 乙卯: 廉贞平 破军陷化禄 文曲旺 天魁; 大限 2-11
        assertEquals("命宫 ", text(view, "seg_gong_name_tv_8"));
        assertEquals("乙", text(view, "seg_gong_dizhi_tv_gan_8"));
        assertEquals("卯", text(view, "seg_gong_dizhi_tv_zhi_8"));
        assertTrue(texts(view.findViewById(R.id.seg_gong_xing_ll_8)).startsWith("廉贞 平 破军 陷 禄 文曲 旺 天魁"));
        assertEquals("2-11", text(view, "seg_gong_dx_tv_8"));
        assertEquals("身", text(view, "seg_gong_shengong_tv_13"));
        assertEquals("紫微在亥", text(view, "seg_gong_name_tv_mid"));
        assertEquals("四化: 癸破巨阴贪", text(view, "seg_gong_bz_tv_mid"));
        assertEquals("水二局\n子斗在亥\n命宫在卯\n身宫在丑\n命主文曲\n身主天机", text(view, "seg_gong_ss_tv_mid"));

        // 大限前: the year grid runs from the lunar birth year 1983 (癸亥)
        GridView decades = view.findViewById(R.id.seg_dx_gv);
        // Clicking the pre-decade entry fills the year grid starting from the lunar birth year.
        decades.performItemClick(decades.getAdapter().getView(0, null, decades), 0, 0);
        GridView years = view.findViewById(R.id.seg_ly_gv);
        assertEquals("1\n(1983癸亥)", texts(years.getAdapter().getView(0, null, years)));
    }

    @Test
    public void solarTermModeCountsTheYearsFromTheYearPillar() throws Exception {
        // 2001-02-01 is before 立春: year pillar 庚辰, lunar year 2001
        ZwView view = open("{\"gender\":1,\"year\":2001,\"month\":2,\"day\":1,\"hour\":12,\"minute\":0}", "spptype=jq_pp");
        GridView decades = view.findViewById(R.id.seg_dx_gv);
        decades.performItemClick(decades.getAdapter().getView(0, null, decades), 0, 0);
        GridView years = view.findViewById(R.id.seg_ly_gv);
        assertEquals("1\n(2000庚辰)", texts(years.getAdapter().getView(0, null, years)));
    }

    @Test
    public void aRecordThatCannotBeChartedShowsDataErrorAndCloses() throws Exception {
        // Month 2 has no day 30, so no chart is built. The view shows a toast, hides the overlay
        // and finishes.
        ZwView view = open("{\"gender\":0,\"year\":1991,\"month\":2,\"day\":30,\"hour\":8,\"minute\":0}");
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.bz_show_form_load_buffing_rl).getVisibility());
        assertTrue(view.isFinishing());
    }
}
