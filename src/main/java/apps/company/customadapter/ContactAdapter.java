package apps.company.customadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import apps.company.autoanswercallandrecorder.R;
import apps.company.model.Configure;
import apps.company.model.Contact;
import apps.company.model.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the phone book's contacts with a check box that chooses a contact for the current record
 * type: under types 0 and 1 a chosen contact's calls are not recorded, under type 2 they are.
 * list is what is shown; database is what the filter searches.
 */
public class ContactAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private DatabaseHandler dbHandler;
    private List<Contact> database;
    private List<Contact> list;
    private int mTypeContact;

    public ContactAdapter(Context context) {
        mContext = context;
        dbHandler = new DatabaseHandler(context);
        database = getContacts(context);
        list = database;
        Configure cfgTypeRecord = dbHandler.getConfig(5);
        setTypeContact(cfgTypeRecord.get_value());
    }

    /**
     * Reads the phone book's rows that have a number; PageListen and CallReceiver read it here too.
     */
    public static List<Contact> getContacts(Context context) {
        List<Contact> contacts = new ArrayList<Contact>();
        Cursor cur = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cur.moveToNext()) {
            String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            int hasphone = -1;
            try {
                hasphone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)));
            } catch (Exception ex) {
            }
            if (hasphone > 0) {
                String phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                contacts.add(new Contact(contactId, name, phone, contactId, 0));
            }
        }
        cur.close();
        return contacts;
    }

    /**
     * Shows the contacts chosen for this record type as checked.
     */
    public void setTypeContact(int type) {
        mTypeContact = type;
        List<String> chosen = dbHandler.getChosenNumbers(type);
        for (Contact contact : database) {
            contact.set_selected(chosen.contains(contact.get_phone_number()) ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Contact getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        public TextView name;
        public TextView number;
        public CheckBox chosen;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_contact, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvContactName);
            viewHolder.number = (TextView) convertView.findViewById(R.id.tvContactNumber);
            viewHolder.chosen = (CheckBox) convertView.findViewById(R.id.cbContact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Contact contact = list.get(position);
        viewHolder.name.setText(contact.get_name());
        viewHolder.number.setText(contact.get_phone_number());
        // The listener is cleared first, so showing a recycled row's state saves nothing.
        viewHolder.chosen.setOnCheckedChangeListener(null);
        viewHolder.chosen.setChecked(contact.get_selected() == 1);
        viewHolder.chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                contact.set_selected(isChecked ? 1 : 0);
                dbHandler.updateContactChosen(mTypeContact, contact.get_phone_number(), isChecked);
            }
        });
        return convertView;
    }

    /**
     * Keeps the contacts whose name contains the typed text, case aside; an empty text shows all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                List<Contact> filterResultsData = new ArrayList<Contact>();
                String text = charSequence == null ? "" : charSequence.toString().toLowerCase(Locale.ENGLISH);
                for (Contact c : database) {
                    if (c.get_name().toLowerCase(Locale.ENGLISH).contains(text)) {
                        filterResultsData.add(c);
                    }
                }
                results.values = filterResultsData;
                results.count = filterResultsData.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                list = (List<Contact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
