/*
 * Backs the contact search list, which shows either saved search-history strings or matching
 * contacts, depending on the showHistory flag. getCount, getItem and getView all read whichever
 * source the flag selects, so the caller must refresh the list after flipping it. In history mode,
 * each row has a delete control that removes that entry, hands the shortened list to
 * ContactSearchActivity.getHistoryLists(true, …), and redraws.
 */
package com.oa8000.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseListAdapter;
import com.oa8000.contacts.activity.ContactSearchActivity;
import com.oa8000.contacts.model.ContactModel;

import java.util.List;

public class ContactSearchAdapter extends OaBaseListAdapter {

    private List<ContactModel> lists;
    private List<String> historyLists;
    private Context context;
    private ContactSearchActivity contactSearchActivity;
    private boolean isNeedCheck;
    /**
     * Starts true, so a new adapter lists history until the caller switches it to contact results.
     */
    private boolean showHistory = true;

    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    public void setNeedCheck(boolean isNeedCheck) {
        this.isNeedCheck = isNeedCheck;
    }

    public boolean isShowHistory() {
        return showHistory;
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }


    public ContactSearchAdapter(List<ContactModel> lists, ContactSearchActivity contactSearchActivity, Context context, List<String> historyLists) {
        this.contactSearchActivity = contactSearchActivity;
        this.historyLists = historyLists;
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (showHistory) {
            return historyLists.size();
        } else {
            return lists.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (showHistory) {
            return historyLists.get(position);
        } else {
            return lists.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only the source the flag selects is read. If the history list is empty, the text falls
        // back to "" instead of calling get on it.
        final ContactModel model = showHistory ? null : lists.get(position);
        final String history = showHistory ? (historyLists == null || historyLists.size() == 0 ? "" : historyLists.get(position)) : null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.contact_searchlist, null);
            holder = new ViewHolder();
            holder.searchName = (TextView) convertView.findViewById(R.id.searchName);
            holder.deleteHistory = (LinearLayout) convertView.findViewById(R.id.deleteHistory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the text and the delete control's visibility, so a recycled row
        // switches cleanly between history and contact modes. The delete control is hidden for
        // contacts.
        if (showHistory) {
            holder.searchName.setText(history);
            holder.deleteHistory.setVisibility(View.VISIBLE);
        } else {
            holder.searchName.setText(model.getName());
            holder.deleteHistory.setVisibility(View.GONE);
        }
        holder.deleteHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // remove(int) drops the entry at this row's index. The same list object is then
                // passed to the activity and redrawn, so the activity and the adapter share the
                // result.
                historyLists.remove(position);
                contactSearchActivity.getHistoryLists(true, historyLists);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView searchName;
        LinearLayout deleteHistory;
    }
}
