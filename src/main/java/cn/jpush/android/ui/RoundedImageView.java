/*
 * Clips its drawing to a rounded rectangle the size of the view, rebuilt on each draw from the
 * radii set last.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

// ImageView with rounded corners (top-left, top-right, bottom-right, bottom-left radii in px).
public class RoundedImageView extends ImageView {
    private final Path clipPath = new Path();
    /**
     * All zero until setRadius is called, which gives square corners.
     */
    private float[] radii = new float[8];

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner gets the same x and y radius, in the order addRoundRect expects:
        // setRadius(8, 8, 0, 0) rounds only the top corners.
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Clipping before super.onDraw makes the image itself follow the corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
