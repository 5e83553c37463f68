/*
 * Draws a single bitmap under a move, pinch-scale and twist-rotate transform driven by touch.
 * onTouch passes each MotionEvent to a TouchManager, updates position, scale and angle, records
 * the touched points and invalidates the view. onDraw rebuilds the matrix from those three values
 * and overlays circles and lines at the recorded points. setFrame swaps in a new bitmap and resets
 * the transform, and the first draw after that centers the bitmap in the view.
 */
package com.lanlador.sandboxview.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlador.sandboxview.math.Vector2D;
import com.lanlador.sandboxview.onTouchCallBack;

public class SandboxView extends View implements View.OnTouchListener{

    private Bitmap bitmap;
    /**
     * The bitmap's size is kept so the matrix can move the bitmap's center to the origin before
     * rotating and scaling.
     */
    private int width;
    private int height;

    private Matrix transform = new Matrix();
    private Vector2D position =  new Vector2D();
    /**
     * Multiplied on each two-finger move, where 1 means the original size.
     */
    private float scale =1;
    /**
     * Stored in radians and converted to degrees only when the matrix is built.
     */
    private float angle = 0;
    private TouchManager touchManager = new TouchManager(2);
    private boolean isInitialized = false;
    /**
     * vca and vcb hold the current positions of the first and second pointer, and vpa and vpb hold
     * their previous positions. Each comes from the latest touch event and stays null when that
     * pointer was not used.
     */
    private Vector2D vca = null;
    private Vector2D vcb = null;
    private Vector2D vpa = null;
    private Vector2D vpb = null;
    private Uri uri;
    private onTouchCallBack touchCallBack;

    public SandboxView(Context context) {
        super(context);
    }

    public SandboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallBack(onTouchCallBack touchCallBack){
        this.touchCallBack=touchCallBack;
    }

    /**
     * Also registers this view as its own touch listener, so gestures work only after init or
     * setFrame has been called.
     */
    public void init(Bitmap b) {
        this.bitmap = b;
        this.width = b.getWidth();
        this.height = b.getHeight();
        this.invalidate();
        this.setOnTouchListener(this);
    }

    /**
     * isInitialized is cleared so the next onDraw recenters the new bitmap from the view's size,
     * which may not be known yet when this method runs.
     */
    public void setFrame(Bitmap b,Uri uri){

        this.init(b);
        this.uri=uri;
        isInitialized=false;
        angle=0f;
        scale=1;
        position =  new Vector2D();
        transform = new Matrix();
        this.invalidate();
    }

    /**
     * Returns false only when a bitmap is set and the stored Uri equals the given one. A missing
     * bitmap, a missing stored Uri or a different Uri each return true.
     */
    public boolean isAttached(Uri uri){

        if(this.bitmap==null){
            return true;
        }

        if(this.uri==null){
            return true;
        }

        if(!this.uri.equals(uri)){
            return true;
        }

        return false;
    }

    @Override
    public void setRotation(float angle){

        super.setRotation(angle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Centering waits for the first draw because getWidth and getHeight are zero before
        // layout. The division is integer division, so a view 1081 px wide puts the center at x =
        // 540.
        if (!isInitialized) {
            isInitialized = true;
            int w = this.getWidth();
            int h = this.getHeight();
            position.set(w / 2, h / 2);
        }
        Paint paint = new Paint();

        // The order of steps matters: the bitmap's center is moved to the origin, rotated and
        // scaled about that point, then moved to position. For example, a 200×100 bitmap with
        // scale 2, angle 0 and position (540, 960) has its top-left corner at (-100·2+540,
        // -50·2+960) = (340, 860).
        transform.reset();
        transform.postTranslate(-width / 2.0f, -height / 2.0f);

        transform.postRotate(getDegreesFromRadians(angle));

        transform.postScale(scale, scale);
        transform.postTranslate(position.getX(), position.getY());

        canvas.drawBitmap(bitmap, transform, paint);
        // With one pointer vcb is null, so only the first circle is drawn before the exception
        // ends the overlay. With no pointer, nothing is drawn.
        try {
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(vca.getX(), vca.getY(), 30, paint);
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(vcb.getX(), vcb.getY(), 30, paint);
            paint.setColor(Color.parseColor("#ffffff"));

    /* Draw Previous Line */
            canvas.drawLine(vpa.getX(), vpa.getY(), vpb.getX(), vpb.getY(), paint);

    /* Draw Current Line */
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawLine(vca.getX(), vca.getY(), vcb.getX(), vcb.getY(), paint);
        }catch (NullPointerException e){

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The markers are cleared on every event, so they show only points from the latest event.
        // When zero or more than two pointers are pressed, no markers are set.
        vca = null;
        vcb = null;
        vpa = null;
        vpb = null;

        // The callback runs on every event, including lifts, and before the touch data is updated.
        if(touchCallBack!=null){
            touchCallBack.onCallBack();
        }
        try {

            touchManager.update(event);

            if (touchManager.getPressCount() == 1) {


                vca = touchManager.getPoint(0);
                vpa = touchManager.getPreviousPoint(0);
                Vector2D delta = touchManager.moveDelta(0);
                position.add(delta);

            } else if (touchManager.getPressCount() == 2) {

                vca = touchManager.getPoint(0);
                vpa = touchManager.getPreviousPoint(0);
                vcb = touchManager.getPoint(1);
                vpb = touchManager.getPreviousPoint(1);
                Vector2D currentVector = touchManager.getVector(0, 1);
                Vector2D previousVector = touchManager.getPreviousVector(0, 1);

                float currentDistance = currentVector.getLength();
                float previousDistance = previousVector.getLength();

                // Skipped when the previous distance is zero, which avoids dividing by zero. For
                // example, fingers 200 px apart that move to 300 px apart multiply the scale by
                // 1.5.
                if (previousDistance != 0) {
                    scale *= (currentDistance / previousDistance);
                }

                // The angle changes by the signed angle between the current and previous
                // finger-to-finger vectors.
                angle -= Vector2D.getSignedAngleBetween(currentVector, previousVector);

            }
            // The view redraws for any press count. If the touch tracking throws any Throwable,
            // the update is skipped and the event is still consumed.
            invalidate();
        }catch (Throwable thro){

        }
        // Returning true keeps this view receiving the remaining events of the gesture.
        return true;
    }


    /**
     * For example, π radians gives 180 degrees.
     */
    private static float getDegreesFromRadians(float radians){
        return (float)((180.0  *  radians ) / Math.PI);
    }
}
