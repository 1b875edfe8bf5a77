/*
 * Maps the clicked branch to its cell on a 12-cell ring around a 4×4 grid. It draws the triangle
 * through the cells 4 and 8 steps on, plus a line to the cell 6 steps on. Points are cell centres
 * clamped into the middle 2×2.
 */
package com.example.mls.mdspaipan.zw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在 4x4 命盘上的三方四正连线。setSanFang 传入所点宫的地支，画出本宫与两个三合宫
 * 的三角形，及本宫到对宫的连线；线只画在中间 2x2 空格内，端点在各宫朝里的边或角上。
 */
public class SanFangSiZhengShape extends View {

    // 环序：巳起顺时针
    private static final String RING = "巳午未申酉戌亥子丑寅卯辰";
    // 各地支在 4x4 格中的列、行
    private static final int[] COL = {0, 1, 2, 3, 3, 3, 3, 2, 1, 0, 0, 0};
    private static final int[] ROW = {0, 0, 0, 0, 1, 2, 3, 3, 3, 3, 2, 1};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int palace = -1;

    public SanFangSiZhengShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF2222"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5F * getResources().getDisplayMetrics().density);
    }

    public void setSanFang(String branch) {
        // Only the first character is used; null, empty or a character not in RING gives −1, and
        // then nothing is drawn.
        palace = (branch == null || branch.length() == 0) ? -1 : RING.indexOf(branch.charAt(0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (palace < 0) {
            return;
        }
        int a = palace;
        // Example: 子 is ring index 7, giving 辰 at 11, 申 at 3 and the opposite 午 at 1.
        int b = (palace + 4) % 12;
        int c = (palace + 8) % 12;
        int d = (palace + 6) % 12;
        canvas.drawLine(x(a), y(a), x(b), y(b), paint);
        canvas.drawLine(x(b), y(b), x(c), y(c), paint);
        canvas.drawLine(x(c), y(c), x(a), y(a), paint);
        canvas.drawLine(x(a), y(a), x(d), y(d), paint);
    }

    // 宫中心收进中间 2x2 区域，即该宫朝里的边中点或内角
    private float x(int i) {
        float cell = getWidth() / 4F;
        // Example: 巳 at column 0 gives 0.5 cell, raised to 1 cell, an inner corner; 午 at column 1
        // keeps 1.5 cells, the middle of its inner edge.
        return Math.max(cell, Math.min(3 * cell, (COL[i] + 0.5F) * cell));
    }

    private float y(int i) {
        float cell = getHeight() / 4F;
        return Math.max(cell, Math.min(3 * cell, (ROW[i] + 0.5F) * cell));
    }
}
