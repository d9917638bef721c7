/*
 * Exercises the dashboard's recordings list against two empty call files, created in allcalls
 * before the activity starts. Every file reports a length of 65000 ms to MediaPlayer. The
 * long-click popup is reached by calling the list's listener directly and reading back the latest
 * popup window; its buttons favour, share or delete the file on disk, and the tests check the
 * folders and the list counts afterwards.
 */
package apps.company.autoanswercallandrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import apps.company.customview.PageListen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/**
 * The recordings page: list, play, favour, share and delete, as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

	private File allCalls, favorites;
	private ActivityDashboard activity;
	private ListView lvAllCalls;

	@Before
	public void setUp() throws Exception {
		PhoneBook.install();
		// 65000 ms is one minute five seconds, shown later as 00:01:05.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(65000, 0));
		File root = new File(Environment.getExternalStorageDirectory(), "autoanswercall_st");
		allCalls = new File(root, "allcalls");
		favorites = new File(root, "favorites");
		allCalls.mkdirs();
		// The list puts the 0999999999 file at row 0 and the 0902222222 file at row 1, as the
		// tests below rely on.
		new File(allCalls, "1700000000000-0902222222-.mp3").createNewFile();
		new File(allCalls, "1700000100000-0999999999-.mp3").createNewFile();
		activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		lvAllCalls = (ListView) activity.findViewById(R.id.lv_allcalls);
	}

	private PopupWindow longClick(ListView list, int position) {
		// The view is null and the position doubles as the id. A null return means the listener
		// showed no popup.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void clickPlaysRecordingInPlayerDialog() {
		// Row 1 is the 0902222222 call, so the dialog shows that contact's name from PhoneBook and
		// formats 65000 ms as 00:01:05.
		lvAllCalls.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("bob", ((TextView) dialog.findViewById(R.id.tvFromContent)).getText().toString());
		assertEquals("00:01:05", ((TextView) dialog.findViewById(R.id.tvDurationContent)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.btnStart)).setChecked(true);
		// Idling runs whatever starting playback posted; the dialog must still be open afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnCloseDialog).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(shadows = StrictMediaPlayer.class)
	public void playbackErrorLeavesPlayerDialogClosable() {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(65000, 0);
		// The error is scheduled 1000 ms into playback, so two seconds of idling pass it. The play
		// toggle must come back unchecked, and the dialog must still close.
		info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> info);
		lvAllCalls.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox start = (CheckBox) dialog.findViewById(R.id.btnStart);
		start.setChecked(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(start.isChecked());
		dialog.findViewById(R.id.btnCloseDialog).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void strayFilesInRecordingFoldersAreLeftOut() throws Exception {
		// A text file and an mp3 whose leading part is not digits are left out of allcalls, as is
		// a text file in favorites, so the counts stay at 2 and 0.
		new File(allCalls, "notes.txt").createNewFile();
		new File(allCalls, "call-0901111111-.mp3").createNewFile();
		favorites.mkdirs();
		new File(favorites, "notes.txt").createNewFile();
		// A new dashboard is built because the folders were read when setUp's activity started.
		activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		assertEquals(2, ((ListView) activity.findViewById(R.id.lv_allcalls)).getAdapter().getCount());
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_favorites)).getAdapter().getCount());
	}

	@Test
	public void favouriteMovesRecordingToFavoritesTab() {
		// Favouring row 1 moves its file from allcalls to favorites and drops it from the list.
		longClick(lvAllCalls, 1).getContentView().findViewById(R.id.imgFavorites).performClick();
		assertTrue(new File(favorites, "1700000000000-0902222222-.mp3").exists());
		assertFalse(new File(allCalls, "1700000000000-0902222222-.mp3").exists());
		assertEquals(1, lvAllCalls.getAdapter().getCount());
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ListView lvFavorites = (ListView) activity.findViewById(R.id.lv_favorites);
		assertEquals(1, lvFavorites.getAdapter().getCount());
	}

	@Test
	public void shareSendsRecordingFile() {
		longClick(lvAllCalls, 0).getContentView().findViewById(R.id.imgShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(new File(allCalls, "1700000100000-0999999999-.mp3")),
				share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void contextMenuShareOnFavoritesTabSendsTheFavourite() {
		// After the move, the share action on the favorites tab at position 0 must point at the
		// file's new place in favorites, not allcalls.
		longClick(lvAllCalls, 1).getContentView().findViewById(R.id.imgFavorites).performClick();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		((PageListen) activity.findViewById(R.id.pageListen)).actionShareItem(new AdapterView.AdapterContextMenuInfo(null, 0, 0));
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(favorites, "1700000000000-0902222222-.mp3")),
				share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesRecordingFile() {
		// Deleting row 0 removes the 0999999999 file from disk and leaves one row.
		longClick(lvAllCalls, 0).getContentView().findViewById(R.id.imgTrash).performClick();
		assertFalse(new File(allCalls, "1700000100000-0999999999-.mp3").exists());
		assertEquals(1, lvAllCalls.getAdapter().getCount());
	}
}
