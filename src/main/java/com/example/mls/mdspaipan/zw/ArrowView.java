/*
 * Draws a straight arrow along the longer side, centred across the short side. Subclasses reuse
 * drawArrow with their own origin and rotation, sharing the paint set up in the constructor.
 */
package com.example.mls.mdspaipan.zw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 宫位边上的箭头：沿视图长边画一条带箭头的线，宽则向右，高则向下；
 * 其他方向由布局的 android:rotation 转出。颜色由 setColor 设定。
 */
public class ArrowView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width and head size are in dp, so they scale with screen density.
        paint.setStrokeWidth(1.5F * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A square view counts as horizontal.
        boolean vertical = h > w;
        // 竖向时把坐标转 90 度，同一段代码画线
        canvas.save();
        if (vertical) {
            canvas.translate(w / 2, paint.getStrokeWidth() / 2);
            canvas.rotate(90);
        } else {
            canvas.translate(paint.getStrokeWidth() / 2, h / 2);
        }
        // Subtracting one stroke width keeps both round caps inside the view.
        drawArrow(canvas, (vertical ? h : w) - paint.getStrokeWidth());
        canvas.restore();
    }

    // 从原点沿 x 轴画长 len 的线，箭头在末端
    protected final void drawArrow(Canvas canvas, float len) {
        // The head is a third of the line but at most 8 dp. Example: a 12 px line at density 1
        // gets a 4 px head whose strokes end 2 px either side of the line.
        float head = Math.min(len / 3, 8 * getResources().getDisplayMetrics().density);
        canvas.drawLine(0, 0, len, 0, paint);
        canvas.drawLine(len, 0, len - head, -head / 2, paint);
        canvas.drawLine(len, 0, len - head, head / 2, paint);
    }
}
