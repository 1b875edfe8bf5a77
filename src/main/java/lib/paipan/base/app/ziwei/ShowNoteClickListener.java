/*
 * Chooses between the note editor and saving a favourite from ChartData's static origin flags,
 * which are set before the chart is shown.
 */
package lib.paipan.base.app.ziwei;

import android.view.View;

import mds.paipan.core.main.model.ChartData;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * [收藏]/[备注]：新排的图（[收藏]）收藏本图；从记录、云端、历史打开的图（[备注]）：已保存的图显示备注，
 * 未保存的图打开备注编辑。
 */
public class ShowNoteClickListener implements View.OnClickListener {

    private final ZwView view;

    public ShowNoteClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // 与按钮文字的判断相同
        if (ChartData.fromRecord || ChartData.fromCloud || ChartData.fromHistory) {
            view.openNoteEditor();
        } else {
            // A freshly drawn chart, with all three origin flags false, is saved as a favourite
            // instead.
            ZwView.saveFavorite(view);
        }
    }
}
