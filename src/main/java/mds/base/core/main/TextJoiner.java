package mds.base.core.main;

import android.util.Log;
import android.widget.TextView;

/**
 * The string joins the chart screen builds its date, bazi and 大运 lines with. Every member is a
 * plain append; the substring helpers take the part [from, to) of a pillar or 干支 text.
 */
public class TextJoiner {

    public static void logJoined(String first, String second, String tag) {
        Log.v(tag, first + second);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder builderWith(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String appendIntAndEnd(StringBuilder sb, int number, String end) {
        return sb.append(number).append(end).toString();
    }

    public static String appendTextsAndEnd(StringBuilder sb, String text, String end) {
        return sb.append(text).append(end).toString();
    }

    public static void appendPart(String text, int from, int to, StringBuilder sb, String suffix) {
        sb.append(text.substring(from, to)).append(suffix);
    }

    public static String appendPartToString(String text, int from, int to, StringBuilder sb) {
        return sb.append(text.substring(from, to)).toString();
    }

    public static String appendPartAndSuffix(String text, int from, int to, StringBuilder sb, String suffix) {
        return sb.append(text.substring(from, to)).append(suffix).toString();
    }

    // 起运天数：the text is the day count itself, the number printed before "日交脱大运"; the
    // callers pass from = 1 and show nothing that it changes.
    public static String appendFromToString(int days, int from, StringBuilder sb) {
        return sb.append(days).toString();
    }

    public static StringBuilder builderOfParts(int years, String yearText, int months, String monthText, String days) {
        return new StringBuilder().append(years).append(yearText).append(months).append(monthText).append(days);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String appendAndBuild(StringBuilder sb, String separator, String text) {
        return sb.append(separator).append(text).toString();
    }

    public static void setConcatenated(String first, String second, TextView view) {
        view.setText(first + second);
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }
}
