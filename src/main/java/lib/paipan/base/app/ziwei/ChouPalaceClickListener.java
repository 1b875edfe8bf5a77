/*
 * On click, marks 丑 as the selected branch, then passes the view's stemChou to
 * ZwView.setDxSihuaByGongGan for the same view.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 点击丑宫：选中丑宫（三方四正），再按丑宫的宫干显示四化。
 */
public class ChouPalaceClickListener implements View.OnClickListener {

    private final ZwView view;

    public ChouPalaceClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedBranch("丑");
        ZwView.setDxSihuaByGongGan(view, view.stemChou);
    }
}
