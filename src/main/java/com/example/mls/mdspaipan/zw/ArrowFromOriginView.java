/*
 * Draws ArrowView's arrow from a corner chosen by the angle, rotated to that angle and just long
 * enough to reach the first view edge in its path.
 */
package com.example.mls.mdspaipan.zw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 四角宫位的斜箭头：从视图一角（原点）按 setAngle 的角度画出，箭头在另一端。
 * 角度按屏幕坐标顺时针计，0 向右、90 向下；原点取箭头方向背后的那一角，
 * 所以 30 和 60 两支箭头同出一角而分开。
 */
public class ArrowFromOriginView extends ArrowView {

    private int angle = 0;

    public ArrowFromOriginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(int angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is kept clear on each side so the line is not clipped.
        float inset = paint.getStrokeWidth() / 2;
        float w = getWidth() - 2 * inset;
        float h = getHeight() - 2 * inset;
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // 原点角：方向向右则在左边，向下则在上边
        float x0 = inset + (cos >= 0 ? 0 : w);
        float y0 = inset + (sin >= 0 ? 0 : h);
        // 沿方向走到视图边界为止
        double tx = Math.abs(cos) < 1e-6 ? Double.MAX_VALUE : w / Math.abs(cos);
        double ty = Math.abs(sin) < 1e-6 ? Double.MAX_VALUE : h / Math.abs(sin);
        // Example: 30 degrees in a 100×100 view gives 100/0.866 ≈ 115.5 and 100/0.5 = 200, so the
        // arrow stops at the right edge; at 90 the near-zero cosine makes the height the length.
        float len = (float) Math.min(tx, ty);
        canvas.save();
        canvas.translate(x0, y0);
        canvas.rotate(angle);
        drawArrow(canvas, len);
        canvas.restore();
    }
}
