/*
 * update is called with each MotionEvent and rebuilds the list of fingers still down, pairing each
 * with where the same pointer id was at the previous event. The getters read those arrays by
 * index, from 0 to getPressCount()-1. Indexes are packed in event order, so a finger's index can
 * shift when another finger lifts; matching by id keeps its previous point correct.
 */
package com.lanlador.sandboxview.gestures;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.lanlador.sandboxview.math.Vector2D;

/**
 * The current and previous point of up to maxPoints fingers.
 */
public class TouchManager {

    private int count = 0;
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;
    /**
     * Maps pointer id to the point that finger had at the last update; it is used to look up each
     * finger's previous position.
     */
    private SparseArray<Vector2D> byId = new SparseArray<>();

    public TouchManager(int maxPoints) {
        points = new Vector2D[maxPoints];
        previousPoints = new Vector2D[maxPoints];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        // A lifting finger is still in its own up event; it stops counting here.
        int lifted = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        SparseArray<Vector2D> now = new SparseArray<>();
        // Slots at and past count keep stale points from earlier events, so callers must stay
        // below getPressCount().
        count = 0;
        // Fingers beyond maxPoints are dropped here and are also left out of byId.
        for (int i = 0; i < event.getPointerCount() && count < points.length; i++) {
            if (i != lifted) {
                Vector2D point = new Vector2D(event.getX(i), event.getY(i));
                // Matched by id; a finger that has just come down starts with no move.
                previousPoints[count] = byId.get(event.getPointerId(i), point);
                points[count++] = point;
                now.put(event.getPointerId(i), point);
            }
        }
        byId = now;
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

    /**
     * Example: DOWN with id 0 at (10,10), then MOVE to (40,30). The previous point is (10,10), so
     * moveDelta(0) is (30,20).
     */
    public Vector2D moveDelta(int index) {
        return Vector2D.subtract(points[index], previousPoints[index]);
    }

    /**
     * Points from finger A to finger B now; getPreviousVector gives the same pair one event
     * earlier, so their lengths and angle give scale and turn.
     */
    public Vector2D getVector(int indexA, int indexB) {
        return Vector2D.subtract(points[indexB], points[indexA]);
    }

    public Vector2D getPreviousVector(int indexA, int indexB) {
        return Vector2D.subtract(previousPoints[indexB], previousPoints[indexA]);
    }
}
