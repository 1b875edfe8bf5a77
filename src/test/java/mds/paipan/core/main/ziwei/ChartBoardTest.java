/*
 * Checks the board's placement tables against the rules they encode by recomputing each entry with
 * arithmetic. It then checks sihua variants, decade ranges, ring directions, leap-month handling
 * and solar-term mode on the charted screen, and date validation and clock correction in the
 * record loader. Screen checks reuse open, text and texts from ZwViewTest. Loader results are read
 * from static ChartData fields right after each call.
 */
package mds.paipan.core.main.ziwei;

import static com.example.mls.mdspaipan.zw.ZwViewTest.open;
import static com.example.mls.mdspaipan.zw.ZwViewTest.text;
import static com.example.mls.mdspaipan.zw.ZwViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.zw.ZwView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import a.b.k.ChartHelper;
import app.paipan.chart.core.session.RecordEntry;
import lib.paipan.base.app.bazi.GanzhiUtil;
import mds.paipan.core.main.model.ChartData;

@RunWith(RobolectricTestRunner.class)
public class ChartBoardTest {

    /**
     * Branches starting with 子 at index 0, so index 2 is 寅.
     */
    private static final String B = "子丑寅卯辰巳午未申酉戌亥";

    private static String at(int branch) {
        // Wraps any int, negatives included, into 0 to 11: at(-1) is 亥 and at(13) is 丑.
        return String.valueOf(B.charAt((branch % 12 + 12) % 12));
    }

    @Test
    public void bureauZiweiAndMainStarsFollowTheRules() {
        // 五行局 by the 纳音 of the 命宫 干支, two 干支 a 纳音
        String nayin = "金火木土金火水土金木水土火木水金火木土金火水土金木水土火木水";
        for (int i = 0; i < 60; i++) {
            String pair = GanzhiUtil.cycle[i];
            // Row is the stem index over two plus one, and column is the branch index over two
            // plus one, so 甲子 reads row 1, column 1.
            String bureau = ChartBoard.bureauTable["甲乙丙丁戊己庚辛壬癸".indexOf(pair.charAt(0)) / 2 + 1][B.indexOf(pair.charAt(1)) / 2 + 1];
            // Only the first character of the bureau text is compared; the pair is the failure
            // message.
            assertEquals(pair, String.valueOf(nayin.charAt(i / 2)), bureau.substring(0, 1));
        }
        // 紫微: 局数 n, 日 d: 商 q = ceil(d / n), 补数 r = q n - d; 寅起 q 宫, r 奇逆退 r 宫, 偶顺进 r 宫
        for (int n = 2; n <= 6; n++) {
            for (int d = 1; d <= 30; d++) {
                // q = ceil(d / n) and r = q n - d. For n = 3, d = 5: q = 2, r = 1, which is odd,
                // so at(2 + 1 - 1) gives 寅. For n = 2, d = 1: q = 1, r = 1, giving 丑.
                int q = (d + n - 1) / n, r = q * n - d;
                // Days 1 to 15 come from the first table at index d, and days 16 to 30 from the
                // second at d - 15; the row is n - 1.
                String got = d <= 15 ? ChartBoard.ziWeiTableFirstHalf[n - 1][d] : ChartBoard.ziWeiTableSecondHalf[n - 1][d - 15];
                assertEquals(n + "/" + d, at(2 + q - 1 + (r % 2 == 1 ? -r : r)), got);
            }
        }
        // 紫微系逆行 机 -1 阳 -3 武 -4 同 -5 廉 -8; 天府与紫微对寅申, 府系顺行
        int[] offsets = {-1, -3, -4, -5, -8, 0, 1, 2, 3, 4, 5, 6, 10};
        for (int z = 0; z < 12; z++) {
            for (int col = 1; col <= 13; col++) {
                // Columns 1 to 5 follow 紫微 at its offsets. Columns 6 to 13 follow 天府 at 4 - z plus
                // the offset, which mirrors 紫微 across the 寅-申 axis; for example, 紫微 at 子 puts 天府
                // at 辰.
                int star = col <= 5 ? z + offsets[col - 1] : 4 - z + offsets[col - 1];
                // Row 0 holds the column headers used in the failure message, and row z + 1 holds
                // the positions for 紫微 at branch z.
                assertEquals(ChartBoard.mainStarPositions[0][col] + z, at(star), ChartBoard.mainStarPositions[z + 1][col]);
            }
        }
    }

    @Test
    public void sihuaVariantsAndDecadeDirection() throws Exception {
        ChartBoard board = new ChartBoard();
        // Variants 0 and 1 differ for 戊, 庚 and 壬. Under variant 1, 戊 gives 科 to 太阳 and nothing to
        // 右弼.
        assertEquals("化科", board.getSihua(0, "戊", "右弼"));
        assertEquals("化科", board.getSihua(1, "戊", "太阳"));
        assertEquals("化科", board.getSihua(0, "庚", "太阴"));
        assertEquals("化科", board.getSihua(1, "庚", "天府"));
        assertEquals("化科", board.getSihua(0, "壬", "左辅"));
        assertEquals("化科", board.getSihua(1, "壬", "天府"));
        assertEquals("化忌", board.getSihua(0, "癸", "贪狼"));
        assertEquals("", board.getSihua(1, "戊", "右弼"));
        // The same 15-24 range lands on 父母 when the flag is true and on 兄弟 when it is false, so
        // the flag sets the direction the decades run from 命.
        assertEquals("15-24", board.decadeRange("土五", true, "父母"));
        assertEquals("15-24", board.decadeRange("土五", false, "兄弟"));

        // the setting picks the variant on the chart: 戊辰年 type 1, 太阳在寅化科
        ZwView view = open("{\"gender\":1,\"year\":1988,\"month\":3,\"day\":1,\"hour\":12,\"minute\":0}", "ssihuatype=1");
        assertEquals("四化: 戊贪阴阳机", text(view, "seg_gong_bz_tv_mid"));
        assertTrue(texts(view.findViewById(R.id.seg_gong_xing_ll_12)).startsWith("太阳 旺 科"));
    }

    @Test
    public void ringsRunForwardForYinFemaleAndBackwardForYinMale() throws Exception {
        // 丁卯年阴女, 金四局: 长生巳 沐浴午, 博士从禄存午顺行, 父母辰 14-23, 将前亡神在寅
        ZwView view = open("{\"gender\":0,\"year\":1987,\"month\":8,\"day\":10,\"hour\":8,\"minute\":20}");
        // The forward and backward cases read different slot numbers, so the same text sequence
        // shows the rings running in opposite directions.
        assertEquals("长生 沐浴 博士 力士 14-23", text(view, "seg_gong_zs_tv_0") + " " + text(view, "seg_gong_zs_tv_1")
                + " " + text(view, "seg_gong_bs_tv_1") + " " + text(view, "seg_gong_bs_tv_2") + " " + text(view, "seg_gong_dx_tv_4"));
        assertEquals("病符\n亡神", text(view, "seg_gong_shensha_tv_12"));
        // 癸亥年阴男, 水二局: 长生申 沐浴未, 博士从禄存子逆行, 兄弟寅 12-21
        view = open("{\"gender\":1,\"year\":1983,\"month\":3,\"day\":5,\"hour\":22,\"minute\":10}");
        assertEquals("长生 沐浴 博士 力士 12-21", text(view, "seg_gong_zs_tv_3") + " " + text(view, "seg_gong_zs_tv_2")
                + " " + text(view, "seg_gong_bs_tv_14") + " " + text(view, "seg_gong_bs_tv_15") + " " + text(view, "seg_gong_dx_tv_12"));
    }

    @Test
    public void leapMonthFollowsThisNextOrHalf() throws Exception {
        // 2020-06-10 巳时 = 闰四月十九: 四月命宫在子, 五月命宫在丑
        String day19 = "{\"gender\":1,\"year\":2020,\"month\":6,\"day\":10,\"hour\":10,\"minute\":0}";
        // this keeps the leap month as 四月, and next treats it as 五月. Under half, day 19 falls in
        // the later half and follows next.
        ZwView view = open(day19, "sruntype=this");
        assertEquals("阳历2020年6月10日10时0分\n农历2020年闰4月19,巳时", text(view, "srg_view_bothtime_tv"));
        assertEquals("农历月闰，注意设置", text(view, "srg_view_pp_note_tv"));
        assertTrue(text(view, "seg_gong_ss_tv_mid").contains("命宫在子"));
        assertTrue(text(open(day19, "sruntype=next"), "seg_gong_ss_tv_mid").contains("命宫在丑"));
        assertTrue(text(open(day19, "sruntype=half"), "seg_gong_ss_tv_mid").contains("命宫在丑"));
        // 闰四月初八 stays in 四月 under half; 闰四月十五 23时 goes to 五月 (子时: 命宫在月宫)
        assertTrue(text(open("{\"gender\":0,\"year\":2020,\"month\":5,\"day\":30,\"hour\":10,\"minute\":0}", "sruntype=half"),
                "seg_gong_ss_tv_mid").contains("命宫在子"));
        assertTrue(text(open("{\"gender\":0,\"year\":2020,\"month\":6,\"day\":6,\"hour\":23,\"minute\":30}", "sruntype=half"),
                "seg_gong_ss_tv_mid").contains("命宫在午"));
    }

    @Test
    public void solarTermModeTakesYearMonthAndDayFromTheTerms() throws Exception {
        // 1991-02-10 卯时: 立春后第7日, 辛未年正月 (农历仍是庚午年腊月廿六)
        ZwView view = open("{\"gender\":0,\"year\":1991,\"month\":2,\"day\":10,\"hour\":6,\"minute\":0}", "spptype=jq_pp");
        // In this mode the header adds which term the date follows and how many days after it.
        assertTrue(text(view, "srg_view_bothtime_tv").endsWith("\n农历1990年12月26,卯时\n立春(1月)后第7日"));
        assertEquals("节气排盘", text(view, "srg_view_pp_note_tv"));
        assertEquals("四化: 辛巨阳曲昌", text(view, "seg_gong_bz_tv_mid"));
        assertEquals("紫微在午", text(view, "seg_gong_name_tv_mid"));
        assertTrue(text(view, "seg_gong_ss_tv_mid").startsWith("木三局\n子斗在卯\n命宫在亥"));
    }

    @Test
    public void loaderRejectsImpossibleDatesAndCorrectsTheClock() {
        // Month 13, April 31 and February 29 of a non-leap year all give null; February 29 of a
        // leap year is accepted.
        assertNull(ChartHelper.chartFromRecord(record(1991, 13, 1, 8), 0));
        assertNull(ChartHelper.chartFromRecord(record(1991, 4, 31, 8), 0));
        assertNull(ChartHelper.chartFromRecord(record(1991, 2, 29, 8), 0));
        assertNotNull(ChartHelper.chartFromRecord(record(1992, 2, 29, 8), 0));
        // 夏令时 09:30 is 08:30, 辰时
        RecordEntry summer = record(1988, 7, 1, 9);
        summer.minute = 30;
        summer.daylightSaving = true;
        // Daylight saving takes off an hour before the hour pillar is found, so 09:30 becomes
        // 08:30, which falls in 辰时.
        ChartHelper.chartFromRecord(summer, 0);
        // Read from a static field that the call just set, so this check depends on that call
        // running first.
        assertEquals("甲辰", ChartData.hourPillar);
        // 真太阳时 at 104.06°E on May 17: 14:30 - 63.8 min + 3.7 min (均时差) = 13:30
        RecordEntry chengdu = record(1990, 5, 17, 14);
        chengdu.minute = 30;
        chengdu.trueSolarTime = true;
        chengdu.longitude = "104.06";
        ChartHelper.chartFromRecord(chengdu, 0);
        // The longitude term is (104.06 - 120) × 4 ≈ -63.8 minutes. The check is done in minutes:
        // 13 * 60 + 30 = 810.
        assertEquals(13 * 60 + 30, ChartData.trueSolarHour * 60 + ChartData.trueSolarMinute);
    }

    private static RecordEntry record(int year, int month, int day, int hour) {
        // Sets only the date and hour. Minute, flags and longitude keep whatever the constructor
        // gives, and the tests set them where needed.
        RecordEntry record = new RecordEntry();
        record.year = year;
        record.month = month;
        record.day = day;
        record.hour = hour;
        return record;
    }
}
