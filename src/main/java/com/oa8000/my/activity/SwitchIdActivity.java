/*
 * Lists the accounts saved in a local database through AccountDao and lets the user pick one to
 * switch to. On start the row whose user id and server address match the logged-in user is marked.
 * A row tap moves the mark, and the navigation bar's confirm button passes the marked AccountDb to
 * quitAndSwitch. Swiping a row reveals remark and delete actions. Each action writes through the
 * DAO, reloads the list in place, marks the current account again and refreshes the adapter. The
 * shared position field ties row taps, setAccoutChoiceFlg and onRightClick together.
 */
package com.oa8000.my.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.db.AccountDao;
import com.oa8000.base.db.model.AccountDb;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.InputDialog;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.swipemenulistview.SwipeMenu;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuCreator;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuItem;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuListView;
import com.oa8000.my.adapter.AccoutAdapter;
import com.oa8000.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SwitchIdActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    private SwipeMenuListView listView;
    private AccoutAdapter adapter;
    
    /**
     * Replaced once by initData before the adapter is built on it; after that it is only cleared
     * and refilled, so the activity and the adapter keep working on the same list object.
     */
    private List<AccountDb> list = new ArrayList<AccountDb>();
    /**
     * Read once when the activity is constructed; setAccoutChoiceFlg compares its login id against
     * each stored account.
     */
    private UserUser user = App.userInfo.getAppUser(); 
    /**
     * Index into list of the marked row, read by onRightClick; -1 after a delete that leaves no
     * row matching the current user.
     */
    private int position;
    
    private NavigationDetail navigation;
    
    AccountDao dao = new AccountDao(SwitchIdActivity.this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so it runs before the layout is inflated.
        App.setFontSize(SwitchIdActivity.this);
        setContentView(R.layout.my_comm_switch_list);
        // initData must come first, because initView hands list to the adapter.
        initData();
        initView();
    }
    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.my_comm_list_top);
        navigation.setNavigationTitle(getMessage(R.string.mySwitchId));

        navigation.showNavigationLeftPart();
        navigation.showNavigationRightText();
        navigation.setNavigationRrghtPartTitle(getMessage(R.string.commonSure));
        navigation.setOnRightClickInterface(SwitchIdActivity.this);
        
        listView = (SwipeMenuListView) findViewById(R.id.my_comm_list);
        SwipeMenuCreator creator = new CustomSwipeMenuCreator();
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new CustomSwipeMenuItemClickListener());
        adapter = new AccoutAdapter(this, R.layout.my_account_item, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The field is qualified because the callback parameter has the same name.
                SwitchIdActivity.this.position = position;
                System.out.println("====>" + position);
                // Clears every mark before setting the tapped one, so only a single row is marked;
                // for example, tapping row 2 after row 0 leaves just row 2 marked.
                for (int i = 0; i < list.size(); i++) {
                    AccountDb db = list.get(i);
                    db.setChoiceFlg(false);
                }
                AccountDb model = list.get(position);
                model.setChoiceFlg(true);
                
                adapter.notifyDataSetChanged();
            }
        });
    }
    
    protected void initData() {
        // The database is opened just for this query and closed right after; every DAO use in this
        // class follows the same open, act, close pattern.
        dao.startWritableDatabase(false);
        list = dao.queryList();
        dao.closeDatabase();
        // Runs after the load so the current account's row starts out marked and position points
        // at it.
        setAccoutChoiceFlg();
    }

    @Override
    public void onRightClick() {
        // position is either the last tapped row or the row found by setAccoutChoiceFlg. If
        // neither happened, it keeps its default of 0. After a delete that leaves no row marked
        // it is -1, and nothing is switched.
        if (position < 0) {
            return;
        }
        // Hands the chosen stored account to quitAndSwitch.
        AccountDb db = list.get(position);
        quitAndSwitch(db);
    }
    
    private void deleteDialog (final AccountDb model) {
        
        final DeleteDialog dialog = new DeleteDialog(SwitchIdActivity.this);
        dialog.setMessage(getMessage(R.string.commonSureToDelete));
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.commonCancel), new DeleteDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Deletes by the row's _id, then reloads the remaining rows from the database
                // instead of removing the item from the list.
                dao.startWritableDatabase(false);
                dao.delete(model.get_id());
                list.clear();
                list.addAll(dao.queryList());
                dao.closeDatabase();
                // Reset before searching again: if the deleted row was the current account, no row
                // matches, position stays -1 and onRightClick returns without switching.
                position = -1;
                setAccoutChoiceFlg();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setMark(final AccountDb model) {
        final InputDialog dialog = new InputDialog(SwitchIdActivity.this);
        dialog.setCancelable(true);
        // Pre-fills the dialog with the existing remark only when one is set.
        if (!OaBaseTools.isEmpty(model.getRemark())) {
            dialog.setMessage(model.getRemark());
        }
        dialog.setNoOnclickListener(getMessage(R.string.commonCancel), new InputDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new InputDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String message) {
                dao.startWritableDatabase(false);
                // Builds a fresh record that copies id, user id, name, password, address and head
                // image from the row, and swaps only the remark for the typed message; update then
                // writes it under the same _id.
                AccountDb db = new AccountDb();
                db.set_id(model.get_id());
                db.setUserId(model.getUserId());
                db.setUserName(model.getUserName());
                db.setUserPassword(model.getUserPassword());
                db.setUserIp(model.getUserIp());
                db.setHeadImg(model.getHeadImg());
                db.setRemark(message);
                dao.update(db);
                list.clear();
                list.addAll(dao.queryList());
                dao.closeDatabase();
                // position is not reset here, so if no row matches it keeps its previous value.
                setAccoutChoiceFlg();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Marks the first row whose user id equals the logged-in login id and whose address equals
     * App.BASE_IP, stores its index in position and stops. For example, with rows [u1@ipA,
     * u2@BASE_IP] and login u2, row 1 is marked and position becomes 1. It does not clear marks on
     * other rows, and when nothing matches, position is left unchanged.
     */
    private void setAccoutChoiceFlg () {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            AccountDb db = list.get(i);
            if (user.getLoginId().equals(db.getUserId()) && App.BASE_IP.equals(db.getUserIp())) {
                db.setChoiceFlg(true);
                position = i;
                return;
            }
        }
    }
    
    //滑动时显示的按钮
    private class CustomSwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // This position is the row index passed in by the swipe list, not the activity field.
            AccountDb model = list.get(position);
            // Closes the open swipe menu before a dialog opens.
            listView.getTouchView().closeMenu();
            // The switch is on the ids set in CustomSwipeMenuCreator, not on the item index: 1 is
            // delete and 2 is remark. It returns true when one of them is handled.
            switch (menu.getMenuItem(index).getId()) {
                case 1:
                    deleteDialog(model);
                    return true;
                case 2:
                    setMark(model);
                    return true;
                default:
                    return false;
            }
        }
    }

    private class CustomSwipeMenuCreator implements SwipeMenuCreator {

        @Override
        public void create(SwipeMenu menu, int position) {
            // Starts from an empty menu so that each row gets exactly the two items below.
            menu.clear();

            // create "remark" item
            SwipeMenuItem remarkItem = new SwipeMenuItem(SwitchIdActivity.this);
            // set id
            remarkItem.setId(2);
            // set title
            remarkItem.setTitle(SwitchIdActivity.this.getMessage(R.string.traceRemarkTitle));
            // set item background
            remarkItem.setBgColor(getResources().getColor(R.color.sideslip_bg_red));
            // set item title font color
            remarkItem.setTitleColor(Color.WHITE);
            // set item title fontsize
            if(App.FONT_SIZE != 1){
                // Any font setting other than 1 gets the larger 17 title; setting 1 gets 15.
                remarkItem.setTitleSize(17);
            }else{
                remarkItem.setTitleSize(15);
            }
            // set item width
            remarkItem.setWidth(Util.dip2px(SwitchIdActivity.this, 70f));

            // add to menu
            menu.addMenuItem(remarkItem);

            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(SwitchIdActivity.this);
            // set id
            deleteItem.setId(1);
            // set title
            deleteItem.setTitle(SwitchIdActivity.this.getMessage(R.string.fileDelete));
            // set item background
            deleteItem.setBgColor(getResources().getColor(R.color.sideslip_bg_yellow));
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // set item title fontsize
            if(App.FONT_SIZE != 1){
                deleteItem.setTitleSize(17);
            }else{
                deleteItem.setTitleSize(15);
            }
            // set item width
            deleteItem.setWidth(Util.dip2px(SwitchIdActivity.this, 70f));

            // add to menu
            menu.addMenuItem(deleteItem);
        }

    }

}
