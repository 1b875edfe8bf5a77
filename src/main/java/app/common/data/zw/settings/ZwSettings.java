/*
 * Keeps the chart options in static fields and reads and writes them in the app_zw_set
 * preferences. Load methods only return the stored value or a default equal to the field's initial
 * value. Save methods commit and then update the matching saved* field. The term fields are filled
 * by ChartHelper.chartFromRecord each time it charts a record.
 */
package app.common.data.zw.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chart options, kept in the "app_zw_set" preferences. The saved* fields mirror what is stored;
 * the plain fields are the options the chart on screen was drawn with.
 */
public class ZwSettings {

    public static final String PREFS = "app_zw_set";

    /**
     * The initial values equal the load defaults, so before any save they match an empty
     * preferences file.
     */
    public static String savedPpType = "nl_pp";
    public static String savedRunType = "this";
    public static boolean savedBp = true;
    public static int savedSihuaType = 0;
    public static boolean savedYellowBg = false;
    public static boolean savedZwMidly = true;

    public static String ppType = "nl_pp";
    public static String runType = "this";
    public static boolean bpFlag = true;
    public static int sihuaType = 0;
    public static boolean yellowBg = false;
    public static boolean zwMidly = true;

    /**
     * Empty and 0 until a record is charted; they describe the last charted record, not a stored
     * option.
     */
    public static String termName = "";
    public static int termMonth = 0;
    public static int termDay = 0;

    // 打开排盘设置后置为 true，回到命盘时比较设置有无改变
    public static boolean noteSetOpened = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // 排盘方式："nl_pp" 农历，"jq_pp" 节气
    public static String loadPpType(Context context) {
        return prefs(context).getString("spptype", "nl_pp");
    }

    public static void savePpType(Context context, String value) {
        // commit writes before returning, so savedPpType changes only after the value is stored;
        // the other save methods follow the same order.
        prefs(context).edit().putString("spptype", value).commit();
        savedPpType = value;
    }

    // 闰月："this" 作本月，"next" 作下月，"half" 月中前后分开
    public static String loadRunType(Context context) {
        return prefs(context).getString("sruntype", "this");
    }

    public static void saveRunType(Context context, String value) {
        prefs(context).edit().putString("sruntype", value).commit();
        savedRunType = value;
    }

    // true 五行颜色，false 主次颜色
    public static boolean loadBpFlag(Context context) {
        return prefs(context).getBoolean("sbpflag", true);
    }

    public static void saveBpFlag(Context context, boolean value) {
        prefs(context).edit().putBoolean("sbpflag", value).commit();
        savedBp = value;
    }

    public static int loadSihuaType(Context context) {
        return prefs(context).getInt("ssihuatype", 0);
    }

    public static boolean loadYellowBg(Context context) {
        return prefs(context).getBoolean("syellowbg", false);
    }

    public static void saveYellowBg(Context context, boolean value) {
        prefs(context).edit().putBoolean("syellowbg", value).commit();
        savedYellowBg = value;
    }
}
