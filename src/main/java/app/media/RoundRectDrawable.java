/*
 * Fills a rounded rectangle with an anti-aliased paint, using its own bounds, radiusX and radiusY
 * fields, which callers set directly; bounds starts empty, so nothing shows until it is filled in.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    public RectF bounds = new RectF();
    public float radiusX;
    public float radiusY;
    public Paint paint;

    public RoundRectDrawable() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setColor(int color) {
        this.paint.setColor(color);
        // invalidateSelf asks the host to redraw, so the new color appears without the caller
        // calling invalidate.
        this.invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // -3 is the value of PixelFormat.TRANSLUCENT: the rounded corners let the content behind
        // show through.
        return -3;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(this.bounds, this.radiusX, this.radiusY, this.paint);
    }
}
