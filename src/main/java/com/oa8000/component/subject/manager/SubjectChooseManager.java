/*
 * Loads the two tree levels for subject selection through SubjectChooseService and turns the JSON
 * replies into SubjectChooseModel lists. Each list is handed to a ManagerCallback. Categories
 * become closed, non-selectable level-0 rows, and trace keys become unchecked, selectable level-1
 * subject words. This matches how the adapter indents rows and picks between the icon and the
 * selection control.
 */
package com.oa8000.component.subject.manager;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.subject.model.SubjectChooseModel;
import com.oa8000.component.subject.service.SubjectChooseService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectChooseManager extends OaBaseManager {

    public SubjectChooseManager(Context context) {
        super(context);
    }

    public void fetchKeyWordCategoryTreeList(int trackCategoryId, final ManagerCallback callback) {
        new SubjectChooseService(mContext).fetchKeyWordCategoryTreeList(trackCategoryId, "",
                new ServiceCallback<String>() {
                    // The list belongs to this callback instance and collects one model per array
                    // element before being delivered.
                    List<SubjectChooseModel> subjectList = new ArrayList<SubjectChooseModel>();
                    @Override
                    public void setResult(String result) {
                        LoggerUtil.e("resultSubjectChoose__" + result);
                        // If parsing throws partway, the models built so far are still passed to
                        // the callback below, so a malformed reply yields a shorter or empty list
                        // rather than no callback.
                        try {
                            JSONArray array = new JSONArray(result);
                            if (array != null) {
                                JSONObject jsonObject = null;
                                System.out.println("infoObject------" + array);
                                for (int i = 0; i < array.length(); i++) {
                                    jsonObject = array.getJSONObject(i);
                                    // Each element must hold a nested traceCategoryIndex object; a
                                    // missing one raises JSONException and ends the loop.
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("traceCategoryIndex");
                                    SubjectChooseModel subjectChooseModel = new SubjectChooseModel();
                                    subjectChooseModel.setCategoryTitle(OaBaseTools.getJasonValue(jsonObject2,
                                            "categoryTitle", ""));
                                    subjectChooseModel.setTraceCategoryId(OaBaseTools.getJasonValue(jsonObject2,
                                            "traceCategoryId", ""));
                                    // Level 0 means no indentation, and the false subject-word
                                    // flag makes the adapter show the open or closed icon instead
                                    // of the selection control.
                                    subjectChooseModel.setLevel(0);
                                    subjectChooseModel.setSubjectWord(false);
                                    subjectChooseModel.setOpen(false);
                                    subjectList.add(subjectChooseModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoggerUtil.e("subjectList" + subjectList.size());

                        callback.setResult(subjectList);
                    }
                });
    }

    /**
     * Fetches the keys under one category; the reply is mapped straight onto SubjectChooseModel
     * fields by OaBaseTools.jsonToArrayList.
     */
    public void getTraceKeyList(String traceCategoryId, final ManagerCallback callback) {
        new SubjectChooseService(mContext).getTraceKeyList(traceCategoryId, "", new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("resultresultresult" + result);
                List<SubjectChooseModel> list = OaBaseTools
                        .jsonToArrayList(result.toString(), SubjectChooseModel.class);
                // Every key is forced to level 1, unchecked and selectable, whatever the reply
                // contained, so freshly loaded keys start unselected in the adapter.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setLevel(1);
                    list.get(i).setChecked(false);
                    list.get(i).setSubjectWord(true);
                }
                callback.setResult(list);
            }
        });
    }

}
