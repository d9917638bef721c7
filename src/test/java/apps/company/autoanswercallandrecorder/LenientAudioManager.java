/*
 * Shadows AudioManager so that a parameter string without a closing ';' gets one added before
 * Robolectric parses it.
 */
package apps.company.autoanswercallandrecorder;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Robolectric's AudioManager asks for a ';' after the last key=value pair, which a device does
 * not; this one adds it, so PhoneRecordService's "incall_music_enabled=true" runs as on a phone.
 */
@Implements(AudioManager.class)
public class LenientAudioManager extends ShadowAudioManager {

	@Implementation
	@Override
	protected void setParameters(String keyValuePairs) {
		// For example, "incall_music_enabled=true" becomes "incall_music_enabled=true;", and
		// "a=b;" passes unchanged.
		super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
	}
}
