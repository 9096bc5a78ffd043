/*
 * Parses one or more SVG path strings into Path objects and keeps the union of their bounds. When
 * drawing, it maps that union into the drawable's bounds with an aspect-preserving, centred scale
 * and fills every path with one Paint. setPaths and setColor call invalidateSelf so the host
 * redraws. draw does nothing until there is at least one path, the union has non-zero width and
 * height, and the drawable's own bounds are non-empty.
 */
package com.velnonex.pullrefreshlayout.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws SVG path data ("M0,0 L10,10 ...") filled in one colour, scaled to its bounds.
 */
public class PathsDrawable extends Drawable {
    /**
     * drawPath and matrix are scratch objects reused on each draw, so the stored paths are never
     * changed by the transform.
     */
    private final List<Path> paths = new ArrayList<>();
    private final RectF pathsBounds = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path drawPath = new Path();
    private final Matrix matrix = new Matrix();

    public PathsDrawable() {
        paint.setColor(Color.parseColor("#666666"));
        paint.setStyle(Paint.Style.FILL);
    }

    /** Replaces the paths; each string is one path's data. */
    public void setPaths(String... pathData) {
        paths.clear();
        pathsBounds.setEmpty();
        if (pathData != null) {
            RectF bounds = new RectF();
            for (String data : pathData) {
                Path path = PathParser.createPathFromPathData(data);
                // A null parse result is skipped, so the other strings are still kept and
                // measured.
                if (path == null) {
                    continue;
                }
                path.computeBounds(bounds, true);
                // The first kept path sets the box, and each later one widens it to the union.
                if (paths.isEmpty()) {
                    pathsBounds.set(bounds);
                } else {
                    pathsBounds.union(bounds);
                }
                paths.add(path);
            }
        }
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Width of the paths' box, in px. */
    public int getPathsWidth() {
        // Rounded up, so a box 23.2 wide reports 24.
        return (int) Math.ceil(pathsBounds.width());
    }

    /** Height of the paths' box, in px. */
    public int getPathsHeight() {
        return (int) Math.ceil(pathsBounds.height());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (paths.isEmpty() || pathsBounds.width() <= 0 || pathsBounds.height() <= 0 || bounds.isEmpty()) {
            return;
        }
        // CENTER keeps the aspect ratio. A 24x24 box drawn into 40x60 bounds scales by 40/24 to
        // 40x40 and is centred with 10 px above and below.
        matrix.setRectToRect(pathsBounds, new RectF(bounds), Matrix.ScaleToFit.CENTER);
        for (Path path : paths) {
            drawPath.set(path);
            drawPath.transform(matrix);
            canvas.drawPath(drawPath, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
