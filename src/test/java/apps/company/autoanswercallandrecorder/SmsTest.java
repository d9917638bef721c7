/*
 * Exercises the SMS replies tab, starting from the database's single built-in message, which is
 * titled VALUE_TITLE_SMS_DEFAULT and flagged as the default. Adding and editing go through
 * DialogAddSms: the tab starts it for a result, and save runs it and hands its result code back.
 * The header shows the default message. A row's delete control shows a refusal for the built-in
 * message, or a confirmation with a don't-ask-again box; once that box has been confirmed,
 * deletion happens without asking.
 */
package apps.company.autoanswercallandrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apps.company.model.DatabaseHandler;
import apps.company.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The SMS replies page: add, edit, choose the default and delete reply texts.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	private ActivityDashboard activity;
	private ListView lvSms;
	private DatabaseHandler db;

	@Before
	public void setUp() {
		PhoneBook.install();
		activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		activity.findViewById(R.id.tabSms).performClick();
		lvSms = (ListView) activity.findViewById(R.id.lv_sms);
		db = new DatabaseHandler(activity);
	}

	/** Runs DialogAddSms with the intent the page started, saves, and hands the result back; a null title is left as the dialog set it. */
	private DialogAddSms save(String title, String content, boolean isDefault) {
		// Takes the most recent start-for-result, so it must follow the menu click or row click
		// that opened the dialog.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		DialogAddSms dialog = Robolectric.buildActivity(DialogAddSms.class, started.intent).setup().get();
		if (title != null)
			((EditText) dialog.findViewById(R.id.edt_sms_title)).setText(title);
		((EditText) dialog.findViewById(R.id.edt_sms_content)).setText(content);
		CheckBox setDefault = (CheckBox) dialog.findViewById(R.id.checkBoxSetDefault);
		// The set-default box is touched only when visible: when editing the default message,
		// false is passed yet the flag stays 1.
		if (setDefault.getVisibility() == View.VISIBLE)
			setDefault.setChecked(isDefault);
		dialog.findViewById(R.id.bt_save).performClick();
		shadowOf(activity).receiveResult(started.intent, shadowOf(dialog).getResultCode(), null);
		return dialog;
	}

	/** Presses a row's delete control and returns the dialog then showing. */
	private AlertDialog delete(int position) {
		lvSms.getAdapter().getView(position, null, lvSms).findViewById(R.id.bt_item_sms_delete).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String header() {
		return ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString();
	}

	@Test
	public void addDefaultMessageFromMenuShowsInListAndHeader() {
		assertEquals(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT, header());
		// Menu item 1 opens the dialog for a new message.
		shadowOf(activity).clickMenuItem(1);
		save("Busy", "In a meeting", true);
		assertEquals(2, lvSms.getAdapter().getCount());
		assertEquals("Busy", header());
		// Adding Busy as the default clears the built-in message's flag, so only one message is
		// the default.
		assertEquals(0, db.getAllMessage().get(0).get_isDefault());
	}

	@Test
	public void editKeepsIdAndSavesNewContent() {
		lvSms.performItemClick(null, 0, 0);
		// A null title keeps the built-in title; the count of 1 shows the edit replaced the row
		// rather than adding one.
		save(null, "Call me later", false);
		List<Message> messages = db.getAllMessage();
		assertEquals(1, messages.size());
		assertEquals(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT, messages.get(0).get_title());
		assertEquals("Call me later", messages.get(0).get_content());
		assertEquals(1, messages.get(0).get_isDefault());
		assertEquals("Call me later", ((TextView) activity.findViewById(R.id.tv_header_content)).getText().toString());
	}

	@Test
	public void titleOfBuiltInMessageIsRefusedOnAdd() {
		shadowOf(activity).clickMenuItem(1);
		// A padded title is still taken as the built-in title and refused with err_duplication;
		// nothing is saved and the dialog stays open.
		DialogAddSms dialog = save(" Sms Default ", "x", true);
		assertEquals(activity.getString(R.string.err_duplication), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(1, db.getAllMessage().size());
		assertEquals(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT, db.getMessageDefault().get_title());
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void builtInMessageCannotBeDeleted() {
		// The built-in message at row 0 gets an action_deny dialog and nothing is deleted.
		assertEquals(activity.getString(R.string.action_deny), shadowOf(delete(0)).getTitle());
		assertEquals(1, db.getAllMessage().size());
	}

	@Test
	public void deletingDefaultMovesFlagAndDontAskAgainSkipsDialog() {
		shadowOf(activity).clickMenuItem(1);
		save("Busy", "In a meeting", true);
		shadowOf(activity).clickMenuItem(1);
		save("Driving", "On the road", false);
		// Row 1 is Busy, the default. Ticking the box and confirming deletes it (three messages
		// become two) and returns the header to the built-in title.
		AlertDialog ask = delete(1);
		((CheckBox) shadowOf(ask).getView().findViewById(R.id.checkBox)).setChecked(true);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, db.getAllMessage().size());
		assertEquals(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT, header());

		// With the tick remembered, the next delete of Driving happens without a dialog, leaving
		// one message.
		delete(1);
		assertEquals(1, db.getAllMessage().size());
	}

	@Test
	public void tickedThenCancelledDontAskAgainIsNotSavedByALaterYes() {
		shadowOf(activity).clickMenuItem(1);
		save("Busy", "In a meeting", false);
		shadowOf(activity).clickMenuItem(1);
		save("Driving", "On the road", false);
		AlertDialog ask = delete(1);
		((CheckBox) shadowOf(ask).getView().findViewById(R.id.checkBox)).setChecked(true);
		// The tick is followed by No, so it must not be remembered; the next dialog's Yes deletes
		// one row, and a later delete still asks, so the count stays at 2.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		delete(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, db.getAllMessage().size());

		delete(1);
		assertEquals(2, db.getAllMessage().size());
	}

	@Test
	public void defaultCanBeChosenWhenNoMessageIsFlagged() {
		Message builtIn = db.getAllMessage().get(0);
		// Clearing the built-in message's flag leaves no default; a new dashboard is built so its
		// list reads the changed row.
		builtIn.set_isDefault(0);
		db.updateMessage(builtIn);
		activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		lvSms = (ListView) activity.findViewById(R.id.lv_sms);
		// The row's bt_item_sms control makes the built-in message the default again and updates
		// the header.
		lvSms.getAdapter().getView(0, null, lvSms).findViewById(R.id.bt_item_sms).performClick();
		assertEquals(builtIn.get_id(), db.getMessageDefault().get_id());
		assertEquals(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT, header());
	}
}
