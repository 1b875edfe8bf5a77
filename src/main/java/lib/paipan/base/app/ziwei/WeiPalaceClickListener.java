/*
 * Routes a tap on the 未 palace to its ZwView: the branch 未 is selected first, then the four
 * transformations are set from that view's stemWei.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击未宫：选中未宫（三方四正），再按未宫的宫干显示四化。
 */
public class WeiPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public WeiPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("未");
        ZwView.setDxSihuaByGongGan(view, view.stemWei);
    }
}
