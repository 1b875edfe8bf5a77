/*
 * Builds a title-less dialog from the pp_bottom_font_menu layout. Its add and subtract buttons go
 * straight to the caller's listener, while reset first dismisses the dialog and then forwards the
 * same click. The constructor only prepares the window, and nothing appears until show is called.
 */
package mds.paipan.core.main.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.mls.mdspaipan.R;

/**
 * 底部字体栏：A+、A−、重置，点击交给调用者的监听器。
 */
public class BottomMenu {

    /**
     * Created once per menu, so show can be called again after a dismiss and reopens the same bar.
     */
    private final Dialog dialog;

    public BottomMenu(Activity activity, final View.OnClickListener listener) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pp_bottom_font_menu);
        // 三个按钮都交给同一个监听器，由其按 id 区分
        dialog.findViewById(R.id.pp_bottom_adjust_font_add).setOnClickListener(listener);
        dialog.findViewById(R.id.pp_bottom_adjust_font_sub).setOnClickListener(listener);
        // 重置会重建页面，先关闭字体栏
        dialog.findViewById(R.id.pp_bottom_adjust_font_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The reset button's own view is forwarded, so the listener can still recognise
                // reset by its id.
                listener.onClick(v);
            }
        });
        // 贴在屏幕底部、占满宽度
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }
}
