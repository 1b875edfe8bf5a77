/*
 * Turns a birth record into a chart using the lunar calendar library. The entered time is first
 * corrected for daylight saving and then, if asked, to true solar time. The corrected moment gives
 * the lunar date, four pillars, preceding 节 and luck cycles. Results go out through static fields
 * of ChartData and ZwSettings, which each charting call overwrites, and through a returned
 * ChartData that holds only the luck cycles. Callers therefore read both after a non-null return.
 */
package a.b.k;

import android.content.Context;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.Yun;
import com.nlf.calendar.util.SolarUtil;

import app.common.data.zw.settings.ZwSettings;
import app.paipan.chart.core.session.RecordEntry;
import lib.paipan.core.common.chart.ChartSegment;
import mds.paipan.core.main.model.ChartData;

/**
 * The app's settings reads and the turning of a birth record into the chart's data.
 */
public class ChartHelper {

    /**
     * Earthly branches with 子 at index 0, so an index here turns the month branch into a 节 month
     * number.
     */
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    /** 收藏的存储方式：1 本地，2 云端，其他 未设置。通用设置 "app_set" 的 "sc_storage_mode"。 */
    public static int favoriteStorageMode(Context context) {
        // Returns 0, the not-set value, when SetForm has never stored a mode.
        return context.getSharedPreferences("app_set", Context.MODE_PRIVATE).getInt("sc_storage_mode", 0);
    }

    /**
     * Fills ChartData's current-chart fields and ZwSettings' solar term from the record and
     * returns the chart with its luck cycles; null when the record cannot be charted (no record,
     * an impossible date or time, or true solar time without a readable longitude). type is not
     * used. An unknown hour is charted at 0:00 (the 子 hour pillar) with no daylight-saving or
     * true-solar correction.
     */
    public static ChartData chartFromRecord(RecordEntry record, int type) {
        if (record == null) {
            return null;
        }
        try {
            // An unknown hour is charted at 0:00, and the daylight-saving and true-solar steps
            // below also check hourUnknown, so this time is never shifted.
            int hour = record.hourUnknown ? 0 : record.hour;
            int minute = record.hourUnknown ? 0 : record.minute;
            Solar entered = Solar.fromYmdHms(record.year, record.month, record.day, hour, minute, 0);
            // Solar 只查日在 1..31 之内
            if (record.day > SolarUtil.getDaysOfMonth(record.year, record.month)) {
                return null;
            }
            // 夏令时：拨回一小时
            Solar clock = record.daylightSaving && !record.hourUnknown ? shift(entered, -60) : entered;
            boolean useTrueSolarTime = record.trueSolarTime && !record.hourUnknown;
            boolean useLongitude = record.longitude.length() > 0;
            Solar birth = clock;
            if (useTrueSolarTime) {
                // 真太阳时：以东经120度为准，每度4分钟，再加均时差（分）
                double longitude = Double.parseDouble((useLongitude ? record.longitude : record.cityLongitude).trim());
                // On day 81 the angle is 0, so the equation of time is −7.53 minutes; with
                // longitude 116.4 the total −21.93 rounds to a 22-minute shift back.
                double dayAngle = Math.PI * 2 * (SolarUtil.getDaysInYear(clock.getYear(), clock.getMonth(), clock.getDay()) - 81) / 364;
                double equationOfTime = 9.87 * Math.sin(2 * dayAngle) - 7.53 * Math.cos(dayAngle) - 1.5 * Math.sin(dayAngle);
                birth = shift(clock, (int) Math.round((longitude - 120) * 4 + equationOfTime));
            }
            // The clock time (after daylight saving) supplies the displayed lunar date. The
            // corrected birth time supplies the true-solar lunar fields, the leap flag, the hour
            // branch and the pillars.
            Lunar clockLunar = clock.getLunar();
            Lunar lunar = birth.getLunar();
            EightChar eightChar = lunar.getEightChar();

            // The input checks and parses all run before this point, so a null return from them
            // leaves the previous chart's static fields as they were.
            ChartData.gender = record.gender;
            ChartData.solarYear = record.year;
            ChartData.solarMonth = record.month;
            ChartData.solarDay = record.day;
            ChartData.solarHour = record.hour;
            ChartData.solarMinute = record.minute;
            ChartData.hourUnknown = record.hourUnknown;
            ChartData.daylightSaving = record.daylightSaving;
            ChartData.lunarYear = clockLunar.getYear();
            ChartData.lunarMonth = Math.abs(clockLunar.getMonth());
            ChartData.lunarDay = clockLunar.getDay();
            ChartData.useTrueSolarTime = useTrueSolarTime;
            ChartData.trueSolarYear = birth.getYear();
            ChartData.trueSolarMonth = birth.getMonth();
            ChartData.trueSolarDay = birth.getDay();
            ChartData.trueSolarHour = birth.getHour();
            ChartData.trueSolarMinute = birth.getMinute();
            ChartData.trueLunarYear = lunar.getYear();
            ChartData.trueLunarMonth = Math.abs(lunar.getMonth());
            ChartData.trueLunarDay = lunar.getDay();
            // 闰月以排盘所用的农历为准
            ChartData.leapMonth = lunar.getMonth() < 0;
            ChartData.timeIndex = lunar.getTimeZhiIndex();
            ChartData.useLongitude = useLongitude;
            ChartData.longitude = record.longitude;
            ChartData.province = record.province;
            ChartData.city = record.city;
            ChartData.cityLongitude = record.cityLongitude;
            ChartData.yearPillar = eightChar.getYear();
            ChartData.monthPillar = eightChar.getMonth();
            ChartData.dayPillar = eightChar.getDay();
            ChartData.hourPillar = eightChar.getTime();

            // 节气：出生前的节，节月（寅=1 … 丑=12），节后第几日（节当日为第1日）
            JieQi jie = lunar.getPrevJie();
            Solar jieDay = jie.getSolar();
            ZwSettings.termName = jie.getName();
            // Example: 寅 is index 2, giving (2 + 10) % 12 + 1 = 1; 子 gives 11 and 丑 gives 12.
            ZwSettings.termMonth = (BRANCHES.indexOf(lunar.getMonthZhiExact()) + 10) % 12 + 1;
            // Whole-day difference between the birth date and the 节 date, with times dropped, plus
            // one; a birth on the 节 day itself gives 1.
            ZwSettings.termDay = Solar.fromYmd(birth.getYear(), birth.getMonth(), birth.getDay())
                    .subtract(Solar.fromYmd(jieDay.getYear(), jieDay.getMonth(), jieDay.getDay())) + 1;

            // 大运：男 1，女 0
            Yun yun = eightChar.getYun(record.gender == 1 ? 1 : 0);
            ChartData chart = new ChartData(yun.getStartYear(), yun.getStartMonth(), yun.getStartDay());
            for (DaYun daYun : yun.getDaYun()) {
                chart.segments.add(new ChartSegment(daYun.getStartYear(), daYun.getStartAge(), daYun.getGanZhi()));
            }
            return chart;
        } catch (IllegalArgumentException e) {
            // 日期时间不存在，或经度不是数
            return null;
        }
    }

    private static Solar shift(Solar solar, int minutes) {
        // Works in minutes from midnight and carries whole days. Example: 00:30 shifted by −60
        // gives −30, which becomes 1410 with days −1, so 23:30 on the previous date. Seconds
        // become 0.
        int total = solar.getHour() * 60 + solar.getMinute() + minutes;
        int days = 0;
        while (total < 0) {
            total += 1440;
            days--;
        }
        while (total >= 1440) {
            total -= 1440;
            days++;
        }
        Solar day = Solar.fromYmd(solar.getYear(), solar.getMonth(), solar.getDay()).next(days);
        return Solar.fromYmdHms(day.getYear(), day.getMonth(), day.getDay(), total / 60, total % 60, 0);
    }
}
