/*
 * Builds a titleless dialog once in the constructor and shows it on demand. The edit control
 * closes the dialog, then hands the click to the caller's listener.
 */
package app.paipan.chart.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.paipan.chart.core.session.NoteRecord;

import com.example.mls.mdspaipan.R;

/**
 * 已保存的图的备注对话框：显示备注，“编辑”交给调用者的监听器并关闭对话框。
 */
public class NoteDialog {

    private final Dialog dialog;

    public NoteDialog(Activity activity, final View.OnClickListener listener, NoteRecord record) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pp_note_dialog);
        // A null record, a null note or an empty note all show the pp_note_empty string instead.
        String note = record != null ? record.note : "";
        TextView noteTv = (TextView) dialog.findViewById(R.id.pp_note_dialog_text_tv);
        noteTv.setText(note == null || note.isEmpty() ? activity.getString(R.string.pp_note_empty) : note);
        dialog.findViewById(R.id.pp_bottom_note_edit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener never finds it
                // still open.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
