/*
 * Drives the phone-state receiver through ringing, off-hook and idle broadcasts, and checks both
 * the service intents it starts and what PhoneRecordService then does with them: the greeting
 * overlay, the recording and its output path, and the cleanup when the call ends. phoneState sends
 * one broadcast and returns the service intent the receiver started for it. answer replays the
 * ringing and off-hook intents, in that order, into one service instance. Recording is awaited in
 * real time: waitForRecording polls for the notification, then reads the service's static recorder
 * field by reflection.
 */
package apps.company.autoanswercallandrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;
import android.telephony.TelephonyManager;

import apps.company.model.Configure;
import apps.company.model.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioManager.class)
public class CallReceiverTest {

	/**
	 * The test application; broadcasts go through it, and the services the receiver starts are
	 * read back from its shadow.
	 */
	private Application app;

	@Before
	public void setUp() {
		// The contacts provider must be registered before any broadcast, because the record
		// decision depends on whether the number is in the phone book.
		PhoneBook.install();
		app = RuntimeEnvironment.getApplication();
		// Every file the service plays reports a length of 1000 ms, so two seconds of looper time
		// are enough for the greeting to finish and recording to begin.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Idles the main looper so the receiver handles the broadcast before the started-service queue
	 * is read. The result is null if the receiver started nothing. Only the ringing call needs a
	 * number: the off-hook intent carries the number from the preceding ringing.
	 */
	private Intent phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	/** Rings with this number, answers, and hands both commands to the service as the receiver starts them. */
	private ServiceController<PhoneRecordService> answer(String number) {
		// Both broadcasts go out before the service is built, so the off-hook intent already holds
		// what the receiver kept from ringing.
		Intent ringing = phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		Intent offHook = phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		// Start ids 1 and then 2 model two starts of one running service; the off-hook command is
		// the one that shows the overlay and plays the greeting.
		ServiceController<PhoneRecordService> controller = Robolectric.buildService(PhoneRecordService.class, ringing).create().startCommand(0, 1);
		return controller.withIntent(offHook).startCommand(0, 2);
	}

	/**
	 * Waits up to about five seconds (100 rounds of 50 ms) for a notification, which the tests
	 * take as the sign that recording has begun. It then demands exactly one and returns the
	 * service's recorder.
	 */
	private MediaRecorder waitForRecording() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return recorder();
	}

	/**
	 * The recorder is a private static field, so it is read with a null receiver; it is null
	 * whenever the service holds no recorder.
	 */
	private static MediaRecorder recorder() throws Exception {
		Field recorder = PhoneRecordService.class.getDeclaredField("recorder");
		recorder.setAccessible(true);
		return (MediaRecorder) recorder.get(null);
	}

	@Test
	public void incomingCallPlaysGreetingRecordsAndStops() throws Exception {
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 5 so the test can check that the service puts it back after the
		// call.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Each broadcast is checked for the command type the receiver maps it to. The off-hook
		// intent must also carry the ringing number, the incoming flag, a record decision of 1 and
		// the default greeting's name.
		Intent ringing = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0999999999");
		assertEquals(PhoneRecordService.STATE_INCOMING_NUMBER, ringing.getIntExtra("commandType", -1));
		Intent offHook = phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertEquals(PhoneRecordService.STATE_CALL_START, offHook.getIntExtra("commandType", -1));
		assertEquals("0999999999", offHook.getStringExtra("phoneNumber"));
		assertTrue(offHook.getBooleanExtra("incomingFlag", false));
		assertEquals(1, offHook.getIntExtra("isRecord", -1));
		assertEquals("leave_message_please", offHook.getStringExtra("audio_name"));
		Intent idle = phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(PhoneRecordService.STATE_CALL_END, idle.getIntExtra("commandType", -1));

		// The captured intents are replayed into one service in call order, with start ids 1 to 3.
		ServiceController<PhoneRecordService> controller = Robolectric.buildService(PhoneRecordService.class, ringing).create().startCommand(0, 1);
		controller.withIntent(offHook).startCommand(0, 2);
		WindowManager wm = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
		// Right after off-hook, the service has added exactly one overlay view.
		assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
		// Two seconds outlast the 1000 ms greeting set in setUp, after which recording must start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowMediaRecorder shadowRecorder = shadowOf(waitForRecording());
		// Recordings land in allcalls named digits-number-.mp3, e.g. <digits>-0999999999-.mp3 for
		// this call.
		assertTrue(shadowRecorder.getOutputPath().matches(".*/autoanswercall_st/allcalls/\\d+-0999999999-\\.mp3"));
		assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadowRecorder.getAudioSource());
		// Ending the call must restore the volume to 5, stop the service by itself and remove the
		// overlay.
		controller.withIntent(idle).startCommand(0, 3);
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
	}

	@Test
	public void overlayButtonCutsGreetingShortAndRecords() throws Exception {
		ServiceController<PhoneRecordService> controller = answer("0903333333");
		WindowManager wm = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
		// The overlay is the only added view, a Button labelled chat_head_button.
		Button overlay = (Button) ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
		assertEquals(app.getString(R.string.chat_head_button), overlay.getText().toString());
		// No looper time is advanced before the click, so recording here can only come from the
		// button cutting the greeting short; the overlay must then be gone.
		overlay.performClick();
		assertTrue(shadowOf(waitForRecording()).getOutputPath().contains("-0903333333-"));
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
		controller.withIntent(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null)).startCommand(0, 3);
	}

	@Test
	public void excludedNumberHearsGreetingButIsNotRecorded() throws Exception {
		// The first argument ties a number to one record type; under the default type 0 (all
		// calls) this number is excluded, so the greeting plays but no recording notification
		// appears.
		new DatabaseHandler(app).updateContactChosen(0, "0901111111", true);
		ServiceController<PhoneRecordService> controller = answer("0901111111");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Half a second of real time gives a recording thread the chance to post a notification
		// before the test asserts that none exists.
		Thread.sleep(500);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		controller.withIntent(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null)).startCommand(0, 3);
	}

	@Test
	@Config(shadows = { LenientAudioManager.class, FaultyMicrophone.class })
	public void missingMicrophoneRecordsNothingAndCrashesNoThread() throws Exception {
		// With missing set, setAudioSource throws; the default handler is swapped so any exception
		// escaping a thread is collected rather than lost.
		FaultyMicrophone.missing = true;
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			ServiceController<PhoneRecordService> controller = answer("0999999999");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Thread.sleep(500);
			controller.withIntent(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null)).startCommand(0, 3);
			assertTrue(crashes.toString(), crashes.isEmpty());
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		} finally {
			// Both the handler and the flag are static JVM-wide state, so they are restored for
			// the tests that run next.
			Thread.setDefaultUncaughtExceptionHandler(handler);
			FaultyMicrophone.missing = false;
		}
	}

	@Test
	@Config(shadows = { LenientAudioManager.class, FaultyMicrophone.class })
	public void callEndingWhileRecorderGetsReadyStillReleasesIt() throws Exception {
		// prepare now blocks for 500 ms, so the idle command arrives while the recorder exists but
		// is still getting ready.
		FaultyMicrophone.prepareMillis = 500;
		try {
			ServiceController<PhoneRecordService> controller = answer("0999999999");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// Waits up to about a second for the service to assign its recorder before ending the
			// call.
			for (int i = 0; i < 100 && recorder() == null; i++) {
				Thread.sleep(10);
			}
			controller.withIntent(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null)).startCommand(0, 3);
			// The static recorder must be cleared even though prepare was still running when the
			// call ended.
			assertNull(recorder());
		} finally {
			FaultyMicrophone.prepareMillis = 0;
		}
	}

	/**
	 * Runs a whole ringing, off-hook, idle cycle through the receiver alone, with no service
	 * built. It returns the off-hook intent's isRecord, or -1 if that extra is absent.
	 */
	private int isRecord(String number) {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		int isRecord = phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null).getIntExtra("isRecord", -1);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		return isRecord;
	}

	@Test
	public void recordTypeAndChosenContactsDecideWhatIsRecorded() {
		// Each number is chosen for a different record type (0, 1 and 2), as the outcomes below
		// bear out.
		DatabaseHandler db = new DatabaseHandler(app);
		db.updateContactChosen(0, "0901111111", true);
		db.updateContactChosen(1, "0902222222", true);
		db.updateContactChosen(2, "0903333333", true);
		// 0, all calls: every number but the chosen contacts'.
		assertEquals(0, isRecord("0901111111"));
		assertEquals(1, isRecord("0999999999"));
		// 1, contacts: the phone book's numbers but the chosen ones.
		db.updateConfig(new Configure(5, 1));
		// Under type 1, the unknown 0999999999 and 0902222222, chosen for type 1, give 0. 1111111
		// gives 1, so it passes the phone-book check even though no contact's number equals it
		// exactly.
		assertEquals(0, isRecord("0999999999"));
		assertEquals(0, isRecord("0902222222"));
		assertEquals(1, isRecord("1111111"));
		// 2, unknown: numbers not in the phone book, and the chosen contacts'.
		db.updateConfig(new Configure(5, 2));
		// Under type 2, the unknown number is recorded. 0901111111 is known and not chosen for
		// type 2, so it is not. 0903333333 is chosen for type 2, so it is.
		assertEquals(1, isRecord("0999999999"));
		assertEquals(0, isRecord("0901111111"));
		assertEquals(1, isRecord("0903333333"));
		// An outgoing call never rang, so it gets no greeting.
		assertFalse(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null).getBooleanExtra("incomingFlag", true));
	}
}
