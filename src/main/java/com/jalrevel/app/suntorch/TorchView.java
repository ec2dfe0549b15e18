/*
 * Draws a black screen with a glowing white sun at its center and turns taps into open and closed
 * states. Each tap whose touch-down lies inside the sun's radius raises a click count. The view
 * redraws and reports the count's parity to the registered TorchStateChangeListener: odd shows the
 * sun, even covers it with a black disc. Taps that start outside go to the normal click listener
 * through callOnClick. The geometry and the glow bitmap are built in onSizeChanged, and onDraw
 * relies on them.
 */
package com.jalrevel.app.suntorch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TorchView extends View {
    private float x = 0;
    private float y = 0;

    private Paint mPaint;
    private float mActionDownX;
    private float mActionDownY;
    private float eclipseX = 0;
    private float eclipseY = 0;

    private int mRadius = 300;
    private int mShadowOffset = 150;

    private TorchStateChangeListener mListener;
    /**
     * These equal the values of mClickCount % 2, so the count parity can be passed on as the
     * state.
     */
    public static final int STATE_OPEN = 1, STATE_CLOSE = 0;
    private Rect mShadowRect = new Rect();
    private Rect mBitmapDstRect = new Rect();


    public TorchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TorchView(Context context) {
        this(context, null);
    }

    public TorchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            // Worked example for a 1080x1920 view: center (540, 960), mRadius 1080/2/2 = 270 and
            // glow 135, giving an 810x810 bitmap drawn into the rect 135,555 to 945,1365.
            mOffsetX = 0;
            mOffsetY = 0;
            // The covering disc shares the sun's center, so at the same radius it hides the solid
            // sun and leaves only the glow ring.
            x = eclipseX = (w / 2);
            y = eclipseY = (h / 2);
            int height = getHeight();
            int width = getWidth();
            int min = Math.min(height, width);
            mRadius = min / 2;
            mRadius = mRadius / 2;
            mShadowOffset = mRadius / 2;
            mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            // The bitmap is rebuilt after mRadius and mShadowOffset are set, because getBitmap
            // sizes the circle and its glow from them.
            mBitmap = getBitmap();
            mBitmapDstRect.left = (int) (x - mRadius - mShadowOffset);
            mBitmapDstRect.top = (int) (y - mRadius - mShadowOffset);
            mBitmapDstRect.right = (int) (x + mRadius + mShadowOffset);
            mBitmapDstRect.bottom = (int) (y + mRadius + mShadowOffset);
            setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
        }
    }

    private float mOffsetX;
    private float mOffsetY;
    private Bitmap mBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x and y stay 0 until a nonzero size arrives, so nothing is drawn before mBitmap and
        // mPaint exist.
        if (x != 0 || y != 0) {
            canvas.drawColor(Color.BLACK);
            // The whole bitmap goes into a destination rect of the same size, so the glow is drawn
            // unscaled around the center.
            canvas.drawBitmap(mBitmap, mShadowRect, mBitmapDstRect, mPaint);
            // Even click count: the glowing sun is covered by a black disc
            if (mClickCount % 2 == 0) {
                canvas.drawCircle(eclipseX, eclipseY, mRadius, mPaint);
            }
        }
    }

    private Bitmap getBitmap() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setShadowLayer(mShadowOffset, 0, 0, Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        int radius = mRadius + mShadowOffset;
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(radius, radius, mRadius, paint);
        mShadowRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    private int mClickCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The raw action is compared without masking, so multi-touch pointer actions fall to the
        // default case.
        int action = event.getAction();
        float X = event.getX();
        float Y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mActionDownX = X;
                mActionDownY = Y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The test uses the touch-down point, not the lift point, against the solid sun
                // only, so a tap on the glow ring counts as outside.
                if (isInCircle(mActionDownX, mActionDownY, x, y, mRadius)) {
                    mClickCount++;
                    notifyStateChange();
                    postInvalidate();
                } else {
                    callOnClick();
                }
                break;
            }
            default: {
                break;
            }
        }
        // Returning true consumes every event, so this view alone decides between a sun tap and a
        // plain click.
        return true;
    }

    /**
     * Compares squared distances truncated to int with a strict less-than. With radius 270 the
     * limit is 72900, and a point exactly 270 px right of center gives 72900 and counts as
     * outside.
     */
    private boolean isInCircle(float ux, float uy, float posX, float posY, float radius) {
        int h = (int) ((posX - ux) * (posX - ux) + (posY - uy) * (posY - uy));
        int r = (int) (radius * radius);
        return h < r;
    }

    public void notifyStateChange() {
        if (mListener != null) {
            // The first tap inside the sun makes the count 1 and sends STATE_OPEN, and the next
            // sends STATE_CLOSE.
            mListener.onChange(mClickCount % 2);
        }
    }

    public void setStateListener(TorchStateChangeListener listener) {
        mListener = listener;
    }

    public interface TorchStateChangeListener {
        public void onChange(int stateNow);
    }
}
