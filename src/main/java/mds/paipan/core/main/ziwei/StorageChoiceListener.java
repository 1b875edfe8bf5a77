/*
 * Dialog-button listener whose only effect is calling ZwView.openSettings on the chart view given
 * at construction; the dialog and the button index are ignored.
 */
package mds.paipan.core.main.ziwei;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 未设置收藏存储方式时的提示框“确定”：打开通用设置以选择存储方式。
 */
public class StorageChoiceListener implements DialogInterface.OnClickListener {

    private final ZwView view;

    public StorageChoiceListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ZwView.openSettings(view);
    }
}
