package com.sellevio.utils.task.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image clipped to a rounded rectangle, with a corner radius of a sixth of
 * its width.
 */
public class OvalCornerImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public OvalCornerImageView(Context context) {
        super(context);
    }

    public OvalCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius follows the width only, e.g. a width of 120 gives corners of radius 20 at any
        // height.
        float radius = getWidth() / 6f;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it to the image, so drawing after onDraw is
        // not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
