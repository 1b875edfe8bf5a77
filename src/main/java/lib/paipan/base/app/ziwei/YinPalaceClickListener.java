/*
 * Routes a tap on the 寅 palace to its ZwView: the branch 寅 is selected first, then the four
 * transformations are set from that view's stemYin.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击寅宫：选中寅宫（三方四正），再按寅宫的宫干显示四化。
 */
public class YinPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public YinPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("寅");
        ZwView.setDxSihuaByGongGan(view, view.stemYin);
    }
}
