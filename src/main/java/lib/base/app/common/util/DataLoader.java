package lib.base.app.common.util;

import com.example.mls.mdspaipan.zw.ZwView;

/**
 * Loads the chart off the UI thread; ZwView.loadChart reports to the view's handler.
 */
public class DataLoader extends Thread {

    private final ZwView view;

    public DataLoader(ZwView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ZwView.loadChart(view);
    }
}
