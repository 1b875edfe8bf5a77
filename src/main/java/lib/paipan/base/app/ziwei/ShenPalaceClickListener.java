/*
 * Routes a tap on the 申 palace to its ZwView: the branch 申 is selected first, then the four
 * transformations are set from that view's stemShen.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击申宫：选中申宫（三方四正），再按申宫的宫干显示四化。
 */
public class ShenPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public ShenPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("申");
        ZwView.setDxSihuaByGongGan(view, view.stemShen);
    }
}
