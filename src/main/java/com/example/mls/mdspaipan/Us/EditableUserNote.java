/*
 * Loads the current record from ChartStore into the edit box, and saving writes the note back
 * through ChartStore. When the chart was opened from the saved-records list at a valid position,
 * saving also updates that list entry and re-serialises its data. Back closes without saving.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.paipan.chart.core.session.RecordEntry;
import app.paipan.chart.core.store.RecordStore;
import mds.paipan.core.main.data.ChartStore;
import mds.paipan.core.main.model.ChartData;

import com.example.mls.mdspaipan.R;

/**
 * 当前图的备注编辑：显示备注，保存时写回当前记录；从记录列表打开的已保存的图，同时写回列表中的记录。
 */
public class EditableUserNote extends Activity {

    public EditText noteEt = null;
    public RecordEntry record = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_user_note);

        noteEt = (EditText)findViewById(R.id.pp_user_note_et);
        record = ChartStore.currentRecord(this);
        // With no current record the box stays empty, and saving only closes the screen.
        if (record != null) {
            noteEt.setText(record.note);
        }

        findViewById(R.id.pp_user_note_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.pp_user_note_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void save() {
        // 没有当前记录时无处可存
        if (record != null) {
            String note = noteEt.getText().toString();
            record.note = note;
            ChartStore.saveCurrentRecord(this, record);
            // Both flags must be set and the position must lie inside RecordStore.records;
            // otherwise only the current record is updated.
            if (ChartData.isSavedChart && ChartData.fromRecord
                    && ChartData.position >= 0 && ChartData.position < RecordStore.records.size()) {
                RecordEntry entry = RecordStore.records.get(ChartData.position);
                entry.note = note;
                // toData does not set data, so it is reassigned here to keep the stored text in
                // step with the new note.
                entry.data = entry.toData();
            }
        }
        finish();
    }
}
