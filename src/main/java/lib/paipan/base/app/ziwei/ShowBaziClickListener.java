package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * [八字]：切换中间区域的显示（midLayoutEnabled）；其余行为待定。
 */
public class ShowBaziClickListener implements View.OnClickListener {

    private final ZwView view;

    public ShowBaziClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.midLayoutEnabled = !view.midLayoutEnabled;
    }
}
