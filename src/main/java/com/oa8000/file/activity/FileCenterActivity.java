/*
 * Shows one module's folders and files from the server in a swipe list, and lets the user browse
 * into folders, open or download files, rename, view a file's log, delete in batch, create folders
 * and upload. The shared state is mCurrentDir, where null means the module root, together with
 * moduleLink and the permission flags: isFileCenterManager, the root folder's download and update
 * flags, and each folder's own flags. These flags decide which swipe items, popup actions and edit
 * controls are offered. fill is the one path that reloads mLocalDatas and refreshes the path label
 * and the edit controls, and each finished rename, delete, upload, folder creation or transfer
 * ends by calling fill(mCurrentDir). The search fields are kept between calls and sent with every
 * fill. Choosing navigation mark 8 leaves this screen for the report center.
 */
package com.oa8000.file.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.CommSearch;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.FileDownloadManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.entity.DialogMenuItem;
import com.oa8000.component.dump.FileDump;
import com.oa8000.component.navigation.NavigationBatchOperationLayout;
import com.oa8000.component.navigation.NavigationBottomButtonModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.upload.model.FileSelectModel;
import com.oa8000.component.upload.uploadfile.FileListAdapter;
import com.oa8000.component.widget.swipemenulistview.SwipeMenu;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuCreator;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuItem;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuListView;
import com.oa8000.file.manager.FileManager;
import com.oa8000.file.model.FileDirModel;
import com.oa8000.file.model.FileModuleModel;
import com.oa8000.file.model.FileParentModel;
import com.oa8000.file.model.FileStorageModel;
import com.oa8000.information.activity.InformationDetailActivity;
import com.oa8000.report.activity.ReportCenterActivity;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FileCenterActivity extends OaBaseActivity {

    //列表
    private SwipeMenuListView listView;
    //适配器
    private FileListAdapter adapter;
    //重命名输入框
    private EditText createNameEditText;
    //重命名对话框
    private AlertDialog.Builder renameDialog;

    /**
     * 底部按钮
     */
    private List<NavigationBottomButtonModel> bottomList = new ArrayList<>();

    //编辑状态
    private boolean batchOperation = false;
    //本地数据列表
    private List<FileParentModel> mLocalDatas = new LinkedList<>();
    //选中文件列表
    protected Map<String, FileSelectModel> selectedFilesMap = new HashMap<>();
    //当前文件夹model
    private FileDirModel mCurrentDir;
    //当前路径输入框
    private TextView mCurrentDirEdt;

    //当前文件夹返回按钮
    private LinearLayout backLayout;
    //弹出位置
    private LinearLayout popPosition;
    //文件路径
    private String fileRoute;
    //模块导航模板list
    private List<NavigationTitleModel> navigation_list_model = new ArrayList<>();
    //模块对话框菜单list
    private ArrayList<DialogMenuItem> dialogMenuList = new ArrayList<>();

    //详细搜索条件列表
    private List<SearchModel> searchList = new ArrayList<>();

    //当前模块名称标题
    private String moduleName = "";

    //文件处理的model
    private FileParentModel operationModel;

    /**
     * Container of the list, handed to the navigation bar when the batch-operation buttons are
     * registered.
     */
    private LinearLayout listOuter;
    /**
     * Created in initView, so it is still null while the early server callbacks from onCreate may
     * already be arriving; checkCenterPower guards against that.
     */
    private NavigationList navigationList;
    //文稿中心管理员判断
    private boolean isFileCenterManager;

    //模块root文件夹id
    private String moduleRootId;

    //模块root文件夹是否有下载权限
    private boolean moduleRootDownLoadFlg;
    //模块root文件夹是否有编辑权限
    private boolean moduleRootUpdateFlg;

    /**
     * 模块标志
     */
    private int moduleLink;

    /**
     * 跳转页面用Code
     */
    public static final int FOLDER_CREATE = 10006;

    //搜索条件
    //检索条件---名称
    private String name;
    //检索条件---关键字
    private String keyWords;
    //检索条件---创建人
    private String createPersonIdStr;
    //检索条件---创建起始时间
    private String createStartTime;
    //检索条件---创建截至时间
    private String createEndTime;
    //检索条件---修改人
    private String updatePersonIdStr;
    //检索条件---修改起始时间
    private String updateStartTime;
    //检索条件---修改截至时间
    private String updateEndTime;

    /**
     * 文件操作
     */
    private FileDownloadManager downloadManager = new FileDownloadManager(this);

    /**
     * onCreate starts three server requests in order: manager check, module root folder, then the
     * module list (through initView). Their results can arrive in any order, so edit and upload
     * controls are re-evaluated by checkCenterPower when the manager check, the list fill and the
     * root folder results come in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置显示页面
        setContentView(R.layout.file_center_main);
        //获取模块标志
        moduleLink = getIntent().getIntExtra("moduleId", 1);
        //获取文稿中心的管理员
        getFileCenterManagerStr();
        //获取当前文件夹和模块root文件夹id
        getRootFolderId();
        //获取控件，设置监听
        initView();
    }

    //获取模块名称
    public void getCatalogOfFileCenter() {
        // One server list feeds two lists: navigation titles and dialog menu items. The module
        // whose numeric mark equals moduleLink is marked as checked and supplies moduleName.
        ManagerCallback<List<FileModuleModel>> callback = new ManagerCallback<List<FileModuleModel>>() {
            @Override
            public void setResult(List<FileModuleModel> moduleModelList) {
                //清空数据
                navigation_list_model.clear();
                // Both lists are cleared first so a repeated call does not duplicate entries.
                dialogMenuList.clear();
                for (int i = 0; i < moduleModelList.size(); i++) {
                    FileModuleModel moduleModel = moduleModelList.get(i);
                    boolean isCheck = false;
                    // If no module matches moduleLink, no title is checked and moduleName keeps
                    // its previous value, which is the empty string on first load.
                    if (moduleLink == moduleModel.getModuleName()) {
                        isCheck = true;
                        moduleName = moduleModel.getName();
                    }
                    navigation_list_model.add(new NavigationTitleModel(moduleModel.getName(), moduleModel.getModuleName(), isCheck, moduleModel.getRootId()));
                    DialogMenuItem item = new DialogMenuItem(moduleModel.getName(), moduleModel.getModuleName());
                    dialogMenuList.add(item);
                }
                // The report center entry gets mark 8, which navigationClick treats as a jump to
                // another screen instead of a module.
                if (checkRank("FUNCFile0106")) {
                    //加入汇报中心item
                    navigation_list_model.add(new NavigationTitleModel(getMessage(R.string.reportCenter), 8, false));
                }
                //页面赋值
                navigationList.setNavigationTitle(moduleName);
                // The title is set before the first fill, so the path label built in fill's
                // callback already shows the module name.
                navigationList.setNavigationList(navigation_list_model);
                //刷新列表
                fill(null);
            }
        };

        FileManager fileCenterManager = new FileManager(this);
        // The result of this request drives the first listing of the module root through
        // fill(null).
        fileCenterManager.fetchDirListForOtherSave(callback, 1, null);
    }

    /**
     * 获取控件，设置监听
     */
    @Override
    protected void initView() {
        // Every header event (search, filter, module switch, create) comes back through
        // NavigationListImp.
        navigationList = new NavigationList(this, (RelativeLayout) findViewById(R.id.file_main_outer), (LinearLayout) findViewById(R.id.head_navigation_layout), new NavigationListImp());
        navigationList.setFilterInitText(R.string.filePleaseInputName);
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                //关闭当前页面
                finish();
            }
        });
        //popwindows 载入位置
        popPosition = (LinearLayout) findViewById(R.id.file_pop_position);
        //列表外层布局
        listOuter = (LinearLayout) findViewById(R.id.list_outer);
        //批量操作
        initNavigationListButton();
        //当前文件夹输入框
        mCurrentDirEdt = (TextView) findViewById(R.id.current_path_edt);
        //设置输入框不可编辑
        mCurrentDirEdt.setEnabled(false);
        //当前文件夹返回按钮
        backLayout = (LinearLayout) findViewById(R.id.current_path_back);
        // The parent-folder button is handled by this activity's onClick, which ignores it while
        // batch mode is on.
        backLayout.setOnClickListener(this);
        //当前文件夹列表显示
        listView = (SwipeMenuListView) findViewById(R.id.file_list);
        //监听item点击
        listView.setOnItemClickListener(new FileLvOnItemClickListener());
        //侧滑按钮创建设置
        listView.setMenuCreator(new CustomSwipeMenuCreator());
        //侧滑按钮按钮点击监听
        listView.setOnMenuItemClickListener(new CustomSwipeMenuItemClickListener());
        //当前文件夹列表显示
        adapter = new FileListAdapter(mLocalDatas, this);
        // Mode 1 is normal browsing; the batch callbacks switch to mode 2 and back to 1.
        adapter.setEditMode(1);
        listView.setAdapter(adapter);

        //初始化获取模块list
        getCatalogOfFileCenter();
    }

    /**
     * 文件列表显示
     */
    private void fill(FileDirModel dir) {
        // The adapter holds the same mLocalDatas object, so the list is cleared and refilled in
        // place rather than replaced, keeping the adapter in sync.
        ManagerCallback<List<FileParentModel>> callback = new ManagerCallback<List<FileParentModel>>() {
            @Override
            public void setResult(List<FileParentModel> data) {
                mLocalDatas.clear();
                mLocalDatas.addAll(data);
                for (int i = 0; i < data.size(); i++) {
                    FileParentModel selectModel = data.get(i);
                    // Selection is restored by key from selectedFilesMap. Each entry is linked to
                    // the folder shown now as its parent, so opening a child folder later lets
                    // setDirPath and the back button walk up the chain.
                    selectModel.setSelected(selectedFilesMap.containsKey(selectModel.getKey()));
                    selectModel.setParentDirModel(mCurrentDir);
                }
                setDirPath();
                adapter.notifyDataSetChanged();

                // Permissions depend on mCurrentDir, which may have changed, so the edit controls
                // are re-evaluated after each load.
                checkCenterPower();
            }
        };

        String whereDirId = null;

        // With dir null, the request goes by module id with no folder id and returns the module
        // root listing; otherwise it goes by folder id with a null module id.
        Integer moduleId = null; //即获取模块下的根文件夹下的列表信息

        if (dir == null) {
            moduleId = moduleLink;
        } else {
            whereDirId = dir.getId();
        }

        // A null file type requests every type.
        String fileType = null;     //ALL  文件类型
        //用获取的级别2的模块名字检索
        FileManager fileCenterManager = new FileManager(this);
        //获取列表
        fileCenterManager.fetchDirAndFileList(callback, whereDirId, moduleId, name, keyWords,
                createPersonIdStr, createStartTime, createEndTime, updatePersonIdStr, updateStartTime, updateEndTime, fileType);
    }

    /**
     * 设置当前路径
     */
    private void setDirPath() {
        // Builds the path by inserting at the front while walking up the parents. Example:
        // mCurrentDir "b" with parent "a" gives "a>b>" after the loop, and with moduleName "Docs"
        // the final text is "Docs>a>b>".
        StringBuilder sb = new StringBuilder();
        fileRoute = "";
        if (mCurrentDir != null) {
            // The back button is visible only when mCurrentDir is non-null, so onClick's step to
            // the parent always has a folder to start from.
            backLayout.setVisibility(View.VISIBLE);
            FileDirModel dir = mCurrentDir;
            while (dir != null) {
                sb.insert(0, ">").insert(0, dir.getName());
                dir = dir.getParentDirModel();
            }

            sb.insert(0, ">").insert(0, moduleName);

            // fileRoute is passed to the new-folder screen as the location text.
            fileRoute = sb.toString();
            mCurrentDirEdt.setText(sb.toString());


        } else {
            backLayout.setVisibility(View.GONE);
            fileRoute = moduleName + ">";
            mCurrentDirEdt.setText(moduleName + ">");
        }

    }

    /**文件重命名
     * @param title 标题
     * @param sureClickListener   确定
     * @param edittext 对话框输入框
     **/
    private void fileRenameDialogBox(String title, DialogInterface.OnClickListener sureClickListener, String edittext) {
        // The edit field is kept in a field because the sure action, the clear button and the
        // delayed keyboard task all read it after this method returns.
        RelativeLayout dialogLayout = (RelativeLayout) View.inflate(this,
            R.layout.rename_dialog,
            null);                // 创建自定义样式的Dialog
        createNameEditText = (EditText) dialogLayout.findViewById(R.id.rename_dialog_text);

        // The field is prefilled with the entry's current name.
        createNameEditText.setText(edittext);
        TextView delteEditText = (TextView) dialogLayout.findViewById(R.id.deleteText);
        delteEditText.setOnClickListener(new DeleteRenameTitle());
        renameDialog = new AlertDialog.Builder(this);
        renameDialog
                .setTitle(title)                                    // 设置Dialog的标题
                .setView(dialogLayout)                              //设置Dialog的自定义布局
                .setPositiveButton(getMessage(R.string.commonSure), sureClickListener)
                .setNegativeButton(getMessage(R.string.commonCancel), new fileRenameCancelAction())
                .show();

        createNameEditText.setFocusable(true);
        createNameEditText.setFocusableInTouchMode(true);
        createNameEditText.requestFocus();

        // The soft keyboard is requested 100 ms later, after the dialog is shown and the field has
        // taken focus.
        Timer timer = new Timer();
        timer.schedule(new DelayTime(), 100);

    }

    //清空EditView中的文字
    private class DeleteRenameTitle implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clears the text only; the dialog stays open.
            createNameEditText.setText("");
        }
    }

    //延时弹出输入法
    private class DelayTime extends TimerTask {
        @Override
        public void run() {
            // The input method service is looked up through the field's own context.
            InputMethodManager inputManager = (InputMethodManager) createNameEditText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(createNameEditText, 0);

        }
    }

    //文件重命名的Action
    private class fileRenameSureAction implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // An empty name only shows a toast and sends no request; the standard positive button
            // still closes the dialog.
            String fileName = createNameEditText.getText().toString();
            if (OaBaseTools.isEmpty(fileName)) {
                Toast.makeText(FileCenterActivity.this, getMessage(R.string.fileNameNotNull), Toast.LENGTH_SHORT).show();
            } else {
                renameFileToDataBase(fileName);
            }
        }
    }

    //取消重命名的Action
    private class fileRenameCancelAction implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    //文件重命名，插入文件信息，发送网络请求
    private void renameFileToDataBase(String fileName) {
        // The current folder is reloaded whatever result string comes back.
        ManagerCallback<String> callback = new ManagerCallback<String>() {
            @Override
            public void setResult(String renameResult) {
                //重命名结束重新读取数据库数据，刷新列表
                fill(mCurrentDir);
            }
        };

        //重命名的ID Str
        String idStr = operationModel.getId();
        //重命名的类型 0文件夹 1文件
        Integer type;

        // operationModel was set by the swipe menu click that opened this rename dialog.
        if (operationModel.isDir()) {
            type = 0;
        } else {
            type = 1;
        }
        //强制重命名Str
        String forceStr = "";
        //调用重命名请求
        FileManager fileCenterManager = new FileManager(this);
        // The force flag is sent as an empty string.
        fileCenterManager.rename(callback, idStr, type, fileName, forceStr);
    }

    /**
     * 导航条中的文件夹列表点击事件
     */
    private class NavigationListImp implements NavigationList.NavigationListInterface {

        /**
         * No sorting here: sort clicks do nothing and no sort list is supplied.
         */
        @Override
        public void onSortClick(int position, SortModel sortModel) {
        }

        @Override
        public List<SortModel> setSortModelList() {
            return null;
        }

        /**
         * 点击回调
         *
         * @param position       当前模块所在位置
         * @param titleModelTemp 标题实体
         */
        @Override
        public void navigationClick(int position, NavigationTitleModel titleModelTemp) {
            //判断选择的哪个模块
            moduleLink = titleModelTemp.getModelMark();
            //重新赋值模块名字
            moduleName = titleModelTemp.getTitleName();
            //清空当前所在的文件夹
            mCurrentDir = null;
            //判断汇报中心模块
            if (moduleLink == 8) {
                //拉起汇报中心
                Intent intent = new Intent(FileCenterActivity.this, ReportCenterActivity.class);
                // Mark 8 opens the report center and closes this screen. Passing zeroes to
                // overridePendingTransition removes the transition animation, and the return skips
                // the root reload below.
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                return;
            }
            //重新获取模块root文件夹ID
            getRootFolderId();
            //清空简单搜索框
            navigationList.setFilterText("");
            //清空搜索名字条件
            name = "";
            //获取根目录列表
            fill(null);
        }

        /**
         * Detailed search show and hide need no extra handling here.
         */
        @Override
        public void onShowDetailSearch() {
        }

        @Override
        public void onHideDetailSearch() {

        }

        @Override
        public void fastSearchCall(String fastKey) {
            // Quick search replaces only the name condition; criteria set earlier through the
            // detailed filter stay in effect.
            name = fastKey;
            fill(mCurrentDir);

        }

        @Override
        public void onFilterClick(JSONObject filterJson) {
            // The keys read here are the ids defined in initSearchModeList.
            name = OaBaseTools.getJasonValue(filterJson, "fileName");
            createPersonIdStr = OaBaseTools.getJasonValue(filterJson, "createUser");
            updatePersonIdStr = OaBaseTools.getJasonValue(filterJson, "modifyUser");

            //创建起始时间
            String createTimeStrAll = OaBaseTools.getJasonValue(filterJson, "createTime");
            CommSearch createTimeSearch = new CommSearch();
            // The combined date condition is split into a two-element array, read as start at
            // index 0 and end at index 1.
            String[] createTimeStr = createTimeSearch.getCombinedCondition(createTimeStrAll);
            createStartTime = createTimeStr[0];
            createEndTime = createTimeStr[1];

            //修改起始时间
            String updateTimeStrAll = OaBaseTools.getJasonValue(filterJson, "modifyTime");
            CommSearch updateTimeSearch = new CommSearch();
            String[] updateTimeStr = updateTimeSearch.getCombinedCondition(updateTimeStrAll);
            updateStartTime = updateTimeStr[0];
            updateEndTime = updateTimeStr[1];

            // Reloads the folder shown now with the new criteria.
            fill(mCurrentDir);
        }

        @Override
        public void onCreateClick() {
            // The header's create action opens the new file or new folder popup.
            showFilePop();

        }

        @Override
        public List<SearchModel> setSearchModelList() {
            // The detailed search form is rebuilt each time it is requested.
            return initSearchModeList();
        }

    }

    @Override
    public void onClick(View v) {
        // In batch mode folder navigation is blocked so the loaded selection stays on screen.
        if (!batchOperation) {  //非编辑模式可以切换文件夹
            switch (v.getId()) {
                case R.id.current_path_back:
                    // Moving up from a top-level folder makes mCurrentDir null, which fill treats
                    // as the module root.
                    mCurrentDir = mCurrentDir.getParentDirModel();
                    fill(mCurrentDir);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 详细搜索条件初始化方法
     */
    private List<SearchModel> initSearchModeList() {
        // The shared list is cleared first so repeated requests do not duplicate fields; each id
        // is a key that onFilterClick reads back.
        searchList.clear();
        List selectList = new ArrayList();
        SearchModel searchModel0 = new SearchModel("fileName", getMessage(R.string.fileName), "text", selectList);
        searchList.add(searchModel0);

        List selectList1 = new ArrayList();
        SearchModel searchModel1 = new SearchModel("createUser", getMessage(R.string.fileCreater), "person", selectList1);
        searchList.add(searchModel1);

        List selectList3 = new ArrayList();
        SearchModel searchModel3 = new SearchModel("modifyUser", getMessage(R.string.fileModifyer), "person", selectList3);
        searchList.add(searchModel3);

        //创建日期
        List selectList4 = new ArrayList();
        SearchModel searchModel4 = new SearchModel("createTime", getMessage(R.string.fileCreateTime), "date", selectList4);
        searchList.add(searchModel4);

        //修改日期
        List selectList5 = new ArrayList();
        SearchModel searchModel5 = new SearchModel("modifyTime", getMessage(R.string.fileModifyTime), "date", selectList5);
        searchList.add(searchModel5);

        return searchList;
    }

    /**
     * 导航条初始化批量编辑
     */
    public void initNavigationListButton() {

        // Cleared before adding so a repeated call registers the button only once.
        bottomList.clear();

        //--------------------删除被选中对象
        NavigationBottomButtonModel delete = new NavigationBottomButtonModel(getMessage(R.string.fileDelete), "file_delete", R.drawable.file_delete);
        // Only the delete button is registered; its mark "file_delete" is what
        // batchOperationCallback switches on.
        bottomList.add(delete);

        navigationList.setBatchOperationButtonList(bottomList, listOuter, new NavigationBatchOperationLayout.OnBatchOperationInterface() {
            @Override
            public void batchOperationClick() {
                System.out.println("batchOperation========点击编辑");
                // Entering batch mode starts with nothing selected.
                for (int i = 0; i < mLocalDatas.size(); i++) {
                    FileParentModel selectModel = mLocalDatas.get(i);
                    selectModel.setSelected(false);
                }

                batchOperation = true;
                // The list view is told about batch mode through the same flag.
                listView.setLongFlg(batchOperation);
                adapter.setEditMode(2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void batchOperationCancel() {
                System.out.println("batchOperation========点击取消");
                // Leaving batch mode keeps the selected flags; the next time batch mode starts it
                // clears them.
                batchOperation = false;
                listView.setLongFlg(batchOperation);
                adapter.setEditMode(1);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void batchOperationCallback(NavigationBottomButtonModel buttonModel) {
                System.out.println("batchOperation========点击选择" + buttonModel.getModelMark());
                // Each mark opens a confirm dialog that carries the same mark, and the yes button
                // uses it to pick the action.
                switch (buttonModel.getModelMark()) {
                    case "file_delete":
                        deleteDialog(getMessage(R.string.fileDeleteConfirm), "file_delete");
                        break;
                    case "file_transfer":
                        deleteDialog(getMessage(R.string.fileTransferConfirm), "file_transfer");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void batchOperationSelected(boolean isSelect) {
                // Select all or none touches only the entries loaded now.
                for (int i = 0; i < mLocalDatas.size(); i++) {
                    FileParentModel selectModel = mLocalDatas.get(i);
                    selectModel.setSelected(isSelect);
                }
                System.out.println("batchOperation========点击全选、取消全选" + isSelect);

                adapter.notifyDataSetChanged();
            }
        });

    }

    //批量操作，删除选中目录
    private void batchDeleteAction() {
        //判断是否有编辑权限
        if (!isFileCenterManager) {
            // Managers skip the check; other users need the update flag of the current folder, or
            // of the module root when mCurrentDir is null.
            if (mCurrentDir != null) {
                if (!mCurrentDir.isUpdatePermissionFlg()) {
                    alert(R.string.fileNotDelete);
                    return;
                }
            } else {
                if (!moduleRootUpdateFlg) {
                    alert(R.string.fileNotDelete);
                    return;
                }
            }

        }

        //所属文件夹
        String parentId = "";
        // The parent id is the folder being shown, or the module root id at the top level.
        if (mCurrentDir != null) {
            parentId = mCurrentDir.getId();
        } else {
            parentId = moduleRootId;
        }
        //文件夹id
        String folderIdStr = "";
        //文件id
        String fileIdStr = "";
        // Selected ids are split into folders and files, each id followed by ";". Example: folders
        // f1 and f2 and file x selected give "f1;f2;" and "x;".
        for (int i = 0; i < mLocalDatas.size(); i++) {
            FileParentModel selectModel = mLocalDatas.get(i);
            if (selectModel.isSelected()) {
                if (selectModel.isDir()) {
                    folderIdStr += selectModel.getId() + ";";
                } else {
                    fileIdStr += selectModel.getId() + ";";
                }
            }
        }
        // With nothing selected the user is alerted and no request is sent.
        if (OaBaseTools.isEmpty(folderIdStr) && OaBaseTools.isEmpty(fileIdStr)) {
            alert(getMessage(R.string.filePleaseSelect));
            return;
        }
        ManagerCallback<String> callback = new ManagerCallback<String>() {
            @Override
            public void setResult(String obj) {
                //重新显示当前文件夹列表
                fill(mCurrentDir);

                // The success alert appears once the server answers, while the reload it started
                // is still running.
                alert(getMessage(R.string.fileSuccess));

            }
        };
        //调用删除请求
        FileManager fileCenterManager = new FileManager(this);
        // Sends both id strings with the parent folder id; the callback then reloads the listing.
        fileCenterManager.deleteFileAndDir(callback, fileIdStr, folderIdStr, parentId, null);

    }

    //批量操作，转存至个人文档中  转存的文件放在转存文件夹内
    private void batchDumpAction() {
        //文件id
        String fileIdStr = "";
        //文件夹id
        String folderIdStr = "";
        // Collects the selected ids the same way as the delete action, but with no permission
        // check before handing them to FileDump.
        for (int i = 0; i < mLocalDatas.size(); i++) {
            FileParentModel selectModel = mLocalDatas.get(i);
            if (selectModel.isSelected()) {
                if (selectModel.isDir()) {
                    folderIdStr += selectModel.getId() + ";";
                } else {
                    fileIdStr += selectModel.getId() + ";";
                }
            }
        }
        if (OaBaseTools.isEmpty(fileIdStr) && OaBaseTools.isEmpty(folderIdStr)) {
            alert(getMessage(R.string.filePleaseSelect));
            return;
        }
        //调用转存
        FileDump fileDump = new FileDump(this, fileIdStr, folderIdStr);
        fileDump.execute();

    }

    /**
     * Shared confirm dialog; flg decides whether yes runs the delete or the transfer.
     */
    private void deleteDialog(String content, final String flg) {

        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMessage(content);
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Ignores a second tap that comes too soon after the first, so one action is not
                // run twice.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                //批量操作--删除文件夹
                if ("file_delete".equals(flg)) {
                    batchDeleteAction();
                } else if ("file_transfer".equals(flg)) { //批量操作--转存个人文档
                    batchDumpAction();
                }
                // The dialog closes right after the action starts; the action's own alerts appear
                // once its request finishes.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //扩展的menu
    private class CustomSwipeMenuCreator implements SwipeMenuCreator {

        @Override
        public void create(SwipeMenu menu, final int positon) {

            // The menu is rebuilt for each row from that row's entry.
            FileParentModel item = mLocalDatas.get(positon);

            menu.clear();
            // An entry with id "root" gets no swipe items at all.
            if ("root".equals(item.getId())) {
                return;
            }

            // The rename item, with id 0, appears only for managers or when the current folder (or
            // the module root) allows updates. The width of 70 is in dp and converted to pixels.
            if (isFileCenterManager || (mCurrentDir != null ? mCurrentDir.isUpdatePermissionFlg() : moduleRootUpdateFlg)) {
                // 重命名设置
                SwipeMenuItem updateItem = new SwipeMenuItem(FileCenterActivity.this);
                updateItem.setId(0);
                updateItem.setTitle(getMessage(R.string.fileRename));
                updateItem.setBgColor(getResources().getColor(R.color.sideslip_bg_yellow));
                updateItem.setTitleColor(Color.WHITE);
                updateItem.setTitleSize(15);
                updateItem.setWidth(Util.dip2px(FileCenterActivity.this, 70));
                menu.addMenuItem(updateItem);
            }
            // Folders get no log item.
            if (item.isDir()) {
                return;
            }
            // 查看操作历史菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(FileCenterActivity.this);
            // Id 1 is matched by CustomSwipeMenuItemClickListener to open the file log.
            deleteItem.setId(1);
            deleteItem.setTitle(getMessage(R.string.fileLog));
            deleteItem.setBgColor(getResources().getColor(R.color.sideslip_bg_red));
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(15);
            deleteItem.setWidth(Util.dip2px(FileCenterActivity.this, 70));
            menu.addMenuItem(deleteItem);
        }
    }

    //FileLvOnItemClickListener
    private class FileLvOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores a second tap that comes too soon after the first.
            if (SingleClickSync.isFastDoubleClick()) {
                return;
            }
            FileParentModel selectModel = mLocalDatas.get(position);
            // In batch mode a tap toggles the selection instead of opening the entry.
            if (batchOperation) {
                if (selectModel.isSelected()) {
                    selectModel.setSelected(false);
                } else {
                    selectModel.setSelected(true);
                }
            } else {
                if (selectModel.isDir()) {   //判断是否是文件夹
                    // Entries with isDir true are treated as FileDirModel. mCurrentDir is set
                    // before fill so the new listing's entries get this folder as their parent.
                    mCurrentDir = (FileDirModel) selectModel;
                    fill((FileDirModel) selectModel);
                } else { //判断是否是文件
                    // Any entry that is not a folder is treated as FileStorageModel.
                    FileStorageModel fileStorageModel = (FileStorageModel) selectModel;
                    //关联类型
                    String linkNameStr = fileStorageModel.getLinkType().toLowerCase();
                    //关联id
                    String linkId = fileStorageModel.getLinkId();
                    selectModel.getFileId();

                    //判断是否为rar、zip格式   跳转界面查看这两种格式
                    if ("rar".equals(linkNameStr) || "zip".equals(linkNameStr)) {
                        Intent intent = new Intent(FileCenterActivity.this, FileZipViewActivity.class);
                        intent.putExtra("fileId", selectModel.getId());
                        startActivityAnim(intent);
                    } else {
                        //判断适用与其他模块，跳转
                        jumpToOtherModule(linkId, linkNameStr, fileStorageModel);
                    }
                }

            }
            // Redraws the list so a toggled selection shows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳转到其他相关联的模块
     *
     * @param linkId
     * @param linkNameStr
     */
    private void jumpToOtherModule(String linkId, String linkNameStr, FileStorageModel fileStorageModel) {
        //判断是会议
        if (linkNameStr.contains("meeting")) {
            // Meeting-linked files only show a message.
            alert(getMessage(R.string.fileNotOpen));
            //判断是计划
        } else if (linkNameStr.contains("trace") || linkNameStr.contains("traceOnlyFile")
                || linkNameStr.contains("trace_1") || linkNameStr.contains("traceOnlyFile_1")
                || linkNameStr.contains("trace_2") || linkNameStr.contains("traceOnlyFile_2")) {
            // For trace links the manager builds the target intent for "traceView" with the link
            // id, and the screen is started when the callback delivers it.
            TraceFlowManager traceFlowManager = new TraceFlowManager(this);
            traceFlowManager.getIntentForOtherModule(new ManagerCallback<Intent>() {

                @Override
                public void setResult(Intent intent) {
                    startActivity(intent);
                }
            }, "traceView", linkId);
        } else if (linkNameStr.contains("msg")) {
            // The text left after removing "msg" is parsed as the message type, e.g. "msg3" gives
            // 3; text that is not a number leaves -1.
            String linkNameTemp = linkNameStr.replace("msg", "");
            int infoTypeInt = -1;
            try {
                infoTypeInt = Integer.valueOf(linkNameTemp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            //判断是信息模块
            Intent intent = new Intent(FileCenterActivity.this, InformationDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("msgType", infoTypeInt);
            bundle.putString("msgId", linkId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {

            //判断是否有下载权限
            if (!isFileCenterManager) {
                if (mCurrentDir != null) {
                    if (!mCurrentDir.isDownloadPermissionFlg()) {
                        alert(R.string.fileNotDownload);
                        return;
                    }
                } else {
                    if (!moduleRootDownLoadFlg) {
                        alert(R.string.fileNotDownload);
                        return;
                    }
                }
            }
            if (fileStorageModel != null) {
                //对象转换
                FileModel fileModel = new FileModel();
                fileModel.setFileSize(fileStorageModel.getFileSize());
                fileModel.setFileName(fileStorageModel.getFileName());
                fileModel.setFileId(fileStorageModel.getFileId());
                fileModel.setFileType(fileStorageModel.getSuffix());
                LoggerUtil.e("断点6: " + fileStorageModel.toString());

                viewFileAction(fileModel);
            }

        }
    }

    //侧滑菜单按钮点击监听
    private class CustomSwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

            //当前操作的文件夹或者文件
            operationModel = mLocalDatas.get(position);

            //侧滑列表项收回
            listView.getTouchView().closeMenu();
            //判断操作
            int id = menu.getMenuItem(index).getId();
            // Ids are the ones set in CustomSwipeMenuCreator: 0 is rename, 1 is file log.
            switch (id) {
                case 0:     //重命名
                    fileRenameDialogBox(getMessage(R.string.fileNewName), new fileRenameSureAction(), operationModel.getName());
                    return true;
                case 1:     //查看文件日志
                    Intent intent = new Intent(FileCenterActivity.this, FileLogActivity.class);
                    intent.putExtra("fileId", operationModel.getId());
                    startActivity(intent);
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * 跳出文件弹出菜单
     */
    private void showFilePop() {
        // The popup is anchored to the popPosition layout.
        PopupMenu popupMenu = new PopupMenu(this, popPosition);
        //获取menu
        getMenuInflater().inflate(R.menu.file_remind_menu, popupMenu.getMenu());
        //注册监听
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //判断是否有上传权限
                if (!isFileCenterManager) {
                    if (mCurrentDir != null) {
                        if (!mCurrentDir.isUpdatePermissionFlg()) {
                            alert(R.string.fileNotCreate);
                            return false;
                        }
                    } else {
                        if (!moduleRootUpdateFlg) {
                            alert(R.string.fileNotCreate);
                            return false;
                        }
                    }
                }

                switch (item.getItemId()) {

                    //新建本地文件
                    case R.id.new_file:
                        // onActivityResult treats request code 2 as an upload result.
                        UploadUtil.uploadLocalFuction(FileCenterActivity.this);
                        break;
                    //新建文件夹
                    case R.id.new_folder:
                        Intent createFolder = new Intent(FileCenterActivity.this, FileNewFolderActivity.class);
                        createFolder.putExtra("fileRoute", fileRoute);
                        // The new folder goes into the current folder, or the module root at the
                        // top level.
                        String parentId = "";
                        if (mCurrentDir != null) {
                            parentId = mCurrentDir.getId();
                        } else {
                            parentId = moduleRootId;
                        }
                        createFolder.putExtra("parentId", parentId);
                        createFolder.putExtra("moduleLink", moduleLink);
                        startActivityForResult(createFolder, FOLDER_CREATE);
                        break;
                }

                // Returns false in every branch.
                return false;
            }
        });
        //显示菜单
        popupMenu.show();

    }

    /**
     * 当前文件夹模块root文件夹
     */
    private void getRootFolderId() {
        // The result list is read by position: 0 is the root folder id, 1 the download flag and 2
        // the update flag. Boolean.valueOf gives true only for the text "true", ignoring case.
        ManagerCallback<List<Object>> callback = new ManagerCallback<List<Object>>() {
            @Override
            public void setResult(List<Object> idStr) {
                moduleRootId = idStr.get(0).toString();
                moduleRootDownLoadFlg = Boolean.valueOf(idStr.get(1).toString());
                moduleRootUpdateFlg = Boolean.valueOf(idStr.get(2).toString());

                // This result may arrive after the list has been drawn, so the edit controls are
                // re-evaluated here too.
                checkCenterPower();
            }
        };

        FileManager fileCenterManager = new FileManager(this);
        // Asks for the folder tree of moduleLink; navigationClick calls this again after switching
        // modules.
        fileCenterManager.fetchDirTreeList(callback, moduleLink, null, 0, null);
    }

    /**
     * 判断是否是文稿中心管理员
     */
    private void getFileCenterManagerStr() {
        ManagerCallback<String> callback = new ManagerCallback<String>() {
            @Override
            public void setResult(String managerIdStr) {
                //文稿中心管理员判断
                LoggerUtil.e("idStr", managerIdStr);
                // The user counts as a manager when their user id is one of the ";"-separated
                // entries of the returned string.
                if (Arrays.asList(managerIdStr.split(";")).contains(userInfo.getAppUser().getUserId())) {
                    isFileCenterManager = true;
                } else {
                    isFileCenterManager = false;
                }

                // The manager answer can arrive after other results, so the controls are
                // re-evaluated when it does.
                checkCenterPower();
            }
        };
        FileManager fileCenterManager = new FileManager(this);
        fileCenterManager.getFileManager(callback, null);
    }

    /**
     * 跳转回调函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //创建文件夹结束
        if (resultCode == FOLDER_CREATE) {
            //刷新文件列表
            fill(mCurrentDir);
            alert(getMessage(R.string.fileFolderSuccess));
            //upload
        } else if (requestCode == 2) {
            // An upload result without extras is ignored.
            if (data == null || data.getExtras() == null) {
                return;
            }
            //bundle  List
            ArrayList<FileSelectModel> fileSelectedList = data.getExtras().getParcelableArrayList("upload_attachments");
            //List转Json
            String jsonStr = OaBaseTools.toJson(fileSelectedList);
            //调用上传文件
            uploadFileToCenter(jsonStr, 2);
            //dump
        } else if (resultCode == FileDump.RESULT_DUMP_SUCCESS) {
            //刷新文件列表
            fill(mCurrentDir);
            // After a successful transfer the list is reloaded and a message is shown.
            alert(getMessage(R.string.fileDumpSuccess));
        }

    }

    /**
     * 上传文件到文件中心
     *
     * @param attachJson 附件的json
     * @param mark       上传标志
     */
    private void uploadFileToCenter(String attachJson, int mark) {
        // Uploads go to the folder shown now, or the module root at the top level.
        String parentId = "";
        if (mCurrentDir != null) {
            parentId = mCurrentDir.getId();
        } else {
            parentId = moduleRootId;
        }
        ManagerCallback<String> callback = new ManagerCallback<String>() {
            @Override
            public void setResult(String str) {
                // Only "success" counts as success; any other answer shows the already-exists
                // message. The list is reloaded in both cases.
                if ("success".equals(str)) {
                    alert(getMessage(R.string.fileUploadSuccess));
                } else {
                    alert(getMessage(R.string.fileExist));
                }
             /*加刷新*/
                fill(mCurrentDir);
            }
        };
        FileManager fileCenterManager = new FileManager(this);
        // Sends the selected files as JSON with upload mark 2 and the target folder id.
        fileCenterManager.saveFile(callback, null, null, parentId, null, null, null, null, attachJson, mark, null, null);
    }

    //权限判断
    private void checkCenterPower() {
        // Callbacks can arrive before initView has created the navigation bar; they are skipped
        // then, and later calls update the controls.
        if (navigationList == null) {
            return;
        }
        //判断是否有编辑权限
        if (isFileCenterManager || (mCurrentDir == null && moduleRootUpdateFlg) || (mCurrentDir != null && mCurrentDir.isUpdatePermissionFlg())) {
            // Edit rights come from the manager flag, the root update flag at the top level, or
            // the current folder's update flag inside a folder. The edit layout and the right part
            // are shown or hidden together.
            this.navigationList.showNavigationEditLayout();
            this.navigationList.showNavigationRightPart();
        } else {
            this.navigationList.hiddenNavigationEditLayout();
            this.navigationList.hiddenNavigationRightPart();
        }
    }

}
