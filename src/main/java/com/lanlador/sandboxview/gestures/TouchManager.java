package com.lanlador.sandboxview.gestures;

import android.view.MotionEvent;

import com.lanlador.sandboxview.math.Vector2D;

/**
 * Keeps the current and previous point of up to maxPoints fingers, followed by pointer id so a
 * finger keeps its history when others come down or lift.
 */
public class TouchManager {

    private final int maxPoints;
    private int count = 0;
    private int[] ids;
    private Vector2D[] points;
    private Vector2D[] previousPoints;

    public TouchManager(int maxPoints) {
        this.maxPoints = maxPoints;
        ids = new int[maxPoints];
        points = new Vector2D[maxPoints];
        previousPoints = new Vector2D[maxPoints];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        // The finger that lifts is still in its own up event; it stops counting here.
        int lifted = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int[] newIds = new int[maxPoints];
        Vector2D[] newPoints = new Vector2D[maxPoints];
        Vector2D[] newPrevious = new Vector2D[maxPoints];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < maxPoints; i++) {
            if (i == lifted) {
                continue;
            }
            newIds[n] = event.getPointerId(i);
            newPoints[n] = new Vector2D(event.getX(i), event.getY(i));
            // A finger that has just come down starts with no move.
            newPrevious[n] = newPoints[n];
            for (int j = 0; j < count; j++) {
                if (ids[j] == newIds[n]) {
                    newPrevious[n] = points[j];
                }
            }
            n++;
        }
        count = n;
        ids = newIds;
        points = newPoints;
        previousPoints = newPrevious;
    }

    public int getPressCount() {
        return count;
    }

    public Vector2D getPoint(int index) {
        return points[index];
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index];
    }

    public Vector2D moveDelta(int index) {
        return Vector2D.subtract(points[index], previousPoints[index]);
    }

    public Vector2D getVector(int indexA, int indexB) {
        return Vector2D.subtract(points[indexB], points[indexA]);
    }

    public Vector2D getPreviousVector(int indexA, int indexB) {
        return Vector2D.subtract(previousPoints[indexB], previousPoints[indexA]);
    }
}
