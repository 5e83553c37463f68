/*
 * Tests SandboxView's gestures by feeding synthetic MotionEvents to onTouch and reading the matrix
 * that onDraw passes to drawBitmap. Every test starts with a 100x100 frame in a 400x400 view,
 * drawn centred at 1:1. The frame centre (50,50) therefore maps to (200,200), and a point 10 px to
 * its right maps 10 px to the right.
 */
package com.lanlador.sandboxview.gestures;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.graphics.*;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewTest {

    /**
     * A pointer-down with action index 1: the event's second finger is the one coming down.
     */
    private static final int SECOND_DOWN = ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT;
    private final Uri uri = Uri.parse("file:///frame.png");
    private SandboxView view;
    private int touches;

    @Before
    public void setUp() {
        view = new SandboxView(RuntimeEnvironment.getApplication());
        view.setFrame(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), uri);
        view.layout(0, 0, 400, 400);
        // Counts every onTouch event, whatever it does to the frame.
        view.setTouchCallBack(() -> touches++);
        // Checks the starting placement: centred, 1:1 and not turned.
        assertDrawn(200, 200, 10, 0);
    }

    // Where onDraw's matrix puts the frame's centre, and a point 10 px right of it relative to that.
    private void assertDrawn(float x, float y, float dx, float dy) {
        Matrix drawn = new Matrix();
        // A Canvas that only records the matrix passed to drawBitmap; nothing is drawn.
        view.onDraw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn.set(matrix);
            }
        });
        // The frame centre and a point 10 px to its right, in frame coordinates; after mapping,
        // their offset shows scale and turn.
        float[] p = {50, 50, 60, 50};
        drawn.mapPoints(p);
        assertArrayEquals(new float[]{x, y, x + dx, y + dy}, p, 0.01f);
    }

    /**
     * The xy pairs get consecutive pointer ids starting at firstId, so a later event can continue
     * the same finger by id.
     */
    private void touch(int action, int firstId, float... xy) {
        int n = xy.length / 2;
        int[] ids = new int[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = firstId + i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.onTouch(view, MotionEvent.obtain(0, 0, action, n, ids, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerMovesTheFrame() {
        touch(ACTION_DOWN, 0, 10, 10);
        touch(ACTION_MOVE, 0, 40, 30);
        touch(ACTION_UP, 0, 40, 30);
        // The finger moves from (10,10) to (40,30), a shift of (30,20), so the centre goes from
        // (200,200) to (230,220) with the scale unchanged. The three events each call back once.
        assertDrawn(230, 220, 10, 0);
        assertEquals(3, touches);
    }

    @Test
    public void twoFingersScaleByTheirDistanceRatio() {
        touch(ACTION_DOWN, 0, 100, 200);
        touch(SECOND_DOWN, 0, 100, 200, 200, 200);
        touch(ACTION_MOVE, 0, 75, 200, 225, 200);
        // The finger distance goes from 100 to 150, a ratio of 1.5, so the 10 px offset becomes
        // 15. The midpoint stays at (150,200), and the centre does not move.
        assertDrawn(200, 200, 15, 0);
    }

    @Test
    public void twoFingersTurningClockwiseTurnTheFrameClockwise() {
        touch(ACTION_DOWN, 0, 200, 200);
        touch(SECOND_DOWN, 0, 200, 200, 300, 200);
        touch(ACTION_MOVE, 0, 200, 200, 286.6f, 250);
        // The second finger turns 30 degrees clockwise about the first, from offset (100,0) to
        // (86.6,50) at the same length. The 10 px offset becomes (10 cos 30, 10 sin 30) =
        // (8.66,5).
        assertDrawn(200, 200, 8.66f, 5);
    }

    @Test
    public void fingersStartingTogetherDoNotScaleByZero() {
        touch(ACTION_DOWN, 0, 100, 100);
        // Both fingers start at the same spot, so the previous distance is 0 and a ratio would
        // divide by zero; the scale is expected to stay 1.
        touch(SECOND_DOWN, 0, 100, 100, 100, 100);
        touch(ACTION_MOVE, 0, 100, 100, 200, 100);
        assertDrawn(200, 200, 10, 0);
    }

    @Test
    public void aLiftedFingerStopsCountingAndTheOtherKeepsItsPlace() {
        touch(ACTION_DOWN, 0, 100, 100);
        touch(SECOND_DOWN, 0, 100, 100, 300, 300);
        // With no index bits, this POINTER_UP lifts the finger at index 0, which is id 0; id 1
        // stays at (300,300).
        touch(ACTION_POINTER_UP, 0, 100, 100, 300, 300);
        touch(ACTION_MOVE, 1, 310, 320);
        // Finger id 1 moves from (300,300) to (310,320) and drags the frame by (10,20). There is
        // no jump, even though its index changed from 1 to 0.
        assertDrawn(210, 220, 10, 0);
    }

    @Test
    public void setFrameResetsAndIsAttachedComparesTheUri() {
        touch(ACTION_DOWN, 0, 100, 200);
        touch(SECOND_DOWN, 0, 100, 200, 200, 200);
        // Scales and moves the frame, so that the setFrame below has something to reset.
        touch(ACTION_MOVE, 0, 50, 250, 250, 250);
        view.setFrame(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), uri);
        assertDrawn(200, 200, 10, 0);
        // isAttached is false only for the URI of the frame that was set; any other URI, null, or
        // a view with no frame gives true.
        assertFalse(view.isAttached(uri));
        assertTrue(view.isAttached(Uri.parse("file:///other.png")));
        assertTrue(view.isAttached(null));
        assertTrue(new SandboxView(RuntimeEnvironment.getApplication()).isAttached(uri));
    }
}
