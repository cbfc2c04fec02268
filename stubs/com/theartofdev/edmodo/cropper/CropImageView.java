// Stand-in written for this app for the image cropper library of this package; implements only what the app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Shows an image turned and mirrored, with a crop window whose edges and corners can be dragged. */
public class CropImageView extends View {
    private final float dp = getResources().getDisplayMetrics().density;
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    /** The crop window, in pixels of the turned and mirrored image. */
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private int degrees;
    private boolean flipped;
    private boolean fixedAspectRatio;
    private OnCropImageCompleteListener listener;
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float aspect;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        degrees = 0;
        flipped = false;
        resetWindow();
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    public void setRotatedDegrees(int degrees) {
        this.degrees = (degrees % 360 + 360) % 360;
        resetWindow();
    }

    public void flipImageHorizontally() {
        flipped = !flipped;
        RectF size = new RectF();
        turn(size);
        crop.set(size.width() - crop.right, crop.top, size.width() - crop.left, crop.bottom);
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Posts the cut of the turned and mirrored image to the listener; null bitmap if no image. */
    public void getCroppedImageAsync() {
        // The cut is made on the main thread in a posted task, while the library crops in a
        // background task.
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap out = null;
            if (bitmap != null) {
                int left = Math.round(crop.left);
                int top = Math.round(crop.top);
                out = Bitmap.createBitmap(Math.round(crop.right) - left, Math.round(crop.bottom) - top,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(out);
                canvas.translate(-left, -top);
                canvas.concat(turn(new RectF()));
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            if (listener != null) {
                listener.onCropImageComplete(this, new CropResult(out));
            }
        });
    }

    private void resetWindow() {
        turn(crop);
        invalidate();
    }

    /** Matrix from bitmap pixels to the turned and mirrored image; puts that image's bounds in size. */
    private Matrix turn(RectF size) {
        Matrix matrix = new Matrix();
        size.set(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        matrix.setRotate(degrees);
        matrix.mapRect(size);
        matrix.postTranslate(-size.left, -size.top);
        size.set(0, 0, Math.round(size.width()), Math.round(size.height()));
        if (flipped) {
            matrix.postScale(-1, 1, size.width() / 2, 0);
        }
        return matrix;
    }

    /** Scale and x/y offset that fit an image of the given size into the view, centred. */
    private float[] fit(RectF size) {
        float scale = Math.min(getWidth() / size.width(), getHeight() / size.height());
        return new float[] {scale, (getWidth() - size.width() * scale) / 2, (getHeight() - size.height() * scale) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF size = new RectF();
        Matrix matrix = turn(size);
        float[] fit = fit(size);
        canvas.save();
        canvas.translate(fit[1], fit[2]);
        canvas.scale(fit[0], fit[0]);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, imagePaint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(crop, Region.Op.DIFFERENCE);
        canvas.drawRect(size, shade);
        canvas.restore();
        border.setStrokeWidth(2 * dp / fit[0]);
        canvas.drawRect(crop, border);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF size = new RectF();
        turn(size);
        float[] fit = fit(size);
        // Touch point in image pixels.
        float x = (event.getX() - fit[1]) / fit[0];
        float y = (event.getY() - fit[2]) / fit[0];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float reach = 24 * dp / fit[0];
            boolean alongY = y > crop.top - reach && y < crop.bottom + reach;
            boolean alongX = x > crop.left - reach && x < crop.right + reach;
            // Of two edges in reach, the nearer one is taken.
            dragLeft = alongY && Math.abs(x - crop.left) < reach && x < crop.centerX();
            dragRight = alongY && Math.abs(x - crop.right) < reach && !dragLeft;
            dragTop = alongX && Math.abs(y - crop.top) < reach && y < crop.centerY();
            dragBottom = alongX && Math.abs(y - crop.bottom) < reach && !dragTop;
            aspect = crop.width() / crop.height();
            return dragLeft || dragRight || dragTop || dragBottom;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            resize(x, y, size, Math.min(size.width(), 40 * dp / fit[0]), Math.min(size.height(), 40 * dp / fit[0]));
        }
        return true;
    }

    /** Moves the dragged edges to (x, y) within the image and above the minimum size, keeping proportions if fixed. */
    private void resize(float x, float y, RectF size, float minW, float minH) {
        RectF r = new RectF(crop);
        if (dragLeft) {
            r.left = clamp(x, 0, r.right - minW);
        }
        if (dragRight) {
            r.right = clamp(x, r.left + minW, size.width());
        }
        if (dragTop) {
            r.top = clamp(y, 0, r.bottom - minH);
        }
        if (dragBottom) {
            r.bottom = clamp(y, r.top + minH, size.height());
        }
        if (fixedAspectRatio) {
            // The width leads when a side edge is dragged; the other axis keeps its far edge, or its centre.
            if (dragLeft || dragRight) {
                float[] ys = place(dragTop, dragBottom, r.top, r.bottom, r.width() / aspect);
                r.top = ys[0];
                r.bottom = ys[1];
            } else {
                float[] xs = place(false, false, r.left, r.right, r.height() * aspect);
                r.left = xs[0];
                r.right = xs[1];
            }
            RectF limit = new RectF(size);
            limit.inset(-0.01f, -0.01f);
            if (!limit.contains(r) || r.width() < minW - 0.01f || r.height() < minH - 0.01f) {
                return;
            }
        }
        crop.set(r);
        crop.intersect(size);
        invalidate();
    }

    private static float[] place(boolean low, boolean high, float a, float b, float length) {
        if (low) {
            return new float[] {b - length, b};
        }
        if (high) {
            return new float[] {a, a + length};
        }
        float centre = (a + b) / 2;
        return new float[] {centre - length / 2, centre + length / 2};
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Carries only the cut bitmap, while the library's CropResult also gives the source Uri, crop
     * rectangle, rotation and any error.
     */
    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
