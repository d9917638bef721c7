/*
 * A dialog-styled activity that edits either an SMS message or a recording's file name, chosen by
 * the integer extra "requestCode". Codes 0 and 1 add or update a Message through DatabaseHandler,
 * clearing the old default's flag when the saved message is marked default. Codes 2 and 3 rename a
 * recording inside its folder through moveFile and, when it is or becomes the default recording,
 * store the new name in the database. A successful save ends with RESULT_OK and finish, Cancel
 * ends with RESULT_CANCELED, and a failed save shows an alert and leaves the dialog open. Any
 * other code leaves Save with no listener.
 */
package apps.company.autoanswercallandrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import apps.company.model.DatabaseHandler;
import apps.company.model.Message;
import apps.company.model.RowRecord;

import java.io.File;
import java.util.Arrays;

public class DialogAddSms extends Activity {
	private EditText edtMsgTitle, edtMsgContent;
	private CheckBox checkBoxSetDefaultMsg;
	private TextView tvFunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the dialog style applies to the window
		// this activity builds.
		setTheme(R.style.mydialogstyle);
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_dialog_add_sms);

		Button btCancel = (Button) findViewById(R.id.bt_cancel);
		Button btSave = (Button) findViewById(R.id.bt_save);
		edtMsgTitle = (EditText) findViewById(R.id.edt_sms_title);
		edtMsgTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each time the title gains focus, the soft keyboard is forced to show.
				if (hasFocus) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}

			}
		});
		edtMsgContent = (EditText) findViewById(R.id.edt_sms_content);
		checkBoxSetDefaultMsg = (CheckBox) findViewById(R.id.checkBoxSetDefault);
		tvFunction = (TextView) findViewById(R.id.tv_function);
		final Intent intent = getIntent();
		// A missing extra reads as 0, which means adding a new message.
		final int requestCode = intent.getIntExtra("requestCode", 0);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Code 0 adds a message and code 1 edits one. Both fill the fields from the intent extras.
		if (requestCode == 1 || requestCode == 0) {
			tvFunction.setText(getString(R.string.edit_msg));

			String titleMsg = intent.getStringExtra("title");
			if (requestCode == 1 && titleMsg.compareTo(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT) == 0)
				edtMsgTitle.setEnabled(false);
			edtMsgTitle.setText(titleMsg);
			edtMsgContent.setText(intent.getStringExtra("content"));
			if (requestCode == 1) {
				// The checkbox is hidden while editing, but its checked state still comes from
				// "is_default" and is saved with the message.
				checkBoxSetDefaultMsg.setVisibility(View.GONE);
			}
			if (intent.getIntExtra("is_default", 0) == 1) {
				checkBoxSetDefaultMsg.setChecked(true);
			} else {
				checkBoxSetDefaultMsg.setChecked(false);
			}
			btSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatabaseHandler dbHandler = new DatabaseHandler(
							getApplicationContext());
					Message msg = new Message();
					msg.set_title(edtMsgTitle.getText().toString());
					// An empty title is saved as VALUE_TITLE_SMS_DEFAULT, yet it passes the
					// duplicate check below, because that check reads the text field and not msg.
					if (msg.get_title().isEmpty()) {
						msg.set_title(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT);
					}
					msg.set_content(edtMsgContent.getText().toString());
					if (msg.get_content().isEmpty()) {
						msg.set_content(DatabaseHandler.VALUE_CONTENT_SMS_DEFAULT);
					}
					int isDefault = checkBoxSetDefaultMsg.isChecked() ? 1 : 0;
					msg.set_isDefault(isDefault);
					// A typed title equal to "Sms Default" after trimming shows an error, leaves
					// the dialog open and saves nothing, the default flags included. The built-in's
					// own title, disabled while it is edited, passes.
					if (edtMsgTitle.isEnabled() && edtMsgTitle.getText().toString().trim()
							.compareTo(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT) == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DialogAddSms.this);
						builder.setTitle(getString(R.string.err_duplication));
						builder.setMessage(
								getString(R.string.msg_duplication))
								.setCancelable(false)
								.setPositiveButton(
										getString(android.R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
						Dialog aDialog = builder.create();
						aDialog.show();
					} else {
						// Checking the box clears the flag on the current default before msg is
						// written with 1, so at most one message is marked default.
						Message msgDefault = dbHandler.getMessageDefault();
						if (isDefault == 1) {
							if (msgDefault != null) {
								msgDefault
										.set_isDefault(0);
								dbHandler.updateMessage(msgDefault);

							} else {
								msg.set_isDefault(1);
							}
						}
						if (requestCode == 0) {
							msg.set_id(-1);
							dbHandler.insertMessage(msg);
						} else if (requestCode == 1) {// update
							// A missing "id" extra falls back to 1.
							msg.set_id(intent.getIntExtra("id", 1));
							dbHandler.updateMessage(msg);

						}
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		} else if (requestCode == 2 || requestCode == 3) {

			// Codes 2 and 3 rename a recording. Code 3 is the current default recording, so the
			// checkbox is hidden for it.
			tvFunction.setText(getString(R.string.record));// record
			TextView textViewContent = (TextView) findViewById(R.id.textViewContent);
			textViewContent.setVisibility(View.GONE);
			edtMsgContent.setVisibility(View.GONE);
			final String path_record = intent.getStringExtra("pathRecord");
			final String nameRecord;
			final String path_end;
			// Example: "/sdcard/rec/hi-123-.mp3" gives the folder "/sdcard/rec/" and the name
			// "hi-123-.mp3". With no '/', ix is -1, so the folder is empty and the name is the
			// whole path.
			int ix = path_record.lastIndexOf("/");
			path_end = path_record.substring(0, ix + 1);
			nameRecord = path_record.substring(ix + 1, path_record.length());
			if (requestCode == 3) { // update record default
				checkBoxSetDefaultMsg.setVisibility(View.GONE);

			}
			// Only the first '-' part can be edited; parts two and three are kept and any further
			// parts are dropped. A name with fewer parts, such as "hi-.mp3", keeps the ones it has.
			final String[] name = nameRecord.split("-");
			System.err.println("namerecord " + nameRecord);
			// Only the first part is shown for editing.
			edtMsgTitle.setText(name[0]);
			edtMsgTitle.setMinLines(1);
			edtMsgTitle.setMaxLines(5);
			btSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A blank entry keeps the old first part, so saving an empty field tries the
					// unchanged name.
					if (edtMsgTitle.getText().toString().trim().length() > 0)
						name[0] = edtMsgTitle.getText().toString().trim();
					// Example: parts ["hi","123",".mp3"] with "bye" typed give nameNew
					// "bye-123-.mp3" and nameStored "bye-123".
					String[] kept = Arrays.copyOf(name, Math.min(name.length, 3));
					String nameNew = TextUtils.join("-", kept);
					// The stored default name is the new name without its last part, the "-.mp3".
					String nameStored = TextUtils.join("-", Arrays.copyOf(kept, kept.length - 1));
					String path_to = path_end + nameNew;
					System.err.println("path recorde " + path_record);
					System.err.println("path end " + path_to);
					// A typed '-' would change how the name splits, so it is rejected with the
					// invalid-name alert before any move. A failed move is rejected the same way.
					if (!name[0].contains("-") && moveFile(path_record, path_to)) {
						if (requestCode == 2) {
							// For code 2, the new name is recorded as the default only when the
							// box is checked.
							if (checkBoxSetDefaultMsg.isChecked()) {
								DatabaseHandler dbHandler = new DatabaseHandler(
										getApplicationContext());
								dbHandler
										.updateNameRecordDefault(nameStored, path_to);
							}
						} else if (requestCode == 3) {// update record default
							DatabaseHandler dbHandler = new DatabaseHandler(
									getApplicationContext());
							// The stored default is updated only when the renamed file is the
							// current default, whose file name is the stored name plus "-.mp3".
							RowRecord rr = dbHandler.getNameRecordDefault();
							String nameDefault = rr.getmFileName() + "-.mp3";
							if (nameRecord.compareTo(nameDefault) == 0) {
								dbHandler.updateNameRecordDefault(nameStored,
										path_to);
							}
						}

						setResult(RESULT_OK);
						finish();
					} else {
						// OK only dismisses the alert, and the dialog stays open for another try.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DialogAddSms.this);
						builder.setTitle(getString(R.string.error));
						builder.setMessage(getString(R.string.name_invalid))
								.setCancelable(false)
								.setPositiveButton(
										getString(android.R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
						Dialog aDialog = builder.create();
						aDialog.show();
					}
				}
			});
		}
	}

	public boolean moveFile(String oldfilename, String newFolderPath) {
		boolean success;
		File oldFile = new File(oldfilename); // either file or an empty
												// directory
		File newFile = new File(newFolderPath);

		// Unlike Util.moveFile, an existing destination counts as success when it is this same
		// file, so an unchanged name saves; another file of that name is not overwritten.
		if (!newFile.exists()) {
			// renameTo reports failure by returning false rather than by throwing.
			success = oldFile.renameTo(newFile);

			if (success) {
				oldFile.delete();
			}
		} else {
			// File.equals compares the path strings, so "a/b" and "a/./b" differ. With the name
			// unchanged, path_to rebuilds path_record exactly, for example "hi-123-.mp3", and the
			// save succeeds.
			success = newFile.equals(oldFile);
		}

		return success;
	}
}
