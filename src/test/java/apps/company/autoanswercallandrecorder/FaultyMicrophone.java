/*
 * Shadows MediaRecorder for tests that list it. It has two static switches, shared by every
 * instance and reset by the tests themselves: one makes setAudioSource throw, and the other makes
 * prepare block for prepareMillis before the normal shadow behaviour.
 */
package apps.company.autoanswercallandrecorder;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's microphone as some phones have it: missing, so that choosing the audio source
 * fails as it does there, or slow to get ready.
 */
@Implements(MediaRecorder.class)
public class FaultyMicrophone extends ShadowMediaRecorder {

	static boolean missing;
	static long prepareMillis;

	@Implementation
	@Override
	protected void setAudioSource(int audioSource) {
		if (missing)
			throw new RuntimeException("setAudioSource failed.");
		super.setAudioSource(audioSource);
	}

	@Implementation
	@Override
	protected void prepare() {
		try {
			// At the default of 0, this returns at once.
			Thread.sleep(prepareMillis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		super.prepare();
	}
}
