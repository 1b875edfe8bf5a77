package mds.paipan.core.main.data;

/**
 * What EditableUserNote edits, set just before it is opened (2 = the note of an unsaved
 * chart, 4 = the note of a saved chart, opened from its note dialog).
 */
public class NoteState {

    public static int noteSource = 0;
}
