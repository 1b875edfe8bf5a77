/*
 * On click, passes the held ZwView to the static ZwView.finishView, which closes the chart.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * 标题栏返回：关闭紫微盘。
 */
public class BackClickListener implements View.OnClickListener {

    private final ZwView view;

    public BackClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ZwView.finishView(view);
    }
}
