// Stand-in for the ad service's AdRequest (com.google.android.gms.ads): a plain value with a
// Builder; the app only builds one and hands it to loadAd. No ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
