/*
 * Holds one birth record and converts it to and from a JSON string. fromData requires gender,
 * year, month and day, plus hour and minute unless hourUnknown is true, and defaults every other
 * key. fromData keeps the source text in data, while toData leaves data as it is, so a caller that
 * changes fields must assign data itself.
 */
package app.paipan.chart.core.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One birth record as the input screen gives it. data is the record as stored text (a JSON
 * object with the field names below as keys); toData and fromData turn one into the other.
 */
public class RecordEntry {

    public String name = "";
    // 1 男，0 女
    public int gender = 1;
    // 阳历
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public boolean hourUnknown = false;
    public boolean daylightSaving = false;
    public boolean trueSolarTime = false;
    // 经度（东经，度），或省、市及市的经度
    public String longitude = "";
    public String province = "";
    public String city = "";
    public String cityLongitude = "";
    public String note = "";

    /**
     * Null for a record built in code until fromData or a caller fills it with stored text.
     */
    public String data;

    /**
     * Hour and minute are written even when hourUnknown is set.
     */
    public String toData() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("gender", gender);
            json.put("year", year);
            json.put("month", month);
            json.put("day", day);
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("hourUnknown", hourUnknown);
            json.put("daylightSaving", daylightSaving);
            json.put("trueSolarTime", trueSolarTime);
            json.put("longitude", longitude);
            json.put("province", province);
            json.put("city", city);
            json.put("cityLongitude", cityLongitude);
            json.put("note", note);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The record stored as text, or null when the text is missing or a needed field is. */
    public static RecordEntry fromData(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            RecordEntry record = new RecordEntry();
            record.name = json.optString("name", "");
            // getInt throws JSONException when the key is missing or not a number, and fromData
            // then returns null.
            record.gender = json.getInt("gender");
            record.year = json.getInt("year");
            record.month = json.getInt("month");
            record.day = json.getInt("day");
            record.hourUnknown = json.optBoolean("hourUnknown", false);
            // 时辰不详时可不带时分
            if (!record.hourUnknown) {
                // With hourUnknown, hour and minute stay 0, the same time ChartHelper charts for
                // an unknown hour.
                record.hour = json.getInt("hour");
                record.minute = json.getInt("minute");
            }
            record.daylightSaving = json.optBoolean("daylightSaving", false);
            record.trueSolarTime = json.optBoolean("trueSolarTime", false);
            record.longitude = json.optString("longitude", "");
            record.province = json.optString("province", "");
            record.city = json.optString("city", "");
            record.cityLongitude = json.optString("cityLongitude", "");
            record.note = json.optString("note", "");
            record.data = data;
            return record;
        } catch (JSONException e) {
            return null;
        }
    }
}
