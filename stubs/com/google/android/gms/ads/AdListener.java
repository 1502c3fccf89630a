// Stand-in for the ad service's listener (no ad library is served here): no ad ever loads, so
// nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
