/*
 * Routes a tap on the 巳 palace to its ZwView: the branch 巳 is selected first, then the four
 * transformations are set from that view's stemSi.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击巳宫：选中巳宫（三方四正），再按巳宫的宫干显示四化。
 */
public class SiPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public SiPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("巳");
        ZwView.setDxSihuaByGongGan(view, view.stemSi);
    }
}
