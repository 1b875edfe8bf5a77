/*
 * Routes a tap on the 酉 palace to its ZwView: the branch 酉 is selected first, then the four
 * transformations are set from that view's stemYou.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击酉宫：选中酉宫（三方四正），再按酉宫的宫干显示四化。
 */
public class YouPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public YouPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("酉");
        ZwView.setDxSihuaByGongGan(view, view.stemYou);
    }
}
