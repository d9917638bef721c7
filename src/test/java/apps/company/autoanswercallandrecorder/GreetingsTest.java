/*
 * Exercises the dashboard's greetings tab against two greeting files. The files are created in
 * softtech on external storage before the activity starts, so the tab lists them from the start.
 * Renaming goes through DialogAddSms: the tab starts it for a result, the test runs it as its own
 * activity and hands its result code back.
 */
package apps.company.autoanswercallandrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import apps.company.model.DatabaseHandler;
import apps.company.model.RowRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * The greetings page: choose the greeting that answers calls, and rename greeting files.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

	private File folder;
	private ActivityDashboard activity;
	private ListView lvGreetings;

	@Before
	public void setUp() throws Exception {
		PhoneBook.install();
		folder = new File(Environment.getExternalStorageDirectory(), "autoanswercall_st/softtech");
		folder.mkdirs();
		// The files cover both name shapes: title-tail-.mp3 and title-.mp3, the second with only
		// the trailing dash. With the bundled greeting at row 0, hello sits at row 1 and hi at row
		// 2.
		new File(folder, "hello-1700000000000-.mp3").createNewFile();
		new File(folder, "hi-.mp3").createNewFile();
		activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		activity.findViewById(R.id.tabGreetings).performClick();
		lvGreetings = (ListView) activity.findViewById(R.id.lvGreetings);
	}

	/**
	 * Builds a fresh row view on every call, so the checked state reflects the adapter's current
	 * data rather than an old view.
	 */
	private RadioButton radio(int position) {
		return (RadioButton) lvGreetings.getAdapter().getView(position, null, lvGreetings)
				.findViewById(R.id.rad_check_default);
	}

	@Test
	public void chosenGreetingAnswersTheNextCall() {
		// Row 0, the bundled greeting, is the default until another one is chosen.
		assertTrue(radio(0).isChecked());
		radio(1).performClick();
		assertTrue(radio(1).isChecked());

		// An off-hook broadcast alone reveals which greeting the receiver would hand the service.
		// Its name is the file name without the trailing -.mp3.
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK);
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("hello-1700000000000", start.getStringExtra("audio_name"));
		assertEquals(new File(folder, "hello-1700000000000-.mp3").getAbsolutePath(), start.getStringExtra("audio_path"));
	}

	/** Chooses the greeting at this row, renames it in DialogAddSms and hands the result back. */
	private void renameChosen(int position, String title) {
		radio(position).performClick();
		// A row that is already the default opens the dialog with request code 3; an unchosen row
		// opens it with 2, as the last test shows.
		lvGreetings.performItemClick(null, position, position);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		DialogAddSms dialog = Robolectric.buildActivity(DialogAddSms.class, started.intent).setup().get();
		((EditText) dialog.findViewById(R.id.edt_sms_title)).setText(title);
		dialog.findViewById(R.id.bt_save).performClick();
		// The result is handed back by hand so the dashboard can refresh its list and stored
		// default before the test asserts.
		shadowOf(activity).receiveResult(started.intent, shadowOf(dialog).getResultCode(), null);
	}

	@Test
	public void renamingChosenGreetingKeepsItChosen() {
		// hello-<digits>-.mp3 keeps its tail when renamed, giving welcome-<digits>-.mp3. The
		// renamed file now sits at row 2, after hi, and that row stays chosen.
		renameChosen(1, "welcome");
		File renamed = new File(folder, "welcome-1700000000000-.mp3");
		assertTrue(renamed.exists());
		RowRecord chosen = new DatabaseHandler(activity).getNameRecordDefault();
		assertEquals("welcome-1700000000000", chosen.getmFileName());
		assertEquals(renamed.getAbsolutePath(), chosen.getmFilePath());
		assertTrue(radio(2).isChecked());
	}

	@Test
	public void renamingGreetingWithOneDashKeepsItsTailAndStaysChosen() {
		// hi-.mp3 has only the trailing dash, so the new file is bye-.mp3 and the stored name is
		// just bye. The file moves up to row 1, ahead of hello.
		renameChosen(2, "bye");
		File renamed = new File(folder, "bye-.mp3");
		assertTrue(renamed.exists());
		assertEquals("bye", new DatabaseHandler(activity).getNameRecordDefault().getmFileName());
		assertTrue(radio(1).isChecked());
	}

	@Test
	public void nameWithDashIsRefusedAndBundledRowOpensNothing() {
		// Row 0, the bundled greeting, starts no dialog at all.
		lvGreetings.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		lvGreetings.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		DialogAddSms dialog = Robolectric.buildActivity(DialogAddSms.class, started.intent).setup().get();
		((EditText) dialog.findViewById(R.id.edt_sms_title)).setText("a-b");
		dialog.findViewById(R.id.bt_save).performClick();
		assertEquals(activity.getString(R.string.error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(new File(folder, "hello-1700000000000-.mp3").exists());
		assertFalse(dialog.isFinishing());
	}
}
