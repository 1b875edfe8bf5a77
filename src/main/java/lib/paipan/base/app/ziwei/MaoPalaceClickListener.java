/*
 * Routes a tap on the 卯 palace to its ZwView: the branch 卯 is selected first, then the four
 * transformations are set from that view's stemMao.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击卯宫：选中卯宫（三方四正），再按卯宫的宫干显示四化。
 */
public class MaoPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public MaoPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("卯");
        ZwView.setDxSihuaByGongGan(view, view.stemMao);
    }
}
