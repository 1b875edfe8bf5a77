package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

import lib.paipan.base.app.bazi.BaziChart;
import lib.paipan.base.app.bazi.GanzhiUtil;
import lib.paipan.base.app.chart.ChartData;
import lib.paipan.base.app.config.AppConfig;
import lib.paipan.base.app.ziwei.BackClickListener;
import lib.paipan.base.app.ziwei.ChenPalaceClickListener;
import lib.paipan.base.app.ziwei.ChouPalaceClickListener;
import lib.paipan.base.app.ziwei.FontSetClickListener;
import lib.paipan.base.app.ziwei.HaiPalaceClickListener;
import lib.paipan.base.app.ziwei.MaoPalaceClickListener;
import lib.paipan.base.app.ziwei.PaipanOrgClickListener;
import lib.paipan.base.app.ziwei.PaipanSetClickListener;
import lib.paipan.base.app.ziwei.PalaceCalc;
import lib.paipan.base.app.ziwei.ShenPalaceClickListener;
import lib.paipan.base.app.ziwei.ShowBaziClickListener;
import lib.paipan.base.app.ziwei.ShowNoteClickListener;
import lib.paipan.base.app.ziwei.SiPalaceClickListener;
import lib.paipan.base.app.ziwei.WeiPalaceClickListener;
import lib.paipan.base.app.ziwei.WuPalaceClickListener;
import lib.paipan.base.app.ziwei.XuPalaceClickListener;
import lib.paipan.base.app.ziwei.YinPalaceClickListener;
import lib.paipan.base.app.ziwei.YouPalaceClickListener;
import lib.paipan.base.app.ziwei.ZiPalaceClickListener;
import lib.paipan.base.app.ziwei.ZwFontSettings;
import lib.paipan.base.app.ziwei.ZwSettings;
import lib.support.text.join.TextJoiner;
import java.util.ArrayList;

/**
 * Activity that shows the twelve-palace chart. Its fields are public because the click listeners
 * built in initView are handed this activity and live in another package.
 */
public class ZwView extends Activity {
    public ArrayList<CalendarRow> calendarRows;
    public LinearLayout contentLayout;
    public String noteText = "";
    public boolean loadingFinished = false;
    public boolean checkFromBz = false;
    public int baseIndex = 0;
    public boolean highlighted = false;
    public ChartHandler handler = null;
    public RelativeLayout loadingLayout = null;
    public ImageView loadingImage = null;
    public TextView titleView = null;
    public TextView subtitleView = null;
    public TextView extraSubtitleView = null;
    public CheckBox checkBox = null;
    public CheckBox autoRankCheckBox = null;
    public boolean fromBz = false;
    // 地支字符
    public String branchWei = "未";
    public String branchShen = "申";
    public String branchChen = "辰";
    public String branchYou = "酉";
    public String branchMao = "卯";
    public String branchXu = "戌";
    public String branchYin = "寅";
    public String branchChou = "丑";
    public String branchZi = "子";
    public String branchHai = "亥";
    public String monthPillar = "";
    public String dayPillar = "";
    public String hourPillar = "";
    public String monthStem = "";
    public String hourStem = "";
    public String zodiac = "";
    public String yearBranch = "";
    public String monthBranch = "";
    // 宫位顺序：巳 午 未 申 辰 酉 卯 戌 寅 丑 子 亥
    public LinearLayout starRowSi = null;
    public LinearLayout starRowWu = null;
    public LinearLayout starRowWei = null;
    public LinearLayout starRowShen = null;
    public LinearLayout starRowChen = null;
    public LinearLayout starRowYou = null;
    public LinearLayout starRowMao = null;
    public LinearLayout starRowXu = null;
    public LinearLayout starRowYin = null;
    public LinearLayout starRowChou = null;
    public LinearLayout starRowZi = null;
    public LinearLayout starRowHai = null;
    public LinearLayout starRowBelowSi = null;
    public LinearLayout starRowBelowWu = null;
    public LinearLayout starRowBelowWei = null;
    public LinearLayout starRowBelowShen = null;
    public LinearLayout starRowBelowChen = null;
    public LinearLayout starRowBelowYou = null;
    public LinearLayout starRowBelowMao = null;
    public LinearLayout starRowBelowXu = null;
    public LinearLayout starRowBelowYin = null;
    public LinearLayout starRowBelowChou = null;
    public LinearLayout starRowBelowZi = null;
    public LinearLayout starRowBelowHai = null;
    public TextView palaceNameSi = null;
    public TextView palaceNameWu = null;
    public TextView palaceNameWei = null;
    public TextView palaceNameShen = null;
    public TextView palaceNameChen = null;
    public TextView palaceNameYou = null;
    public TextView palaceNameMao = null;
    public TextView palaceNameXu = null;
    public TextView palaceNameYin = null;
    public TextView palaceNameChou = null;
    public TextView palaceNameZi = null;
    public TextView palaceNameHai = null;
    public TextView daXianSi = null;
    public TextView daXianWu = null;
    public TextView daXianWei = null;
    public TextView daXianShen = null;
    public TextView daXianChen = null;
    public TextView daXianYou = null;
    public TextView daXianMao = null;
    public TextView daXianXu = null;
    public TextView daXianYin = null;
    public TextView daXianChou = null;
    public TextView daXianZi = null;
    public TextView daXianHai = null;
    public TextView palaceStemSi = null;
    public TextView palaceStemWu = null;
    public TextView palaceStemWei = null;
    public TextView palaceStemShen = null;
    public TextView palaceStemChen = null;
    public TextView palaceStemYou = null;
    public TextView palaceStemMao = null;
    public TextView palaceStemXu = null;
    public TextView palaceStemYin = null;
    public TextView palaceStemChou = null;
    public TextView palaceStemZi = null;
    public TextView palaceStemHai = null;
    public TextView palaceBranchSi = null;
    public TextView palaceBranchWu = null;
    public TextView palaceBranchWei = null;
    public TextView palaceBranchShen = null;
    public TextView palaceBranchChen = null;
    public TextView palaceBranchYou = null;
    public TextView palaceBranchMao = null;
    public TextView palaceBranchXu = null;
    public TextView palaceBranchYin = null;
    public TextView palaceBranchChou = null;
    public TextView palaceBranchZi = null;
    public TextView palaceBranchHai = null;
    public ArrowView mainArrow = null;
    public ArrowView sideArrow = null;
    public ArrowView extraArrow = null;
    public TextView mainStarSi = null;
    public TextView mainStarWu = null;
    public TextView mainStarWei = null;
    public TextView mainStarShen = null;
    public TextView mainStarChen = null;
    public TextView mainStarYou = null;
    public TextView mainStarMao = null;
    public TextView mainStarXu = null;
    public TextView mainStarYin = null;
    public TextView mainStarChou = null;
    public TextView mainStarZi = null;
    public TextView mainStarHai = null;
    public TextView shengongSi = null;
    public TextView shengongWu = null;
    public TextView shengongWei = null;
    public TextView shengongShen = null;
    public TextView shengongChen = null;
    public TextView shengongYou = null;
    public TextView shengongMao = null;
    public TextView shengongXu = null;
    public TextView shengongYin = null;
    public TextView shengongChou = null;
    public TextView shengongZi = null;
    public TextView shengongHai = null;
    public TextView shenshaSi = null;
    public TextView shenshaWu = null;
    public TextView shenshaWei = null;
    public TextView shenshaShen = null;
    public TextView shenshaChen = null;
    public TextView shenshaYou = null;
    public TextView shenshaMao = null;
    public TextView shenshaXu = null;
    public TextView shenshaYin = null;
    public TextView shenshaChou = null;
    public TextView shenshaZi = null;
    public TextView shenshaHai = null;
    public TextView boshiSi = null;
    public TextView boshiWu = null;
    public TextView boshiWei = null;
    public TextView boshiShen = null;
    public TextView boshiChen = null;
    public TextView boshiYou = null;
    public TextView boshiMao = null;
    public TextView boshiXu = null;
    public TextView boshiYin = null;
    public TextView boshiChou = null;
    public TextView boshiZi = null;
    public TextView boshiHai = null;
    public TextView daXianGongSi = null;
    public TextView daXianGongWu = null;
    public TextView daXianGongWei = null;
    public TextView daXianGongShen = null;
    public TextView daXianGongChen = null;
    public TextView daXianGongYou = null;

    /**
     * Wires the chart screen from the shared ChartData and ZwSettings state. It must run after the
     * activity's layout is set. Before that, findViewById returns null, and the casts followed by
     * setText or setOnClickListener calls fail with NullPointerException.
     */
    public static void initView(ZwView view) {
        // The layout root is stored on the activity and used locally in one assignment. The
        // background is replaced only when highlighted is set. Color.parseColor throws
        // IllegalArgumentException if highlightColor is not a colour string it understands.
        LinearLayout layout = view.contentLayout = (LinearLayout) view.findViewById(R.id.zw_whole_bg_ll);
        if (view.highlighted) {
            layout.setBackgroundColor(Color.parseColor(view.highlightColor));
        }
        // Every list is recreated on each initView call, so anything collected by an earlier call
        // is dropped.
        view.decades = new ArrayList<>();
        view.calendarRows = new ArrayList<>();
        view.starListSi = new ArrayList<>();
        view.starListWu = new ArrayList<>();
        view.starListWei = new ArrayList<>();
        view.starListShen = new ArrayList<>();
        view.starListChen = new ArrayList<>();
        view.starListYou = new ArrayList<>();
        view.starListMao = new ArrayList<>();
        view.starListXu = new ArrayList<>();
        view.starListYin = new ArrayList<>();
        view.starListChou = new ArrayList<>();
        view.starListZi = new ArrayList<>();
        view.starListHai = new ArrayList<>();
        view.belowStarListSi = new ArrayList<>();
        view.belowStarListWu = new ArrayList<>();
        view.belowStarListWei = new ArrayList<>();
        view.belowStarListShen = new ArrayList<>();
        view.belowStarListChen = new ArrayList<>();
        view.belowStarListYou = new ArrayList<>();
        view.belowStarListMao = new ArrayList<>();
        view.belowStarListXu = new ArrayList<>();
        view.belowStarListYin = new ArrayList<>();
        view.belowStarListChou = new ArrayList<>();
        view.belowStarListZi = new ArrayList<>();
        view.belowStarListHai = new ArrayList<>();
        // 标题返回按钮
        ((ImageView) view.findViewById(R.id.srg_view_title_back_iv))
                .setOnClickListener(new BackClickListener(view));
        view.paipanSetView = (TextView) view.findViewById(R.id.srg_view_pp_set_tv);
        view.paipanOrgView = (TextView) view.findViewById(R.id.srg_view_pp_set_org_tv);
        view.fontSetView = (TextView) view.findViewById(R.id.srg_view_pp_set_font_tv);
        view.showBaziView = (TextView) view.findViewById(R.id.srg_view_showbz_tv);
        view.showNoteView = (TextView) view.findViewById(R.id.srg_view_showsc_tv);
        // Charts opened from a record, the cloud or history relabel the note button. New charts
        // keep the layout's label.
        if (ChartData.fromRecord || ChartData.fromCloud || ChartData.fromHistory) {
            view.showNoteView.setText("[备注]");
        }
        // 8 is View.GONE, so the bazi button takes no space when fromBz is set.
        if (view.fromBz) {
            view.showBaziView.setVisibility(8);
        }
        view.paipanSetView.setOnClickListener(new PaipanSetClickListener(view));
        view.paipanOrgView.setOnClickListener(new PaipanOrgClickListener(view));
        view.fontSetView.setOnClickListener(new FontSetClickListener(view));
        view.showBaziView.setOnClickListener(new ShowBaziClickListener(view));
        view.showNoteView.setOnClickListener(new ShowNoteClickListener(view));
        // The true lunar date and time index are the defaults. Solar-term mode then overrides
        // month and day with the term month and term day.
        view.chartYear = ChartData.trueLunarYear;
        view.chartMonth = ChartData.trueLunarMonth;
        view.chartDay = ChartData.trueLunarDay;
        view.chartIndex = ChartData.timeIndex;
        view.paipanMode = ZwSettings.getMode(view);
        view.paipanStyle = ZwSettings.getStyle(view);
        // Only the exact mode "jq_pp" takes the solar-term branch. "nl_pp", an empty mode or any
        // unknown value all fall back to the lunar calculation.
        if (view.paipanMode.equals("nl_pp") || !view.paipanMode.equals("jq_pp")) {
            view.computeLunarPalaces();
        } else {
            // The chained assignment stores the whole year pillar and its first char in one step.
            // ChartData.yearPillar must be at least two chars long, or the next substring throws.
            view.yearStemText = (view.yearPillarText = ChartData.yearPillar).substring(0, 1);
            view.yearBranchText = view.yearPillarText.substring(1, 2);
            ChartData.hourPillar.substring(0, 1);
            // Only the hour branch is kept here; the month used is the term month, not the lunar
            // month.
            view.hourBranchText = ChartData.hourPillar.substring(1, 2);
            view.chartMonth = ZwSettings.termMonth;
            // The term day is capped at 30 before it becomes the chart day, so 33 becomes 30. The
            // cap is written back into the shared ZwSettings field, so later readers see 30 as
            // well.
            if (ZwSettings.termDay > 30) {
                ZwSettings.termDay = 30;
            }
            view.chartDay = ZwSettings.termDay;
            String lifePalace = PalaceCalc.lifePalace(view.yearStemText, view.chartMonth, view.hourBranchText);
            view.lifePalacePillar = lifePalace;
            // Stem and branch are split out only when the palace result is exactly two chars long.
            // A null or differently sized result leaves the earlier values in place.
            if (lifePalace != null && lifePalace.length() == 2) {
                view.lifePalaceStem = view.lifePalacePillar.substring(0, 1);
                view.lifePalaceBranch = view.lifePalacePillar.substring(1, 2);
            }
            String bodyPalace = PalaceCalc.bodyPalace(view.yearStemText, view.chartMonth, view.hourBranchText);
            view.bodyPalacePillar = bodyPalace;
            if (bodyPalace != null && bodyPalace.length() == 2) {
                view.bodyPalacePillar.substring(0, 1);
                view.bodyPalaceBranch = view.bodyPalacePillar.substring(1, 2);
            }
        }
        // 阳历农历时间显示
        view.bothTimeView = (TextView) view.findViewById(R.id.srg_view_bothtime_tv);
        view.bothRealTimeView = (TextView) view.findViewById(R.id.srg_view_bothtime_realtime_tv);
        view.bzSexView = (TextView) view.findViewById(R.id.srg_view_bz_sex_tv);
        view.bzView = (TextView) view.findViewById(R.id.srg_view_bz_tv);
        view.hintView = (TextView) view.findViewById(R.id.seg_gong_bz_luck_mid);
        TextView timeView = view.bothTimeView;
        String solarText;
        // With an unknown hour, the solar line stops at the day, and the daylight-saving note is
        // never added even if that flag is set.
        if (!ChartData.hourUnknown) {
            solarText = TextJoiner.appendIntAndEnd(TextJoiner.builder("阳历").append(ChartData.solarYear).append("年")
                    .append(ChartData.solarMonth).append("月").append(ChartData.solarDay)
                    .append("日").append(ChartData.solarHour).append("时"), ChartData.solarMinute, "分");
            if (ChartData.daylightSaving) {
                solarText = TextJoiner.concat(solarText, "\n(夏令时校正)");
            }
        } else {
            solarText = TextJoiner.appendIntAndEnd(TextJoiner.builder("阳历").append(ChartData.solarYear).append("年")
                    .append(ChartData.solarMonth).append("月"), ChartData.solarDay, "日，时辰不详");
        }
        String yearSuffix;
        // For a leap month, 闰 is placed between 年 and the month number.
        if (ChartData.leapMonth) {
            yearSuffix = "年闰";
        } else {
            yearSuffix = "年";
        }
        StringBuilder lunarBuilder;
        // The hour branch is appended only when the hour is known.
        if (!ChartData.hourUnknown) {
            lunarBuilder = TextJoiner.builder("农历");
            lunarBuilder.append(ChartData.lunarYear);
            lunarBuilder.append(yearSuffix);
            lunarBuilder.append(ChartData.lunarMonth);
            lunarBuilder.append("月");
            lunarBuilder.append(ChartData.lunarDay);
            lunarBuilder.append(",");
            TextJoiner.appendPart(ChartData.hourPillar, 1, 2, lunarBuilder, "时");
        } else {
            lunarBuilder = TextJoiner.builder("农历");
            lunarBuilder.append(ChartData.lunarYear);
            lunarBuilder.append(yearSuffix);
            lunarBuilder.append(ChartData.lunarMonth);
            lunarBuilder.append("月");
            lunarBuilder.append(ChartData.lunarDay);
        }
        // The lunar line is also kept in lunarDateText, separate from the combined solar and lunar
        // text.
        String dateText = TextJoiner.concat3(solarText, "\n", view.lunarDateText = lunarBuilder.toString());
        // In solar-term mode, a third line is added with the term name, its month, and the number
        // of days after it.
        timeView.setText(view.paipanMode.equals("jq_pp")
                ? TextJoiner.appendIntAndEnd(TextJoiner.builderWith(dateText, "\n").append(ZwSettings.termName).append("(")
                        .append(ZwSettings.termMonth).append("月)后第"), ZwSettings.termDay, "日")
                : dateText);
        // The true solar time line stays hidden unless useTrueSolarTime is set; 0 is View.VISIBLE.
        view.bothRealTimeView.setVisibility(8);
        if (ChartData.useTrueSolarTime) {
            view.bothRealTimeView.setVisibility(0);
            String realTimeText = TextJoiner.appendIntAndEnd(new StringBuilder().append("真太阳时:").append(ChartData.trueSolarYear)
                    .append("年").append(ChartData.trueSolarMonth).append("月").append(ChartData.trueSolarDay).append("日")
                    .append(ChartData.trueSolarHour).append("时"), ChartData.trueSolarMinute, "分");
            // The lunar form of the true solar date is appended only for years from 1901 on.
            // Earlier dates show the solar part alone.
            if (ChartData.trueSolarYear >= 1901) {
                realTimeText = TextJoiner.appendIntAndEnd(TextJoiner.builderWith(realTimeText, ",农历").append(ChartData.trueLunarYear)
                        .append("年").append(ChartData.trueLunarMonth).append("月"), ChartData.trueLunarDay, "日");
            }
            String hourName = GanzhiUtil.hourName(ChartData.trueSolarHour);
            // An empty hour name adds no hour suffix.
            if (hourName.length() > 0) {
                realTimeText = TextJoiner.concat4(realTimeText, " ", hourName, "时");
            }
            StringBuilder placeBuilder;
            String realTime;
            // The place is shown either as a raw longitude or as province and city.
            if (ChartData.useLongitude) {
                placeBuilder = TextJoiner.builderWith(realTimeText, "(东经");
                placeBuilder.append(ChartData.longitude);
                placeBuilder.append(")");
                realTime = placeBuilder.toString();
            } else {
                realTime = TextJoiner.appendTextsAndEnd(TextJoiner.builderWith(realTimeText, "(").append(ChartData.province),
                        ChartData.city, ")");
                // The city's longitude is appended only when the city name is empty, showLongitude
                // is on, and cityLongitude has text.
                if (ChartData.city.length() < 1 && AppConfig.showLongitude && ChartData.cityLongitude.length() > 0) {
                    placeBuilder = TextJoiner.builderWith(realTime, " 东经");
                    placeBuilder.append(ChartData.cityLongitude);
                    realTime = placeBuilder.toString();
                }
            }
            view.bothRealTimeView.setText(realTime);
        }
        // 显示八字
        TextView baziView = view.bzView;
        String daYunText = "";
        StringBuilder stemBuilder = TextJoiner.builder("");
        TextJoiner.appendPart(ChartData.yearPillar, 0, 1, stemBuilder, "  ");
        TextJoiner.appendPart(ChartData.monthPillar, 0, 1, stemBuilder, "  ");
        TextJoiner.appendPart(ChartData.dayPillar, 0, 1, stemBuilder, "  ");
        StringBuilder branchBuilder = TextJoiner.builder(
                TextJoiner.concat(TextJoiner.appendPartToString(ChartData.hourPillar, 0, 1, stemBuilder), "\n"));
        TextJoiner.appendPart(ChartData.yearPillar, 1, 2, branchBuilder, "  ");
        TextJoiner.appendPart(ChartData.monthPillar, 1, 2, branchBuilder, "  ");
        TextJoiner.appendPart(ChartData.dayPillar, 1, 2, branchBuilder, "  ");
        String bazi = TextJoiner.appendPartToString(ChartData.hourPillar, 1, 2, branchBuilder);
        SpannableStringBuilder span = new SpannableStringBuilder(bazi);
        // Each pillar must have at least two chars. A shorter pillar makes substring throw
        // StringIndexOutOfBoundsException before anything is coloured.
        ForegroundColorSpan yearStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.yearPillar.substring(0, 1)));
        ForegroundColorSpan yearBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.yearPillar.substring(1, 2)));
        ForegroundColorSpan monthStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.monthPillar.substring(0, 1)));
        ForegroundColorSpan monthBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.monthPillar.substring(1, 2)));
        ForegroundColorSpan dayStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.dayPillar.substring(0, 1)));
        ForegroundColorSpan dayBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.dayPillar.substring(1, 2)));
        ForegroundColorSpan hourStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.hourPillar.substring(0, 1)));
        ForegroundColorSpan hourBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.hourPillar.substring(1, 2)));
        // 天干
        span.setSpan(yearStemSpan, 0, 1, 34);
        span.setSpan(monthStemSpan, 3, 4, 34);
        span.setSpan(dayStemSpan, 6, 7, 34);
        span.setSpan(hourStemSpan, 9, 10, 34);
        // 地支
        span.setSpan(yearBranchSpan, 11, 12, 34);
        span.setSpan(monthBranchSpan, 14, 15, 34);
        span.setSpan(dayBranchSpan, 17, 18, 34);
        span.setSpan(hourBranchSpan, 20, 21, 34);
        baziView.setText(span);
        TextView sexView;
        String sexText;
        // Only gender 1 shows 乾; any other value, including unset, shows 坤.
        if (ChartData.gender == 1) {
            sexView = view.bzSexView;
            sexText = "乾";
        } else {
            sexView = view.bzSexView;
            sexText = "坤";
        }
        sexView.setText(sexText);
        // The luck-cycle text is built only when a chart is loaded. Otherwise it stays empty and
        // the hint view is hidden below.
        if (view.loadedChart != null) {
            int startAge = 0;
            String stems = "";
            String branches = "";
            // Index 0 of luckCycles is skipped and at most indices 1 to 8 are read. With ten
            // cycles, eight columns are shown; with two cycles, one column is shown. The starting
            // age comes from index 1 only. If the list has one entry or none, startAge stays 0 and
            // both rows stay empty.
            for (int i = 1; i < view.loadedChart.luckCycles.size() && i <= 8; i++) {
                if (i == 1) {
                    startAge = view.loadedChart.luckCycles.get(i).age;
                }
                String yun = view.loadedChart.luckCycles.get(i).ganzhi;
                // Each cycle's first char goes to the stem row and its second char to the branch
                // row, each followed by a space. The trailing space is trimmed afterwards.
                stems = TextJoiner.appendPartAndSuffix(yun, 0, 1, TextJoiner.builder(stems), " ");
                branches = TextJoiner.appendPartAndSuffix(yun, 1, 2, TextJoiner.builder(branches), " ");
            }
            String stemsTrimmed = stems.trim();
            String branchesTrimmed = branches.trim();
            String cycleText = TextJoiner.appendTextsAndEnd(new StringBuilder().append("").append(startAge).append("\n")
                    .append("").append(stemsTrimmed), "\n", branchesTrimmed);
            StringBuilder dayBuilder = TextJoiner.builder("");
            String dayOffset = TextJoiner.appendFromToString(view.loadedChart.startDays, 1, dayBuilder);
            BaziChart chart = view.loadedChart;
            daYunText = TextJoiner.concat3(cycleText, "\n",
                    TextJoiner.builderOfParts(chart.startYears, "年", chart.startMonths(), "后", dayOffset)
                            .append("日交脱大运").toString());
        }
        // The hint text is non-empty whenever a chart is loaded, because cycleText always contains
        // newlines. So in practice the view is hidden only when loadedChart is null.
        if (daYunText.length() > 0) {
            view.hintView.setText(daYunText);
        } else {
            view.hintView.setVisibility(8);
        }
        // 显示农历还是节气
        view.paipanNoteView = (TextView) view.findViewById(R.id.srg_view_pp_note_tv);
        if (view.paipanMode.equals("jq_pp")) {
            view.paipanNoteView.setText("节气排盘");
        } else {
            String lunarDesc;
            // A leap lunar month is shown in red with a warning, because lunar-mode placement
            // depends on how the leap month is set.
            if (ChartData.leapMonth) {
                view.paipanNoteView.setTextColor(Color.rgb(254, 2, 1));
                lunarDesc = "农历月闰，注意设置";
            } else {
                lunarDesc = "农历排盘";
            }
            view.paipanNoteView.setText(lunarDesc);
        }
        // 三方四正
        view.sanFangShape = (SanFangSiZhengShape) view.findViewById(R.id.seg_gong_sfsz_view);
        view.titleView = (TextView) view.findViewById(R.id.zwsrg_view_title_title);
        view.borderLayout = (LinearLayout) view.findViewById(R.id.seg_gong_mid_ll);
        // The numeric suffixes number a 4x4 grid row by row. The top row is 0 to 3, the bottom row
        // is 12 to 15, and 4, 7, 8 and 11 are the side cells. Cells 5, 6, 9 and 10 form the
        // centre, so no palace uses them. Every per-palace view group below follows the same
        // mapping.
        view.palaceNameSi = (TextView) view.findViewById(R.id.seg_gong_name_tv_0);
        view.palaceNameWu = (TextView) view.findViewById(R.id.seg_gong_name_tv_1);
        view.palaceNameWei = (TextView) view.findViewById(R.id.seg_gong_name_tv_2);
        view.palaceNameShen = (TextView) view.findViewById(R.id.seg_gong_name_tv_3);
        view.palaceNameChen = (TextView) view.findViewById(R.id.seg_gong_name_tv_4);
        view.palaceNameYou = (TextView) view.findViewById(R.id.seg_gong_name_tv_7);
        view.palaceNameMao = (TextView) view.findViewById(R.id.seg_gong_name_tv_8);
        view.palaceNameXu = (TextView) view.findViewById(R.id.seg_gong_name_tv_11);
        view.palaceNameYin = (TextView) view.findViewById(R.id.seg_gong_name_tv_12);
        view.palaceNameChou = (TextView) view.findViewById(R.id.seg_gong_name_tv_13);
        view.palaceNameZi = (TextView) view.findViewById(R.id.seg_gong_name_tv_14);
        view.palaceNameHai = (TextView) view.findViewById(R.id.seg_gong_name_tv_15);
        view.daXianSi = (TextView) view.findViewById(R.id.seg_gong_dx_tv_0);
        view.daXianWu = (TextView) view.findViewById(R.id.seg_gong_dx_tv_1);
        view.daXianWei = (TextView) view.findViewById(R.id.seg_gong_dx_tv_2);
        view.daXianShen = (TextView) view.findViewById(R.id.seg_gong_dx_tv_3);
        view.daXianChen = (TextView) view.findViewById(R.id.seg_gong_dx_tv_4);
        view.daXianYou = (TextView) view.findViewById(R.id.seg_gong_dx_tv_7);
        view.daXianMao = (TextView) view.findViewById(R.id.seg_gong_dx_tv_8);
        view.daXianXu = (TextView) view.findViewById(R.id.seg_gong_dx_tv_11);
        view.daXianYin = (TextView) view.findViewById(R.id.seg_gong_dx_tv_12);
        view.daXianChou = (TextView) view.findViewById(R.id.seg_gong_dx_tv_13);
        view.daXianZi = (TextView) view.findViewById(R.id.seg_gong_dx_tv_14);
        view.daXianHai = (TextView) view.findViewById(R.id.seg_gong_dx_tv_15);
        // 地支宫
        view.palaceBranchSi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_0);
        view.palaceBranchWu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_1);
        view.palaceBranchWei = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_2);
        view.palaceBranchShen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_3);
        view.palaceBranchChen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_4);
        view.palaceBranchYou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_7);
        view.palaceBranchMao = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_8);
        view.palaceBranchXu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_11);
        // The bottom row runs 寅, 丑, 子, 亥 from index 12 to 15, the reverse of the branch order, so
        // the palace ring reads continuously around the grid.
        view.palaceBranchYin = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_12);
        view.palaceBranchChou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_13);
        view.palaceBranchZi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_14);
        view.palaceBranchHai = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_15);
        view.palaceStemSi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_0);
        view.palaceStemWu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_1);
        view.palaceStemWei = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_2);
        view.palaceStemShen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_3);
        view.palaceStemChen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_4);
        view.palaceStemYou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_7);
        view.palaceStemMao = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_8);
        view.palaceStemXu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_11);
        view.palaceStemYin = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_12);
        view.palaceStemChou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_13);
        view.palaceStemZi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_14);
        view.palaceStemHai = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_15);
        view.mainStarSi = (TextView) view.findViewById(R.id.seg_gong_zs_tv_0);
        view.mainStarWu = (TextView) view.findViewById(R.id.seg_gong_zs_tv_1);
        view.mainStarWei = (TextView) view.findViewById(R.id.seg_gong_zs_tv_2);
        view.mainStarShen = (TextView) view.findViewById(R.id.seg_gong_zs_tv_3);
        view.mainStarChen = (TextView) view.findViewById(R.id.seg_gong_zs_tv_4);
        view.mainStarYou = (TextView) view.findViewById(R.id.seg_gong_zs_tv_7);
        view.mainStarMao = (TextView) view.findViewById(R.id.seg_gong_zs_tv_8);
        view.mainStarXu = (TextView) view.findViewById(R.id.seg_gong_zs_tv_11);
        view.mainStarYin = (TextView) view.findViewById(R.id.seg_gong_zs_tv_12);
        view.mainStarChou = (TextView) view.findViewById(R.id.seg_gong_zs_tv_13);
        view.mainStarZi = (TextView) view.findViewById(R.id.seg_gong_zs_tv_14);
        view.mainStarHai = (TextView) view.findViewById(R.id.seg_gong_zs_tv_15);
        view.shengongSi = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_0);
        view.shengongWu = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_1);
        view.shengongWei = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_2);
        view.shengongShen = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_3);
        view.shengongChen = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_4);
        view.shengongYou = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_7);
        view.shengongMao = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_8);
        view.shengongXu = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_11);
        view.shengongYin = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_12);
        view.shengongChou = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_13);
        view.shengongZi = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_14);
        view.shengongHai = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_15);
        // 神煞
        view.shenshaSi = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_0);
        view.shenshaWu = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_1);
        view.shenshaWei = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_2);
        view.shenshaShen = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_3);
        view.shenshaChen = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_4);
        view.shenshaYou = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_7);
        view.shenshaMao = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_8);
        view.shenshaXu = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_11);
        view.shenshaYin = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_12);
        view.shenshaChou = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_13);
        view.shenshaZi = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_14);
        view.shenshaHai = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_15);
        // 博士
        view.boshiSi = (TextView) view.findViewById(R.id.seg_gong_bs_tv_0);
        view.boshiWu = (TextView) view.findViewById(R.id.seg_gong_bs_tv_1);
        view.boshiWei = (TextView) view.findViewById(R.id.seg_gong_bs_tv_2);
        view.boshiShen = (TextView) view.findViewById(R.id.seg_gong_bs_tv_3);
        view.boshiChen = (TextView) view.findViewById(R.id.seg_gong_bs_tv_4);
        view.boshiYou = (TextView) view.findViewById(R.id.seg_gong_bs_tv_7);
        view.boshiMao = (TextView) view.findViewById(R.id.seg_gong_bs_tv_8);
        view.boshiXu = (TextView) view.findViewById(R.id.seg_gong_bs_tv_11);
        view.boshiYin = (TextView) view.findViewById(R.id.seg_gong_bs_tv_12);
        view.boshiChou = (TextView) view.findViewById(R.id.seg_gong_bs_tv_13);
        view.boshiZi = (TextView) view.findViewById(R.id.seg_gong_bs_tv_14);
        view.boshiHai = (TextView) view.findViewById(R.id.seg_gong_bs_tv_15);
        view.daXianGongSi = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_0);
        view.daXianGongWu = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_1);
        view.daXianGongWei = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_2);
        view.daXianGongShen = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_3);
        view.daXianGongChen = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_4);
        view.daXianGongYou = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_7);
        view.daXianGongMao = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_8);
        view.daXianGongXu = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_11);
        view.daXianGongYin = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_12);
        view.daXianGongChou = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_13);
        view.daXianGongZi = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_14);
        view.daXianGongHai = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_15);
        view.lyGongSi = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_0);
        view.lyGongWu = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_1);
        view.lyGongWei = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_2);
        view.lyGongShen = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_3);
        view.lyGongChen = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_4);
        view.lyGongYou = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_7);
        view.lyGongMao = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_8);
        view.lyGongXu = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_11);
        view.lyGongYin = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_12);
        view.lyGongChou = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_13);
        view.lyGongZi = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_14);
        view.lyGongHai = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_15);
        view.liuYearSi = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_0);
        view.liuYearWu = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_1);
        view.liuYearWei = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_2);
        view.liuYearShen = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_3);
        view.liuYearChen = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_4);
        view.liuYearYou = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_7);
        view.liuYearMao = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_8);
        view.liuYearXu = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_11);
        view.liuYearYin = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_12);
        view.liuYearChou = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_13);
        view.liuYearZi = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_14);
        view.liuYearHai = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_15);
        // 外框部分
        view.palaceCellSi = (RelativeLayout) view.findViewById(R.id.seg_gong_si_rl);
        view.palaceCellWu = (RelativeLayout) view.findViewById(R.id.seg_gong_wu_rl);
        view.palaceCellWei = (RelativeLayout) view.findViewById(R.id.seg_gong_wei_rl);
        view.palaceCellShen = (RelativeLayout) view.findViewById(R.id.seg_gong_shen_rl);
        view.palaceCellYou = (RelativeLayout) view.findViewById(R.id.seg_gong_you_rl);
        view.palaceCellXu = (RelativeLayout) view.findViewById(R.id.seg_gong_xu_rl);
        view.palaceCellHai = (RelativeLayout) view.findViewById(R.id.seg_gong_hai_rl);
        view.palaceCellZi = (RelativeLayout) view.findViewById(R.id.seg_gong_zi_rl);
        view.palaceCellChou = (RelativeLayout) view.findViewById(R.id.seg_gong_chou_rl);
        view.palaceCellYin = (RelativeLayout) view.findViewById(R.id.seg_gong_yin_rl);
        view.palaceCellMao = (RelativeLayout) view.findViewById(R.id.seg_gong_mao_rl);
        view.palaceCellChen = (RelativeLayout) view.findViewById(R.id.seg_gong_chen_rl);
        // One listener per palace cell. The listener's branch must match the cell ID, or a tap
        // opens the wrong palace.
        view.palaceCellSi.setOnClickListener(new SiPalaceClickListener(view));
        view.palaceCellYou.setOnClickListener(new YouPalaceClickListener(view));
        view.palaceCellChou.setOnClickListener(new ChouPalaceClickListener(view));
        view.palaceCellShen.setOnClickListener(new ShenPalaceClickListener(view));
        view.palaceCellZi.setOnClickListener(new ZiPalaceClickListener(view));
        view.palaceCellChen.setOnClickListener(new ChenPalaceClickListener(view));
        view.palaceCellHai.setOnClickListener(new HaiPalaceClickListener(view));
        view.palaceCellMao.setOnClickListener(new MaoPalaceClickListener(view));
        view.palaceCellWei.setOnClickListener(new WeiPalaceClickListener(view));
        view.palaceCellYin.setOnClickListener(new YinPalaceClickListener(view));
        view.palaceCellWu.setOnClickListener(new WuPalaceClickListener(view));
        view.palaceCellXu.setOnClickListener(new XuPalaceClickListener(view));
        // The star rows use the same grid-suffix mapping as the palace texts. The lower rows use
        // the "below" prefix with the same numbers.
        view.starRowSi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_0);
        view.starRowWu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_1);
        view.starRowWei = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_2);
        view.starRowShen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_3);
        view.starRowChen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_4);
        view.starRowYou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_7);
        view.starRowMao = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_8);
        view.starRowXu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_11);
        view.starRowYin = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_12);
        view.starRowChou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_13);
        view.starRowZi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_14);
        view.starRowHai = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_15);
        view.starRowBelowSi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below0);
        view.starRowBelowWu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below1);
        view.starRowBelowWei = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below2);
        view.starRowBelowShen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below3);
        view.starRowBelowChen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below4);
        view.starRowBelowYou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below7);
        view.starRowBelowMao = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below8);
        view.starRowBelowXu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below11);
        view.starRowBelowYin = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below12);
        view.starRowBelowChou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below13);
        view.starRowBelowZi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below14);
        view.starRowBelowHai = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below15);
        // The title is replaced only in solar-term mode; lunar mode keeps the layout's title.
        if (view.paipanMode.equals("jq_pp")) {
            view.titleView.setText("八字排盘宝-紫微(节气)");
        }
        // These steps read the views and values bound above, so they must stay after every lookup
        // in this method.
        view.computeChart();
        view.refreshDisplay();
        view.fillChartTexts();
        view.setupPalaceRings();
        view.loadSettings();
        view.bindViews();
        view.setupCycleGrid();
        view.applySanFang();
        view.setupStarGrid();
        view.setupLabelGrid();
        view.fillAgeLabels(view.noteFlag);
        // The shared font settings are loaded before adjustFontScale runs, so the scale is applied
        // with the current stored settings.
        ZwFontSettings.current = ZwFontSettings.load(view);
        view.adjustFontScale(0);
        view.restoreCheckboxes();
        view.requestSanFangData();
        view.initRankCheckBox();
    }
}
