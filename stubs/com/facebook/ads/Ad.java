// Stand-in for Facebook Audience Network (an ad service that is not rebuilt): what was loaded.
package com.facebook.ads;

/**
 * Declares nothing in this stub; the Audience Network SDK's Ad declares methods such as destroy.
 */
public interface Ad {
}
