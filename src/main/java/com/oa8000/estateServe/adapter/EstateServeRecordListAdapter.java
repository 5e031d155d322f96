/*
 * Shows a timeline of log entries for one service record. Each row shows the time, a user name,
 * the action name and a text chosen by action type, plus a connector line that is hidden on the
 * last row. Rows of action type "4" or "6" also show a nested grid of images backed by an
 * EstateServeManagerPicAdapter. Tapping the cell past the last image asks the detail activity to
 * add a picture, and tapping an image opens the picture viewer. When new pictures arrive,
 * updateItemData stores them in the matching entry and posts that row's index to mHandler, which
 * rebinds only that row if it is on screen.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.estateServe.activity.EstateServeDetailActivity;
import com.oa8000.estateServe.model.EstateServeDetailLogListModel;
import com.oa8000.information.activity.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述:物业-信息管理适配器
 */

public class EstateServeRecordListAdapter extends BaseAdapter {
    /**
     * 本地Context
     */
    private Context context;
    /**
     * estateServeDetailActivity 对象
     */
    private EstateServeDetailActivity estateServeDetailActivity;
    /**
     * itemId
     */
    private int resourceId;
    /**
     * list集合
     */
    private List<EstateServeDetailLogListModel> list;
    /**
     * listView
     */
    private ListView listView;

    /**
     * Holds the id from the most recent updateItemData call; it is not read anywhere else in this
     * adapter.
     */
    public String repairActionId = "";

    /**
     * 传递过来的listview.便于局部刷新
     *
     * @param listView listview
     */
    public void setListView(ListView listView) {
        // Must be called before updateItemData can refresh anything; while listView is null,
        // updateItem returns at once.
        this.listView = listView;
    }

    /**
     * @param estateServeDetailActivity activity 对象
     * @param context                   上下文
     * @param resourceId                itemId
     * @param list                      list集合
     * @decription 构造函数
     */
    public EstateServeRecordListAdapter(EstateServeDetailActivity estateServeDetailActivity, Context context,
                                        int resourceId, List<EstateServeDetailLogListModel> list) {
        this.estateServeDetailActivity = estateServeDetailActivity;
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }


    /**
     * 局部刷新布局
     *
     * @param index item 项
     */
    private void updateItem(int index) {
        if (listView == null) {
            return;
        }
        // ListView children are indexed from the first visible row, so the data index is
        // converted: with rows 10 to 15 on screen, index 12 becomes child 2 and index 8 gives -2,
        // which is skipped.
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int currentPosi = index - visibleFirstPosi;
        // 当前选中的项在可视界面上，才进行更新
        if (currentPosi >= 0) {
            // 获得当前更新项所在界面上的View
            View convertView = listView.getChildAt(currentPosi);
            // getChildAt gives null when the row lies below the last visible child, so an
            // off-screen row is not updated here.
            if (convertView == null) {
                return;
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Refreshes the holder's reference to the grid, then rebinds the row and its grid.
            viewHolder.donePicList = (MyGridView) convertView.findViewById(R.id.donePicList);
            // Passing the existing row view makes getView take its reuse branch and rebind in
            // place. That builds a fresh picture adapter from the entry's updated images.
            getView(index, convertView, listView);
        }
    }

    /**
     * 更新 item 父项
     *
     * @param pics           照片或视频
     * @param repairActionId ID
     */
    public void updateItemData(List<FileModel> pics, String repairActionId) {
        this.repairActionId = repairActionId;
        Message message = Message.obtain();
        int position = -1;
        // The loop does not stop at the first match, so if several entries share the id, the last
        // one is the one updated.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).repairActionId, repairActionId)) {
                position = i;
            }
        }
        message.arg1 = position;
        // The images are stored before the message is sent, so the later rebind reads the new
        // list.
        list.get(position).setImages(pics);
        // mHandler was built with the no-argument constructor, so the refresh runs later on the
        // looper of the thread that created the adapter, not inside this call.
        mHandler.sendMessage(message);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.actionState = (TextView) convertView.findViewById(R.id.actionState);
            viewHolder.verticalLine = (TextView) convertView.findViewById(R.id.verticalLine);
            viewHolder.event = (TextView) convertView.findViewById(R.id.event);
            viewHolder.donePicList = (MyGridView) convertView.findViewById(R.id.donePicList);
            viewHolder.personHelp = (TextView) convertView.findViewById(R.id.personHelp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EstateServeDetailLogListModel model = list.get(position);
        // The stored time is parsed with seconds and shown again to the minute, so the seconds are
        // dropped from the display.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(model.getCreateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String time = OaBaseTools.formateDate(date, "yyyy-MM-dd HH:mm");
        // Cleared on every bind, so a reused row that last showed a type "1" entry does not keep
        // its person line.
        viewHolder.personHelp.setText("");
        // Type "0" shows the reason and the people field. Type "1" shows the assignment memo, the
        // creator and a person line. Any other type shows the memo and the creator.
        if (model.actionType.equals("0")) {
            viewHolder.event.setText(model.reason);
            viewHolder.name.setText(model.people);
        } else if (model.actionType.equals("1")) {
            viewHolder.event.setText(model.assignMemo);
            viewHolder.name.setText(model.createUserName);
            String assitant = "";
            // Each assistant's name is followed by a comma, so the text ends with one. For
            // example, two assistants A and B give "A,B,".
            for (int i = 0; i < model.assistants.size(); i++) {
                assitant += model.assistants.get(i).staffName + ",";
            }
            if (!assitant.equals("")) {
                viewHolder.personHelp.setText("负责人:" + model.maintainerName + ";   协助人:" + assitant);

            } else {
                viewHolder.personHelp.setText("负责人:" + model.maintainerName);
            }


        } else {
            viewHolder.event.setText(model.memo);
            viewHolder.name.setText(model.createUserName);
        }

        viewHolder.time.setText(time);
        viewHolder.actionState.setText(model.actionTypeName);
        // The last row hides its connector line, because no entry follows it in the timeline.
        if (position == list.size() - 1) {
            viewHolder.verticalLine.setVisibility(View.GONE);
        } else {
            viewHolder.verticalLine.setVisibility(View.VISIBLE);
        }
        // For types "4" and "6", a null image list is replaced with an empty list before binding.
        // The grid adapter and the click handler can then read its size, and with no images,
        // position 0 is the add cell.
        if (model.getActionType().equals("4") || model.getActionType().equals("6")) {
            if (model.getImages() != null) {
                setData(position, viewHolder, true, model);
            } else {
                model.images = new ArrayList<FileModel>();
                setData(position, viewHolder, true, model);
            }
        } else {
            //隐藏照片列表
            viewHolder.donePicList.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 设置picadapter中的值
     *
     * @param position   position
     * @param viewHolder viewHolder
     * @param edit       编辑状态
     * @param model      EstateServeDetailLogListModel
     */
    private void setData(final int position, final ViewHolder viewHolder, boolean edit, final EstateServeDetailLogListModel model) {
        // A new grid adapter is made on every bind. It is given the entry's own image list and id,
        // and edit is always true from getView.
        EstateServeManagerPicAdapter adapter = new EstateServeManagerPicAdapter(estateServeDetailActivity, model.images, context, edit, model.repairActionId);

        viewHolder.donePicList.setVisibility(View.VISIBLE);
        viewHolder.donePicList.setAdapter(adapter);
        viewHolder.donePicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // A position equal to the image count is the cell after the last image, which asks
                // the activity to add a picture. Any other position opens the viewer with that
                // image's server URL.
                if (pos == model.images.size()) {
                    estateServeDetailActivity.addNewPic(model);
                } else {

                    Intent intent = new Intent(context, viewPictureActivity.class);
                    intent.putExtra("URL", App.BASE_DOMAIN + model.images.get(pos).getFullPath());
                    context.startActivity(intent);
                }

            }
        });
    }

    /**
     * 内部类 值存放类 .
     */
    class ViewHolder {
        /**
         * 时间
         */
        TextView time;
        /**
         * 状态名称
         */
        TextView actionState;
        /**
         * 详情
         */
        TextView event;

        /**
         * 竖线
         */
        TextView verticalLine;
        /**
         * name
         */
        TextView name;
        /**
         * 照片列表
         */
        MyGridView donePicList;

        /**
         * 协助人
         */
        TextView personHelp;
    }

    /**
     * 更新item
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 刷新界面数据
            updateItem(msg.arg1);
        }
    };
}
