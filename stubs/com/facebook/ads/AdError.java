// Stand-in for Facebook Audience Network (an ad service that is not rebuilt): why an ad failed.
package com.facebook.ads;

/**
 * Empty in this stub, unlike the SDK's AdError, which carries an error code and message.
 */
public class AdError {
}
