/*
 * Shows a panel with the app's version name, a button that opens this app's store page for rating,
 * and a link to the developer's other apps. A host must call startLoadPage with an Activity first.
 * That call inflates the layout, wires both click handlers and stores the Activity, which later
 * supplies the package info and starts every intent. Rating tries the store app's market link
 * first and falls back to the web page.
 */
package apps.company.customview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.company.autoanswercallandrecorder.R;

public class PageAbout extends LinearLayout {
	
	Context mContext;
	Activity mActivity;
	
	public PageAbout(Context context) {
		super(context);
		mContext = context;
	}
	
	public PageAbout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Must run once before rate or moreapp, since both start activities through the stored
	 * Activity; calling it again inflates a second copy of the layout into this view.
	 */
	public void startLoadPage(Activity activity) {
		mActivity = activity;
		inflate(mContext, R.layout.view_about, this);
		initViewAbout();
	}

	private void initViewAbout() {
		Button btRate = (Button) findViewById(R.id.btRateApp);
		TextView tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
		try {
			// If the package is not found, the version text keeps whatever the layout set.
			tvAppVersion.setText(mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {}
		btRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rate();
			}
		});
		
		TextView tvMoreApp = (TextView) findViewById(R.id.tvMoreApp);
		tvMoreApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreapp();
			}
		});
	}
	
	public void moreapp() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		mActivity.startActivity(i);
	}

	public void rate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The application's own package name forms the link, so rating always opens this app's
		// listing.
		String market_link = mActivity.getApplicationContext().getPackageName();
		intent.setData(Uri.parse("market://details?id=" + market_link));
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no app store on the device, the store's web page opens instead.
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + market_link));
			mActivity.startActivity(intent);
		}
	}
	
	/**
	 * Drops the inflated children; startLoadPage must run again before the page shows anything.
	 */
	public void recycleView() {
		removeAllViews();
	}
}
