/*
 * Form for publishing a picture news item: a title, a growing list of camera photos each paired
 * with a caption, and a submit step. Tapping the add button starts the camera. When the host
 * forwards the result, the photo file is added with the caption currently typed, and the caption
 * box is cleared. saveMsgPicture checks the title and the list, then uploads the photos one at a
 * time in list order. It collects each upload result plus its caption into a JSON array and sends
 * the whole array through InformationManager only after the last upload.
 * informationDigestModelList is the state shared by the grid adapter, the camera result and the
 * upload chain.
 */
package com.oa8000.information.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.AppConfig;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.information.activity.MyGridView;
import com.oa8000.information.adapter.InformationPictureSendItemAdapter;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationDigestModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布图片新闻：主题、图片和每张图片的说明
 * 拍照结果（请求码 10002）由宿主页面转给本片段的 onActivityResult
 */
public class InformationPictureSendFragment extends OaBaseComponentFragment implements View.OnClickListener {

    /**
     * 拍照请求码（UploadUtil.uploadCameraFuction）
     */
    private static final int REQUEST_CAMERA = 10002;

    private EditText titleEditText;
    private EditText digestEditText;
    private MyGridView pictureGridView;
    /**
     * Built in onCreateView; addPicture calls it, so pictures can only be added after the view has
     * been created.
     */
    private InformationPictureSendItemAdapter adapter;

    /**
     * 待发布的图片
     */
    private List<InformationDigestModel> informationDigestModelList = new ArrayList<InformationDigestModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.information_picture_send, container, false);
        titleEditText = (EditText) view.findViewById(R.id.information_picture_send_title);
        digestEditText = (EditText) view.findViewById(R.id.information_picture_send_digest);
        pictureGridView = (MyGridView) view.findViewById(R.id.information_picture_send_grid);
        view.findViewById(R.id.information_picture_send_add).setOnClickListener(this);
        // The adapter is built over the same list object, so additions made in addPicture appear
        // once notifyDataSetChanged runs.
        adapter = new InformationPictureSendItemAdapter(this, informationDigestModelList, activity);
        pictureGridView.setAdapter(adapter);
        return view;
    }

    /**
     * 图片列表变化（删除图片后由适配器回调）
     */
    public void setInformationDigestModelList(List<InformationDigestModel> informationDigestModelList) {
        // Later camera additions and uploads use the list passed here.
        this.informationDigestModelList = informationDigestModelList;
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.information_picture_send_add) {
            // onActivityResult looks for the resulting photo at AppConfig.UPLOAD_PIC_PATH plus
            // UploadUtil.photoFileName.
            UploadUtil.uploadCameraFuction(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the super call and otherwise ignored.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The photo is expected at this path; building it before checking the result lets the
        // cancel branch delete any leftover file.
        File file = new File(AppConfig.UPLOAD_PIC_PATH + "/" + UploadUtil.photoFileName);
        if (resultCode == Activity.RESULT_CANCELED) {
            if (file.exists()) {
                file.delete();
            }
            return;
        }
        // The picture is added only if the file really exists, and a missing file is ignored
        // without a message. The caption typed so far becomes this picture's caption.
        if (file.exists()) {
            addPicture(file.getPath(), digestEditText.getText().toString());
            // Clearing the box means the next photo starts with an empty caption.
            digestEditText.setText("");
        }
    }

    /**
     * 增加一张本地图片
     */
    public void addPicture(String fileLocalPath, String pictureContent) {
        InformationDigestModel model = new InformationDigestModel();
        model.setFileLocalPath(fileLocalPath);
        model.setPictureContent(pictureContent);
        informationDigestModelList.add(model);
        // notifyDataSetChanged is required for the grid to show the new cell.
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传全部图片后发布，成功时关闭页面
     */
    public void saveMsgPicture() {
        final String title = titleEditText.getText().toString().trim();
        // The title is trimmed first, so a title of only spaces counts as empty and is rejected
        // before any upload starts.
        if (OaBaseTools.isEmpty(title)) {
            activity.alert(getMessage(R.string.informationPictureTitleNull));
            return;
        }
        if (informationDigestModelList.isEmpty()) {
            activity.alert(getMessage(R.string.informationPictureNull));
            return;
        }
        // Starts the chain at index 0 with an empty array that each upload step appends to.
        uploadPicture(0, new JSONArray(), title);
    }

    /**
     * 依次上传第 index 张图片，全部上传后发布
     */
    private void uploadPicture(final int index, final JSONArray pictureArray, final String title) {
        // Base case of the chain: once index passes the last picture, the collected array is sent
        // as one JSON string. With 3 pictures, uploads run for index 0, 1 and 2, and the publish
        // request goes out at index 3.
        if (index >= informationDigestModelList.size()) {
            new InformationManager(activity).saveMsgPicture(title, pictureArray.toString(), new ManagerCallback() {
                @Override
                public void setResult(Object object) {
                    activity.alert(getMessage(R.string.informationPictureSendOk));
                    // Closes the screen through the host after telling the user the item was sent;
                    // this runs only in the publish callback.
                    activity.finishAndRefreshList();
                }
            });
            return;
        }
        final InformationDigestModel model = informationDigestModelList.get(index);
        // The next upload starts only inside this callback, so uploads run strictly one after
        // another and pictureArray keeps the list order.
        UploadUtil.uploadPhoto(activity, model.getFileLocalPath(), new ManagerCallback<ArrayList<FileModel>>() {
            @Override
            public void setResult(ArrayList<FileModel> fileModels) {
                try {
                    // Only the first FileModel of each upload result is used. It is turned into
                    // JSON and given a pictureContent key holding that picture's caption.
                    JSONObject picture = new JSONObject(OaBaseTools.toJson(fileModels.get(0)));
                    picture.put("pictureContent", model.getPictureContent());
                    pictureArray.put(picture);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadPicture(index + 1, pictureArray, title);
            }
        });
    }
}
