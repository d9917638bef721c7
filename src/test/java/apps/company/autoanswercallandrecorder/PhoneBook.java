/*
 * A content provider, registered under the contacts authority, that answers every query with the
 * same three rows from CONTACTS, whatever the URI, projection, selection or sort order. Writes
 * change nothing and return zero or null. The call, greeting, recording and settings tests all
 * resolve names and numbers through it.
 */
package apps.company.autoanswercallandrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The device's phone book for tests and the start command: ContactsContract.CommonDataKinds.Phone
 * rows of id, name, has-number flag and number.
 */
public class PhoneBook extends ContentProvider {

	/**
	 * Columns are in the order query declares. The other tests dial, choose and search these exact
	 * numbers and names, so changing a row changes their outcomes.
	 */
	static final Object[][] CONTACTS = { { 1, "Alice", 1, "0901111111" }, { 2, "bob", 1, "0902222222" },
			{ 3, "Carol", 1, "0903333333" } };

	/**
	 * Called from each test's setUp, before anything reads contacts.
	 */
	public static void install() {
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The requested projection is ignored; callers always get these four columns.
		MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER,
				ContactsContract.CommonDataKinds.Phone.NUMBER });
		for (Object[] row : CONTACTS) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
