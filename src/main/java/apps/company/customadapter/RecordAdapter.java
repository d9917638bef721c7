/*
 * Binds a list of RowRecord entries to rows where one radio button marks the default recording.
 * The constructor sorts the list with the comparator from RecordComparator.getNameAsc(true), puts
 * a fixed RECORD_DEFAULT entry at index 0, and asks DatabaseHandler for the stored default name to
 * set mSelectedPosition. getView shows each file name's text before the first dash as the title
 * and the text after it as a timestamp. A radio click writes the new default through the handler
 * and refreshes. mSelectedPosition and mSelectedRB are shared by every getView call and click
 * listener.
 */
package apps.company.customadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.company.android.util.RecordComparator;
import apps.company.autoanswercallandrecorder.R;
import apps.company.model.DatabaseHandler;
import apps.company.model.RowRecord;
import apps.company.util.FileUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class RecordAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context mContext;
	private List<RowRecord> list;// list record
	/**
	 * The radio button treated as checked; every bound row overwrites it, and so does every
	 * accepted click.
	 */
	private RadioButton mSelectedRB;
	/**
	 * Index in list of the default row; 0 means the prepended RECORD_DEFAULT entry.
	 */
	private int mSelectedPosition = 0;
	
	private RecordComparator mComparator = RecordComparator
			.getNameAsc(true);
	public static final String RECORD_DEFAULT="Record Default";
	public static final String FILE_DIRECTORY = "softtech";
	
	AudioManager am;
	private DatabaseHandler dbHandler;
	
	public RecordAdapter(Context cxt,List<RowRecord> list) {
		this.mContext = cxt;
		this.list = list;
		RowRecord rw=new RowRecord(RECORD_DEFAULT,"leave_message_please");
		
		dbHandler  = new DatabaseHandler(mContext);
		// Sorting before the insert keeps the fixed entry first, whatever order the comparator
		// gives.
		Collections.sort(this.list, mComparator);
		this.list.add(0,rw);
		// Must follow the insert, because the search below starts at index 1.
		setRecordDefault();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		}
	//set record default in list.
	private void setRecordDefault(){
		if(list!=null){
			int size=list.size();
			mSelectedPosition =0;
			RowRecord rw=dbHandler.getNameRecordDefault();
			// The stored name gets "-.mp3" appended to match file names, so stored
			// "hi-1700000000000" matches "hi-1700000000000-.mp3". With no match the selection
			// stays 0, and with duplicates the last match wins.
			String nameDefault=rw.getmFileName()+"-.mp3";
			for(int i=1;i<size;i++){
				String name=list.get(i).getmFileName();
				if(name.trim().compareTo(nameDefault.trim())==0){
					mSelectedPosition =i;
				}
			}
		}
	}
	@Override
	public int getCount() {
		return FileUtility.checkListNull(list)?0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return FileUtility.checkListNull(list)?null : list.get(position);
	}
	
	/**
	 * Remove item by position
	 * @param position
	 */
	public Boolean removeItem(int position) {
		//1. remove record
		String file_path = list.get(position).getmFilePath();
		File file = new File(file_path);
		boolean isExist = file.exists();
		if (isExist) {
			// The entry is dropped from the list only when its file exists, so a true result means
			// nothing was removed.
			list.remove(position);
			// Keeps the index on the same entry when an earlier row goes; selected 3, removing 1,
			// gives 2.
			if (position < mSelectedPosition)
				mSelectedPosition--;
			notifyDataSetChanged();
		}
		
		return !isExist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled rows reuse the holder stored in the tag instead of searching for child views
		// again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_answer_by_record, null);
			viewHolder = new ViewHolder();
			viewHolder.bt_play = (Button) convertView.findViewById(R.id.bt_play);
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.layoutRela);
			viewHolder.rad_check_default = (RadioButton) convertView.findViewById(R.id.rad_check_default);
			viewHolder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_record_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String[] name;
		if(position==0){
			viewHolder.tv_title.setText(RECORD_DEFAULT);
			viewHolder.tv_date_time.setVisibility(View.GONE);
			
		}else{
		// Expects names shaped like title-millis-.mp3. If the second part is missing or not a
		// number, the catch shows the current time.
		name = list.get(position).getmFileName().split("-");
			viewHolder.tv_title.setText(name[0]);
			viewHolder.tv_date_time.setVisibility(View.VISIBLE);
			try{
				viewHolder.tv_date_time.setText(getDate(Long.parseLong(name[1]),"MM-dd-yyy hh:mm:ss"));
			}catch (Exception e) {
				viewHolder.tv_date_time.setText(getDate(System.currentTimeMillis(),"MM-dd-yyy hh:mm:ss"));
			}
		}
		
		
		// Set before the listener and the check below, so it first points at this row's button.
		mSelectedRB = viewHolder.rad_check_default;
		//Setup checking default.
		viewHolder.rad_check_default.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSelectedPosition != position && mSelectedRB != null) {
					mSelectedRB.setChecked(false);
					mSelectedPosition = position;
					String name=list.get(position).getmFileName();
					// The fixed entry is stored under "leave_message_please" with the literal path
					// "null".
					if(name.trim().compareTo(RECORD_DEFAULT)==0){
						name="leave_message_please";
						dbHandler.updateNameRecordDefault(name,"null");
					}else{
						// This cuts off the last dot and the character before it. For example,
						// "hi-1700000000000-.mp3" becomes "hi-1700000000000", which
						// setRecordDefault extends again.
						name=name.substring(0, name.lastIndexOf(".")-1);
						dbHandler.updateNameRecordDefault(name,list.get(position).getmFilePath());
						
					}
					
					mSelectedRB = (RadioButton)v;
					notifyDataSetChanged();
				}
				
			}
		});
		// The checked state is set on every bind because recycled views keep the state of their
		// earlier row.
		if(mSelectedPosition != position){
			mSelectedRB.setChecked(false);
		}else{
			mSelectedRB.setChecked(true);
			if(mSelectedRB != null && viewHolder.rad_check_default != mSelectedRB){
				mSelectedRB = viewHolder.rad_check_default;
			}
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title, tv_date_time;
		RelativeLayout relativeLayout;
		Button bt_play;
		RadioButton rad_check_default;
		
	}
	/**
	 * Formats in the device's default time zone and builds a new formatter on each call.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}
}
