/*
 * Drives the chart screen through Robolectric with one stored male record, then checks what palace
 * taps, the decade and year grids and the option boxes change. Each test stores the record, builds
 * the activity and idles the main looper until the loading overlay is hidden. It then clicks views
 * or grid items and reads back fill and stroke colours, label texts and preference flags. Several
 * helpers read activity fields by name, some by reflection, so renaming those fields breaks these
 * tests. Preferences stay set between launches within a test, and the restore checks depend on
 * that.
 */
package com.example.mls.mdspaipan.zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.paipan.chart.core.session.RecordEntry;
import mds.paipan.core.main.data.ChartStore;

import com.example.mls.mdspaipan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Clicks on the chart of a man born 1990-05-17 14:30: 命宫 戌, 大限 from 5, palace stems
 * 巳辛 午壬 未癸 申甲 辰庚 酉乙 卯己 戌丙 寅戊 丑己 子戊 亥丁.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwViewInteractionTest {

    /**
     * The decade grid and the year grid; the tests click their items by position.
     */
    private static final int DX = R.id.seg_dx_gv;
    private static final int LY = R.id.seg_ly_gv;
    /**
     * Ring order that sanFang uses to turn the shape's integer palace index into a branch, so
     * index 0 is 巳; this order must match the index order the view uses.
     */
    private static final String RING = "巳午未申酉戌亥子丑寅卯辰";

    /**
     * The same preferences file the tests write the view's switches to; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static SharedPreferences zwPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_zw_set", 0);
    }

    // stores the record as the input screen does, launches, waits for the loader
    private static ZwView launch(Intent intent) throws InterruptedException {
        // The record has to be saved before the activity is built, because setup loads the chart
        // from the stored current record.
        ChartStore.saveCurrentRecord(RuntimeEnvironment.getApplication(),
                RecordEntry.fromData("{\"gender\":1,\"year\":1990,\"month\":5,\"day\":17,\"hour\":14,\"minute\":30}"));
        ZwView view = Robolectric.buildActivity(ZwView.class, intent).setup().get();
        View overlay = view.findViewById(R.id.bz_show_form_load_buffing_rl);
        // Polls at most 200 times with 25 ms sleeps, about five seconds, and idles the main looper
        // so posted loader results run. It stops early once the overlay is no longer VISIBLE or
        // the activity is finishing.
        for (int i = 0; i < 200 && !view.isFinishing() && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    private static ZwView launch() throws InterruptedException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), ZwView.class));
    }

    private static void clickItem(ZwView view, int gridId, int position) {
        GridView grid = view.findViewById(gridId);
        // Builds a fresh row view for the position and hands it to performItemClick, so the grid's
        // item listener runs as it would for a tap; the position also serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    // a grid entry's text, with "*" when it shows red (chosen)
    private static String item(ZwView view, int gridId, int position) {
        GridView grid = view.findViewById(gridId);
        TextView text = grid.getAdapter().getView(position, null, grid).findViewById(R.id.zw_dxly_item_name_tv);
        // Only text coloured exactly rgb(255, 0, 0) gets the star. For example, the chosen 15-24
        // decade reads "15-24", a newline and "(丁亥)*".
        return text.getText() + (text.getCurrentTextColor() == Color.rgb(255, 0, 0) ? "*" : "");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, so inherited
        // fields are not found here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // 三方四正连线所在的宫
    private static char sanFang(ZwView view) throws Exception {
        // The shape's private palace field holds the index of the palace that the 三方 lines are
        // drawn around.
        return RING.charAt((Integer) field(view.sanFangSiZhengShape, "palace"));
    }

    private static int fill(View view) {
        // The last colour set on the palace's GradientDrawable, read through the Robolectric
        // shadow; a background that is not a GradientDrawable throws ClassCastException here.
        return Shadows.shadowOf((GradientDrawable) view.getBackground()).getLastSetColor();
    }

    private static int stroke(RelativeLayout palace) {
        return Shadows.shadowOf((GradientDrawable) palace.getBackground()).getStrokeColor();
    }

    private static int background(TextView view) {
        // Returns 0 when the background is not a ColorDrawable; the tests read 0 as no sihua
        // highlight.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    /**
     * Linear search by star name. A missing star fails the test with the star's name as the
     * message instead of returning null.
     */
    private static ZwView.PalaceCell cell(ArrayList<ZwView.PalaceCell> cells, String star) {
        for (ZwView.PalaceCell cell : cells) {
            if (cell.starName.equals(star)) {
                return cell;
            }
        }
        throw new AssertionError(star);
    }

    // 大限(dxLabelView)或流年(lyLabelView)标签，按环序巳午未申酉戌亥子丑寅卯辰
    private static String ring(ZwView v, String kind) throws Exception {
        StringBuilder text = new StringBuilder();
        // Field names are the label prefix plus the branch name in ring order. getField sees only
        // public fields, so these label views must stay public.
        for (String branch : new String[] {"Si", "Wu", "Wei", "Shen", "You", "Xu", "Hai", "Zi", "Chou", "Yin", "Mao", "Chen"}) {
            text.append(((TextView) ZwView.class.getField(kind + branch).get(v)).getText()).append(' ');
        }
        // trim drops the trailing space. With all twelve labels empty, the twelve appended spaces
        // trim to "", which the pre-decade check relies on.
        return text.toString().trim();
    }

    @Test
    public void palaceTapBoxesItsSanFangAndColoursItsStemSihua() throws Exception {
        // With the stem-sihua switch on before launch, a palace tap colours stars by that palace's
        // stem.
        zwPrefs().edit().putBoolean("ssihuashow", true).commit();
        ZwView v = launch();
        int selected = Color.parseColor(v.selectedBgColor);
        // Tapping 午 fills its 三方 palaces 寅 and 戌 with the selected colour and gives 午 a red
        // stroke.
        v.palaceLayoutWu.performClick();
        assertEquals(selected, fill(v.palaceLayoutYin));
        assertEquals(selected, fill(v.palaceLayoutXu));
        assertEquals(Color.parseColor("#FF2222"), stroke(v.palaceLayoutWu));
        assertEquals('午', sanFang(v));
        // 壬: 天梁禄 紫微权 左辅科 武曲忌
        ZwView.PalaceCell tianLiang = cell(v.starCellsChou, "天梁");
        // 天梁 sits in 丑 and takes 禄 under 壬, so its name gets the 禄 colour as background.
        assertEquals(v.colorOf("禄"), background(tianLiang.nameView));

        // Choosing 巳 resets the earlier palaces to white, fills 酉, and clears the highlights from
        // the previous stem.
        v.palaceLayoutSi.performClick();
        assertEquals(Color.WHITE, fill(v.palaceLayoutWu));
        assertEquals(Color.WHITE, fill(v.palaceLayoutXu));
        assertEquals(selected, fill(v.palaceLayoutYou));
        assertEquals(Color.parseColor("#FF2222"), stroke(v.palaceLayoutSi));
        assertEquals('巳', sanFang(v));
        assertEquals(0, background(tianLiang.nameView));
        // Under 辛, 太阳 in 巳 takes 权 and is drawn as white text on the 权 colour.
        ZwView.PalaceCell taiYang = cell(v.starCellsSi, "太阳");
        assertEquals(v.colorOf("权"), background(taiYang.nameView));
        assertEquals(Color.WHITE, taiYang.nameView.getCurrentTextColor());

        // A second tap on the chosen palace deselects it. The highlight goes and 太阳 returns to the
        // plain star text colour, which is checked against 巨门 in 亥.
        v.palaceLayoutSi.performClick();
        assertEquals(0, background(taiYang.nameView));
        assertEquals(cell(v.starCellsHai, "巨门").nameView.getCurrentTextColor(), taiYang.nameView.getCurrentTextColor());
    }

    @Test
    public void decadeGridRotatesLabelsMarksItsStemAndFillsItsYears() throws Exception {
        ZwView v = launch();
        // Entry 0 is the pre-decade slot. Entries 1 to 12 start at ages 5, 15, up to 115 (i*10-5),
        // since the first decade starts at 5.
        assertEquals("大限前", item(v, DX, 0));
        for (int i = 1; i < 13; i++) {
            assertTrue(item(v, DX, i).startsWith((i * 10 - 5) + "-"));
        }
        // 戌 is chosen first so the decade click can be seen to move the 三方 off the tapped palace.
        v.palaceLayoutXu.performClick();

        // Item 2 is the 15-24 decade in 亥 with stem 丁. Selecting it marks it red, labels 亥 as the
        // decade 命 and fills the year grid with its years.
        clickItem(v, DX, 2);
        assertEquals("15-24\n(丁亥)*", item(v, DX, 2));
        assertEquals("5-14\n(丙戌)", item(v, DX, 1));
        assertEquals("大命", v.dxLabelViewHai.getText().toString());
        // 丁: 太阴禄 天同权 天机科 巨门忌, in green
        ZwView.PalaceCell tianJi = cell(v.starCellsWei, "天机");
        assertEquals("科", tianJi.dxSihuaView.getText().toString());
        // Decade sihua go in a separate per-star view with a green fill, kept apart from the natal
        // marks.
        assertEquals(Color.parseColor("#449242"), fill(tianJi.dxSihuaView));
        // Ten rows, one for each age from 15 to 24.
        assertEquals(10, ((GridView) v.findViewById(LY)).getCount());
        assertEquals("15\n(2004甲申)", item(v, LY, 0));
        assertEquals("24\n(2013癸巳)", item(v, LY, 9));
        assertEquals('亥', sanFang(v));
        // While a decade is chosen, the natal age and range texts in each palace are hidden.
        assertEquals(View.INVISIBLE, v.ageViewSi.getVisibility());
        assertEquals(View.INVISIBLE, v.rangeViewSi.getVisibility());

        // the chosen decade again keeps the year
        clickItem(v, LY, 3);
        clickItem(v, DX, 2);
        assertEquals("年命", v.lyLabelViewHai.getText().toString());
        assertEquals("18\n(2007丁亥)*", item(v, LY, 3));

        // The pre-decade slot lists ages 1 to 4, the years before the first decade, starting from
        // the birth year. It clears every rotated label and the decade and year sihua, returns the
        // stroke and 三方 to the tapped palace 戌, and shows the natal ages again.
        clickItem(v, DX, 0);
        assertEquals("大限前*", item(v, DX, 0));
        assertEquals(4, ((GridView) v.findViewById(LY)).getCount());
        assertEquals("1\n(1990庚午)", item(v, LY, 0));
        assertEquals("4\n(1993癸酉)", item(v, LY, 3));
        assertEquals("", ring(v, "dxLabelView") + ring(v, "lyLabelView"));
        assertEquals("", tianJi.dxSihuaView.getText().toString());
        assertEquals(View.GONE, tianJi.yearSihuaView.getVisibility());
        assertEquals(Color.parseColor("#FF2222"), stroke(v.palaceLayoutXu));
        assertEquals('戌', sanFang(v));
        assertEquals(View.VISIBLE, v.ageViewSi.getVisibility());
        assertEquals(View.VISIBLE, v.rangeViewSi.getVisibility());
    }

    @Test
    public void yearGridRotatesLabelsMarksItsStemAndShowsItsPillars() throws Exception {
        ZwView v = launch();
        // Decade 15-24, then its first year, age 15, whose branch 申 becomes 年命.
        clickItem(v, DX, 2);
        clickItem(v, LY, 0);
        assertEquals("15\n(2004甲申)*", item(v, LY, 0));
        assertEquals("年命", v.lyLabelViewShen.getText().toString());
        // 甲: 廉贞禄 破军权 武曲科 太阳忌, in blue
        ZwView.PalaceCell lianZhen = cell(v.starCellsZi, "廉贞");
        assertEquals("禄", lianZhen.yearSihuaView.getText().toString());
        // Year sihua use a blue fill, which tells them apart from the green decade marks.
        assertEquals(Color.parseColor("#1880DA"), fill(lianZhen.yearSihuaView));
        assertEquals('申', sanFang(v));
        // 2004 甲申 in element colours (木 green, 金 blue); the 大运 壬午 (1996-2005) above it
        Spanned year = (Spanned) v.yearNameText.getText();
        assertEquals("甲\n申", year.toString());
        assertEquals(Color.rgb(34, 160, 54), year.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Color.rgb(0, 0, 205), year.getSpans(2, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("壬\n午", v.decadeNameText.getText().toString());
    }

    @Test
    public void ziHuaBoxDrawsArrowsAndIsRestoredOnTheNextOpen() throws Exception {
        ZwView v = launch();
        // A click toggles the box and the arrows are drawn at once.
        v.ziHuaCheckBox.performClick();
        // outside: 巳辛 太阳权, 辰庚 武曲权, 酉乙 太阴忌, 丑己 天梁科, 亥丁 巨门忌; inside: 巳辛 to 亥 巨门禄 and 文曲科
        StringBuilder shown = new StringBuilder();
        // Collects the visible arrow views by public field name, in the order of both loops; the
        // expected string depends on that order.
        for (String kind : new String[] {"outsideArrow", "secondOutsideArrow", "insideArrow", "secondInsideArrow"}) {
            for (String branch : new String[] {"Si", "Wu", "Wei", "Shen", "Chen", "You", "Mao", "Xu", "Yin", "Chou", "Zi", "Hai"}) {
                if (((View) ZwView.class.getField(kind + branch).get(v)).getVisibility() == View.VISIBLE) {
                    shown.append(kind).append(branch).append(' ');
                }
            }
        }
        assertEquals("outsideArrowSi outsideArrowChen outsideArrowYou outsideArrowChou outsideArrowHai insideArrowSi"
                + " secondInsideArrowSi", shown.toString().trim());
        // Each arrow's paint takes the colour of its transformation.
        assertEquals(v.colorOf("权"), v.outsideArrowSi.paint.getColor());
        assertEquals(v.colorOf("禄"), v.insideArrowSi.paint.getColor());
        assertEquals(v.colorOf("科"), v.secondInsideArrowSi.paint.getColor());
        // The box state is saved, so the next launch reads it back.
        assertTrue(zwPrefs().getBoolean("zihuashow", false));

        // A fresh launch reads the saved flag, ticks the box and draws the arrows again. Unticking
        // hides them and saves false.
        ZwView again = launch();
        assertTrue(again.ziHuaCheckBox.isChecked());
        assertEquals(View.VISIBLE, again.outsideArrowHai.getVisibility());
        again.ziHuaCheckBox.performClick();
        assertEquals(View.INVISIBLE, again.outsideArrowSi.getVisibility());
        assertFalse(zwPrefs().getBoolean("zihuashow", true));
    }

    @Test
    public void stemSihuaBoxColoursTheChosenPalaceAndOffClearsIt() throws Exception {
        ZwView v = launch();
        // ticked and unticked before any palace is chosen, then 戌 chosen while the box is off: 丙 gives 天机权
        v.gongGanSihuaCheckBox.performClick();
        v.gongGanSihuaCheckBox.performClick();
        v.palaceLayoutXu.performClick();
        ZwView.PalaceCell tianJi = cell(v.starCellsWei, "天机");
        // Saved so the test can confirm that unticking restores the star's own text colour.
        int starColour = tianJi.nameView.getCurrentTextColor();
        assertEquals(0, background(tianJi.nameView));
        // Ticking while 戌 is chosen applies 丙's sihua at once and saves the flag.
        v.gongGanSihuaCheckBox.performClick();
        assertTrue(zwPrefs().getBoolean("ssihuashow", false));
        assertEquals(v.colorOf("权"), background(tianJi.nameView));
        v.gongGanSihuaCheckBox.performClick();
        assertFalse(zwPrefs().getBoolean("ssihuashow", true));
        assertEquals(0, background(tianJi.nameView));
        assertEquals(starColour, tianJi.nameView.getCurrentTextColor());
    }

    @Test
    public void yellowBoxIsSavedAndRedrawsTheChartHighlighted() throws Exception {
        ZwView v = launch();
        // This box saves its flag and restarts the screen: the activity finishes and starts a new
        // ZwView intent, which the test then launches with the same stored record.
        v.yellowBgCheckBox.performClick();
        assertTrue(zwPrefs().getBoolean("syellowbg", false));
        assertTrue(v.isFinishing());
        Intent next = Shadows.shadowOf(v).getNextStartedActivity();
        assertEquals(ZwView.class.getName(), next.getComponent().getClassName());

        ZwView redrawn = launch(next);
        assertTrue(redrawn.yellowBgCheckBox.isChecked());
        assertEquals(Color.parseColor("#FEFCC0"), ((ColorDrawable) redrawn.wholeBgLayout.getBackground()).getColor());
        redrawn.palaceLayoutXu.performClick();
        // Once the yellow background is on, the selected palace fill comes from the yellow variant
        // colour.
        assertEquals(Color.parseColor(redrawn.yellowSelectedColor), fill(redrawn.palaceLayoutYin));
    }

    @Test
    public void labelsRotateOntoEveryPalaceFromTheChosenBranch() throws Exception {
        ZwView v = launch();
        // Decade item 5 is 45-54 in 寅, and year item 2 is age 47 with branch 辰.
        clickItem(v, DX, 5);
        clickItem(v, LY, 2);
        // 45-54 戊寅, then 47 (2036 丙辰)
        assertEquals("大田 大官 大友 大迁 大疾 大财 大子 大夫 大兄 大命 大父 大福", ring(v, "dxLabelView"));
        assertEquals("年父 年福 年田 年官 年友 年迁 年疾 年财 年子 年夫 年兄 年命", ring(v, "lyLabelView"));
    }

    @Test
    public void decadesSortByStartAgeKeepingTiesInArrivalOrder() {
        // Built without setup, so no chart loads and the tests fill the lists themselves.
        ZwView v = Robolectric.buildActivity(ZwView.class).get();
        v.decades = new ArrayList<>();
        for (String range : new String[] {"25-34", "15-24", "35-44", "5-14"}) {
            // The second argument goes into the branch field, which the test reads back to see the
            // order; sorting goes by the start age in the last argument.
            v.insertDecadeSorted(v.new Decade("甲", range, 1990, range));
        }
        // A second decade starting at 15 lands after the first one, so equal start ages keep their
        // insertion order.
        v.insertDecadeSorted(v.new Decade("乙", "second", 1990, "15-24"));
        String order = "";
        for (ZwView.Decade decade : v.decades) {
            order += decade.branch + " ";
        }
        assertEquals("5-14 15-24 second 25-34 35-44 ", order);
    }

    @Test
    public void firstAndSecondSihuaMarkFollowTheStarOrder() {
        ZwView v = Robolectric.buildActivity(ZwView.class).get();
        ArrayList<ZwView.StarInfo> stars = new ArrayList<>();
        for (String name : new String[] {"天机", "太阳", "巨门", "文曲"}) {
            ZwView.StarInfo star = v.new StarInfo();
            star.name = name;
            stars.add(star);
        }
        // 辛: 巨门禄 太阳权 文曲科 文昌忌
        assertEquals("权", v.firstStarMark("辛", stars));
        // Skips stars whose mark equals the given one, which leaves 巨门's 禄.
        assertEquals("禄", v.firstDifferentStarMark("辛", stars, "权"));
        // 天机 alone has no mark, so the result is empty.
        assertEquals("", v.firstStarMark("辛", new ArrayList<>(stars.subList(0, 1))));
        // With 天机 and 太阳, the only mark is 权, which is excluded, so the result is empty.
        assertEquals("", v.firstDifferentStarMark("辛", new ArrayList<>(stars.subList(0, 2)), "权"));
        assertEquals("", v.firstDifferentStarMark("辛", stars, ""));
        // 戊: 天机忌; 太阳科 only in the variant that sihuaType 1 picks
        assertEquals("", v.firstDifferentStarMark("戊", stars, "忌"));
        // sihuaType selects the table variant; under 1, 戊 also gives 太阳 a 科.
        v.sihuaType = 1;
        assertEquals("科", v.firstDifferentStarMark("戊", stars, "忌"));
    }

    @Test
    public void yearsBeforeTheFirstDecadeRunFromTheBirthYear() {
        ZwView v = Robolectric.buildActivity(ZwView.class).get();
        v.decades = new ArrayList<>();
        v.yearRows = new ArrayList<>();
        // With a first decade starting at age 3, ages 1 and 2 fall before it.
        v.birthYear = 2000;
        v.insertDecadeSorted(v.new Decade("甲", "寅", v.birthYear, "3-12"));
        // Index 0 is the pre-decade slot, giving rows for ages 1 and 2. Row 1 is age 2, one year
        // after the birth year, with that year's pillar.
        v.fillCalendarRows(0);
        assertEquals(2, v.yearRows.size());
        ZwView.CalendarRow second = v.yearRows.get(1);
        assertEquals("2 2001辛巳", second.age + " " + second.year + second.stem + second.branch);
        // a decade beyond the list leaves the rows as they are
        v.fillCalendarRows(2);
        assertEquals(2, v.yearRows.size());
    }
}
