/*
 * Shows the current user's name, department, phone and head image, and reopens them on every
 * resume. Rows open ModifyTelActivity and OtherSettingActivity. Tapping the head image or its row
 * shows an action sheet that starts either a camera capture or a single-image album pick. Both
 * results return through onActivityResult and feed a FileModel list to uploadPersonalHeaderImg.
 * That method uploads the list, stores the returned photo name on the app user and in UserCache,
 * and then redraws through showUserinfo, which also dismisses the loading dialog.
 */
package com.oa8000.my.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.cache.UserCache;
import com.oa8000.base.common.AppConfig;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.dialog.dialog.entity.DialogMenuItem;
import com.oa8000.component.dialog.dialog.listener.OnOperItemClickL;
import com.oa8000.component.dialog.dialog.widget.ActionSheetDialog;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.upload.activity.UploadImageActivity;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.my.service.MyPageService;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置
 *
 */
public class SettingActivity extends OaBaseActivity {
	/*头像图片上传*/
	public static final int UPLOAD_HEAD_IMG = 15001;
	/*导航条*/
	private NavigationDetail navigation;
	/*头像*/
	private HeadImageView headImage;
	/*姓名*/
	private TextView name;
	/*电话*/
	private TextView phone;
	/*部门*/
	private TextView deptno;
	/*头像标题*/
	private TextView headImgTitle;
	/*姓名标题*/
	private TextView nameTitle;
	/*电话标题*/
	private TextView telTitle;
	/*部门标题*/
	private TextView deptTitle;
	/*其他*/
	private TextView otherTitle;
	/** 头像来源选择项 */
	private ArrayList<DialogMenuItem> selectList = new ArrayList<DialogMenuItem>();
	/**
	 * Rebuilt on each toSelectModule call and kept in a field so the item listener can dismiss it.
	 */
	private ActionSheetDialog dialog;

	/**
	 * Read once when the activity is constructed; showUserinfo reads through this reference, while
	 * the upload callback writes the new photo name through App.userInfo.getAppUser().
	 */
	private UserUser user = App.userInfo.getAppUser();

	//修改手机号
	private RelativeLayout setTel;

	//头像更换层（设置时点击层）
	private RelativeLayout settingHeadImage;
	//其他设置层
	private RelativeLayout otherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.setFontSize(this);
		setContentView(R.layout.my_setting);
		this.initView();
		this.initDialogMenuItem();
	}
	
	/**
	 * 初始化页面
	 */
	@Override
	protected void initView() {
		/*导航条*/
		navigation = (NavigationDetail) findViewById(R.id.my_setting_top);
		navigation.setNavigationTitle(getMessage(R.string.myPersonalSetting));
		navigation.showNavigationLeftPart();

		headImgTitle = (TextView) findViewById(R.id.my_setting_headImage_t);
		headImgTitle.setText(R.string.myHeadImage);
		nameTitle = (TextView) findViewById(R.id.my_setting_name_t);
		nameTitle.setText(R.string.myName);
		telTitle = (TextView) findViewById(R.id.my_setting_phone_t);
		telTitle.setText(R.string.myPhone);
		deptTitle = (TextView) findViewById(R.id.my_setting_deptno_t);
		deptTitle.setText(R.string.myDeptno);
		otherTitle = (TextView) findViewById(R.id.my_setting_other);
		otherTitle.setText(R.string.myOther);

		otherLayout = (RelativeLayout) findViewById(R.id.my_setting_other_row);
		otherLayout.setOnClickListener(this);

		setTel = (RelativeLayout) findViewById(R.id.my_phone_part);
		setTel.setOnClickListener(this);

		settingHeadImage = (RelativeLayout) findViewById(R.id.my_setting_headImage_part);
		settingHeadImage.setOnClickListener(this);

		headImage = (HeadImageView) findViewById(R.id.my_setting_headImage);
		headImage.setOnClickListener(this);


		name = (TextView) findViewById(R.id.my_setting_name);
		phone = (TextView) findViewById(R.id.my_setting_phone);
		deptno = (TextView) findViewById(R.id.my_setting_deptno);

		showUserinfo();
	}

	private void showUserinfo(){
		name.setText(user.getUserName());
		deptno.setText(user.getDeptName());
		phone.setText(user.getMobilePhone());

		if (user.getHeadImg() != null && !user.getHeadImg().isEmpty()) {
			// Joins domain, path and file name with no separator added, so a domain D, path P and
			// name N give exactly D+P+N; each part must carry its own slashes.
			String headUrl =  App.BASE_DOMAIN + App.serverInfo.getHeadImgPath() + user.getHeadImg();
			Glide.with(this).load(headUrl).into(headImage);
		} else {
			// A null or empty head image name falls back to the view's default built from the user
			// id and name.
			headImage.showHeadImage(user.getUserId(), user.getUserName());
		}

		// This is also where the loading dialog opened by uploadPersonalHeaderImg closes, because
		// that upload's callback ends by calling this method.
		dismissLoadingDialog();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every return to the screen, so values changed while another screen was on top
		// are shown.
		showUserinfo();
	}

	/**
	 * 按钮单击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (SingleClickSync.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()){
			case R.id.my_phone_part:
				startActivityRightToLeftAnim(new Intent(SettingActivity.this, ModifyTelActivity.class));
				break;
			case R.id.my_setting_other_row:
				startActivityRightToLeftAnim(new Intent(SettingActivity.this, OtherSettingActivity.class));
				break;
			// Both the image itself and its whole row open the same source chooser.
			case R.id.my_setting_headImage:
				toSelectModule();
				break;
			case R.id.my_setting_headImage_part:
				toSelectModule();
				break;
		}
	}

	/**
	 * 初始化下拉选择内容
	 */
	private void initDialogMenuItem() {
		// The values 1001 and 1002 are the mResId codes that toSelectModule matches on; 1001
		// starts the camera and 1002 opens the album.
		selectList.add(new DialogMenuItem(getMessage(R.string.myPhotoGraph),1001));
		selectList.add(new DialogMenuItem(getMessage(R.string.myTakePhoto),1002));

	}

	/**
	 * 弹出下拉列表
	 */
	private void toSelectModule() {
		dialog = new ActionSheetDialog(this, selectList, null);
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				// Dispatches on the item's mResId rather than its position, so reordering
				// selectList does not change what each item does.
				switch (selectList.get(position).mResId) {
					case 1001:
						takePicture();
						dialog.dismiss();
						break;
					case 1002:
						uploadAlbum();
						dialog.dismiss();
						break;
					default:
						dialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * 相机拍照
	 */
	private void takePicture() {
		// On API level 24 and above, replaces the process StrictMode VM policy with one from a
		// fresh builder before the camera capture starts.
		if(Build.VERSION.SDK_INT >= 24){
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}
		// The capture result returns to onActivityResult with UploadUtil.REQUEST_CAMERA.
		UploadUtil.uploadCameraFuction(SettingActivity.this);
	}

	/**
	 * 选择本地图片
	 */
	private void uploadAlbum()
	{
		// 图片
		Intent intent = new Intent(this, UploadImageActivity.class);
		// Asks the picker for a single image; the result returns with UPLOAD_HEAD_IMG.
		intent.putExtra("singleSelectFlg", true);
		this.startActivityForResult(intent, UPLOAD_HEAD_IMG);
	}

	/**
	 * 加载本地图片后上传
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode================---"+requestCode);
		//选择本地图片
		if (requestCode == UPLOAD_HEAD_IMG) {
			// A cancelled pick comes back with no data or no extras and is ignored.
			if (null == data || data.getExtras() == null) {
				return;
			}
			ArrayList<FileModel> fileList = data.getParcelableArrayListExtra("upload_attachments");
			uploadPersonalHeaderImg(fileList);
		} else if (requestCode == UploadUtil.REQUEST_CAMERA) {
			//照相机
			String filePath = AppConfig.UPLOAD_PIC_PATH + "/" + UploadUtil.photoFileName;
			File photoFile = new File(filePath);

			//未拍摄直接返回的情况,同时要删除相的空文件
			if(resultCode == 0){
				if(photoFile.exists()){
					photoFile.delete();
				}
				return;
			}

			// Uploads the photo first, then passes the resulting file list into the same
			// head-image step the album path uses.
			UploadUtil.uploadPhoto(SettingActivity.this, filePath, new ManagerCallback<ArrayList<FileModel>>() {
				@Override
				public void setResult(ArrayList<FileModel> list) {
					uploadPersonalHeaderImg(list);
				}
			});
		}
	}

	/**
	 * 修改头像
	 * @param fileList
	 */
	private void uploadPersonalHeaderImg(ArrayList<FileModel> fileList){
		// The loading dialog stays up until the callback reaches showUserinfo.
		showLoadingDialog("图片加载中");
		MyPageService myPageService = new MyPageService(this);
		myPageService.uploadPersonalHeaderImg(new ServiceCallback<String>() {
			@Override
			public void setResult(String result) {
				System.out.println("result===>"+result);
				try {
					JSONObject json = new JSONObject(result);
					// The server's tempPhotoName becomes the user's head image name, both in
					// memory and in UserCache.
					String photoName = OaBaseTools.getJasonValue(json, "tempPhotoName");
					App.userInfo.getAppUser().setHeadImg(photoName);
					//加载并更新头像
					UserCache.reloadOne(user.getUserId(),photoName);
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure an alert is shown, and showUserinfo still runs
					// afterwards, so the loading dialog still closes.
					alert(R.string.commonUploadFailed);
				}
				showUserinfo();
			}
		}, OaBaseTools.toJson(fileList), "");

	}

}
