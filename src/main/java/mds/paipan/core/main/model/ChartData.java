/*
 * Holds the chart on screen in two layers. Static fields hold the birth data, the computed pillars
 * and where the chart was opened from; they are shared by every screen in the process and keep
 * their values until assigned again. Each instance carries the luck cycles and the delay from
 * birth to the first cycle. The origin flags also decide what the note button does.
 */
package mds.paipan.core.main.model;

import java.util.ArrayList;

import lib.paipan.core.common.chart.ChartSegment;

/**
 * The chart on screen. The static fields are the current chart's birth data, filled by
 * a.b.k.ChartHelper.chartFromRecord before the chart is drawn; the instance is the loaded chart with its luck cycles.
 */
public class ChartData {

    // 图从何处打开（记录列表、云端、历史），由打开它的列表设置
    public static boolean fromRecord = false;
    public static boolean fromCloud = false;
    public static boolean fromHistory = false;
    // 已保存的图，及其在列表中的位置
    public static boolean isSavedChart = false;
    /**
     * When isSavedChart is true, this is the index of the chart in RecordStore.records; the start
     * harness sets it to the last index right after appending.
     */
    public static int position = 0;

    // 1 男（乾），其他 女（坤）
    public static int gender = 1;

    // 输入的阳历时间
    public static int solarYear = 0;
    public static int solarMonth = 0;
    public static int solarDay = 0;
    public static int solarHour = 0;
    public static int solarMinute = 0;
    public static boolean hourUnknown = false;
    public static boolean daylightSaving = false;

    // 输入时间（夏令时校正后）的农历
    public static int lunarYear = 0;
    public static int lunarMonth = 0;
    public static int lunarDay = 0;

    // 排盘所用的时间：夏令时与真太阳时校正后；不用真太阳时的时候即为校正后的钟表时间
    public static boolean useTrueSolarTime = false;
    public static int trueSolarYear = 0;
    public static int trueSolarMonth = 0;
    public static int trueSolarDay = 0;
    public static int trueSolarHour = 0;
    public static int trueSolarMinute = 0;
    public static int trueLunarYear = 0;
    public static int trueLunarMonth = 0;
    public static int trueLunarDay = 0;
    public static boolean leapMonth = false;
    // 时辰，子=0 … 亥=11
    public static int timeIndex = 0;

    // 出生地：直接给的经度，或省、市及市的经度
    public static boolean useLongitude = false;
    public static String longitude = "";
    public static String province = "";
    public static String city = "";
    public static String cityLongitude = "";

    // 四柱，各两字
    public static String yearPillar = "";
    public static String monthPillar = "";
    public static String dayPillar = "";
    public static String hourPillar = "";

    // 大运，第 0 项为起运前
    public ArrayList<ChartSegment> segments = new ArrayList<ChartSegment>();
    // 出生后几年几月几日起运
    public int startYears = 0;
    public int startDays = 0;
    /**
     * Private, unlike the year and day counts, so it is read through startMonths.
     */
    private int startMonth = 0;

    /**
     * Arguments come in years, months, days order and are stored as given; segments starts empty
     * for the caller to fill.
     */
    public ChartData(int startYears, int startMonth, int startDays) {
        this.startYears = startYears;
        this.startMonth = startMonth;
        this.startDays = startDays;
    }

    /**
     * Returns the months part of the delay before the first luck cycle, exactly as passed to the
     * constructor.
     */
    public int startMonths() {
        return startMonth;
    }
}
