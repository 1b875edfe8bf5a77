/*
 * Opens the chart settings by passing the chart view held since construction to
 * ZwView.openSetNote; the clicked view itself is ignored.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * [设置]：打开紫微排盘设置（ZwSetNote）。
 */
public class PaipanSetClickListener implements View.OnClickListener {

    private final ZwView view;

    public PaipanSetClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.openSetNote(view);
    }
}
