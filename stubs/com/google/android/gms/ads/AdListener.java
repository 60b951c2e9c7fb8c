// Stand-in for the ad service's AdListener (com.google.android.gms.ads): callbacks the app
// overrides. The stand-in ads never load, so nothing ever calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
