package app.paipan.chart.core.store;

import java.util.ArrayList;
import java.util.List;

import app.paipan.chart.core.session.RecordEntry;

/**
 * The saved records as the record list shows them; ChartData.position indexes it.
 */
public class RecordStore {

    public static List<RecordEntry> records = new ArrayList<RecordEntry>();
}
