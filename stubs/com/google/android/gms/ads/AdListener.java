// Stand-in for Google's ads SDK, which no registry here serves: no ad ever loads, so no callback
// is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
