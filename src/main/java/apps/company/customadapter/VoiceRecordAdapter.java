/*
 * Lists recorded calls with a contact name and a formatted creation time, and can narrow the list
 * by name through a Filter. Two references are kept: list is what the rows show, and database is
 * the source the filter searches. They point to the same object until a filter result or
 * updateAdapter replaces list. removeItem also deletes the recording file on disk. getContacts
 * fills a separate contact list from the phone's contacts provider.
 */
package apps.company.customadapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import apps.company.autoanswercallandrecorder.R;
import apps.company.model.Contact;
import apps.company.model.RowVoiceRecorded;
import apps.company.util.FileUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceRecordAdapter extends BaseAdapter implements Filterable {

    /**
     * The list the rows and counts come from; filtering or updateAdapter replaces it.
     */
    private List<RowVoiceRecorded> list;
    Context mContext;
    private List<Contact> listContacts = new ArrayList<>();

    /**
     * The list the filter searches; assigned once in the constructor and not changed by
     * updateAdapter.
     */
    private List<RowVoiceRecorded> database;

    public VoiceRecordAdapter(Context context, List<RowVoiceRecorded> lst) {
        mContext = context;
        list = lst;
        database = list;
    }

    public void updateAdapter(List<RowVoiceRecorded> lst) {
        list = lst;
        notifyDataSetChanged();
    }

    /**
     * Deletes the file first, if it exists, then drops the row. While list and database are the
     * same object, the row also leaves the filter source.
     */
    public void removeItem(int position) {
        String file_path = list.get(position).getmPath();
        File file = new File(file_path);
        boolean isExist = file.exists();
        if (isExist)
            file.delete();
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 whenever FileUtility.checkListNull reports the list, so the view shows no
        // rows.
        if (FileUtility.checkListNull(list))
            return 0;
        else
            return list.size();
    }

    @Override
    public RowVoiceRecorded getItem(int position) {
        if (FileUtility.checkListNull(list))
            return null;
        else {
            // Positions past the end give null instead of throwing.
            if (position < list.size())
                return list.get(position);
            else
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void dropData() {
        // Empties the current list object in place; if it is still the same object as database,
        // the filter source becomes empty too.
        list.removeAll(list);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView imgAvatar;
        public TextView contactName;
        public TextView dateTime;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_lv_voice_record, null);
            viewHolder = new ViewHolder();

            viewHolder.imgAvatar = (ImageView) convertView
                    .findViewById(R.id.imgAvatar);
            viewHolder.contactName = (TextView) convertView
                    .findViewById(R.id.tvContactName);
            viewHolder.dateTime = (TextView) convertView
                    .findViewById(R.id.tvTimeCreate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.contactName.setText(list.get(position).getmName());
        viewHolder.dateTime.setText(convertTime(list.get(position).getmTimeCreate()));

        return convertView;
    }

    /**
     * Each phone row that reports a phone number adds a Contact to listContacts. Nothing in this
     * class clears that list, so a second call appends the same contacts again.
     */
    public void getContacts() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
        // the cursor starts before the first row
        while (cur.moveToNext()) {
            String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            int hasphone = -1;
            try {
                // A missing or non-numeric value leaves hasphone at -1, so that row is skipped.
                hasphone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
            } catch (Exception e) {

            }


            if (hasphone > 0) {
                String phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                Contact ct = new Contact(contactId, name, phone, contactId, 0);
                listContacts.add(ct);

            }
        }
        cur.close();
    }

    @Override
    public Filter getFilter() {
        // No filter is offered when FileUtility.checkListNull reports the source list.
        if (FileUtility.checkListNull(database)) {
            return null;
        } else {
            Filter searchFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    // An empty query restores the whole source list.
                    if (charSequence == null || charSequence.length() == 0) {
                        results.values = database;
                        results.count = database.size();
                    } else {
                        List<RowVoiceRecorded> filterResultsData = new ArrayList<>();
                        for (RowVoiceRecorded c : database) {
                            // The match is a case-insensitive substring test on the name,
                            // lowercased with the English locale: "ann" matches "Joanna".
                            if (c.getmName().toLowerCase(Locale.ENGLISH).contains(charSequence.toString().toLowerCase(Locale.ENGLISH))) {
                                filterResultsData.add(c);
                            }
                        }
                        results.values = filterResultsData;
                        results.count = filterResultsData.size();
                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Runs on the UI thread and replaces the shown list with the result.
                    list = (List<RowVoiceRecorded>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
            return searchFilter;
        }
    }

    private String convertTime(long timeCreate) {
        String name;
        try {
            // A Long is formatted as milliseconds since the epoch, in 12-hour time with an AM/PM
            // marker, e.g. "Mon, 05-02-2024, 03:07 PM".
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd-MM-yyyy, hh:mm aa");
            name = dateFormat.format(timeCreate);
        } catch (Exception e) {
            e.printStackTrace();

            // The fallback reads the number's digits as yyyyMMddHHmmss and rebuilds them as
            // MM-dd-yyyy HH:mm:ss.
            name = String.valueOf(timeCreate);

            String[] fileName = name.split("-");
            name = "";
            name += fileName[0].substring(4, 6) + "-";
            name += fileName[0].substring(6, 8) + "-";
            name += fileName[0].substring(0, 4);
            name += " ";
            name += fileName[0].substring(8, 10) + ":";
            name += fileName[0].substring(10, 12) + ":";
            name += fileName[0].substring(12, 14);

        }
        return name;
    }
}
