/*
 * Shows the call recordings kept on external storage in two tabs, All Calls and Favorites, and
 * plays a chosen one in a dialog at the bottom of the screen. startLoadPage must run first,
 * because it keeps the activity, inflates the layout into this view and builds the tabs. The tabs
 * load the contact list once, then read each tab's folder into RowVoiceRecorded rows. Each row is
 * named after the first contact whose number contains the number in the file name. The list
 * clicks, the popup menu, the context-menu actions and the public sort and search methods share
 * the two lists and adapters and act on whichever tab is current, while one click builds the
 * MediaPlayer that the dialog's controls, the seek-bar updater and the dismiss listener share
 * through the player field.
 */
package apps.company.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import apps.company.android.util.Util;
import apps.company.android.util.VoiceRecorderComparator;
import apps.company.autoanswercallandrecorder.R;
import apps.company.customadapter.ContactAdapter;
import apps.company.customadapter.VoiceRecordAdapter;
import apps.company.model.Contact;
import apps.company.model.RowVoiceRecorded;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageListen extends LinearLayout {
	TabHost tabs;
	private ListView lvFavorites;
	private ListView lvAllCalls;
	private List<Contact> listContact;
	Activity mActivity;
	private InterstitialAd interstitial;
	/**
	 * Comparator used by sortByName. The next field is the one used for every time-ordered sort:
	 * on load, on tab change and in sortByTime.
	 */
	private VoiceRecorderComparator mSortRowVoiceRecorderByName = VoiceRecorderComparator
			.getNameFirst(true, true);
	private VoiceRecorderComparator mSortRowVoiceRecorderByTime = VoiceRecorderComparator
			.getNameFirst(false, false);

	private VoiceRecordAdapter adapterFavorities;
	private Dialog dialog;
	private CheckBox start;
	private MediaPlayer player = null;
	/**
	 * Root of external storage; both recording folders are resolved under it.
	 */
	private String filepath = Environment.getExternalStorageDirectory()
			.getPath();
	private TextView tvFromContact, tvDuration;
	private ImageView btnCloseDialog, btnPrevious5s, btnNext5s;
	private CheckBox btnSpeaker;
	/**
	 * Set when a playback dialog opens and cleared when it is dismissed, so the seekUpdation loop
	 * stops on its next tick.
	 */
	private SeekBar positionBar = null;
	/**
	 * Runs the run task on the UI thread to move the seek bar forward while audio plays.
	 */
	Handler seekHandler = new Handler();
	int progressChanged = 0;
	private List<RowVoiceRecorded> listRecordAllCall;
	private List<RowVoiceRecorded> listRecordFavorite;
	private VoiceRecordAdapter adapterAllCalls;

	public PageListen(Context context) {
		super(context);
	}

	public PageListen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Entry point that must come before any other public method, since every later step reads
	 * mActivity and tabs. The ad is only created here; it is loaded on each playback click and
	 * shown when the dialog is closed.
	 */
	public void startLoadPage(Activity activity) {
		mActivity = activity;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getString(R.string.fullAd));
		inflate(activity, R.layout.view_listen_voice_message, this);
		initViewListenLayout();
	}

	private void initViewListenLayout() {
		TabHost.TabSpec spec;
		tabs = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById needs setup() before addTab, or adding a tab fails.
		tabs.setup();
		// tab 1
		spec = tabs.newTabSpec("tabAllCalls");
		spec.setContent(R.id.tabAllCalls);
		spec.setIndicator("All Calls");
		tabs.addTab(spec);
		// The contact list must exist before getContacts appends to it, and it is filled only this
		// once, so both tabs match against the same snapshot.
		listContact = new ArrayList<Contact>();
		getContacts();
		// TAB 2
		spec = tabs.newTabSpec("tabFavorites");
		spec.setContent(R.id.tabFavorites);
		spec.setIndicator("Favorites");
		tabs.addTab(spec);

		initListAllCall();
		// Switching tabs reads that tab's folder from disk again. A file moved to favorites from
		// the All Calls tab therefore shows up on the Favorites tab.
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabs.getCurrentTab() == 0) {
					initListAllCall();
				} else {
					initListFavorites();
				}
			}
		});
	}

	/**
	 * Reads the favorites folder, already sorted by time, and binds a new adapter with the same
	 * click and long-click handlers as the All Calls list.
	 */
	private void initListFavorites() {
		listRecordFavorite = getListFavorites(listContact);
		adapterFavorities = new VoiceRecordAdapter(mActivity, listRecordFavorite);

		lvFavorites = (ListView) tabs.findViewById(R.id.lv_favorites);
		lvFavorites.setEmptyView(tabs.findViewById(R.id.tvEmptyFavorites));
		lvFavorites.setAdapter(adapterFavorities);
		// A short tap opens the player for the row, and a long press opens the bottom action menu
		// for it.
		lvFavorites.setOnItemClickListener(myclickNew);
		lvFavorites
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						showItemMenu(mActivity, position);
						return true;
					}
				});

	}

	/**
	 * Rebuilds the All Calls rows from disk, sorts them by time when any exist and binds a fresh
	 * adapter. The list shows tvEmptyAllCall when no rows exist.
	 */
	private void initListAllCall() {
		listRecordAllCall = getListAllCall(listContact);
		if (listRecordAllCall != null && listRecordAllCall.size() > 0) {
			Collections.sort(listRecordAllCall, mSortRowVoiceRecorderByTime);
		}
		lvAllCalls = (ListView) tabs.findViewById(R.id.lv_allcalls);
		adapterAllCalls = new VoiceRecordAdapter(mActivity, listRecordAllCall);
		lvAllCalls.setEmptyView(tabs.findViewById(R.id.tvEmptyAllCall));
		lvAllCalls.setAdapter(adapterAllCalls);

		lvAllCalls.setOnItemClickListener(myclickNew);
		lvAllCalls
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						showItemMenu(mActivity, position);
						return true;
					}
				});
	}

	/**
	 * Turns each recording in the allcalls folder into a row, creating the folder first if it is
	 * missing. For a name such as "1700000000-0123-x", ss[0] becomes the timestamp and ss[1] the
	 * number.
	 */
	private List<RowVoiceRecorded> getListAllCall(List<Contact> listContact) {
		String path = "autoanswercall_st/allcalls";
		File folder = new File(filepath, path);
		RowVoiceRecorded voice = null;
		List<RowVoiceRecorded> listRowVoiceRecorded = new ArrayList<RowVoiceRecorded>();
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File[] files = folder.listFiles();
		for (File f : files) {
			boolean matched = false;
			String[] ss = f.getName().split("-");
			// A file not named "<time>-<number>-..." is not a recording and is left out.
			if (ss.length < 2 || !ss[0].trim().matches("\\d+"))
				continue;
			int i = 0;
			// Linear search over all contacts with a first-match-wins rule: the number from the
			// file only has to appear inside the contact's number. i keeps pace with the loop, so
			// listContact.get(i) is the contact being tested.
			for (Contact aContact : listContact) {
				if (ss[1].trim() != null
						&& aContact.get_phone_number().trim()
								.contains(ss[1].trim())) {
					voice = new RowVoiceRecorded(listContact.get(i).get_name(),
							f.getAbsolutePath(),
							Long.parseLong(ss[0].trim()), ss[1].trim());
					matched = true;
					break;
				}
				i++;
			}
			// A number that no contact contains still gets a row, named "Unknown".
			if (!matched) {
				voice = new RowVoiceRecorded("Unknown", f.getAbsolutePath(),
						Long.parseLong(ss[0].trim()),
						ss[1].trim());
			}
			listRowVoiceRecorded.add(voice);
		}
		return listRowVoiceRecorded;
	}

	/**
	 * Same parsing and contact matching as getListAllCall, applied to the favorites folder. This
	 * one sorts its own result by time, and on a missing folder it creates the folder and returns
	 * an empty list.
	 */
	private List<RowVoiceRecorded> getListFavorites(List<Contact> listContact) {
		File folder_favorites = new File(filepath,
				"autoanswercall_st/favorites");
		List<RowVoiceRecorded> listRecord = new ArrayList<RowVoiceRecorded>();
		if (folder_favorites.exists()) {
			File[] files_favorites = folder_favorites.listFiles();
			RowVoiceRecorded voice_f = null;
			for (File f : files_favorites) {
				boolean matched = false;
				String[] ss = f.getName().split("-");
				if (ss.length < 2 || !ss[0].trim().matches("\\d+"))
					continue;
				int i = 0;
				for (Contact aContact : listContact) {
					if (ss[1].trim() != null
							&& aContact.get_phone_number().trim()
									.contains(ss[1].trim())) {
						voice_f = new RowVoiceRecorded(listContact.get(i)
								.get_name(), f.getAbsolutePath(),
								Long.parseLong(ss[0].trim()), ss[1].trim());
						matched = true;
						break;
					}
					i++;
				}
				if (!matched) {
					voice_f = new RowVoiceRecorded("Unknown",
							f.getAbsolutePath(),
							Long.parseLong(ss[0].trim()), ss[1].trim());
				}
				listRecord.add(voice_f);
			}
			if (listRecord != null) {
				Collections.sort(listRecord, mSortRowVoiceRecorderByTime);
			}
		} else {
			folder_favorites.mkdirs();

		}
		return listRecord;
	}

	/**
	 * Pops up a bottom menu for the row at index. Its three buttons move, remove or share that
	 * row, and each reads the current tab when tapped.
	 */
	private void showItemMenu(Context context, final int index) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.layout_menu, null);
		final PopupWindow menuPopup = new PopupWindow(context);
		menuPopup.setContentView(layout);
		menuPopup.setWidth(LayoutParams.FILL_PARENT);
		menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
		menuPopup.setFocusable(true);
		menuPopup.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		menuPopup.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		// The favorites button acts only on the All Calls tab. It swaps the folder segment in the
		// path, moves the file there and drops the row from the list, so on other tabs the tap
		// leaves the menu open.
		layout.findViewById(R.id.imgFavorites).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (tabs.getCurrentTab() == 0) {
							RowVoiceRecorded row2 = adapterAllCalls.getItem(index);
							String file_path2 = row2.getmPath();
							String output = null;
							if (tabs.getCurrentTab() == 0) {
								output = file_path2.replaceAll("/allcalls/",
										"/favorites/");

							} else {
								output = file_path2.replaceAll("/favorites/",
										"/allcalls/");
							}
							Util.moveFile(file_path2,output);
							// remove item in listview
							adapterAllCalls.removeItem(index);
							adapterAllCalls.notifyDataSetChanged();
							menuPopup.dismiss();
						}
					}
				});
		// Drops the row from the current tab's adapter and closes the menu.
		layout.findViewById(R.id.imgTrash).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (tabs.getCurrentTab() == 0) {
							adapterAllCalls.removeItem(index);
						} else {
							adapterFavorities.removeItem(index);
						}
						menuPopup.dismiss();
					}
				});
		// Sends the recording's file URI as an audio/mp3 stream, with the app's store page as
		// text, through the system chooser. The menu stays open afterwards.
		layout.findViewById(R.id.imgShare).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						RowVoiceRecorded row;
						if (tabs.getCurrentTab() == 0) {
							row = adapterAllCalls.getItem(index);
						} else {
							row = adapterFavorities.getItem(index);
						}
						String file_path = row.getmPath();
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										"https://play.google.com/store/apps/details?id="
												+ mActivity
														.getApplicationInfo().packageName);
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
								.fromFile(new File(file_path)));
						shareIntent.setType("audio/mp3");
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						mActivity.startActivity(Intent.createChooser(shareIntent,
								"Share with"));
					}
				});
	}

	/**
	 * Playback entry for both lists. The row is read by position from the current tab's backing
	 * list, then audio is routed and the player prepared. The dialog is built only if both
	 * setDataSource and prepare succeed; any failure shows a toast and returns.
	 */
	private AdapterView.OnItemClickListener myclickNew = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			RowVoiceRecorded itemClicked;
			String path;
			if (tabs.getCurrentTab() == 0) {
				itemClicked = listRecordAllCall.get(position);
				path = itemClicked.getmPath();
			} else {
				itemClicked = listRecordFavorite.get(position);
				path = itemClicked.getmPath();
			}
			if (itemClicked != null) {
				AdRequest ads = new AdRequest.Builder().build();
				interstitial.loadAd(ads);
				final AudioManager am = (AudioManager) mActivity
						.getSystemService(Context.AUDIO_SERVICE);
				// Routes output through the in-call mode with the speakerphone on and raises the
				// music stream to its maximum before playback.
				am.setMode(AudioManager.MODE_IN_CALL);
				am.setSpeakerphoneOn(true);
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
						am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					player.setDataSource(path);
				} catch (IllegalArgumentException e) {
					showError(e.getMessage());
					return;
				} catch (SecurityException e) {
					showError(e.getMessage());
					return;
				} catch (IllegalStateException e) {
					showError(e.getMessage());
					return;
				} catch (IOException e) {
					showError(e.getMessage());
					return;
				}
				try {
					// Synchronous prepare, so getDuration below already returns the real length
					// when the dialog fills in its labels.
					player.prepare();
				} catch (IllegalStateException e) {
					showError(e.getMessage());
					return;
				} catch (IOException e) {
					showError(e.getMessage());
					return;
				}
				dialog = new Dialog(mActivity, R.style.mydialogstyle);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.media_player);
				WindowManager.LayoutParams wmlp = dialog.getWindow()
						.getAttributes();
				wmlp.gravity = Gravity.BOTTOM;
				wmlp.x = 0; // x position
				wmlp.y = 0; // y position
				wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
				wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// Every way the dialog closes ends here. The player is stopped and released, and
				// positionBar is cleared so the progress loop ends.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						positionBar = null;
						if (player != null) {
							player.stop();
							player.release();
							player = null;
						}
					}
				});
				start = (CheckBox) dialog.findViewById(R.id.btnStart);
				btnCloseDialog = (ImageView) dialog
						.findViewById(R.id.btnCloseDialog);
				btnPrevious5s = (ImageView) dialog
						.findViewById(R.id.btnPrevious);
				btnNext5s = (ImageView) dialog.findViewById(R.id.btnNext);
				btnSpeaker = (CheckBox) dialog.findViewById(R.id.btnSpeaker);
				tvFromContact = (TextView) dialog
						.findViewById(R.id.tvFromContent);
				tvDuration = (TextView) dialog.findViewById(R.id.tvDurationContent);
				tvFromContact.setText(itemClicked.getmName());
				tvDuration.setText(getTimeString(player.getDuration()));
				// Releases the player only while it plays, since the dismiss listener handles a
				// stopped one. The interstitial shows only if the load started on the click has
				// finished.
				btnCloseDialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (player != null && player.isPlaying()) {
							player.stop();
							player.release();
							player = null;
						}
						dialog.dismiss();
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
					}
				});
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mp.stop();
						mp.release();
						// The released player is dropped, so the controls and the dismiss listener
						// leave it alone.
						player = null;
						// Returning false makes MediaPlayer also call the completion listener,
						// which resets the play checkbox and the bar.
						return false;
					}
				});
				positionBar = (SeekBar) dialog.findViewById(R.id.seekBar);
				positionBar.setProgress(0);
				positionBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Only user drags seek; the bar works in percent. With a 200000 ms
								// recording, progress 25 seeks to 200000 * 25 / 100 = 50000 ms.
								// Progress set by code is ignored here, so seekUpdation never
								// triggers a seek.
								if (player != null && fromUser) {
									player.seekTo(player.getDuration()
											* progress / 100);
								}
							}
						});

				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Unchecking start here calls its listener, which pauses or, after an
						// error, returns on the null player.
						start.setChecked(false);
						positionBar.setProgress(0);
					}
				});
				// Jumps back five seconds, but not past zero, only while playing, and moves the
				// bar to match. At 3000 ms the target is -2000, clamped to 0, and progress becomes
				// 0.
				btnPrevious5s.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (player != null && player.isPlaying()) {
							int s = player.getCurrentPosition() - 5000;
							if (s < 0) {
								s = 0;
							}
							player.seekTo(s);
							positionBar.setProgress((s * 100)
									/ player.getDuration());

						}
					}
				});
				// Jumps ahead five seconds, capped at the duration. With 60000 of 120000 ms played
				// the target is 65000, and progress becomes 65000 * 100 / 120000 = 54.
				btnNext5s.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (player != null && player.isPlaying()) {
							int s = player.getCurrentPosition() + 5000;
							if (s > player.getDuration()) {
								s = player.getDuration();
							}
							player.seekTo(s);
							positionBar.setProgress((s * 100)
									/ player.getDuration());
						}
					}
				});
				start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// After a playback error there is no player to start or pause.
						if (player == null)
							return;
						// Checking starts playback and the progress loop. Unchecking pauses, and
						// the loop then stops on its own because isPlaying turns false.
						if (isChecked) {
							try {
								player.start();
								seekUpdation();
							} catch (IllegalStateException e) {
								showError(e.getMessage());
							}
						} else {
							player.pause();
						}
					}
				});
				// Only switches the speakerphone; the audio mode stays in-call either way.
				btnSpeaker
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									am.setMode(AudioManager.MODE_IN_CALL);
									am.setSpeakerphoneOn(true);
								} else {
									am.setMode(AudioManager.MODE_IN_CALL);
									am.setSpeakerphoneOn(false);
								}
							}
						});
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
	};

	/**
	 * Formats milliseconds as HH:MM:SS. For example, 3725000 gives 1 hour, a remainder of 125000
	 * that gives 2 minutes, and a remaining 5000 that gives 5 seconds, so "01:02:05".
	 */
	private String getTimeString(long millis) {
		StringBuffer buf = new StringBuffer();

		int hours = (int) (millis / (1000 * 60 * 60));
		int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
		int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

		buf.append(String.format("%02d", hours)).append(":")
				.append(String.format("%02d", minutes)).append(":")
				.append(String.format("%02d", seconds));

		return buf.toString();
	}

	public void showError(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Appends to listContact rather than replacing it, so a second call would add every contact
	 * again.
	 */
	public void getContacts() {
		listContact.addAll(ContactAdapter.getContacts(mActivity));
	}

	/**
	 * Adds one percent to the bar, then re-posts itself after one percent of the duration. A 60000
	 * ms recording ticks every 600 ms. The loop ends once progress times the step reaches the
	 * duration, when playback stops, or when the dialog clears positionBar or the player.
	 */
	public void seekUpdation() {
		if (positionBar == null || player == null) {
			return;
		}
		if (player.isPlaying()) {
			int totaltime = player.getDuration();
			int amoungToupdate = totaltime / 100;
			int current = positionBar.getProgress();
			current = current * amoungToupdate;
			if (current < totaltime) {
				int p = positionBar.getProgress();
				p = p + 1;
				positionBar.setProgress(p);
				seekHandler.postDelayed(run, amoungToupdate);
			}
		}
	}

	/**
	 * Re-enters seekUpdation from seekHandler; this task is the only thing posted.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			seekUpdation();
		}
	};

	/**
	 * Drops the views inflated into this layout by startLoadPage.
	 */
	public void recycleView() {
		removeAllViews();
	}

	/**
	 * Sorts the current tab's list in place by name and binds a new adapter over it. The lists
	 * stay null until their tab first loads, hence the checks.
	 */
	public void sortByName() {
		if (tabs.getCurrentTab() == 0) {
			if (listRecordAllCall != null) {
				Collections.sort(listRecordAllCall, mSortRowVoiceRecorderByName);
				adapterAllCalls = new VoiceRecordAdapter(mActivity, listRecordAllCall);
				lvAllCalls.setAdapter(adapterAllCalls);
			}
		} else {
			if (listRecordFavorite != null) {
				Collections
						.sort(listRecordFavorite, mSortRowVoiceRecorderByName);
				adapterFavorities = new VoiceRecordAdapter(mActivity, listRecordFavorite);
				lvFavorites.setAdapter(adapterFavorities);
			}
		}

	}

	/**
	 * Same as sortByName, using the time comparator.
	 */
	public void sortByTime() {
		if (tabs.getCurrentTab() == 0) {
			if (listRecordAllCall != null) {
				Collections.sort(listRecordAllCall, mSortRowVoiceRecorderByTime);
				adapterAllCalls = new VoiceRecordAdapter(mActivity, listRecordAllCall);
				lvAllCalls.setAdapter(adapterAllCalls);
			}
		} else {
			if (listRecordFavorite != null) {
				Collections
						.sort(listRecordFavorite, mSortRowVoiceRecorderByTime);
				adapterFavorities = new VoiceRecordAdapter(mActivity, listRecordFavorite);
				lvFavorites.setAdapter(adapterFavorities);
			}
		}

	}

	/**
	 * Passes the text to the current tab's adapter filter. Any exception from filtering is caught
	 * and dropped, with nothing shown.
	 */
	public void searchByString(String newText) {
		if (tabs.getCurrentTab() == 0) {
			try {
				if (adapterAllCalls != null) {
					adapterAllCalls.getFilter().filter(newText);
				}
			} catch (Exception e) {
			}
		} else {
			try {
				if (adapterFavorities != null) {
					adapterFavorities.getFilter().filter(newText);
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Context-menu delete. It removes the row at the menu position from the current tab's adapter
	 * only.
	 */
	public void actionDelete(AdapterView.AdapterContextMenuInfo info) {
		if (tabs.getCurrentTab() == 0) {
			adapterAllCalls.removeItem(info.position);
		} else {
			adapterFavorities.removeItem(info.position);
		}
	}
	// context menu
	public void actionShareItem(AdapterView.AdapterContextMenuInfo info) {
		// The row is read from the current tab's adapter, as actionDelete does.
		RowVoiceRecorded row = (tabs.getCurrentTab() == 0 ? adapterAllCalls : adapterFavorities)
				.getItem(info.position);
		// A null row means the menu position has no item, and nothing is sent.
		if (row != null) {
			String file_path = row.getmPath();
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "http://vendor.example");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(file_path)));
			shareIntent.setType("audio/mp3");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			mActivity.startActivity(Intent.createChooser(shareIntent, "Share with"));
		}
	}
	
	/**
	 * Always reads from the All Calls adapter and moves the file into the favorites folder. The
	 * row stays listed until the All Calls list is read again, for example on a tab change.
	 */
	public void actionAddItemToFavorite(AdapterView.AdapterContextMenuInfo info) {
		RowVoiceRecorded row2 = adapterAllCalls.getItem(info.position);
		if (row2 != null) {
			String file_path2 = row2.getmPath();
			String output = file_path2.replaceAll("/allcalls/",
					"/favorites/");
			Util.moveFile(file_path2,output);
		}
	}
}
