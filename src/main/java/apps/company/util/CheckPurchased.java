/*
 * Reads a purchase flag from the given activity's own private preferences, returning false when
 * the flag was never stored.
 */
package apps.company.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class CheckPurchased {

	public static boolean isPurchased(Activity activity){
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		return preferences.getBoolean("isPurchased", false);
	}
}
