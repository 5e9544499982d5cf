/*
 * Draws the scan frame over the camera preview: a centered square with a side of three fifths of
 * the shorter view side, a translucent black mask over everything else, and a 4-pixel green
 * outline.
 */
package com.movie.beauty.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 覆盖在相机预览上的取景框：框外半透明遮罩，框线为绿色。
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: on 1080 by 1920 the side is 648, left is 216 and top is 636.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;
        paint.setStyle(Paint.Style.FILL);
        // An alpha of 0x60 makes the black mask about 38 percent opaque.
        paint.setColor(0x60000000);
        // Four rectangles cover the top band, the left side, the right side and the bottom band,
        // so the square itself stays unmasked.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 重新绘制取景框（重新开始扫描时调用）。
     */
    public void drawViewfinder() {
        invalidate();
    }
}
