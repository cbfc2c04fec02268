// Stand-in written for this app for the photo editor library of this package; implements only what the app calls.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Adds movable items over a PhotoEditorView and flattens them into its image at the image's pixel size. */
public class PhotoEditor {
    private final Builder options;
    private final Context context;
    private final PhotoEditorView parent;
    private final List<View> items = new ArrayList<>();
    private OnPhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        options = builder;
        context = builder.context;
        parent = builder.parent;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void addImage(Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(bitmap);
        addItem(view, ViewType.IMAGE);
    }

    public void addText(String text, TextStyleBuilder style) {
        TextView view = newTextView(text, 24);
        style.applyTo(view);
        addItem(view, ViewType.TEXT);
    }

    public void addEmoji(String emoji) {
        addItem(newTextView(emoji, 56), ViewType.EMOJI);
    }

    private TextView newTextView(String text, float sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private void addItem(View view, ViewType type) {
        parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        items.add(view);
        view.setOnTouchListener(new ItemTouch(view, type));
        if (listener != null) {
            listener.onAddViewListener(type, items.size());
        }
    }

    /**
     * This stub renders and calls back synchronously on the caller's thread, unlike the library,
     * which does the saving work in the background and then reports through the callback.
     */
    public void saveAsBitmap(OnSaveBitmap callback) {
        Bitmap result;
        try {
            result = render();
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        clearFlattened();
        callback.onBitmapReady(result);
    }

    /**
     * This stub encodes and writes the PNG on the caller's thread before returning, unlike the
     * library, which writes the file in the background. Call it off the main thread for large
     * images.
     */
    public void saveAsFile(String imagePath, OnSaveListener saveListener) {
        try {
            Bitmap bitmap = render();
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG encoding failed");
                }
            }
        } catch (Exception e) {
            saveListener.onFailure(e);
            return;
        }
        clearFlattened();
        saveListener.onSuccess(imagePath);
    }

    /** After a successful save, takes off the editor what the result holds: the items and the source's color filter. */
    private void clearFlattened() {
        for (View item : items) {
            parent.removeView(item);
        }
        items.clear();
        parent.getSource().clearColorFilter();
    }

    /**
     * The result has the source bitmap's pixel size, with each item mapped from editor coordinates
     * into image pixels. The library instead captures the editor view, so its output has the
     * view's size.
     */
    private Bitmap render() {
        ImageView source = parent.getSource();
        Drawable drawable = source.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            throw new IllegalStateException("The source image has no bitmap");
        }
        Bitmap image = ((BitmapDrawable) drawable).getBitmap();
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The source's color filter is part of what the user sees, so it is drawn into the result.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(source.getColorFilter());
        canvas.drawBitmap(image, 0, 0, paint);

        boolean laidOut = source.getWidth() > 0;
        // Editor view coordinates -> drawable coordinates -> bitmap pixels.
        Matrix viewToImage = new Matrix();
        source.getImageMatrix().invert(viewToImage);
        viewToImage.preTranslate(-source.getLeft() - source.getPaddingLeft(), -source.getTop() - source.getPaddingTop());
        viewToImage.postScale((float) image.getWidth() / drawable.getIntrinsicWidth(),
                (float) image.getHeight() / drawable.getIntrinsicHeight());
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View item : items) {
            if (item.getWidth() == 0) {
                // Not laid out yet: centred as the layout will place it (at 1:1 on the image if the editor is not laid out).
                item.measure(any, any);
                int left = ((laidOut ? parent.getWidth() : out.getWidth()) - item.getMeasuredWidth()) / 2;
                int top = ((laidOut ? parent.getHeight() : out.getHeight()) - item.getMeasuredHeight()) / 2;
                item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
            }
            canvas.save();
            if (laidOut) {
                canvas.concat(viewToImage);
            }
            canvas.translate(item.getLeft(), item.getTop());
            canvas.concat(item.getMatrix());
            item.draw(canvas);
            canvas.restore();
        }
        return out;
    }

    /** One-finger drag; where enabled, pinch scales text and a double tap mirrors. */
    private class ItemTouch extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private final View view;
        private final ViewType type;
        private final GestureDetector taps;
        private final ScaleGestureDetector pinch;
        private float lastX;
        private float lastY;
        private boolean anchored;

        ItemTouch(final View view, ViewType type) {
            this.view = view;
            this.type = type;
            taps = options.flipEnabled ? new GestureDetector(context, this) : null;
            pinch = options.pinchTextScalable && view instanceof TextView ? new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float factor = detector.getScaleFactor();
                            view.setScaleX(view.getScaleX() * factor);
                            view.setScaleY(view.getScaleY() * factor);
                            return true;
                        }
                    }) : null;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            view.setScaleX(-view.getScaleX());
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Work in the parent's coordinates so the item's own moves and scaling do not skew them.
            MotionEvent e = MotionEvent.obtain(event);
            e.transform(view.getMatrix());
            if (taps != null) {
                taps.onTouchEvent(e);
            }
            if (pinch != null) {
                pinch.onTouchEvent(e);
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = e.getX();
                    lastY = e.getY();
                    anchored = true;
                    if (listener != null) {
                        listener.onStartViewChangeListener(type);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (e.getPointerCount() == 1) {
                        if (anchored) {
                            view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                            view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                        }
                        lastX = e.getX();
                        lastY = e.getY();
                        anchored = true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    anchored = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) {
                        listener.onStopViewChangeListener(type);
                    }
                    break;
                default:
                    break;
            }
            e.recycle();
            return true;
        }
    }

    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parent;
        private boolean flipEnabled;
        private boolean pinchTextScalable;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parent = photoEditorView;
        }

        public Builder enableHorizonatlFLip(boolean enable) {
            flipEnabled = enable;
            return this;
        }

        public Builder setPinchTextScalable(boolean scalable) {
            pinchTextScalable = scalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
