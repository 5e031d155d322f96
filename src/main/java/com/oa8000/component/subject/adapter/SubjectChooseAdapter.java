/*
 * Adapts a flat list of subject tree rows into list-view rows. Category rows show an open or
 * closed icon, and subject-word rows show a selection control, with each row indented by its
 * level. Toggling a row's control updates the model's checked flag and the shared accomplished
 * list. The new count is then pushed to the owning activity through getNumCount. The show and
 * accomplished lists are held by reference, so callers can swap them through the setters before
 * refreshing the list.
 */
package com.oa8000.component.subject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.subject.activity.SubjectChooseActivity;
import com.oa8000.component.subject.model.SubjectChooseModel;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

public class SubjectChooseAdapter extends BaseAdapter {

    private List<SubjectChooseModel> showList;

    private Context context;

    /**
     * Left padding in pixels per tree level, fixed at 80 in the constructor, so a level-1 row is
     * indented 80 and a level-0 row not at all.
     */
    private int indentionbase;

    private SubjectChooseActivity subjectChooseActivity;

    /**
     * Models the user has checked; getView's click handler adds to it and getNumCount removes from
     * it and reports its size.
     */
    private List<SubjectChooseModel> accomplishList;

    private int numCount;

    public SubjectChooseAdapter(List<SubjectChooseModel> showList, Context context,
                                List<SubjectChooseModel> accomplishList, SubjectChooseActivity subjectChooseActivity,
                                int numCount) {
        this.showList = showList;
        this.context = context;
        this.indentionbase = 80;
        this.accomplishList = accomplishList;
        this.subjectChooseActivity = subjectChooseActivity;
        this.numCount = numCount;
    }

    public List<SubjectChooseModel> getAccomplishList() {
        return accomplishList;
    }

    public void setAccomplishList(List<SubjectChooseModel> accomplishList) {
        this.accomplishList = accomplishList;
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<SubjectChooseModel> getShowList() {
        return showList;
    }

    public void setShowList(List<SubjectChooseModel> showList) {
        this.showList = showList;
    }

    /**
     * Builds or reuses a row through the view holder, then rebinds every visible part from the
     * model at this position, since a recycled view still carries the previous row's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubjectChooseModel model = showList.get(position);
        viewHolder holder;
        if (null == convertView) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.subject_item, null);
            holder.treeText = (TextView) convertView.findViewById(R.id.treeText);
            holder.homeImg = (ImageView) convertView.findViewById(R.id.homeImg);
            holder.subjectLine = (TextView) convertView.findViewById(R.id.subjectLine);
            holder.subjectList = (LinearLayout) convertView.findViewById(R.id.subjectList);
            holder.popChooseView = (PopChooseView) convertView.findViewById(R.id.selectView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Subject words are the selectable leaves; other rows are categories whose icon reflects
        // the open flag.
        if (model.isSubjectWord()) {
            holder.popChooseView.setVisibility(View.VISIBLE);
            holder.homeImg.setVisibility(View.GONE);
        } else {
            holder.popChooseView.setVisibility(View.GONE);
            holder.homeImg.setVisibility(View.VISIBLE);
            if (model.isOpen()) {
                holder.homeImg.setImageResource(R.drawable.open);
            } else if (!model.isOpen()) {
                holder.homeImg.setImageResource(R.drawable.close);
            }
        }
        int lev = model.getLevel();

        // With level 2 this gives 80 * 2 = 160 pixels of left padding.
        holder.subjectList.setPadding(indentionbase * lev + 0, 0, 0, 0);

        // The listener is replaced on every bind so a recycled view's control acts on this
        // position's model and not on a stale one.
        holder.popChooseView.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {

            @Override
            public void clickCall(PopChooseView chooseView) {
                if (chooseView.getState()) {
                    model.setChecked(chooseView.getState());
                    // The model is appended before counting, so the add branch of getNumCount just
                    // reports the list's new size.
                    accomplishList.add(model);
                    getNumCount(accomplishList, true, model);
                } else {
                    model.setChecked(chooseView.getState());
                    // Unchecking does not remove here; getNumCount drops every entry with this
                    // model's trace key id.
                    getNumCount(accomplishList, false, model);
                }

            }
        });
        // Restores the control to the model's checked flag so recycled rows show the right
        // selection.
        holder.popChooseView.setState(model.isChecked());
        // Category rows carry a title; subject-word rows fall back to their key name when the
        // title is null or empty.
        if (model.getCategoryTitle() != null && !model.getCategoryTitle().isEmpty()) {
            holder.treeText.setText(model.getCategoryTitle());
        } else {
            holder.treeText.setText(model.getKeyName());
        }

        return convertView;
    }

    private static class viewHolder {
        TextView treeText;

        ImageView homeImg;

        TextView subjectLine;

        LinearLayout subjectList;

        PopChooseView popChooseView;
    }

    // When removing, returns 0 if no entry with the model's trace key id was found.
    public int getNumCount(List<SubjectChooseModel> model, boolean add, SubjectChooseModel subjectChooseModel) {
        // On add, reports the current size to the activity. On remove, it walks backwards so
        // removing an index never shifts an unvisited entry, and updates the activity after each
        // removal. Example: three entries with one match leaves two, and 2 is reported and
        // returned.
        int num = 0;
        if (add) {
            num = model.size();
            subjectChooseActivity.setAccomplish(num);
        } else {
            for (int i = model.size() - 1; i >= 0; i--) {
                if (model.get(i).getTraceKeyId().equals(subjectChooseModel.getTraceKeyId())) {
                    model.remove(i);
                    num = model.size();
                    subjectChooseActivity.setAccomplish(num);
                }
            }
        }
        return num;
    }
}
