package mds.paipan.core.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import app.paipan.chart.core.session.RecordEntry;

/**
 * The birth record to chart, kept by the input screen in the "app_record" preferences as the
 * record's stored text (RecordEntry.data) under "current".
 */
public class ChartStore {

    public static final String PREFS = "app_record";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The current record, or null when none is stored or its text cannot be read. */
    public static RecordEntry currentRecord(Context context) {
        return RecordEntry.fromData(prefs(context).getString("current", null));
    }

    public static void saveCurrentRecord(Context context, RecordEntry record) {
        record.data = record.toData();
        prefs(context).edit().putString("current", record.data).commit();
    }

    /** 收藏到本机：记录的文本追加在 "favorites" 列表末尾。 */
    public static void addFavorite(Context context, RecordEntry record) {
        try {
            JSONArray list = new JSONArray(prefs(context).getString("favorites", "[]"));
            list.put(record.toData());
            prefs(context).edit().putString("favorites", list.toString()).commit();
        } catch (JSONException e) {
            prefs(context).edit().putString("favorites", new JSONArray().put(record.toData()).toString()).commit();
        }
    }
}
