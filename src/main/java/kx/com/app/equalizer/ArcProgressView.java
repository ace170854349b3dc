/*
 * Draws a pie-slice progress indicator: a wedge filled with a bitmap, which is centered in the
 * view at its natural size. The sweep comes from setDegree. updateShader rebuilds the shader and
 * the wedge bounds on each size change and each image change.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import music.bassbooster.equalizer.R;

public class ArcProgressView extends View {

    private Paint paint;
    private RectF arcBounds;
    private Bitmap bitmap;
    private float viewWidth;
    private float viewHeight;

    private float degree = 0;
    Context context;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_bar_bg_on);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
    }

    /**
     * The two rects have the same size, so the matrix is a pure translation that centers the
     * bitmap. For example, a 400x300 view with a 200x200 bitmap gives a destination of
     * (100,50,300,250), a shift of (100,50). It runs on each size change, so a call from
     * setImageResource before layout, when the size is still 0, is corrected by the later
     * onSizeChanged.
     */
    private void updateShader() {
        Matrix matrix = new Matrix();
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // 图片原始的大小
        final RectF bmpRectSrc = new RectF(0, 0, bw, bh);
        final RectF bmpRectDst = new RectF(viewWidth / 2 - bw / 2, viewHeight / 2 - bh / 2, viewWidth / 2 + bw / 2, viewHeight / 2 + bh / 2);
        matrix.setRectToRect(bmpRectSrc, bmpRectDst, Matrix.ScaleToFit.CENTER);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);
        // The arc bounds equal the bitmap's on-screen rect, so the wedge always covers exactly the
        // centered image.
        matrix.mapRect(arcBounds, bmpRectSrc);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Android measures angles clockwise from 3 o'clock, so starting at 90 begins the wedge at
        // 6 o'clock. Passing true for useCenter closes it to the center.
        canvas.drawArc(arcBounds, 90, degree, true, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        updateShader();
    }

    /**
     * The degree value is the sweep in degrees, for example 180 for a half disc. invalidate
     * requires the UI thread, unlike the postInvalidate used in setImageResource.
     */
    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public void setImageResource(int id) {
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        updateShader();
        postInvalidate();
    }
}
