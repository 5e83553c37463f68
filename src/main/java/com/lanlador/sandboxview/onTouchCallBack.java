/*
 * Has a single method, so a lambda can implement it, as SandboxViewTest does.
 */
package com.lanlador.sandboxview;

/**
 * Told by SandboxView each time it is touched.
 */
public interface onTouchCallBack {
    void onCallBack();
}
