package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import support.text.common.util.TextJoiner;
import chart.base.common.data.paipan.PaipanState;
import chart.base.common.data.ziwei.ZwSettings;
import chart.base.common.data.ziwei.ZwTable;
import com.example.mls.mdspaipan.pp.SetForm;
import java.util.ArrayList;

/**
 * Activity that draws the chart. Its state is public so the static helpers below, which take the
 * activity as a parameter, can read and write it.
 */
public class ZwView extends Activity {
    public boolean m_bChartReady = false;

    public RelativeLayout loadingLayout = null;
    public ImageView loadingImage = null;

    public ZwTable dataTable = null;

    public TextView titleView = null;
    public TextView subtitleView = null;

    public boolean fromBazi = false;
    public String statusText = "未";
    public String dateInput = "";
    public String clockInput = "";
    public String noteInput = "";

    public TextView yearStemView = null;
    public TextView monthStemView = null;
    public TextView dayStemView = null;
    public TextView hourStemView = null;
    public TextView yearBranchView = null;
    public TextView monthBranchView = null;
    public TextView dayBranchView = null;
    public TextView hourBranchView = null;
    public TextView luckStemView = null;
    public TextView luckBranchView = null;
    public TextView fateView = null;
    public TextView extraView = null;

    /**
     * First-match results, one per cell. The year-stem and year-branch results are held in
     * solarDate and pendingText, not in fields named like the others.
     */
    public String solarDate = "";
    public String monthStemGodA = "";
    public String dayStemGodA = "";
    public String hourStemGodA = "";
    public String pendingText = "";
    public String monthBranchGodA = "";
    public String dayBranchGodA = "";
    public String hourBranchGodA = "";
    public String luckStemGodA = "";
    public String luckBranchGodA = "";
    public String fateGodA = "";
    public String extraGodA = "";

    /**
     * Second-match results against each cell's own list. Each is found after the first-match value
     * for the same cell.
     */
    public String yearStemGodB = "";
    public String monthStemGodB = "";
    public String dayStemGodB = "";
    public String hourStemGodB = "";
    public String yearBranchGodB = "";
    public String monthBranchGodB = "";
    public String dayBranchGodB = "";
    public String hourBranchGodB = "";
    public String luckStemGodB = "";
    public String luckBranchGodB = "";
    public String fateGodB = "";
    public String extraGodB = "";
    /**
     * First-match results against the paired cell's list. Stem and branch cells are paired across
     * groups, for example year stem with extra and hour stem with luck stem.
     */
    public String yearStemGodC = "";
    public String monthStemGodC = "";
    public String dayStemGodC = "";
    public String hourStemGodC = "";
    public String yearBranchGodC = "";
    public String monthBranchGodC = "";
    public String dayBranchGodC = "";
    public String hourBranchGodC = "";
    public String luckStemGodC = "";
    public String luckBranchGodC = "";
    public String fateGodC = "";
    public String extraGodC = "";
    /**
     * Second-match results against the paired cell's list. Each depends on the result for the same
     * cell in the group above.
     */
    public String yearStemGodD = "";
    public String monthStemGodD = "";
    public String dayStemGodD = "";
    public String hourStemGodD = "";
    public String yearBranchGodD = "";
    public String monthBranchGodD = "";
    public String dayBranchGodD = "";
    public String hourBranchGodD = "";
    public String luckStemGodD = "";
    public String luckBranchGodD = "";
    public String fateGodD = "";
    public String extraGodD = "";

    /**
     * Arrows are paired by name with the result strings above. The four corner cells (year stem,
     * hour stem, luck stem, extra) use ArrowFromOriginView in the C and D groups, because only
     * those arrows take an angle.
     */
    public ArrowView arrowSolarDate = null;
    public ArrowView arrowMonthStemGodA = null;
    public ArrowView arrowDayStemGodA = null;
    public ArrowView arrowHourStemGodA = null;
    public ArrowView arrowPendingText = null;
    public ArrowView arrowMonthBranchGodA = null;
    public ArrowView arrowDayBranchGodA = null;
    public ArrowView arrowHourBranchGodA = null;
    public ArrowView arrowLuckStemGodA = null;
    public ArrowView arrowLuckBranchGodA = null;
    public ArrowView arrowFateGodA = null;
    public ArrowView arrowExtraGodA = null;
    public ArrowView arrowYearStemGodB = null;
    public ArrowView arrowMonthStemGodB = null;
    public ArrowView arrowDayStemGodB = null;
    public ArrowView arrowHourStemGodB = null;
    public ArrowView arrowYearBranchGodB = null;
    public ArrowView arrowMonthBranchGodB = null;
    public ArrowView arrowDayBranchGodB = null;
    public ArrowView arrowHourBranchGodB = null;
    public ArrowView arrowLuckStemGodB = null;
    public ArrowView arrowLuckBranchGodB = null;
    public ArrowView arrowFateGodB = null;
    public ArrowView arrowExtraGodB = null;
    public ArrowFromOriginView originArrowYearStemGodC = null;
    public ArrowView arrowMonthStemGodC = null;
    public ArrowView arrowDayStemGodC = null;
    public ArrowFromOriginView originArrowHourStemGodC = null;
    public ArrowView arrowYearBranchGodC = null;
    public ArrowView arrowMonthBranchGodC = null;
    public ArrowView arrowDayBranchGodC = null;
    public ArrowView arrowHourBranchGodC = null;
    public ArrowFromOriginView originArrowLuckStemGodC = null;
    public ArrowView arrowLuckBranchGodC = null;
    public ArrowView arrowFateGodC = null;
    public ArrowFromOriginView originArrowExtraGodC = null;
    public ArrowFromOriginView originArrowYearStemGodD = null;
    public ArrowView arrowMonthStemGodD = null;
    public ArrowView arrowDayStemGodD = null;
    public ArrowFromOriginView originArrowHourStemGodD = null;
    public ArrowView arrowYearBranchGodD = null;
    public ArrowView arrowMonthBranchGodD = null;
    public ArrowView arrowDayBranchGodD = null;
    public ArrowView arrowHourBranchGodD = null;
    public ArrowFromOriginView originArrowLuckStemGodD = null;
    public ArrowView arrowLuckBranchGodD = null;
    public ArrowView arrowFateGodD = null;
    public ArrowFromOriginView originArrowExtraGodD = null;

    /**
     * One match list per cell, read by showTianganZihua. Each must be filled before that method
     * runs; otherwise it is handed null.
     */
    public ArrayList<StarInfo> yearStemMatchesA = null;
    public ArrayList<StarInfo> monthStemMatchesA = null;
    public ArrayList<StarInfo> dayStemMatchesA = null;
    public ArrayList<StarInfo> hourStemMatchesA = null;
    public ArrayList<StarInfo> yearBranchMatchesA = null;
    public ArrayList<StarInfo> monthBranchMatchesA = null;
    public ArrayList<StarInfo> dayBranchMatchesA = null;
    public ArrayList<StarInfo> hourBranchMatchesA = null;
    public ArrayList<StarInfo> luckStemMatchesA = null;
    public ArrayList<StarInfo> luckBranchMatchesA = null;
    public ArrayList<StarInfo> fateMatchesA = null;
    public ArrayList<StarInfo> extraMatchesA = null;

    /**
     * Age range parsed from text like "5-14". When the text cannot be parsed, both ages stay 0.
     */
    public class Decade {
        public String rangeText = "";
        public int startAge = 0;
        public int endAge = 0;
        public String label = "";
        public String subtitle = "";

        /**
         * Label and subtitle are always stored. A null or empty range returns early with rangeText
         * "" and both ages 0. Text on either side of the dash that is not a number makes
         * Integer.parseInt throw NumberFormatException out of the constructor.
         */
        public Decade(String aLabel, String aSubtitle, int iStartAge, String szRange) {
            label = aLabel;
            subtitle = aSubtitle;
            if (szRange == null) return;
            int szLen = szRange.length();
            if (szLen < 1) return;
            rangeText = szRange;
            int i;
            for (i = 0; i < szLen; i++) {
                // Only the first dash counts. "5-14-2" splits into "5" and "14-2", and the second
                // part then fails to parse.
                if (szRange.substring(i, i + 1).equals("-")) break;
            }
            // A leading dash such as "-5", or no dash at all, returns with rangeText kept but both
            // ages left at 0.
            if (i < 1 || i >= szLen) return;

            String szStartNum = szRange.substring(0, i);
            String szEndNum = szRange.substring(i + 1);
            startAge = Integer.parseInt(szStartNum);
            // the end of the range is only checked to be a number
            Integer.parseInt(szEndNum);
            // endAge comes from iStartAge and the parsed start, not from the text after the dash.
            // iStartAge 10 with "5-14" gives startAge 5 and endAge 10 + 5 - 1 = 14.
            endAge = iStartAge + startAge - 1;
        }
    }

    /**
     * Fills the four result groups from the twelve cell texts, then shows and colours an arrow for
     * each non-empty result. This method only ever turns arrows on. An arrow made visible by an
     * earlier call stays visible even if its lookup is now empty. Every arrow field must be
     * non-null before a matching result is non-empty.
     */
    public static void showTianganZihua(ZwView view) {
        Log.v("test", "showTianganzihua");
        String yearStem = TextJoiner.textOf(view.yearStemView);
        String monthStem = TextJoiner.textOf(view.monthStemView);
        String dayStem = TextJoiner.textOf(view.dayStemView);
        String hourStem = TextJoiner.textOf(view.hourStemView);
        String yearBranch = TextJoiner.textOf(view.yearBranchView);
        String monthBranch = TextJoiner.textOf(view.monthBranchView);
        String dayBranch = TextJoiner.textOf(view.dayBranchView);
        String hourBranch = TextJoiner.textOf(view.hourBranchView);
        String luckStem = TextJoiner.textOf(view.luckStemView);
        String luckBranch = TextJoiner.textOf(view.luckBranchView);
        String fate = TextJoiner.textOf(view.fateView);
        String extra = TextJoiner.textOf(view.extraView);

        // first and second match against the palace's own list
        view.solarDate = view.findZihua(yearStem, view.yearStemMatchesA);
        view.monthStemGodA = view.findZihua(monthStem, view.monthStemMatchesA);
        view.dayStemGodA = view.findZihua(dayStem, view.dayStemMatchesA);
        view.hourStemGodA = view.findZihua(hourStem, view.hourStemMatchesA);
        view.pendingText = view.findZihua(yearBranch, view.yearBranchMatchesA);
        view.monthBranchGodA = view.findZihua(monthBranch, view.monthBranchMatchesA);
        view.dayBranchGodA = view.findZihua(dayBranch, view.dayBranchMatchesA);
        view.hourBranchGodA = view.findZihua(hourBranch, view.hourBranchMatchesA);
        view.luckStemGodA = view.findZihua(luckStem, view.luckStemMatchesA);
        view.luckBranchGodA = view.findZihua(luckBranch, view.luckBranchMatchesA);
        view.fateGodA = view.findZihua(fate, view.fateMatchesA);
        view.extraGodA = view.findZihua(extra, view.extraMatchesA);
        // The B group passes the A result as its third argument, so the A lines must run first.
        // Moving a B line above its A line would give it the field's previous value.
        view.yearStemGodB = view.findNextZihua(yearStem, view.yearStemMatchesA, view.solarDate);
        view.monthStemGodB = view.findNextZihua(monthStem, view.monthStemMatchesA, view.monthStemGodA);
        view.dayStemGodB = view.findNextZihua(dayStem, view.dayStemMatchesA, view.dayStemGodA);
        view.hourStemGodB = view.findNextZihua(hourStem, view.hourStemMatchesA, view.hourStemGodA);
        view.yearBranchGodB = view.findNextZihua(yearBranch, view.yearBranchMatchesA, view.pendingText);
        view.monthBranchGodB = view.findNextZihua(monthBranch, view.monthBranchMatchesA, view.monthBranchGodA);
        view.dayBranchGodB = view.findNextZihua(dayBranch, view.dayBranchMatchesA, view.dayBranchGodA);
        view.hourBranchGodB = view.findNextZihua(hourBranch, view.hourBranchMatchesA, view.hourBranchGodA);
        view.luckStemGodB = view.findNextZihua(luckStem, view.luckStemMatchesA, view.luckStemGodA);
        view.luckBranchGodB = view.findNextZihua(luckBranch, view.luckBranchMatchesA, view.luckBranchGodA);
        view.fateGodB = view.findNextZihua(fate, view.fateMatchesA, view.fateGodA);
        view.extraGodB = view.findNextZihua(extra, view.extraMatchesA, view.extraGodA);

        // first and second match against the opposite palace's list
        view.yearStemGodC = view.findZihua(yearStem, view.extraMatchesA);
        view.monthStemGodC = view.findZihua(monthStem, view.fateMatchesA);
        view.dayStemGodC = view.findZihua(dayStem, view.luckBranchMatchesA);
        view.hourStemGodC = view.findZihua(hourStem, view.luckStemMatchesA);
        view.yearBranchGodC = view.findZihua(yearBranch, view.hourBranchMatchesA);
        view.monthBranchGodC = view.findZihua(monthBranch, view.dayBranchMatchesA);
        view.dayBranchGodC = view.findZihua(dayBranch, view.monthBranchMatchesA);
        view.hourBranchGodC = view.findZihua(hourBranch, view.yearBranchMatchesA);
        view.luckStemGodC = view.findZihua(luckStem, view.hourStemMatchesA);
        view.luckBranchGodC = view.findZihua(luckBranch, view.dayStemMatchesA);
        view.fateGodC = view.findZihua(fate, view.monthStemMatchesA);
        view.extraGodC = view.findZihua(extra, view.yearStemMatchesA);
        // The D group passes the C result from the block above, so these lines must follow it.
        view.yearStemGodD = view.findNextZihua(yearStem, view.extraMatchesA, view.yearStemGodC);
        view.monthStemGodD = view.findNextZihua(monthStem, view.fateMatchesA, view.monthStemGodC);
        view.dayStemGodD = view.findNextZihua(dayStem, view.luckBranchMatchesA, view.dayStemGodC);
        view.hourStemGodD = view.findNextZihua(hourStem, view.luckStemMatchesA, view.hourStemGodC);
        view.yearBranchGodD = view.findNextZihua(yearBranch, view.hourBranchMatchesA, view.yearBranchGodC);
        view.monthBranchGodD = view.findNextZihua(monthBranch, view.dayBranchMatchesA, view.monthBranchGodC);
        view.dayBranchGodD = view.findNextZihua(dayBranch, view.monthBranchMatchesA, view.dayBranchGodC);
        view.hourBranchGodD = view.findNextZihua(hourBranch, view.yearBranchMatchesA, view.hourBranchGodC);
        view.luckStemGodD = view.findNextZihua(luckStem, view.hourStemMatchesA, view.luckStemGodC);
        view.luckBranchGodD = view.findNextZihua(luckBranch, view.dayStemMatchesA, view.luckBranchGodC);
        view.fateGodD = view.findNextZihua(fate, view.monthStemMatchesA, view.fateGodC);
        view.extraGodD = view.findNextZihua(extra, view.yearStemMatchesA, view.extraGodC);

        // An empty or null result leaves its arrow untouched rather than hiding it.
        if (view.solarDate != null && view.solarDate.length() > 0) {
            view.arrowSolarDate.setVisibility(View.VISIBLE);
            view.arrowSolarDate.setColor(view.colorOf(view.solarDate));
        }
        if (view.monthStemGodA != null && view.monthStemGodA.length() > 0) {
            view.arrowMonthStemGodA.setVisibility(View.VISIBLE);
            view.arrowMonthStemGodA.setColor(view.colorOf(view.monthStemGodA));
        }
        if (view.dayStemGodA != null && view.dayStemGodA.length() > 0) {
            view.arrowDayStemGodA.setVisibility(View.VISIBLE);
            view.arrowDayStemGodA.setColor(view.colorOf(view.dayStemGodA));
        }
        if (view.hourStemGodA != null && view.hourStemGodA.length() > 0) {
            view.arrowHourStemGodA.setVisibility(View.VISIBLE);
            view.arrowHourStemGodA.setColor(view.colorOf(view.hourStemGodA));
        }
        if (view.pendingText != null && view.pendingText.length() > 0) {
            view.arrowPendingText.setVisibility(View.VISIBLE);
            view.arrowPendingText.setColor(view.colorOf(view.pendingText));
        }
        if (view.monthBranchGodA != null && view.monthBranchGodA.length() > 0) {
            view.arrowMonthBranchGodA.setVisibility(View.VISIBLE);
            view.arrowMonthBranchGodA.setColor(view.colorOf(view.monthBranchGodA));
        }
        if (view.dayBranchGodA != null && view.dayBranchGodA.length() > 0) {
            view.arrowDayBranchGodA.setVisibility(View.VISIBLE);
            view.arrowDayBranchGodA.setColor(view.colorOf(view.dayBranchGodA));
        }
        if (view.hourBranchGodA != null && view.hourBranchGodA.length() > 0) {
            view.arrowHourBranchGodA.setVisibility(View.VISIBLE);
            view.arrowHourBranchGodA.setColor(view.colorOf(view.hourBranchGodA));
        }
        if (view.luckStemGodA != null && view.luckStemGodA.length() > 0) {
            view.arrowLuckStemGodA.setVisibility(View.VISIBLE);
            view.arrowLuckStemGodA.setColor(view.colorOf(view.luckStemGodA));
        }
        if (view.luckBranchGodA != null && view.luckBranchGodA.length() > 0) {
            view.arrowLuckBranchGodA.setVisibility(View.VISIBLE);
            view.arrowLuckBranchGodA.setColor(view.colorOf(view.luckBranchGodA));
        }
        if (view.fateGodA != null && view.fateGodA.length() > 0) {
            view.arrowFateGodA.setVisibility(View.VISIBLE);
            view.arrowFateGodA.setColor(view.colorOf(view.fateGodA));
        }
        if (view.extraGodA != null && view.extraGodA.length() > 0) {
            view.arrowExtraGodA.setVisibility(View.VISIBLE);
            view.arrowExtraGodA.setColor(view.colorOf(view.extraGodA));
        }
        if (view.yearStemGodB != null && view.yearStemGodB.length() > 0) {
            view.arrowYearStemGodB.setVisibility(View.VISIBLE);
            view.arrowYearStemGodB.setColor(view.colorOf(view.yearStemGodB));
        }
        if (view.monthStemGodB != null && view.monthStemGodB.length() > 0) {
            view.arrowMonthStemGodB.setVisibility(View.VISIBLE);
            view.arrowMonthStemGodB.setColor(view.colorOf(view.monthStemGodB));
        }
        if (view.dayStemGodB != null && view.dayStemGodB.length() > 0) {
            view.arrowDayStemGodB.setVisibility(View.VISIBLE);
            view.arrowDayStemGodB.setColor(view.colorOf(view.dayStemGodB));
        }
        if (view.hourStemGodB != null && view.hourStemGodB.length() > 0) {
            view.arrowHourStemGodB.setVisibility(View.VISIBLE);
            view.arrowHourStemGodB.setColor(view.colorOf(view.hourStemGodB));
        }
        if (view.yearBranchGodB != null && view.yearBranchGodB.length() > 0) {
            view.arrowYearBranchGodB.setVisibility(View.VISIBLE);
            view.arrowYearBranchGodB.setColor(view.colorOf(view.yearBranchGodB));
        }
        if (view.monthBranchGodB != null && view.monthBranchGodB.length() > 0) {
            view.arrowMonthBranchGodB.setVisibility(View.VISIBLE);
            view.arrowMonthBranchGodB.setColor(view.colorOf(view.monthBranchGodB));
        }
        if (view.dayBranchGodB != null && view.dayBranchGodB.length() > 0) {
            view.arrowDayBranchGodB.setVisibility(View.VISIBLE);
            view.arrowDayBranchGodB.setColor(view.colorOf(view.dayBranchGodB));
        }
        if (view.hourBranchGodB != null && view.hourBranchGodB.length() > 0) {
            view.arrowHourBranchGodB.setVisibility(View.VISIBLE);
            view.arrowHourBranchGodB.setColor(view.colorOf(view.hourBranchGodB));
        }
        if (view.luckStemGodB != null && view.luckStemGodB.length() > 0) {
            view.arrowLuckStemGodB.setVisibility(View.VISIBLE);
            view.arrowLuckStemGodB.setColor(view.colorOf(view.luckStemGodB));
        }
        if (view.luckBranchGodB != null && view.luckBranchGodB.length() > 0) {
            view.arrowLuckBranchGodB.setVisibility(View.VISIBLE);
            view.arrowLuckBranchGodB.setColor(view.colorOf(view.luckBranchGodB));
        }
        if (view.fateGodB != null && view.fateGodB.length() > 0) {
            view.arrowFateGodB.setVisibility(View.VISIBLE);
            view.arrowFateGodB.setColor(view.colorOf(view.fateGodB));
        }
        if (view.extraGodB != null && view.extraGodB.length() > 0) {
            view.arrowExtraGodB.setVisibility(View.VISIBLE);
            view.arrowExtraGodB.setColor(view.colorOf(view.extraGodB));
        }
        // Corner arrows get an angle in addition to colour: 45, 135, 315 and 225 for year stem,
        // hour stem, luck stem and extra.
        if (view.yearStemGodC != null && view.yearStemGodC.length() > 0) {
            view.originArrowYearStemGodC.setVisibility(View.VISIBLE);
            view.originArrowYearStemGodC.setColor(view.colorOf(view.yearStemGodC));
            view.originArrowYearStemGodC.setAngle(45);
        }
        if (view.monthStemGodC != null && view.monthStemGodC.length() > 0) {
            view.arrowMonthStemGodC.setVisibility(View.VISIBLE);
            view.arrowMonthStemGodC.setColor(view.colorOf(view.monthStemGodC));
        }
        if (view.dayStemGodC != null && view.dayStemGodC.length() > 0) {
            view.arrowDayStemGodC.setVisibility(View.VISIBLE);
            view.arrowDayStemGodC.setColor(view.colorOf(view.dayStemGodC));
        }
        if (view.hourStemGodC != null && view.hourStemGodC.length() > 0) {
            view.originArrowHourStemGodC.setVisibility(View.VISIBLE);
            view.originArrowHourStemGodC.setColor(view.colorOf(view.hourStemGodC));
            view.originArrowHourStemGodC.setAngle(135);
        }
        if (view.yearBranchGodC != null && view.yearBranchGodC.length() > 0) {
            view.arrowYearBranchGodC.setVisibility(View.VISIBLE);
            view.arrowYearBranchGodC.setColor(view.colorOf(view.yearBranchGodC));
        }
        if (view.monthBranchGodC != null && view.monthBranchGodC.length() > 0) {
            view.arrowMonthBranchGodC.setVisibility(View.VISIBLE);
            view.arrowMonthBranchGodC.setColor(view.colorOf(view.monthBranchGodC));
        }
        if (view.dayBranchGodC != null && view.dayBranchGodC.length() > 0) {
            view.arrowDayBranchGodC.setVisibility(View.VISIBLE);
            view.arrowDayBranchGodC.setColor(view.colorOf(view.dayBranchGodC));
        }
        if (view.hourBranchGodC != null && view.hourBranchGodC.length() > 0) {
            view.arrowHourBranchGodC.setVisibility(View.VISIBLE);
            view.arrowHourBranchGodC.setColor(view.colorOf(view.hourBranchGodC));
        }
        if (view.luckStemGodC != null && view.luckStemGodC.length() > 0) {
            view.originArrowLuckStemGodC.setVisibility(View.VISIBLE);
            view.originArrowLuckStemGodC.setColor(view.colorOf(view.luckStemGodC));
            view.originArrowLuckStemGodC.setAngle(315);
        }
        if (view.luckBranchGodC != null && view.luckBranchGodC.length() > 0) {
            view.arrowLuckBranchGodC.setVisibility(View.VISIBLE);
            view.arrowLuckBranchGodC.setColor(view.colorOf(view.luckBranchGodC));
        }
        if (view.fateGodC != null && view.fateGodC.length() > 0) {
            view.arrowFateGodC.setVisibility(View.VISIBLE);
            view.arrowFateGodC.setColor(view.colorOf(view.fateGodC));
        }
        if (view.extraGodC != null && view.extraGodC.length() > 0) {
            view.originArrowExtraGodC.setVisibility(View.VISIBLE);
            view.originArrowExtraGodC.setColor(view.colorOf(view.extraGodC));
            view.originArrowExtraGodC.setAngle(225);
        }
        // a second arrow from the same corner spreads both arrows apart
        if (view.yearStemGodD != null && view.yearStemGodD.length() > 0) {
            view.originArrowYearStemGodD.setVisibility(View.VISIBLE);
            view.originArrowYearStemGodD.setColor(view.colorOf(view.yearStemGodD));
            view.originArrowYearStemGodD.setAngle(60);
            // The split puts the pair 15 degrees either side of the single-arrow angle: 45 becomes
            // 30 and 60. The C angle is changed even when the C result was empty and its arrow was
            // never made visible.
            view.originArrowYearStemGodC.setAngle(30);
        }
        if (view.monthStemGodD != null && view.monthStemGodD.length() > 0) {
            view.arrowMonthStemGodD.setVisibility(View.VISIBLE);
            view.arrowMonthStemGodD.setColor(view.colorOf(view.monthStemGodD));
        }
        if (view.dayStemGodD != null && view.dayStemGodD.length() > 0) {
            view.arrowDayStemGodD.setVisibility(View.VISIBLE);
            view.arrowDayStemGodD.setColor(view.colorOf(view.dayStemGodD));
        }
        if (view.hourStemGodD != null && view.hourStemGodD.length() > 0) {
            view.originArrowHourStemGodD.setVisibility(View.VISIBLE);
            view.originArrowHourStemGodD.setColor(view.colorOf(view.hourStemGodD));
            view.originArrowHourStemGodD.setAngle(150);
            // 135 becomes 120 and 150.
            view.originArrowHourStemGodC.setAngle(120);
        }
        if (view.yearBranchGodD != null && view.yearBranchGodD.length() > 0) {
            view.arrowYearBranchGodD.setVisibility(View.VISIBLE);
            view.arrowYearBranchGodD.setColor(view.colorOf(view.yearBranchGodD));
        }
        if (view.monthBranchGodD != null && view.monthBranchGodD.length() > 0) {
            view.arrowMonthBranchGodD.setVisibility(View.VISIBLE);
            view.arrowMonthBranchGodD.setColor(view.colorOf(view.monthBranchGodD));
        }
        if (view.dayBranchGodD != null && view.dayBranchGodD.length() > 0) {
            view.arrowDayBranchGodD.setVisibility(View.VISIBLE);
            view.arrowDayBranchGodD.setColor(view.colorOf(view.dayBranchGodD));
        }
        if (view.hourBranchGodD != null && view.hourBranchGodD.length() > 0) {
            view.arrowHourBranchGodD.setVisibility(View.VISIBLE);
            view.arrowHourBranchGodD.setColor(view.colorOf(view.hourBranchGodD));
        }
        if (view.luckStemGodD != null && view.luckStemGodD.length() > 0) {
            view.originArrowLuckStemGodD.setVisibility(View.VISIBLE);
            view.originArrowLuckStemGodD.setColor(view.colorOf(view.luckStemGodD));
            view.originArrowLuckStemGodD.setAngle(330);
            // 315 becomes 300 and 330.
            view.originArrowLuckStemGodC.setAngle(300);
        }
        if (view.luckBranchGodD != null && view.luckBranchGodD.length() > 0) {
            view.arrowLuckBranchGodD.setVisibility(View.VISIBLE);
            view.arrowLuckBranchGodD.setColor(view.colorOf(view.luckBranchGodD));
        }
        if (view.fateGodD != null && view.fateGodD.length() > 0) {
            view.arrowFateGodD.setVisibility(View.VISIBLE);
            view.arrowFateGodD.setColor(view.colorOf(view.fateGodD));
        }
        if (view.extraGodD != null && view.extraGodD.length() > 0) {
            view.originArrowExtraGodD.setVisibility(View.VISIBLE);
            view.originArrowExtraGodD.setColor(view.colorOf(view.extraGodD));

            view.originArrowExtraGodD.setAngle(240);

            // 225 becomes 210 and 240.
            view.originArrowExtraGodC.setAngle(210);

        }
    }

    /**
     * Stops the loading animation and hides its layout before closing, so the spinner does not
     * stay on screen as the activity goes. loadingImage and loadingLayout must already be set.
     */
    public static void showDataError(ZwView view) {
        Toast.makeText(view, "数据错误", Toast.LENGTH_LONG).show();
        view.loadingImage.clearAnimation();
        view.loadingLayout.setVisibility(View.GONE);
        view.finish();
    }

    public static void finishView(ZwView view) {
        view.finish();
    }

    /**
     * The option is written before refreshChart runs, so the redraw happens after the new value is
     * stored.
     */
    public static void saveOptionAndRefresh(ZwView view, boolean enabled) {
        ZwSettings.setOption(view, enabled);
        view.refreshChart();
    }

    /**
     * Starts a fresh instance and then closes this one. Only the from_bz flag is carried over; the
     * other fields of this instance are not passed on.
     */
    public static void restartView(ZwView view) {
        Intent intent = new Intent(view, ZwView.class);
        intent.putExtra("from_bz", view.fromBazi);
        view.startActivity(intent);
        view.finish();
    }

    /**
     * Both the shared PaipanState flag and the bfrompp extra are set to false. This activity is
     * not finished, so it stays underneath the settings screen.
     */
    public static void openSettings(ZwView view) {
        PaipanState.fromPaipan = false;
        Intent intent = new Intent(view, SetForm.class);
        intent.putExtra("bfrompp", false);
        view.startActivity(intent);
    }

    /**
     * Collects the names of every star whose table entry equals value and wraps each name in a
     * StarInfo. Table matches come first, in the order the four tables are scanned, followed by
     * the single stars in the order listed. A new list is returned on each call, and it is empty
     * when nothing matches. value must be non-null, because the single-star checks call
     * value.equals.
     */
    public final ArrayList<StarInfo> findMatches(String value) {
        ArrayList<String> matches = new ArrayList<>();
        // Rows 3 to 8 of the column table are searched at columnStarIndex. The star name comes
        // from column 0 of the same row. Unlike the other tables, there is no guard for a negative
        // index here.
        for (int row = 3; row <= 8; row++) {
            if (ZwTable.columnStarTable[row][columnStarIndex].equals(value)) {
                matches.add(ZwTable.columnStarTable[row][0]);
            }
        }

        ArrayList<String> matches1 = new ArrayList<>();
        int branchPos = ZwTable.branchIndex(branchStarKey);
        // A negative branchIndex means the key was not found, and the scan is skipped. Column 0
        // holds the star name, so branch position p is read from column p + 1.
        if (branchPos >= 0) {
            for (int row = 3; row <= 6; row++) {
                if (ZwTable.branchStarTable[row][branchPos + 1].equals(value)) {
                    matches1.add(ZwTable.branchStarTable[row][0]);
                }
            }
        }

        ArrayList<String> matches2 = new ArrayList<>();
        int rowPos = ZwTable.branchIndex(rowStarKey);
        // Row 0 holds the star names here, so branch position p is read from row p + 1. Columns 1
        // to 17 are scanned.
        if (rowPos >= 0) {
            for (int col = 1; col < 18; col++) {
                if (ZwTable.rowStarTable[rowPos + 1][col].equals(value)) {
                    matches2.add(ZwTable.rowStarTable[0][col]);
                }
            }
        }

        ArrayList<String> matches3 = new ArrayList<>();
        int stemPos = ZwTable.stemIndex(stemStarKey);
        // Stem position p is read from row p + 1, and only columns 5 to 7 are compared. Row 0
        // supplies the names.
        if (stemPos >= 0) {
            for (int col = 5; col <= 7; col++) {
                if (ZwTable.stemStarTable[stemPos + 1][col].equals(value)) {
                    matches3.add(ZwTable.stemStarTable[0][col]);
                }
            }
        }

        MatchCollector collector = new MatchCollector();
        collector.appendLines(matches);
        collector.appendLines(matches1);
        collector.appendLines(matches2);
        collector.appendLines(matches3);
        if (value.equals(sanTaiBranch)) {
            collector.addUniqueLine("三台");
        }
        if (value.equals(baZuoBranch)) {
            collector.addUniqueLine("八座");
        }
        if (value.equals(enGuangBranch)) {
            collector.addUniqueLine("恩光");
        }
        if (value.equals(tianGuiBranch)) {
            collector.addUniqueLine("天贵");
        }
        int pos = ZwTable.branchIndex(shangShiKey);
        // The 0 to 11 bound keeps pos + 1 within columns 1 to 12 of the table. Row 1 gives one
        // star and row 2 the other.
        if (pos >= 0 && pos <= 11 && ZwTable.tianShangShiTable[1][pos + 1].equals(value)) {
            collector.addUniqueLine("天伤");
        }
        // Same lookup as above, repeated for row 2.
        pos = ZwTable.branchIndex(shangShiKey);
        if (pos >= 0 && pos <= 11 && ZwTable.tianShangShiTable[2][pos + 1].equals(value)) {
            collector.addUniqueLine("天使");
        }
        if (value.equals(tianCaiBranch)) {
            collector.addUniqueLine("天才");
        }
        if (value.equals(tianShouBranch)) {
            collector.addUniqueLine("天寿");
        }
        if (value.equals(tianChuBranch)) {
            collector.addUniqueLine("天厨");
        }
        if (value.equals(jieKongBranch)) {
            collector.addUniqueLine("截空");
        }
        if (value.equals(fuJieBranch)) {
            collector.addUniqueLine("副截");
        }
        if (value.equals(xunKongBranch)) {
            collector.addUniqueLine("旬空");
        }
        if (value.equals(fuKongBranch)) {
            collector.addUniqueLine("副空");
        }

        ArrayList<StarInfo> list = new ArrayList<StarInfo>();
        int index = 0;
        while (index < collector.lines.size()) {
            // Only the name is filled in; every other StarInfo field keeps its default.
            StarInfo starInfo = new StarInfo();
            starInfo.name = collector.lines.get(index);
            list.add(starInfo);
            index++;
        }
        return list;
    }
}
