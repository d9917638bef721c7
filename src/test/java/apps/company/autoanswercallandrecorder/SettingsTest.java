/*
 * Exercises the settings tab: the record-type radios, stored under config id 5, and the contact
 * list built from PhoneBook, whose ticks are kept separately for each record type. A second
 * dashboard opened with open shows what was saved to the database, not what the first one holds in
 * memory. Contact rows are read by asking the adapter for fresh views.
 */
package apps.company.autoanswercallandrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import apps.company.model.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings page: the record type and the contacts chosen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private ActivityDashboard activity;

	@Before
	public void setUp() {
		PhoneBook.install();
		activity = open();
	}

	private ActivityDashboard open() {
		ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		dashboard.findViewById(R.id.tabSettings).performClick();
		return dashboard;
	}

	private CheckBox contactCheck(ActivityDashboard dashboard, int position) {
		ListView lvContact = (ListView) dashboard.findViewById(R.id.lvContact);
		return (CheckBox) lvContact.getAdapter().getView(position, null, lvContact).findViewById(R.id.cbContact);
	}

	@Test
	public void chosenContactSurvivesReopeningAndTypeSwitchShowsItsOwnChoices() {
		// The default record type is all calls, and the list shows all three PhoneBook contacts.
		assertTrue(((RadioButton) activity.findViewById(R.id.radAllcalls)).isChecked());
		assertEquals(3, ((ListView) activity.findViewById(R.id.lvContact)).getAdapter().getCount());
		// Ticking a contact saves it at once; only the reopened dashboard proves that.
		contactCheck(activity, 0).setChecked(true);

		ActivityDashboard reopened = open();
		assertTrue(contactCheck(reopened, 0).isChecked());
		reopened.findViewById(R.id.radUnknown).performClick();
		// radUnknown stores 2 under config 5, the same type number the call tests use for unknown
		// numbers.
		assertEquals(2, new DatabaseHandler(reopened).getConfig(5).get_value());
		assertEquals(reopened.getString(R.string.select_record),
				((TextView) reopened.findViewById(R.id.tvContentSelect)).getText().toString());
		// A contact chosen under all calls is not shown as chosen under unknown, and it is shown
		// again on switching back.
		assertFalse(contactCheck(reopened, 0).isChecked());
		reopened.findViewById(R.id.radAllcalls).performClick();
		assertTrue(contactCheck(reopened, 0).isChecked());
	}

	@Test
	public void searchFieldNarrowsContactsCaseAside() throws Exception {
		ListView lvContact = (ListView) activity.findViewById(R.id.lvContact);
		SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
		// An uppercase query still finds the one contact with a lowercase name. Filtering can
		// finish after a post, so the loop idles every 20 ms, for up to about two seconds, until
		// one row remains.
		searchView.setQuery("BO", false);
		for (int i = 0; i < 100 && lvContact.getAdapter().getCount() != 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, lvContact.getAdapter().getCount());
		assertEquals("bob", ((TextView) lvContact.getAdapter().getView(0, null, lvContact)
				.findViewById(R.id.tvContactName)).getText().toString());
	}
}
