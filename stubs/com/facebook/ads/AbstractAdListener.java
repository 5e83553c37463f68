// Stand-in for Facebook Audience Network (an ad service that is not rebuilt).
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }
}
