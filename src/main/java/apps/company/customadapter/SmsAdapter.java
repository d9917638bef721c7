/*
 * Shows the stored SMS reply messages from DatabaseHandler as rows where one message can be marked
 * default with a radio button and others can be deleted. listMsg holds the rows in database order,
 * and mSelectedPosition holds the index of the row whose isDefault flag is 1. Each change is
 * written to the database through dbHandler as it is made. A reload reports the default index to
 * mUpdatePositionSelected, while a default change or a deletion calls mUpdateAllItem with null.
 * Deletion is governed by a stored config entry that decides whether a confirmation dialog
 * appears.
 */
package apps.company.customadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import apps.company.autoanswercallandrecorder.R;
import apps.company.model.Configure;
import apps.company.model.DatabaseHandler;
import apps.company.model.Message;
import apps.company.util.FileUtility;
import apps.company.util.UpdateCallback;

import java.util.List;

public class SmsAdapter extends BaseAdapter {

    /**
     * In-memory copy of the messages; list indices are the row positions used by getView, the
     * click listeners and mSelectedPosition.
     */
    private List<Message> listMsg;
    private DatabaseHandler dbHandler;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Set to the radio button of every row as it is bound, so it holds the most recently bound
     * row's button rather than always the default row's.
     */
    private RadioButton mSelectedRB;
    /**
     * Stays -1 until some loaded message has isDefault equal to 1.
     */
    private int mSelectedPosition = -1;
    /**
     * Called with the default index after updateListMessage reloads the list.
     */
    private UpdateCallback mUpdatePositionSelected;
    /**
     * Called with null after the default moves or a message is deleted, so the owner can refresh.
     */
    private UpdateCallback mUpdateAllItem;
    private Activity mActivity;
    /**
     * Written by the checkbox listener inside the delete confirmation dialog.
     */
    private boolean mIsCheck = false;

    /**
     * Database and inflater use the application context, but dialogs are built on the Activity,
     * because an alert dialog needs an Activity window to show.
     */
    public SmsAdapter(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        dbHandler = new DatabaseHandler(mContext);
        listMsg = dbHandler.getAllMessage();
        getMessageDefault();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stops at the first flagged message, so with flags on rows 1 and 3 the index becomes 1. If no
     * row is flagged, the field keeps its earlier value instead of returning to -1.
     */
    private void getMessageDefault() {
        int total = listMsg.size();
        for (int i = 0; i < total; i++) {
            if (listMsg.get(i).get_isDefault() == 1) {
                mSelectedPosition = i;
                break;
            }
        }
    }

    /**
     * Re-reads every message, finds the default again, redraws the rows and only then reports the
     * index, so a listener sees the new value.
     */
    public void updateListMessage() {
        listMsg = dbHandler.getAllMessage();
        getMessageDefault();
        notifyDataSetChanged();
        if (mUpdatePositionSelected != null)
            mUpdatePositionSelected.onUpdate(mSelectedPosition);
    }

    @Override
    public int getCount() {
        // Assumes listMsg is not null, since the constructor and updateListMessage fill it from
        // getAllMessage.
        return listMsg.size();
    }

    @Override
    public Message getItem(int position) {
        // Returns null when FileUtility.checkListNull reports the list; otherwise an index outside
        // the list throws.
        if (FileUtility.checkListNull(listMsg))
            return null;
        return listMsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // No parent is passed, so the row's root layout parameters are not applied; the lint
            // warning is suppressed for this.
            convertView = inflater.inflate(R.layout.item_answer_by_sms, null);
            viewHolder = new ViewHolder();
            viewHolder.rad_sms_default = (RadioButton) convertView.findViewById(R.id.bt_item_sms);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_item_sms_content);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_sms_title);
            viewHolder.bt_delete = (ImageView) convertView.findViewById(R.id.bt_item_sms_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are attached anew on every bind because a recycled row can move to another
        // position.
        mSelectedRB = viewHolder.rad_sms_default;

        // Moving the default clears and saves the old row's flag before setting and saving the new
        // one. This keeps a single flagged message in the database. With no default row yet
        // (mSelectedPosition -1) there is no old flag to clear. Clicking the current default does
        // nothing.
        viewHolder.rad_sms_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the default moves, the button held in mSelectedRB is unchecked.
                // notifyDataSetChanged then rebinds every row from mSelectedPosition, so the
                // visible state ends up correct.
                if (mSelectedPosition != position && mSelectedRB != null) {
                    mSelectedRB.setChecked(false);

                    if (mSelectedPosition >= 0) {
                        listMsg.get(mSelectedPosition).set_isDefault(0);
                        dbHandler.updateMessage(listMsg.get(mSelectedPosition));
                    }

                    mSelectedPosition = position;
                    mSelectedRB = (RadioButton) v;

                    listMsg.get(position).set_isDefault(1);
                    dbHandler.updateMessage(listMsg.get(position));

                    notifyDataSetChanged();
                    if (mUpdateAllItem != null)
                        mUpdateAllItem.onUpdate(null);
                }
            }
        });
        // A recycled row keeps the check state of the row it last showed, so every bind sets it
        // explicitly.
        if (mSelectedPosition != position) {
            mSelectedRB.setChecked(false);
        } else {
            mSelectedRB.setChecked(true);
            if (mSelectedRB != null && viewHolder.rad_sms_default != mSelectedRB) {
                mSelectedRB = viewHolder.rad_sms_default;
            }
        }

        viewHolder.tv_title.setText(listMsg.get(position).get_title());
        viewHolder.tv_content.setText(listMsg.get(position).get_content());

        viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // kiem tra config, neu xoa 1 dong thi khong lam gi neu dat config
                // neu khong thi hien thi popup
                Configure cfgDel = dbHandler.getConfigByKeyWord(DatabaseHandler.CFG_KW_DELETE_MSG_CHECK);
                // A missing config is created with value 0, which means ask before deleting; the
                // new row id is kept only when the insert returns a positive id.
                if (cfgDel == null) {
                    cfgDel = new Configure(-1, 0, DatabaseHandler.CFG_KW_DELETE_MSG_CHECK);
                    long id = dbHandler.insertConfig(cfgDel);
                    if (id > 0) {
                        cfgDel.set_id((int) id);
                    }
                }

                // A message whose title equals VALUE_TITLE_SMS_DEFAULT cannot be deleted; the
                // dialog only informs, and its OK button does nothing.
                if (listMsg.get(position).get_title().compareTo(DatabaseHandler.VALUE_TITLE_SMS_DEFAULT) == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(mContext.getString(R.string.action_deny));
                    builder.setMessage(mContext.getString(R.string.msg_action_deny))
                            .setCancelable(false)
                            .setPositiveButton(mContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    Dialog aDialog = builder.create();
                    aDialog.show();

                } else {
                    // Value 1 means the user asked not to be prompted again, so deletion goes
                    // ahead at once.
                    if (cfgDel.get_value() == 1) {
                        // The last remaining message is never deleted.
                        if (listMsg.size() == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(mContext.getString(R.string.action_deny));
                            builder.setMessage(mContext.getString(R.string.msg_one_sms))
                                    .setCancelable(false)
                                    .setPositiveButton(mContext.getString(android.R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                }
                                            });
                            Dialog aDialog = builder.create();
                            aDialog.show();
                        } else {
                            // Deletion is saved before the list changes. If the deleted row was
                            // the default, the flag passes to a neighbour: with three rows and the
                            // default at 2, index 1 gets the flag; with the default at 0, index 1
                            // gets it and becomes index 0 after the removal.
                            dbHandler.deleteMessage(listMsg.get(position));
                            if (listMsg.get(position).get_isDefault() == 1) {
                                if (position == 0) {
                                    mSelectedPosition++;
                                } else {
                                    mSelectedPosition--;
                                }
                                listMsg.get(mSelectedPosition).set_isDefault(1);
                                dbHandler.updateMessage(listMsg.get(mSelectedPosition));
                            }
                            listMsg.remove(position);
                            // This scan does not break, so it keeps the last flagged index, which
                            // accounts for the shift caused by remove.
                            int total = listMsg.size();
                            for (int i = 0; i < total; i++) {
                                if (listMsg.get(i).get_isDefault() == 1) {
                                    mSelectedPosition = i;
                                }
                            }
                            notifyDataSetChanged();
                            if (mUpdateAllItem != null)
                                mUpdateAllItem.onUpdate(null);
                        }
                    } else {
                        // The checkbox state lands in the field mIsCheck. It is read only when Yes
                        // is pressed, and each new dialog starts it unticked.
                        mIsCheck = false;
                        // A fresh view is inflated per dialog so the checkbox is never attached to
                        // two dialogs.
                        View checkBoxView = View.inflate(mContext, R.layout.layout_radio_button, null);
                        CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkBox);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                mIsCheck = isChecked;
                            }
                        });
                        // With only one message left, the checkbox view is hidden and the dialog
                        // just refuses.
                        if (listMsg.size() == 1) {
                            checkBoxView.setVisibility(View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(mContext.getString(R.string.action_deny));
                            builder.setMessage(mContext.getString(R.string.msg_one_sms))
                                    .setView(checkBoxView)
                                    .setCancelable(false)
                                    .setPositiveButton(mContext.getString(android.R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                }
                                            });
                            Dialog aDialog = builder.create();
                            aDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(mContext.getString(R.string.warning));
                            builder.setMessage(mContext.getString(R.string.msg_del_record))
                                    .setView(checkBoxView)
                                    .setCancelable(true)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Same delete-and-move-default steps as the no-prompt
                                            // branch, run only when the user confirms.
                                            dbHandler.deleteMessage(listMsg.get(position));
                                            if (listMsg.get(position).get_isDefault() == 1) {
                                                if (position == 0) {
                                                    mSelectedPosition++;
                                                } else {
                                                    mSelectedPosition--;
                                                }
                                                listMsg.get(mSelectedPosition).set_isDefault(1);
                                                dbHandler.updateMessage(listMsg.get(mSelectedPosition));
                                            }
                                            listMsg.remove(position);
                                            int total = listMsg.size();
                                            for (int i = 0; i < total; i++) {
                                                if (listMsg.get(i).get_isDefault() == 1) {
                                                    mSelectedPosition = i;
                                                }
                                            }
                                            notifyDataSetChanged();
                                            if (mIsCheck) {
                                                // The config is read again rather than reusing
                                                // cfgDel from the outer click; its value is set to 1
                                                // so later deletions skip this dialog, and a tip
                                                // dialog follows.
                                                Configure cfgUpdate = dbHandler.getConfigByKeyWord(DatabaseHandler.CFG_KW_DELETE_MSG_CHECK);
                                                cfgUpdate.set_value(1);
                                                dbHandler.updateConfig(cfgUpdate);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                                builder.setTitle(mContext.getString(R.string.notice));
                                                builder.setMessage(mContext.getString(R.string.msg_tip_setting))
                                                        .setCancelable(true)
                                                        .setPositiveButton(
                                                                mContext.getString(android.R.string.ok),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int id) {
                                                                    }
                                                                });
                                                Dialog aDialog = builder.create();
                                                aDialog.show();
                                            }
                                            // The callback fires whether or not the checkbox was
                                            // ticked.
                                            if (mUpdateAllItem != null)
                                                mUpdateAllItem.onUpdate(null);
                                        }
                                    })
                                    .setNegativeButton(mContext.getString(android.R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    // No removes nothing; the dialog is cancelled, which
                                                    // is also possible by touching outside since it is
                                                    // cancelable.
                                                    dialog.cancel();
                                                }
                                            });
                            Dialog aDialog = builder.create();
                            aDialog.show();
                        }
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder { // mot dong trong listview
        ImageView bt_delete;
        public RadioButton rad_sms_default;
        public TextView tv_title;
        public TextView tv_content;
        LinearLayout ll_item_sms;
    }

    public UpdateCallback getmUpdatePositionSelected() {
        return mUpdatePositionSelected;
    }

    public void setmUpdatePositionSelected(UpdateCallback mUpdatePositionSelected) {
        this.mUpdatePositionSelected = mUpdatePositionSelected;
    }

    public UpdateCallback getmUpdateAllItem() {
        return mUpdateAllItem;
    }

    public void setmUpdateAllItem(UpdateCallback mUpdateAllItem) {
        this.mUpdateAllItem = mUpdateAllItem;
    }

    /**
     * Empties the list in place without notifying, so getCount returns 0 from the next layout
     * pass.
     */
    public void recycleAllItem() {
        listMsg.clear();
    }
}
