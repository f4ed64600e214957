// Replacement for the colour picker library, which no reachable registry serves: a wheel of colour
// dots, hue around it and saturation outwards, in `density` rings; a touch picks the dot under it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    /**
     * FLOWER grows the dots towards the rim; CIRCLE keeps them one size.
     */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final WHEEL_TYPE wheelType;
    private final int density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One entry a dot: x, y, radius, colour.
     */
    private final List<float[]> dots = new ArrayList<>();
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context, WHEEL_TYPE wheelType, int density, int initialColor) {
        super(context);
        this.wheelType = wheelType;
        this.density = density;
        this.selectedColor = initialColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (300 * getResources().getDisplayMetrics().density);
        size = resolveSize(resolveSize(size, widthMeasureSpec), heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
        float cx = w / 2f, cy = h / 2f;
        float ringGap = Math.min(w, h) / 2f / density;
        for (int ring = 0; ring < density; ring++) {
            float ringRadius = ring * ringGap;
            float saturation = (float) ring / (density - 1);
            float dotRadius = wheelType == WHEEL_TYPE.FLOWER ? ringGap * (0.2f + 0.3f * saturation) : ringGap * 0.4f;
            int count = ring == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * ringRadius / (2.2f * dotRadius)));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), saturation, 1f});
                dots.add(new float[]{cx + ringRadius * (float) Math.cos(angle),
                        cy + ringRadius * (float) Math.sin(angle), dotRadius, color});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] dot : dots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) dot[3]);
            canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            if ((int) dot[3] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] nearest = null;
        float best = Float.MAX_VALUE;
        for (float[] dot : dots) {
            float dx = dot[0] - event.getX(), dy = dot[1] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = dot;
            }
        }
        if (nearest != null) {
            selectedColor = (int) nearest[3];
            invalidate();
            if (onColorSelectedListener != null) {
                onColorSelectedListener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
