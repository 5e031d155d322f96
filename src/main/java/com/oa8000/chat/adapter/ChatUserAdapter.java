/*
 * Adapts an array of contacts to a list of person rows for picking chat partners, with a header
 * above each row whose department or first letter differs from the row before it. getView builds
 * rows through a ViewHolder, works out the header with sectionOf, draws the row at currentPosition
 * as selected, and on a tap records the position and hands the contact to the
 * ChatUserAdapterInterface. The SectionIndexer methods map a first letter, taken as a character
 * code, to its first row and back, so an index bar can jump through the list.
 */
package com.oa8000.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.chat.activity.ChatMainActivity;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.contacts.model.ContactModel;

/**
 * 聊天选人列表的适配器：按部门或拼音首字母分组显示人员，点击人员交给 ChatUserAdapterInterface。
 */
public class ChatUserAdapter extends BaseAdapter implements SectionIndexer {

    private Activity activity;
    /**
     * Never null: the constructor and setDataList both replace null with an empty array, so
     * getCount and getView need no null checks.
     */
    private ContactModel[] dataList;
    /** 当前选中的位置，-1 为无 */
    private int currentPosition;
    /** true 按部门分组，false 按字母分组 */
    private boolean isDeptFlg;
    /** 是否显示分组标题 */
    private boolean showClass = true;
    /**
     * Starts as the ChatMainActivity given to the constructor and can be replaced or cleared by
     * the setter; while it is null a tap only records the position.
     */
    private ChatUserAdapterInterface chatUserAdapterInterface;

    public ChatUserAdapter(Activity activity, ChatMainActivity chatMain, ContactModel[] dataList,
                           int currentPosition, boolean isDeptFlg) {
        this.activity = activity;
        this.chatUserAdapterInterface = chatMain;
        this.dataList = dataList == null ? new ContactModel[0] : dataList;
        this.currentPosition = currentPosition;
        this.isDeptFlg = isDeptFlg;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that before the list shows the new
     * array.
     */
    public void setDataList(ContactModel[] dataList) {
        this.dataList = dataList == null ? new ContactModel[0] : dataList;
    }

    public void setShowClass(boolean showClass) {
        this.showClass = showClass;
    }

    public void setChatUserAdapterInterface(ChatUserAdapterInterface chatUserAdapterInterface) {
        this.chatUserAdapterInterface = chatUserAdapterInterface;
    }

    @Override
    public int getCount() {
        return dataList.length;
    }

    @Override
    public Object getItem(int position) {
        return dataList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 分组标题：部门名或拼音首字母
     */
    private String sectionOf(ContactModel model) {
        // A null section becomes "", so the equals test in getView never meets null, and rows with
        // null sections count as one section.
        String section = isDeptFlg ? model.getDep() : model.getFirstLetter();
        return section == null ? "" : section;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.contact_call, parent, false);
            holder = new ViewHolder();
            holder.personMessage = (LinearLayout) convertView.findViewById(R.id.person_message);
            holder.firstLetterLayout = (LinearLayout) convertView.findViewById(R.id.firstletterlayout);
            holder.firstLetter = (TextView) convertView.findViewById(R.id.firstletter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_Name);
            holder.depart = (TextView) convertView.findViewById(R.id.tv_Depart);
            holder.headImageView = (HeadImageView) convertView.findViewById(R.id.headimageId);
            holder.topContacts = (TextView) convertView.findViewById(R.id.topContacts);
            holder.topLine = convertView.findViewById(R.id.topPersonDividerLineLong);
            holder.divider = convertView.findViewById(R.id.personDividerLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ContactModel model = dataList[position];
        String section = sectionOf(model);
        // A header starts at row 0 and wherever the section differs from the row above, so rows
        // must be ordered by section to get one header per group; for sections A, A, B only rows 0
        // and 2 get one.
        boolean newSection = position == 0 || !section.equals(sectionOf(dataList[position - 1]));
        if (showClass && newSection) {
            holder.firstLetterLayout.setVisibility(View.VISIBLE);
            holder.firstLetter.setVisibility(View.VISIBLE);
            holder.firstLetter.setText(section);
        } else {
            holder.firstLetterLayout.setVisibility(View.GONE);
            holder.firstLetter.setVisibility(View.GONE);
        }
        // The layout's top-contact label and both divider lines are hidden on every row of this
        // list.
        holder.topContacts.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.name.setText(model.getName());
        // A null department leaves the label empty; otherwise it is shown in brackets, as
        // "(Sales)".
        holder.depart.setText(model.getDep() == null ? "" : "(" + model.getDep() + ")");
        holder.headImageView.showHeadImage(model.getId(), model.getName());
        // Only the row equal to currentPosition is drawn selected, so -1 selects none.
        holder.personMessage.setSelected(position == currentPosition);
        holder.personMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap inside SingleClickSync's fast-click window is dropped, so the callback
                // fires once per burst of taps.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // The stored position only shows as a selection when getView next binds that row.
                currentPosition = position;
                if (chatUserAdapterInterface != null) {
                    chatUserAdapterInterface.chatUserClick(model);
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that takes section as a character code and returns the first row whose first
        // letter, upper-cased, starts with it; for section 'B' and letters "a", "b", "B" the
        // result is 1, and no match gives -1.
        for (int i = 0; i < dataList.length; i++) {
            String letter = dataList[i].getFirstLetter();
            if (letter != null && letter.length() > 0 && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = dataList[position].getFirstLetter();
        // Returns the upper-cased first character as an int, so "c" gives 67; a null or empty
        // letter gives 0. It always reads the first letter, even when isDeptFlg groups rows by
        // department.
        return letter == null || letter.length() == 0 ? 0 : letter.toUpperCase().charAt(0);
    }

    /**
     * 点击人员的回调
     */
    public interface ChatUserAdapterInterface {
        void chatUserClick(ContactModel contactModel);
    }

    /**
     * Kept in each row's tag so a recycled row skips the findViewById calls.
     */
    private static class ViewHolder {
        LinearLayout personMessage;
        LinearLayout firstLetterLayout;
        TextView firstLetter;
        TextView name;
        TextView depart;
        HeadImageView headImageView;
        TextView topContacts;
        View topLine;
        View divider;
    }
}
