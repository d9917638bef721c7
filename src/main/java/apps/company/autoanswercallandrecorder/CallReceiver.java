package apps.company.autoanswercallandrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import apps.company.customadapter.ContactAdapter;
import apps.company.model.Contact;
import apps.company.model.DatabaseHandler;
import apps.company.model.RowRecord;

import java.util.List;

/**
 * Turns the phone's call states into PhoneRecordService commands: ringing answers the call, off
 * hook plays the greeting and records when the settings say so, idle ends it all.
 */
public class CallReceiver extends BroadcastReceiver {

	// A call's states arrive one broadcast at a time, so what ringing told is kept for the states
	// that follow.
	private static boolean isIncoming = false;
	private static String incomingNumber = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		if (number != null)
			incomingNumber = number;
		Intent service = new Intent(context, PhoneRecordService.class);
		service.putExtra("phoneNumber", incomingNumber);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			isIncoming = true;
			service.putExtra("commandType", PhoneRecordService.STATE_INCOMING_NUMBER);
			context.startService(service);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
			}
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			DatabaseHandler dbHandler = new DatabaseHandler(context);
			RowRecord greeting = dbHandler.getNameRecordDefault();
			service.putExtra("commandType", PhoneRecordService.STATE_CALL_START);
			service.putExtra("incomingFlag", isIncoming);
			service.putExtra("isRecord", isIncoming && isRecorded(context, dbHandler) ? 1 : 0);
			service.putExtra("audio_name", greeting.getmFileName());
			service.putExtra("audio_path", greeting.getmFilePath());
			context.startService(service);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			service.putExtra("commandType", PhoneRecordService.STATE_CALL_END);
			context.startService(service);
			isIncoming = false;
			incomingNumber = null;
		}
	}

	/**
	 * Record type (settings row 5) 0 records every number but the chosen contacts', 1 records the
	 * phone book's numbers but the chosen ones, 2 records numbers not in the phone book and the
	 * chosen contacts'.
	 */
	private boolean isRecorded(Context context, DatabaseHandler dbHandler) {
		int type = dbHandler.getConfig(5).get_value();
		boolean isChosen = false;
		for (String phone : dbHandler.getChosenNumbers(type)) {
			isChosen |= matches(phone);
		}
		boolean inPhoneBook = false;
		List<Contact> contacts = ContactAdapter.getContacts(context);
		for (Contact contact : contacts) {
			inPhoneBook |= matches(contact.get_phone_number());
		}
		if (type == 1)
			return inPhoneBook && !isChosen;
		if (type == 2)
			return !inPhoneBook || isChosen;
		return !isChosen;
	}

	/**
	 * A number matches a stored one as PageListen matches a recording's number: the stored number
	 * contains it.
	 */
	private boolean matches(String phone) {
		return incomingNumber != null && incomingNumber.trim().length() > 0
				&& phone.trim().contains(incomingNumber.trim());
	}
}
