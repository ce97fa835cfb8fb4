/*
 * Collects a finger-drawn signature in one Path. Touch events append to the path, onDraw paints it
 * on screen, and getSignature paints the same path onto a white bitmap. The first completed stroke
 * (finger lifted) enables and brightens the pay button. This happens once, tracked by
 * userDrawSignature.
 */
package com.com.akl.zoes.kitchen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A pad to sign on with a finger. The first stroke enables the pay button handed in; the
 * signature is read back as a bitmap on white.
 */
public class SignatureView extends View {

    private final ImageView payButton;
    private boolean userDrawSignature;
    private final Path path = new Path();
    private final Paint paint = new Paint();

    public SignatureView(Context context, ImageView payButton, boolean userDrawSignature) {
        super(context);
        this.payButton = payButton;
        // Passing true marks a signature as already counted, so lifting a finger leaves the pay
        // button untouched.
        this.userDrawSignature = userDrawSignature;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4 dp converted to pixels; at density 2.0 it is 8 px.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
    }

    public boolean getUserDrawSignature() {
        return userDrawSignature;
    }

    /** What has been drawn, on a white background, at the view's size. */
    public Bitmap getSignature() {
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects zero sizes, which
        // occur before the view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, so vertical strokes are
                // not lost to scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                // The zero-length segment lets a single tap leave a dot, drawn because the stroke
                // cap is round.
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are added first, so fast strokes keep their curve
                // instead of jumping to the last sample.
                for (int i = 0; i < event.getHistorySize(); i++)
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (!userDrawSignature) {
                    userDrawSignature = true;
                    payButton.setImageAlpha(225);
                    payButton.setEnabled(true);
                }
                break;
            default:
                // Other actions, such as cancel, are not consumed and trigger no redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
