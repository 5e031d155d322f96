/*
 * Handles taps on the subject picker list, whose rows are the adapter's live showList. A tapped
 * word row toggles its checked state and reports the change through the adapter's getNumCount,
 * with the shared accomplishList collecting checked words. Tapping an open category removes the
 * following rows that have a greater level. Tapping a closed category marks it open at once and
 * asks SubjectChooseManager for its words, which are marked checked if already in accomplishList
 * and inserted right after the category. Every branch ends by notifying the adapter.
 */
package com.oa8000.component.subject.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.subject.adapter.SubjectChooseAdapter;
import com.oa8000.component.subject.manager.SubjectChooseManager;
import com.oa8000.component.subject.model.SubjectChooseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题词树行点击: 分类行展开 (取其主题词插入其后) 或收起; 主题词行切换选中状态.
 */
public class SubjectClickListener implements AdapterView.OnItemClickListener {

    private SubjectChooseAdapter subjectChooseAdapter;
    private SubjectChooseActivity subjectChooseActivity;
    /**
     * Shared with the caller rather than copied: checking a word appends that row here.
     */
    private List<SubjectChooseModel> accomplishList;

    public SubjectClickListener(SubjectChooseAdapter subjectChooseAdapter, SubjectChooseActivity subjectChooseActivity,
                                List<SubjectChooseModel> accomplishList) {
        this.subjectChooseAdapter = subjectChooseAdapter;
        this.subjectChooseActivity = subjectChooseActivity;
        this.accomplishList = accomplishList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final SubjectChooseModel model = (SubjectChooseModel) subjectChooseAdapter.getItem(position);
        // Changed in place below, so removals and insertions change what the adapter shows.
        final List<SubjectChooseModel> showList = subjectChooseAdapter.getShowList();
        if (model.isSubjectWord()) {
            // 主题词: 与勾选框相同的处理
            if (model.isChecked()) {
                model.setChecked(false);
                subjectChooseAdapter.getNumCount(accomplishList, false, model);
            } else {
                model.setChecked(true);
                accomplishList.add(model);
                subjectChooseAdapter.getNumCount(accomplishList, true, model);
            }
            subjectChooseAdapter.notifyDataSetChanged();
            return;
        }
        if (model.isOpen()) {
            model.setOpen(false);
            List<SubjectChooseModel> words = new ArrayList<SubjectChooseModel>();
            // Example: a category at level 0 in row 2, words at level 1 in rows 3 and 4, and the
            // next category in row 5; the loop collects rows 3 and 4 and stops at row 5.
            for (int i = position + 1; i < showList.size(); i++) {
                SubjectChooseModel word = showList.get(i);
                if (model.getLevel() >= word.getLevel()) {
                    break;
                }
                words.add(word);
            }
            // SubjectChooseModel does not override equals, so removeAll drops exactly these
            // instances.
            showList.removeAll(words);
            subjectChooseAdapter.notifyDataSetChanged();
            return;
        }
        // Marked open before the reply arrives, so a second tap in the meantime takes the collapse
        // branch.
        model.setOpen(true);
        new SubjectChooseManager(subjectChooseActivity).getTraceKeyList(model.getTraceCategoryId(),
                new ManagerCallback<List<SubjectChooseModel>>() {
                    @Override
                    public void setResult(List<SubjectChooseModel> result) {
                        // 已选过的主题词显示为选中
                        for (SubjectChooseModel word : result) {
                            for (SubjectChooseModel selected : accomplishList) {
                                if (word.getTraceKeyId() != null && word.getTraceKeyId().equals(selected.getTraceKeyId())) {
                                    word.setChecked(true);
                                }
                            }
                        }
                        // The list may have changed while the request ran, so the category's index
                        // is looked up again; if it is gone, the words go after the tapped
                        // position.
                        int index = showList.indexOf(model);
                        showList.addAll(index < 0 ? position + 1 : index + 1, result);
                        subjectChooseAdapter.notifyDataSetChanged();
                    }
                });
    }
}
