package apps.company.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database: SMS replies, settings rows, the chosen greeting, timers and the contacts
 * chosen on the settings page for each record type.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "autoanswercall";

	public static final String VALUE_TITLE_SMS_DEFAULT = "Sms Default";
	public static final String VALUE_CONTENT_SMS_DEFAULT = "I can't answer right now. I will call you back later.";
	public static final String CFG_KW_DELETE_MSG_CHECK = "delete_msg_check";

	private static final String TABLE_MESSAGE = "message";
	private static final String TABLE_CONFIG = "configure";
	private static final String TABLE_RECORD = "record_default";
	private static final String TABLE_TIMER = "timer";
	private static final String TABLE_CONTACT = "contact_choice";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE
				+ " (id INTEGER PRIMARY KEY, title TEXT, content TEXT, is_default INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_CONFIG
				+ " (id INTEGER PRIMARY KEY, value INTEGER, keyword TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_RECORD + " (id INTEGER PRIMARY KEY, name TEXT, path TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_TIMER
				+ " (id INTEGER PRIMARY KEY, name_task TEXT, dates TEXT, repeat INTEGER, active INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_CONTACT + " (type INTEGER, phone TEXT)");
		// What the screens read without a null check: the default reply, the record type (row 5,
		// all calls) and the bundled greeting as the chosen one.
		ContentValues values = new ContentValues();
		values.put("title", VALUE_TITLE_SMS_DEFAULT);
		values.put("content", VALUE_CONTENT_SMS_DEFAULT);
		values.put("is_default", 1);
		db.insert(TABLE_MESSAGE, null, values);
		values = new ContentValues();
		values.put("id", 5);
		values.put("value", 0);
		values.put("keyword", "type_record");
		db.insert(TABLE_CONFIG, null, values);
		values = new ContentValues();
		values.put("id", 1);
		values.put("name", "leave_message_please");
		values.put("path", "null");
		db.insert(TABLE_RECORD, null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Messages

	public List<Message> getAllMessage() {
		return queryMessages(null, null);
	}

	/**
	 * The message flagged 1, or null when none is.
	 */
	public Message getMessageDefault() {
		List<Message> list = queryMessages("is_default = ?", new String[] { "1" });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<Message> queryMessages(String selection, String[] args) {
		List<Message> list = new ArrayList<Message>();
		Cursor cursor = getReadableDatabase().query(TABLE_MESSAGE,
				new String[] { "id", "title", "content", "is_default" }, selection, args, null,
				null, "id");
		while (cursor.moveToNext()) {
			Message msg = new Message();
			msg.set_id(cursor.getInt(0));
			msg.set_title(cursor.getString(1));
			msg.set_content(cursor.getString(2));
			msg.set_isDefault(cursor.getInt(3));
			list.add(msg);
		}
		cursor.close();
		return list;
	}

	/**
	 * A message whose id is -1 gets a new id.
	 */
	public void insertMessage(Message msg) {
		ContentValues values = messageValues(msg);
		if (msg.get_id() != -1) {
			values.put("id", msg.get_id());
		}
		getWritableDatabase().insert(TABLE_MESSAGE, null, values);
	}

	public void updateMessage(Message msg) {
		getWritableDatabase().update(TABLE_MESSAGE, messageValues(msg), "id = ?",
				new String[] { String.valueOf(msg.get_id()) });
	}

	public void deleteMessage(Message msg) {
		getWritableDatabase().delete(TABLE_MESSAGE, "id = ?",
				new String[] { String.valueOf(msg.get_id()) });
	}

	private ContentValues messageValues(Message msg) {
		ContentValues values = new ContentValues();
		values.put("title", msg.get_title());
		values.put("content", msg.get_content());
		values.put("is_default", msg.get_isDefault());
		return values;
	}

	// Settings rows

	public Configure getConfig(int id) {
		return queryConfig("id = ?", String.valueOf(id));
	}

	/**
	 * The row with this keyword, or null when there is none.
	 */
	public Configure getConfigByKeyWord(String keyword) {
		return queryConfig("keyword = ?", keyword);
	}

	private Configure queryConfig(String selection, String arg) {
		Cursor cursor = getReadableDatabase().query(TABLE_CONFIG,
				new String[] { "id", "value", "keyword" }, selection, new String[] { arg }, null,
				null, null);
		Configure cfg = null;
		if (cursor.moveToFirst()) {
			cfg = new Configure(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
		}
		cursor.close();
		return cfg;
	}

	/**
	 * Returns the new row's id; a Configure whose id is -1 gets a new id.
	 */
	public long insertConfig(Configure cfg) {
		ContentValues values = new ContentValues();
		if (cfg.get_id() != -1) {
			values.put("id", cfg.get_id());
		}
		values.put("value", cfg.get_value());
		values.put("keyword", cfg.get_keyword());
		return getWritableDatabase().insert(TABLE_CONFIG, null, values);
	}

	public void updateConfig(Configure cfg) {
		ContentValues values = new ContentValues();
		values.put("value", cfg.get_value());
		values.put("keyword", cfg.get_keyword());
		getWritableDatabase().update(TABLE_CONFIG, values, "id = ?",
				new String[] { String.valueOf(cfg.get_id()) });
	}

	// Greeting

	/**
	 * The chosen greeting: its name without the "-.mp3" tail, and its path ("null" for the bundled
	 * one).
	 */
	public RowRecord getNameRecordDefault() {
		Cursor cursor = getReadableDatabase().query(TABLE_RECORD, new String[] { "name", "path" },
				null, null, null, null, null);
		cursor.moveToFirst();
		RowRecord record = new RowRecord(cursor.getString(0), cursor.getString(1));
		cursor.close();
		return record;
	}

	public void updateNameRecordDefault(String name, String path) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("path", path);
		getWritableDatabase().update(TABLE_RECORD, values, null, null);
	}

	// Timers

	public void updateTimer(Timer timer) {
		ContentValues values = new ContentValues();
		values.put("active", timer.getActive());
		getWritableDatabase().update(TABLE_TIMER, values, "id = ?",
				new String[] { String.valueOf(timer.getId()) });
	}

	// Contacts chosen for a record type

	public List<String> getChosenNumbers(int type) {
		List<String> numbers = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query(TABLE_CONTACT, new String[] { "phone" },
				"type = ?", new String[] { String.valueOf(type) }, null, null, null);
		while (cursor.moveToNext()) {
			numbers.add(cursor.getString(0));
		}
		cursor.close();
		return numbers;
	}

	public void updateContactChosen(int type, String phone, boolean chosen) {
		SQLiteDatabase db = getWritableDatabase();
		String[] args = new String[] { String.valueOf(type), phone };
		db.delete(TABLE_CONTACT, "type = ? AND phone = ?", args);
		if (chosen) {
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("phone", phone);
			db.insert(TABLE_CONTACT, null, values);
		}
	}
}
