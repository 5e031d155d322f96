/*
 * Backs a contact ListView whose rows are grouped by first letter, with rows flagged isTopPerson
 * expected to lead the list under a single heading. getView inflates one of three row layouts
 * chosen by searchType, fills in name, department and head image, and shows or hides the letter
 * header and divider by comparing each row's first letter with the rows before and after it. Taps
 * on a row go to ContactFragment.itemClick with that row's position. getPositionForSection lets a
 * letter index jump to the first row whose first letter starts with the given character.
 */
package com.oa8000.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseListAdapter;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.contacts.activity.ContactFragment;
import com.oa8000.contacts.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 */
public class ContactPersonAdapter extends OaBaseListAdapter implements
        SectionIndexer {
    /**
     * Rows in display order, the same list the caller passed in. getView reads the neighbours of
     * each row, so the list must already be sorted so that equal first letters sit next to each
     * other.
     */
    private List<ContactModel> lists;
    private Context context;
    /**
     * Value 1, 2 or 3 selects the contact_call, contact_samedept or contact_branch layout. It is
     * only read when a new row view is inflated.
     */
    private int searchType;
    private boolean isNeedCheck;
    /**
     * Scratch value that each getView call overwrites with the previous row's first letter. It is
     * "" for position 0, so the first ordinary row gets a header unless its own first letter is
     * "".
     */
    private String letter = "";
    private List<ContactModel> topLists = new ArrayList<ContactModel>();
    private ContactFragment contactFragment;

    public ContactPersonAdapter() {

    }

    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    public void setNeedCheck(boolean isNeedCheck) {
        this.isNeedCheck = isNeedCheck;
    }

    /**
     * Stores the caller's lists and fragment by reference, so later changes to those lists appear
     * after the list view is refreshed.
     */
    public ContactPersonAdapter(List<ContactModel> lists, Context context,
                                int searchType, List<ContactModel> topLists, ContactFragment contactFragment) {

        this.lists = lists;
        this.context = context;
        this.searchType = searchType;
        this.topLists = topLists;
        this.contactFragment = contactFragment;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactModel m =  lists.get(position);
        if(position > 0){
            letter = lists.get(position-1).getFirstLetter();
        }else {
            letter = "";
        }
        ViewHolder holder = null;
        LoggerUtil.e("l<----lists--------------->"+lists.get(position).getName());
        // Inflates and looks up the child views only when there is no recycled view, then caches
        // them in the view tag so later binds skip findViewById. All three layouts share the same
        // ids. Cases 2 and 3 also disable the letter header layout.
        if (convertView == null) {
            switch (searchType) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.contact_call, null);
                    holder = new ViewHolder();
                    holder.personMessage = (LinearLayout) convertView.findViewById(R.id.person_message);
                    holder.personDividerLine = (TextView)convertView.findViewById(R.id.personDividerLine);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
                    holder.tvDepart = (TextView) convertView.findViewById(R.id.tv_Depart);
                    holder.firstLetter = (TextView) convertView.findViewById(R.id.firstletter);
                    holder.headImageView = (HeadImageView)convertView.findViewById(R.id.headimageId);
                    holder.topPersonDividerLineLong = (LinearLayout) convertView.findViewById(R.id.topPersonDividerLineLong);
                    holder.topPersonDividerLineLong.setClickable(false);
                    holder.topPersonDividerLineLong.setPressed(false);
                    holder.topPersonDividerLineLong.setEnabled(false);
                    holder.topContacts = (TextView)convertView.findViewById(R.id.topContacts);
                    holder.firstLetterLayout = (LinearLayout) convertView.findViewById(R.id.firstletterlayout);
                    convertView.setTag(holder);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.contact_samedept, null);
                    holder = new ViewHolder();
                    holder.personMessage = (LinearLayout) convertView.findViewById(R.id.person_message);
                    holder.personDividerLine = (TextView)convertView.findViewById(R.id.personDividerLine);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
                    holder.tvDepart = (TextView) convertView.findViewById(R.id.tv_Depart);
                    holder.firstLetter = (TextView) convertView.findViewById(R.id.firstletter);
                    holder.headImageView = (HeadImageView)convertView.findViewById(R.id.headimageId);
                    holder.topPersonDividerLineLong = (LinearLayout) convertView.findViewById(R.id.topPersonDividerLineLong);
                    holder.topPersonDividerLineLong.setClickable(false);
                    holder.topPersonDividerLineLong.setPressed(false);
                    holder.topPersonDividerLineLong.setEnabled(false);
                    holder.topContacts = (TextView)convertView.findViewById(R.id.topContacts);
                    holder.firstLetterLayout = (LinearLayout) convertView.findViewById(R.id.firstletterlayout);
                    holder.firstLetterLayout.setClickable(false);
                    holder.firstLetterLayout.setPressed(false);
                    holder.firstLetterLayout.setEnabled(false);
                    convertView.setTag(holder);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.contact_branch, null);
                    holder = new ViewHolder();
                    holder.personMessage = (LinearLayout) convertView.findViewById(R.id.person_message);
                    holder.personDividerLine = (TextView)convertView.findViewById(R.id.personDividerLine);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
                    holder.tvDepart = (TextView) convertView.findViewById(R.id.tv_Depart);
                    holder.firstLetter = (TextView) convertView.findViewById(R.id.firstletter);
                    holder.headImageView = (HeadImageView)convertView.findViewById(R.id.headimageId);
                    holder.topPersonDividerLineLong = (LinearLayout) convertView.findViewById(R.id.topPersonDividerLineLong);
                    holder.topPersonDividerLineLong.setClickable(false);
                    holder.topPersonDividerLineLong.setPressed(false);
                    holder.topPersonDividerLineLong.setEnabled(false);
                    holder.topContacts = (TextView)convertView.findViewById(R.id.topContacts);
                    holder.firstLetterLayout = (LinearLayout) convertView.findViewById(R.id.firstletterlayout);
                    holder.firstLetterLayout.setClickable(false);
                    holder.firstLetterLayout.setPressed(false);
                    holder.firstLetterLayout.setEnabled(false);
                    convertView.setTag(holder);
                    break;

            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind because it captures this call's position, and a
        // recycled view may last have shown a different row.
        holder.personMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                contactFragment.itemClick(position);
            }
        });
        // Only the first top person, at position 0, shows the shared heading and its long divider.
        // Later top persons hide every header, so the group looks like one block.
        if(m.isTopPerson()){
            if(position == 0){
                holder.firstLetter.setVisibility(View.GONE);
                holder.firstLetterLayout.setVisibility(View.GONE);
                holder.topContacts.setVisibility(View.VISIBLE);
                holder.topPersonDividerLineLong.setVisibility(View.VISIBLE);
            }else{
                holder.firstLetter.setVisibility(View.GONE);
                holder.firstLetterLayout.setVisibility(View.GONE);
                holder.topContacts.setVisibility(View.GONE);
                holder.topPersonDividerLineLong.setVisibility(View.GONE);
            }
        }else{
            // Ordinary rows never show the top-contacts heading. They get a letter header only
            // when their first letter differs from the previous row's. Example with first letters
            // A, A, B: row 1 compares "A" with "A" and hides its header, while row 2 compares "A"
            // with "B" and shows "B".
            holder.topContacts.setVisibility(View.GONE);
            holder.topPersonDividerLineLong.setVisibility(View.GONE);
            if(letter.equals(m.getFirstLetter()) ){
                holder.firstLetterLayout.setVisibility(View.GONE);
                holder.firstLetter.setVisibility(View.GONE);
            }else{
                holder.firstLetterLayout.setVisibility(View.VISIBLE);
                holder.firstLetter.setVisibility(View.VISIBLE);
                holder.firstLetter.setText(m.getFirstLetter());
            }
        }
        // These calls run for every row, whichever branch ran above, so a recycled view never
        // keeps settings left from its previous row.
        holder.topContacts.setText(R.string.commonUser);
        holder.firstLetter.setClickable(false);
        holder.firstLetter.setPressed(false);
        holder.firstLetter.setEnabled(false);
        holder.tvName.setText(m.getName());
        // The department is wrapped in parentheses unless it already has an opening one. Example:
        // "Sales" becomes "(Sales)", while "(Sales)" is shown as is.
        if(!lists.get(position).getDep().contains("(")){
            holder.tvDepart.setText("("+lists.get(position).getDep()+")");
        }else{
            holder.tvDepart.setText(lists.get(position).getDep());
        }

        holder.tvDepart.setVisibility(View.VISIBLE);
        holder.headImageView.showHeadImage(m.getId(),m.getName());
        // The thin divider appears only when the next row has the same first letter. Example with
        // A, A, B: row 0 shows it, row 1 hides it before the B header, and the last row always
        // hides it.
        int next = -1;
        ContactModel nextModel = null;
        if((next=position + 1)<getCount()){
            nextModel = lists.get(next);
            if(nextModel!=null){
                if(m.getFirstLetter().equals(nextModel.getFirstLetter())){
                    holder.personDividerLine.setVisibility(View.VISIBLE);
                }else{
                    holder.personDividerLine.setVisibility(View.GONE);
                }
            }
        }else{
            holder.personDividerLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout personMessage;
        LinearLayout topPersonDividerLineLong;
        HeadImageView headImageView;
        TextView firstLetter;
        LinearLayout firstLetterLayout;
        TextView tvName;
        TextView tvDepart;
        TextView topContacts;
        TextView personDividerLine;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Scans the rows from the top and returns the first index whose first letter starts with the
     * char equal to section, or -1 if none does. Ordinary rows are upper-cased before the compare,
     * so "a" matches section 'A'. Top persons are compared as stored.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if(!lists.get(i).isTopPerson()){
                if (lists.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }else{
                if(lists.get(i).getFirstLetter().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return lists.size();
    }
}
