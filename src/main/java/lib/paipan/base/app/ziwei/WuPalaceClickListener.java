/*
 * Routes a tap on the 午 palace to its ZwView: the branch 午 is selected first, then the four
 * transformations are set from that view's stemWu.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击午宫：选中午宫（三方四正），再按午宫的宫干显示四化。
 */
public class WuPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public WuPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("午");
        ZwView.setDxSihuaByGongGan(view, view.stemWu);
    }
}
