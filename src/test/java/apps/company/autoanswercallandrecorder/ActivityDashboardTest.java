package apps.company.autoanswercallandrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start: the dashboard, created and shown as the launcher starts it, with the phone
 * book, recordings and a greeting file on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDashboardTest {

	private ActivityDashboard activity;
	private ListView lvAllCalls;

	@Before
	public void setUp() throws Exception {
		PhoneBook.install();
		File root = new File(Environment.getExternalStorageDirectory(), "autoanswercall_st");
		new File(root, "allcalls").mkdirs();
		new File(root, "softtech").mkdirs();
		new File(root, "allcalls/1700000000000-0901111111-.mp3").createNewFile();
		new File(root, "allcalls/1700000100000-0999999999-.mp3").createNewFile();
		new File(root, "softtech/hello-1700000000000-.mp3").createNewFile();
		activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		lvAllCalls = (ListView) activity.findViewById(R.id.lv_allcalls);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String recordingName(int position) {
		return ((TextView) lvAllCalls.getAdapter().getView(position, null, lvAllCalls)
				.findViewById(R.id.tvContactName)).getText().toString();
	}

	private int searchVisibility() {
		return activity.findViewById(R.id.searchView).getVisibility();
	}

	@Test
	public void startShowsEachPageWithItsData() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pageListen).getVisibility());
		assertEquals(View.VISIBLE, searchVisibility());
		assertEquals(2, lvAllCalls.getAdapter().getCount());
		assertEquals("Unknown", recordingName(0));
		assertEquals("Alice", recordingName(1));

		activity.findViewById(R.id.tabSms).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.pageListen).getVisibility());
		assertEquals(View.GONE, searchVisibility());
		assertEquals("Sms Default", text(R.id.tv_header_title));

		activity.findViewById(R.id.tabGreetings).performClick();
		ListView lvGreetings = (ListView) activity.findViewById(R.id.lvGreetings);
		assertEquals(2, lvGreetings.getAdapter().getCount());
		assertTrue(((RadioButton) lvGreetings.getAdapter().getView(0, null, lvGreetings)
				.findViewById(R.id.rad_check_default)).isChecked());

		activity.findViewById(R.id.tabSettings).performClick();
		assertEquals(View.VISIBLE, searchVisibility());
		assertTrue(((RadioButton) activity.findViewById(R.id.radAllcalls)).isChecked());
		assertEquals(3, ((ListView) activity.findViewById(R.id.lvContact)).getAdapter().getCount());

		activity.findViewById(R.id.tabAbout).performClick();
		assertEquals(View.GONE, searchVisibility());
		assertEquals("1.0", text(R.id.tvAppVersion));
	}

	@Test
	public void rateOpensTheStoreWebPageWhenNoStoreAppIsInstalled() {
		Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), new ResolveInfo());
		activity.findViewById(R.id.tabAbout).performClick();
		activity.findViewById(R.id.btRateApp).performClick();
		assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void menuSortsAndSearchFieldFiltersRecordings() throws Exception {
		shadowOf(activity).clickMenuItem(2);
		assertEquals("Alice", recordingName(0));
		shadowOf(activity).clickMenuItem(3);
		assertEquals("Unknown", recordingName(0));

		((SearchView) activity.findViewById(R.id.searchView)).setQuery("ALI", false);
		for (int i = 0; i < 100 && lvAllCalls.getAdapter().getCount() != 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, lvAllCalls.getAdapter().getCount());
		assertEquals("Alice", recordingName(0));
	}
}
