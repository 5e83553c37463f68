// Stand-in for Facebook Audience Network (an ad service that is not rebuilt).
package com.facebook.ads;

/**
 * Only two callbacks here; the SDK's AdListener also declares onAdClicked and onLoggingImpression.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
