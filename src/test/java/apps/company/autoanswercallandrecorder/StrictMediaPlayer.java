/*
 * Marks the player released in _release and checks that mark before isPlaying, _pause and _stop
 * delegate, so this flag, not the shadow's own state, decides the refusal.
 */
package apps.company.autoanswercallandrecorder;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A MediaPlayer that, as on a device, refuses isPlaying(), pause() and stop() once released.
 * Robolectric's own puts a player released in its error listener back in the Error state.
 */
@Implements(MediaPlayer.class)
public class StrictMediaPlayer extends ShadowMediaPlayer {

	/**
	 * Never cleared, so even after reset() the player keeps refusing.
	 */
	private boolean released;

	private void refuseIfReleased() {
		// Throws instead of delegating, which is the exception a device gives.
		if (released)
			throw new IllegalStateException("released");
	}

	@Implementation
	@Override
	protected void _release() {
		released = true;
		super._release();
	}

	@Implementation
	@Override
	protected boolean isPlaying() {
		refuseIfReleased();
		return super.isPlaying();
	}

	@Implementation
	@Override
	protected void _pause() {
		refuseIfReleased();
		super._pause();
	}

	@Implementation
	@Override
	protected void _stop() {
		refuseIfReleased();
		super._stop();
	}
}
