package lib.base.app.common.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The font scale of the chart screen, kept in the "app_font" preferences under "zw_font_scale_dt".
 * A view's size is its first size times the scale; that first size is remembered per view, so
 * applying the scale again does not compound.
 */
public class FontScale {

    public static float currentScale = 1.0f;

    private static final Map<TextView, Float> baseSizes = new WeakHashMap<>();

    public static float readScale(Context context) {
        return context.getSharedPreferences("app_font", Context.MODE_PRIVATE).getFloat("zw_font_scale_dt", 1.0f);
    }

    // step 1/2 only tell that the scale just changed; every step applies currentScale
    public static void applyScale(TextView view, int step) {
        if (view == null) {
            return;
        }
        Float base = baseSizes.get(view);
        if (base == null) {
            base = view.getTextSize();
            baseSizes.put(view, base);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, base * currentScale);
    }
}
