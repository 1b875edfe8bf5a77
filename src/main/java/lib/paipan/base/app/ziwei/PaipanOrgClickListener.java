/*
 * Opens the general settings by passing the chart view held since construction to ZwView's static
 * openSettings; the clicked view itself is ignored.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 打开通用设置（SetForm）。
 */
public class PaipanOrgClickListener implements View.OnClickListener {

    private final ZwView view;

    public PaipanOrgClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.openSettings(view);
    }
}
