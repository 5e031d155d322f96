/*
 * Shows the repair-order menu: a grid of status buttons, each marked when its status has a
 * positive count. Loading is a chain of calls: getUserPermission asks whether the user is an
 * admin, its callback requests per-status counts, and that callback runs initView to build the
 * grid. onCreateView inflates the layout once and keeps it behind a WeakReference, and onResume
 * restarts the chain so the marks refresh. Tapping a button opens EstateServeActivity with the
 * button's mark as the "state" extra.
 */
package com.oa8000.estateServe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.fragment.OaBaseListFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.estateServe.activity.EstateServeActivity;
import com.oa8000.estateServe.adapter.EstateMenuButtonListItemAdapter;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateMenuButtonModel;
import com.oa8000.estateServe.model.EstateServeCountMenuModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EstateServeFragment extends OaBaseListFragment {

    /**
     * Per-status counts from the last count response; it is replaced as a whole on each response.
     */
    private List<EstateServeCountMenuModel> countList = new ArrayList<EstateServeCountMenuModel>();
    private View view;
    private NavigationDetail navigationDetail;
    // 报修按钮列表
    private List<EstateMenuButtonModel> buttonList = new ArrayList<EstateMenuButtonModel>();
    private GridView estateButtonList;
    private EstateMenuButtonListItemAdapter estateMenuButtonListItemAdapter;
    /**
     * Lets onCreateView return the same root view on later calls for as long as the view has not
     * been collected.
     */
    protected WeakReference<View> mRootView;
    private int position =0;
    /**
     * Controls whether the two admin-only buttons are added; it keeps its previous value if the
     * permission response cannot be parsed.
     */
    private boolean isAdmin = false;
    private LinearLayout allTask,assignTask,referenceTask,performerTask,monitorTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only on the first call, or after the referenced view has been collected;
        // otherwise the cached view is reused.
        if (mRootView == null || mRootView.get() == null) {
            view = inflater.inflate(R.layout.estate_serve_menu, container, false);
            // Starts the asynchronous chain; the grid is filled later, from the count callback,
            // using the view field set just above.
            getUserPermission();

            mRootView = new WeakReference<View>(view);
        } else {
            // A View can have only one parent, so the cached root is detached from its old
            // container before being returned. Returning it while still attached would make the
            // new container's addView throw IllegalStateException.
            ViewGroup group = (ViewGroup) mRootView.get().getParent();
            if (group != null) {
                group.removeView(mRootView.get());
            }
        }
        return mRootView.get();

    }

    /**
     * This asks whether the user is a repair admin, then fetches the status counts. The grid is
     * built in the callback, so the buttons appear only after both requests answer.
     */
    public void getUserPermission() {
        new EstateServeManager(getContext()).getUserPermission(new ManagerCallback() {
            @Override
            public void setResult(Object permission) {
                // On a JSONException, isAdmin is left unchanged and the count request below still
                // runs.
                try {
                    isAdmin = OaBaseTools.getJasonBooleanValue(new JSONObject(permission.toString()), "isAdmin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchALLRepairStatusCount();
            }
        });
    }

    private void fetchALLRepairStatusCount() {
        new EstateServeManager(getContext()).fetchALLRepairStatusCount(new ManagerCallback() {
            @Override
            public void setResult(Object result) {
                // Clearing before adding keeps repeated onResume refreshes from piling up old
                // counts.
                countList.clear();
                countList.addAll(OaBaseTools.jsonToArrayList(result.toString(), EstateServeCountMenuModel.class));
                // Uses the view field inflated in onCreateView, not a parameter of the callback.
                initView(view);
            }
        });

    }

    /**
     * Rebuilds the whole button list on each call. The order is: all, to-assign (admin only),
     * to-accept, to-arrive, in-progress, to-review (admin only), done, and report-on-behalf. A
     * non-admin therefore sees six buttons and an admin sees eight.
     */
    protected void initView(View view) {
        navigationDetail = (NavigationDetail) view.findViewById(R.id.estate_menu_top);
        navigationDetail.setNavigationTitle("报修工单");
        navigationDetail.hiddenNavigationLeftPart();
        // Cleared first because initView runs again after every refresh.
        buttonList.clear();
        EstateMenuButtonModel allmodel = new EstateMenuButtonModel();
        // The mark is the key used both to match a count's status and, on tap, as the "state"
        // extra.
        allmodel.setMark("9");
        allmodel.setName("全部");
        allmodel.setImgPath(R.drawable.estate_all);
        buttonList.add(allmodel);
        if (isAdmin) {
            EstateMenuButtonModel waitToAssignmodel = new EstateMenuButtonModel();
            waitToAssignmodel.setMark("0");
            waitToAssignmodel.setName("待派单");
            waitToAssignmodel.setImgPath(R.drawable.estate_send);
            buttonList.add(waitToAssignmodel);
        }
        EstateMenuButtonModel waitTomodel = new EstateMenuButtonModel();
        waitTomodel.setMark("1");
        waitTomodel.setName("待接单");
        waitTomodel.setImgPath(R.drawable.estate_receive);
        buttonList.add(waitTomodel);
        EstateMenuButtonModel waitToArrivalmodel = new EstateMenuButtonModel();
        waitToArrivalmodel.setMark("7");
        waitToArrivalmodel.setName("待到场");
        waitToArrivalmodel.setImgPath(R.drawable.estate_arrive);
        buttonList.add(waitToArrivalmodel);
        EstateMenuButtonModel processmodel = new EstateMenuButtonModel();
        processmodel.setMark("2");
        processmodel.setName("进行中");
        processmodel.setImgPath(R.drawable.estate_doing);
        buttonList.add(processmodel);
        if (isAdmin) {
            EstateMenuButtonModel waitToReviewModel = new EstateMenuButtonModel();
            waitToReviewModel.setMark("3");
            waitToReviewModel.setName("待回访");
            waitToReviewModel.setImgPath(R.drawable.estate_replay);
            buttonList.add(waitToReviewModel);
        }
        EstateMenuButtonModel finishWaitToReviewModel = new EstateMenuButtonModel();
        finishWaitToReviewModel.setMark("8");
        finishWaitToReviewModel.setName("已完工");
        finishWaitToReviewModel.setImgPath(R.drawable.estate_done);
        buttonList.add(finishWaitToReviewModel);
        EstateMenuButtonModel submitkModel = new EstateMenuButtonModel();
        submitkModel.setMark("6");
        submitkModel.setName("代报修");
        submitkModel.setImgPath(R.drawable.estate_submit);
        buttonList.add(submitkModel);
        // Marks a button when a count with the same status string has a count above zero. For
        // example, a count with status "1" and count 3 sets the flag on the to-accept button. A
        // status with no button, such as "0" for a non-admin, matches nothing and is ignored, and
        // buttons without a matching count keep the default of their new model.
        for (EstateServeCountMenuModel count : countList) {
            for (EstateMenuButtonModel button : buttonList) {
                if (button.getMark().equals(count.getStatus())) {
                    button.setHaveUnread(count.getCount() > 0);
                }
            }
        }
        estateButtonList = (GridView) view.findViewById(R.id.estateButtonList);
        // A new adapter is created over the freshly built list on each rebuild.
        estateMenuButtonListItemAdapter = new EstateMenuButtonListItemAdapter(buttonList, getActivity());
        estateButtonList.setAdapter(estateMenuButtonListItemAdapter);
        estateButtonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EstateServeActivity.class);
                intent.putExtra("state", buttonList.get(position).getMark());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserPermission();
    }

}
