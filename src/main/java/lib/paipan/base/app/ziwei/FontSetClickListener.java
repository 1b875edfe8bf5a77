/*
 * Each click builds a new BottomMenu around the view's fontClickListener, stores it in
 * view.menuHelper in place of any earlier one, and shows it.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import mds.paipan.core.main.common.BottomMenu;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * [字体]：底部弹出字体栏（A+、A−、重置）。
 */
public class FontSetClickListener implements View.OnClickListener {

    private final ZwView view;

    public FontSetClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.menuHelper = new BottomMenu(view, view.fontClickListener);
        view.menuHelper.show();
    }
}
