/*
 * Routes a tap on the 子 palace to its ZwView: the branch 子 is selected first, then the four
 * transformations are set from that view's stemZi.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击子宫：选中子宫（三方四正），再按子宫的宫干显示四化。
 */
public class ZiPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public ZiPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("子");
        ZwView.setDxSihuaByGongGan(view, view.stemZi);
    }
}
