package lib.paipan.base.app.ziwei;

import android.view.View;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * [收藏]/[备注]：已保存的图显示备注，未保存的图打开备注编辑。
 */
public class ShowNoteClickListener implements View.OnClickListener {

    private final ZwView view;

    public ShowNoteClickListener(ZwView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openNoteEditor();
    }
}
