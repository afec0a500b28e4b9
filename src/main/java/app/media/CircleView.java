/*
 * Draws a gray anti-aliased filled circle centered in the view with a diameter equal to the
 * shorter side; onSizeChanged recomputes center and radius so onDraw only paints.
 */
package app.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

public class CircleView extends View {

    public Paint paint;
    public PointF center;
    public float radius;

    public CircleView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        center = new PointF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.set(w * 0.5f, h * 0.5f);
        // Fits the shorter side: a 200 by 120 view gives center (100, 60) and radius 60.
        radius = Math.min(w, h) * 0.5f;
    }
}
