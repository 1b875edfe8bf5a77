/*
 * Routes a tap on the 亥 palace to its ZwView: the branch 亥 is selected first, then the four
 * transformations are set from that view's stemHai.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击亥宫：选中亥宫（三方四正），再按亥宫的宫干显示四化。
 */
public class HaiPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public HaiPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("亥");
        ZwView.setDxSihuaByGongGan(view, view.stemHai);
    }
}
