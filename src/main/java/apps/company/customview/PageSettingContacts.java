/*
 * A LinearLayout page that lets the user pick which calls are recorded, keeping the choice as
 * value 0, 1 or 2 in config row 5, and shows a filterable contact list. The host must call
 * startLoadPage with an ActivityDashboard first: it inflates the layout, binds the views, loads
 * the config and wires the radio group. Each radio change writes the new value back through
 * DatabaseHandler and hands it to the ContactAdapter.
 */
package apps.company.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import apps.company.autoanswercallandrecorder.ActivityDashboard;
import apps.company.autoanswercallandrecorder.R;
import apps.company.customadapter.ContactAdapter;
import apps.company.model.Configure;
import apps.company.model.DatabaseHandler;

public class PageSettingContacts extends LinearLayout{
	Context mContext;
	Activity mActivity;
	private DatabaseHandler dbHandler;
	private TextView tvNotes;
	private RadioGroup radGroupTypeRecord;
	private RadioButton radAllcalls;
	private RadioButton radContacts;
	private RadioButton radUnknown;
	private Configure cfgTypeRecord;
	private ListView lvContact;
	private ContactAdapter contactAdapter;
	
	public PageSettingContacts(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public PageSettingContacts(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.mContext = context;
		dbHandler = new DatabaseHandler(mContext);
	}
	
	/**
	 * The order matters: views are bound before initPageSetting uses them, and the adapter is only
	 * created here, so startFilter must not run before this call.
	 */
	public void startLoadPage(Activity activity) {
		this.mActivity = activity;
		inflate(mContext, R.layout.general_setting_view_two, this);
		setId();
		initDatabase();
		initPageSetting();
	}
	
	void initDatabase() {
		this.dbHandler = new DatabaseHandler(mContext);
		cfgTypeRecord = dbHandler.getConfig(5);
	}
	
	void initPageSetting() {
		contactAdapter = new ContactAdapter(mContext);
		// The saved choice is checked before the listener is attached, so restoring it does not
		// write the config back.
		settingTabContacts();
		setEventClickButtonTabContacts();
	}
	
	private void setId() {
		tvNotes = (TextView) findViewById(R.id.tvContentSelect);
		radGroupTypeRecord = (RadioGroup) findViewById(R.id.radioGroupTypeRecord);
		radAllcalls = (RadioButton) findViewById(R.id.radAllcalls);
		radContacts = (RadioButton) findViewById(R.id.radContacts);
		radUnknown  = (RadioButton) findViewById(R.id.radUnknown);
		lvContact  	= (ListView) findViewById(R.id.lvContact);
	}
	
	/**
	 * The activity must be an ActivityDashboard or the cast throws. The saved value picks the
	 * button, e.g. 2 checks radUnknown and shows select_record, while 0 and 1 share select_ignore;
	 * any other value, or no row, leaves every button unchecked.
	 */
	private void settingTabContacts() {
		((ActivityDashboard) mActivity).showHideSearchView(true);
		cfgTypeRecord = dbHandler.getConfig(5);
		if(cfgTypeRecord != null){
			if(cfgTypeRecord.get_value() == 0){
				radAllcalls.setChecked(true);
				tvNotes.setText(mActivity.getString(R.string.select_ignore));
			}else if(cfgTypeRecord.get_value() == 1) {
				tvNotes.setText(mActivity.getString(R.string.select_ignore));
				radContacts.setChecked(true);
			}else if(cfgTypeRecord.get_value() == 2) {
				tvNotes.setText(mActivity.getString(R.string.select_record));
				radUnknown.setChecked(true);
			}
		}
		// The view with android.R.id.empty in the inflated layout is shown while the adapter has
		// no rows.
		lvContact.setEmptyView(findViewById(android.R.id.empty));
		lvContact.setAdapter(contactAdapter);
	}
	
	private void setEventClickButtonTabContacts() {
		radGroupTypeRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the three buttons falls back to 0 and leaves the note text as
				// it was.
				switch (checkedId) {
				case R.id.radAllcalls:
					cfgTypeRecord.set_value(0);
					dbHandler.updateConfig(cfgTypeRecord);
					tvNotes.setText(mContext.getResources().getString(R.string.select_ignore));
					break;
				case R.id.radContacts:
					cfgTypeRecord.set_value(1);
					dbHandler.updateConfig(cfgTypeRecord);
					tvNotes.setText(mContext.getResources().getString(R.string.select_ignore));
					break;
				case R.id.radUnknown:
					cfgTypeRecord.set_value(2);
					dbHandler.updateConfig(cfgTypeRecord);
					tvNotes.setText(mContext.getResources().getString(R.string.select_record));
					break;
				default:
					cfgTypeRecord.set_value(0);
					dbHandler.updateConfig(cfgTypeRecord);
					break;
				}
				// The adapter gets the value just saved, so the list follows the chosen mode.
				contactAdapter.setTypeContact(cfgTypeRecord.get_value());
				contactAdapter.notifyDataSetChanged();
				lvContact.setAdapter(contactAdapter);
			}
		});
	}
	
	public void startFilter(String newText) {
		contactAdapter.getFilter().filter(newText);
    }
	
	/**
	 * Only drops the inflated children; startLoadPage has to run again to rebuild them.
	 */
	public void recycleView() {
		removeAllViews();
	}
}
