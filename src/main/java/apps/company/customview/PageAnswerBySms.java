/*
 * Lists the stored SMS replies and shows the one flagged as default in a header above the list. A
 * host calls setmActivity, then initPage, which inflates the layout, binds the views and builds an
 * adapter. Two callbacks are handed to that adapter: one refreshes the header, the other scrolls
 * the list to a given row. Tapping a row opens DialogAddSms to edit that message. The host
 * Activity must forward its onActivityResult here, so that a RESULT_OK for request code 0 or 1
 * reloads the list and the header. The database handler is created on first use and then reused.
 */
package apps.company.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import apps.company.autoanswercallandrecorder.DialogAddSms;
import apps.company.autoanswercallandrecorder.R;
import apps.company.customadapter.SmsAdapter;
import apps.company.model.DatabaseHandler;
import apps.company.model.Message;
import apps.company.util.UpdateCallback;

public class PageAnswerBySms extends LinearLayout {
	
	private Context mContext;
	private Activity mActivity;
	
	// View
	private ListView lvContent;
	private SmsAdapter adapterSms;
	private TextView tvHeaderTitle, tvHeaderContent;
	
	// Database
	private DatabaseHandler dbHandler;
	
	public PageAnswerBySms(Context context) {
		super(context);
		mContext = context;
	}
	
	public PageAnswerBySms(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public Activity getmActivity() {
		return mActivity;
	}

	/**
	 * Must be set before initPage, because the adapter and the edit dialog both use this Activity.
	 */
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void initPage() {
		inflate(mContext, R.layout.view_answer_by_sms, this);
		// The views must be bound before initViewAnswerBySms uses the list and the header
		// TextViews.
		setId();
		initViewAnswerBySms();
	}
	
	public void setId() {
		lvContent = (ListView) findViewById(R.id.lv_sms);
		tvHeaderContent = (TextView) findViewById(R.id.tv_header_content);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
	}
	
	private void initViewAnswerBySms() {
		adapterSms = new SmsAdapter(mActivity);
		adapterSms.setmUpdateAllItem(mUpdateSmsSub);
		adapterSms.setmUpdatePositionSelected(mUpdateRowDisplay);
		
		lvContent.setAdapter(adapterSms);
		// Keeps row children from taking focus, so taps reach the item click listener below.
		lvContent.setItemsCanFocus(false);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = adapterSms.getItem(position);
				
				// request code 1: edit an existing message
				Intent intent = new Intent(mContext, DialogAddSms.class);
				intent.putExtra("requestCode", 1);
				intent.putExtra("id", msg.get_id());
				intent.putExtra("title", msg.get_title());
				intent.putExtra("content", msg.get_content());
				intent.putExtra("is_default", msg.get_isDefault());
				
				// The result goes to the Activity, not to this view, so it only arrives here if
				// the Activity passes it on.
				mActivity.startActivityForResult(intent, 1);
			}
		});
		// Fills the header from the database as soon as the page is built.
		updateSmsSub();
	}
	
	public void updateSmsSub() {
		// Created on the first call, whether from initPage or an adapter callback; later calls
		// reuse the same handler.
		if (dbHandler == null) {
			dbHandler = new DatabaseHandler(mContext);
		}
		
		Message msg = dbHandler.getMessageDefault();
		// With no message flagged as the default, the header is left as it is until one is chosen.
		if (msg == null)
			return;
		tvHeaderTitle.setText(msg.get_title());
		tvHeaderContent.setText(msg.get_content());
	}
	
	public void setFunction() {
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request codes 0 (create) and 1 (edit)
		if (requestCode == 0 || requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				updateSms();
			}
		}
	}
	
	private void updateSms() {
		// If this runs before initPage, a fresh adapter with the same callbacks is built, but it
		// is not attached to the list.
		if (adapterSms == null) {
			adapterSms = new SmsAdapter(mActivity);
			adapterSms.setmUpdateAllItem(mUpdateSmsSub);
			adapterSms.setmUpdatePositionSelected(mUpdateRowDisplay);
		}
		adapterSms.updateListMessage();
		updateSmsSub();
	}
	
	private UpdateCallback mUpdateSmsSub = new UpdateCallback() {
		@Override
		public void onUpdate(Object object) {
			updateSmsSub();
		}
	};
	
	/**
	 * Expects an Integer row position, so a value of 3 selects row 3. Any other type fails the
	 * cast, and the exception is printed and dropped.
	 */
	private UpdateCallback mUpdateRowDisplay = new UpdateCallback() {
		@Override
		public void onUpdate(Object object) {
			try {
				int mSelected = (Integer) object;
				setRowDisplay(mSelected);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public void setRowDisplay(int position) {
		// Does nothing until initPage has bound the list.
		if (lvContent != null) {
			lvContent.requestFocusFromTouch();
			lvContent.setSelection(position);
		}
	}
	
	/**
	 * Clears the children and then the adapter's items. Errors from the adapter are ignored, such
	 * as when initPage never ran and adapterSms is still null.
	 */
	public void recycleView() {
		removeAllViews();
		try {
			adapterSms.recycleAllItem();
		} catch (Exception e) {}
	}
}
