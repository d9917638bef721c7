// Stand-in for Google's ads SDK (an ad service, not rebuilt here): only the members PageListen
// calls. It carries no targeting and requests nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
