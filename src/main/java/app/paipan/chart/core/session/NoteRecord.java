package app.paipan.chart.core.session;

/**
 * The note of a saved chart, as the note dialog shows it.
 */
public class NoteRecord {

    public String note = "";

    /** Reads the note from a record's stored text (RecordEntry.data). */
    public void load(String data) {
        RecordEntry record = RecordEntry.fromData(data);
        note = record != null ? record.note : "";
    }
}
