/*
 * Routes a tap on the 戌 palace to its ZwView: the branch 戌 is selected first, then the four
 * transformations are set from that view's stemXu.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击戌宫：选中戌宫（三方四正），再按戌宫的宫干显示四化。
 */
public class XuPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public XuPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("戌");
        ZwView.setDxSihuaByGongGan(view, view.stemXu);
    }
}
