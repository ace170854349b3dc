/*
 * Draws a rotating knob and turns touches into a clamped angle. onTouchEvent converts each down or
 * move point into a degree around the view's centre, clamps it into the allowed arc, stores it
 * through setDegree and reports it to the listener. onDraw rotates one of three drawables by that
 * degree, picked by the enabled and touch state.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import music.bassbooster.equalizer.R;

/**
 * A knob. Its degree is measured clockwise from the bottom, as ArcProgressView draws from 90
 * degrees, and stays within startDegree..startDegree + degreeRange.
 */
public class RotatView extends View {

    public interface OnChangeListener {
        void onChange(float degree);
    }

    public float startDegree = 0;
    public float degreeRange = 360;
    private float degree = 0;
    private boolean touching = false;
    private Drawable buttonClosed;
    private Drawable buttonDefault;
    private Drawable buttonSelected;
    private OnChangeListener onChangeListener;

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateView);
        buttonClosed = a.getDrawable(R.styleable.RotateView_buttonClosed);
        buttonDefault = a.getDrawable(R.styleable.RotateView_buttonDefault);
        buttonSelected = a.getDrawable(R.styleable.RotateView_buttonSelected);
        a.recycle();
    }

    /**
     * A dead zone of arc degrees either side of the bottom.
     */
    public void setArc(int arc) {
        startDegree = arc;
        // Example: setArc(42) allows 42..318, a range of 276.
        degreeRange = 360 - 2 * arc;
    }

    public float getDegree() {
        return degree;
    }

    /**
     * Neither clamps nor calls the listener; only touch input does both.
     */
    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    /**
     * The share of the range turned, 0..1.
     */
    public float getTurnedFraction() {
        // Example: with setArc(42) and degree 90, (90 - 42) / 276 gives about 0.174.
        return (degree - startDegree) / degreeRange;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so a disabled knob keeps its degree.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // atan2(centreX - x, y - centreY) gives 0 straight under the centre, 90 to the
                // left, 180 above, and -90 to the right, which the next step turns into 270.
                float angle = (float) Math.toDegrees(Math.atan2(getWidth() / 2f - event.getX(), event.getY() - getHeight() / 2f));
                if (angle < 0) {
                    angle += 360;
                }
                // Clamps rather than wraps. A touch just right of the bottom reads about 359 and
                // snaps to the end of the range; a touch just left of it reads about 1 and snaps
                // to the start.
                setDegree(Math.max(startDegree, Math.min(startDegree + degreeRange, angle)));
                if (onChangeListener != null) {
                    onChangeListener.onChange(degree);
                }
                break;
            // Up, cancel and any other action end the touch, and the redraw switches back to the
            // default drawable.
            default:
                touching = false;
                invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable button = !isEnabled() ? buttonClosed : touching ? buttonSelected : buttonDefault;
        canvas.save();
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        button.setBounds(0, 0, getWidth(), getHeight());
        button.draw(canvas);
        canvas.restore();
    }
}
