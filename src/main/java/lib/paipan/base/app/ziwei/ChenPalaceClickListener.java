/*
 * On click, marks 辰 as the selected branch, then passes the view's stemChen to
 * ZwView.setDxSihuaByGongGan for the same view.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击辰宫：选中辰宫（三方四正），再按辰宫的宫干显示四化。
 */
public class ChenPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public ChenPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("辰");
        ZwView.setDxSihuaByGongGan(view, view.stemChen);
    }
}
