/*
 * Flips the view's centre-bazi flag, stores the new value, then reloads the view's settings so the
 * screen and the stored value agree.
 */
package lib.paipan.base.app.ziwei;

import android.content.Context;
import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * [八字]：切换中宫八字（性别、四柱、大运）的显示（midLayoutEnabled），存为 "zwmidly"，下次打开照此显示。
 */
public class ShowBaziClickListener implements View.OnClickListener {

    private final ZwView view;

    public ShowBaziClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.midLayoutEnabled = !view.midLayoutEnabled;
        // commit writes synchronously, so the new value is already saved when loadSettings runs on
        // the next line.
        view.getSharedPreferences("app_zw_set", Context.MODE_PRIVATE).edit().putBoolean("zwmidly", view.midLayoutEnabled).commit();
        view.loadSettings();
    }
}
