/*
 * A mutable float 2D vector. add changes this vector in place, while subtract and
 * getSignedAngleBetween return new values and leave their arguments unchanged.
 */
package com.lanlador.sandboxview.math;

public class Vector2D {

    private float x;
    private float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        set(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Returns this for chaining; anyone else holding the same instance sees the change.
     */
    public Vector2D add(Vector2D other) {
        x += other.x;
        y += other.y;
        return this;
    }

    public float getLength() {
        return (float) Math.hypot(x, y);
    }

    /**
     * b - a, as a new vector.
     */
    public static Vector2D subtract(Vector2D b, Vector2D a) {
        return new Vector2D(b.x - a.x, b.y - a.y);
    }

    /**
     * The signed angle in radians that turns a onto b's direction, in (-PI, PI].
     */
    public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
        // atan2 of the cross and dot products. Example: a=(1,0), b=(0,1) gives atan2(1,0)=PI/2. On
        // screen, where y grows downward, a positive angle is clockwise.
        return (float) Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
    }
}
