/*
 * Shows scheduled timers as rows with a name, the day list, a repeat icon and an active checkbox
 * that writes changes back to the database. The caller owns the list; updateListTimer swaps it in
 * and redraws. Toggling a checkbox updates the Timer object in that list and saves it through
 * DatabaseHandler.
 */
package apps.company.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import apps.company.autoanswercallandrecorder.R;
import apps.company.model.DatabaseHandler;
import apps.company.model.Timer;

import java.util.List;

public class TimingAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so edits made here also appear in the caller's list.
     */
    private List<Timer> listTimer;
    private Context mContext;
    DatabaseHandler dbHandler;


    public TimingAdapter(Context context, List<Timer> arrTime) {
        mContext = context;
        dbHandler = new DatabaseHandler(mContext);
        listTimer = arrTime;
    }

    public void updateListTimer(List<Timer> arrTime) {
        listTimer = arrTime;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return listTimer.size();
    }

    @Override
    public Timer getItem(int position) {
        return listTimer.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A view without a holder tag is treated as new and is inflated again.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_timing, null);
            holder = new ViewHolder();
            holder.imgRepeat = (ImageView) convertView.findViewById(R.id.imgRepeat);
            holder.cbActivity = (CheckBox) convertView.findViewById(R.id.cbActiveLv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvNameItem);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDateItem);
            convertView.setTag(holder);
        }

        final Timer itemTimer = listTimer.get(position);
        // Only a repeat value of exactly 1 shows the icon.
        if (itemTimer.getRepeat() == 1) {
            holder.imgRepeat.setVisibility(View.VISIBLE);
        } else {
            holder.imgRepeat.setVisibility(View.GONE);

        }
        holder.tvName.setText(itemTimer.getNameTask());
        holder.tvDate.setText(itemTimer.getDates());
        // The listener is cleared before the row's state is shown, so binding saves nothing.
        holder.cbActivity.setOnCheckedChangeListener(null);
        // Active is a count rather than a flag, so any value of 1 or more shows as checked.
        if (itemTimer.getActive() >= 1) {
            holder.cbActivity.setChecked(true);
        } else {
            holder.cbActivity.setChecked(false);
        }
        holder.cbActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Checking stores the number of weekday abbreviations found in the date text:
                // "Mon, Wed, Fri" gives 3. Text with none of them stores 0, and the row then binds
                // as unchecked.
                if (isChecked) {
                    String dates = itemTimer.getDates();
                    int count = 0;
                    if (dates.contains("Mon")) {
                        count++;
                    }
                    if (dates.contains("Tue")) {
                        count++;
                    }
                    if (dates.contains("Wed")) {
                        count++;
                    }
                    if (dates.contains("Thu")) {
                        count++;
                    }
                    if (dates.contains("Fri")) {
                        count++;
                    }
                    if (dates.contains("Sat")) {
                        count++;
                    }
                    if (dates.contains("Sun")) {
                        count++;
                    }
                    itemTimer.setActive(count);
                } else {
                    itemTimer.setActive(0);
                }
                // Recreates the handler if the field, which has package access, was cleared.
                if (dbHandler == null) {
                    dbHandler = new DatabaseHandler(mContext);
                }
                dbHandler.updateTimer(itemTimer);
                // Redraws so the row shows the stored active value.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView imgRepeat;
        CheckBox cbActivity;
        TextView tvName;
        TextView tvDate;
    }

}
