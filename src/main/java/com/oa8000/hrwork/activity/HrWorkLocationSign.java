/*
 * Runs attendance sign-in by current location for the user, with a live map, up to four photos and
 * a remark. The AMap location client reports a fix every two seconds to onLocationChanged, which
 * updates latitude, longitude and the address text; the first fix also centres the map. The sign
 * button runs fetchHrWorkLocateList, which may check the stored sign centres by Wi-Fi BSSID or by
 * distance before setPhoneLocationOnlineTime sends the record. imageList and fileModelList hold
 * the same photos in the same order and are changed together. The "locateFlg" extra picks the
 * mode, and the mode decides flg, queryRecordType and which navigation buttons appear.
 */
package com.oa8000.hrwork.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.AppConfig;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.hrwork.adapter.HrWorkRawDataDateAdapter;
import com.oa8000.hrwork.adapter.HrWorkShowImageAdapter;
import com.oa8000.hrwork.manager.HrworkManager;
import com.oa8000.hrwork.model.HrWorkLocationSuccessModel;
import com.oa8000.hrwork.model.HrWorkRawDataListCountModel;
import com.oa8000.hrwork.model.HrWorkRawDataModel;
import com.oa8000.hrwork.model.HrWorkSignCenterModel;
import com.oa8000.util.VersionControl;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考勤地址签到
 */

public class HrWorkLocationSign extends OaBaseActivity implements LocationSource, AMapLocationListener, NavigationDetail.OnRightPartClickInterface, NavigationDetail.OnRightSecondPartClickInterface {
    /**
     * 考勤导航
     */
    private NavigationDetail navigation;
    /**
     * 右上部弹出历史纪录的弹出框
     */
    private PopupWindow popup;
    /**
     * 弹窗的页面
     */
    private View popView;
    /**
     * 地图页面
     */
    private MapView mapView;
    /**
     * 经度
     */
    private double longitude;

    /**
     * Built and started in location() and stopped and destroyed in onDestroy; each fix it reports
     * arrives in onLocationChanged.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private AMap aMap;
    /**
     * The map hands this listener over through activate and clears it through deactivate; it is
     * used only on the first fix, to show the position marker.
     */
    private LocationSource.OnLocationChangedListener changedListener;
    /**
     * Makes the camera centre and zoom happen once, so later fixes change only the stored
     * coordinates and address.
     */
    private boolean isFirstLoc = true;
    /**
     * 0 is attendance mode, with the record-list button and the possible sign-centre check; 1 is
     * location mode.
     */
    private int locateFlg = 0;

    /**
     * 经纬度地址
     */
    private String address;
    /**
     * 照相框基础布局
     */
    private RelativeLayout photographRelativeLayout;
    /**
     * 打卡按钮
     */
    private ImageView attendanceImageView;
    /**
     * 备注
     */
    private EditText remarkEditText;

    /**
     * 图片列表
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * 已选择上传图片列表
     */
    private List<FileModel> fileModelList = new ArrayList<FileModel>();

    /**
     * 图片展示列表
     */
    private GridView imageGridView;
    /**
     * 图片展示adapter
     */
    private HrWorkShowImageAdapter imageAdapter;
    /**
     * 显示考勤列表
     */
    private ListView listView;
    /**
     * 考勤历史适配器
     */
    private HrWorkRawDataDateAdapter adapter;


    private String recordMemo;
    private String recordPic;
    private String otherData;

    private String queryUserOrCardId;
    private String staffNum;
    private String cardId;
    private String startDate;
    private String endDate;
    private String areaId;

    /**
     * Set in onCreate to 6 in location mode and -1 otherwise, and sent with the history query in
     * fetchHrWorkRawDataList.
     */
    private int queryRecordType = -1;
    private int personalFlagInt = 1;


    /**
     * Refreshed on each press of the sign button; it is null when the phone is not on Wi-Fi or
     * when the connected BSSID is not in the last scan results.
     */
    private String macValue = "";
    // 打卡标识flg
    private int flg = -2;

    /**
     * The order matters: locateFlg is read before initView, which branches on it, and popView is
     * inflated before initView, which looks up the history list inside it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_work_location_sign);
        Intent intent = getIntent();

        // Falls back to 0, attendance mode, when the extra is absent.
        locateFlg = intent.getIntExtra("locateFlg", 0);

        // Location mode (locateFlg 1) submits flg -1 and queries record type 6; any other value
        // gives flg -2 and record type -1.
        if (locateFlg == 1) {
            flg = -1;
            queryRecordType = 6;
        } else {
            flg = -2;
            queryRecordType = -1;
        }
        // On API 24 and above, replaces the VM policy with the one built from a fresh builder.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        popView = (View) getLayoutInflater().inflate(R.layout.hrwork_historical_pop, null);
        // Fills the parent for now; onRightClick sets the real height before each show.
        popup = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // Only asks for coarse-location permission and does not wait for the answer; location()
        // starts the client anyway.
        startLocation();
        mapView = (MapView) findViewById(R.id.hrwork_map);
        mapView.onCreate(savedInstanceState);
        // Settings are applied only when the map is first fetched.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            // Registering this activity as the location source makes the map call activate and
            // deactivate here.
            aMap.setLocationSource(this);
            mUiSettings.setMyLocationButtonEnabled(true);//显示定位层并且可以触发定位,默认是flase
            mUiSettings.setZoomControlsEnabled(false);
            //隐藏左下角高德地图图标
            mUiSettings.setLogoLeftMargin(2000);
            mUiSettings.setScaleControlsEnabled(true);
            // Turning on the location layer is what makes the map call activate with its listener.
            aMap.setMyLocationEnabled(true);

        }
        // Starts continuous positioning before the views exist; fixes only store values until the
        // sign button is pressed.
        location();
        initView();



    }



    //获取当前连接wifi的mac地址(BSSID)
    public static String getConnectedWifiMacAddress(Context context) {
        // Returns the connected network's BSSID only if that BSSID also appears in the latest scan
        // results; otherwise, or when the service or the scan list is missing, it returns null.
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String bssid = null;
        if (wifi != null) {
            List<ScanResult> scanResults = wifi.getScanResults();
            WifiInfo info = wifi.getConnectionInfo();
            if (scanResults != null && info != null) {

                for (int index = 0; index < scanResults.size(); index++) {
                    ScanResult scanResult = scanResults.get(index);
                    // getBSSID is null when there is no connection, so no scan result can match.
                    if (info.getBSSID() != null
                            && info.getBSSID().equals(scanResult.BSSID)) {
                        bssid = scanResult.BSSID;
                    }
                }
            }
        }
        return bssid;
    }


    /**
     * Sets up high-accuracy, continuous positioning with address lookup and active Wi-Fi scanning,
     * rejects mock locations, and requests a fix every 2000 ms.
     */
    private void location(){
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }

    /**
     * In attendance mode it also shows a second right-hand button that opens HrWorkSignRecord.
     */
    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.hrwork_top);
        navigation.showNavigationLeftPart();
        navigation.showNavigationRightText();
        navigation.setNavigationRrghtPartTitle(getMessage(R.string.hrworkHistoricalRecords));
        navigation.setOnRightClickInterface(this);
        if (locateFlg == 0) {
            navigation.setNavigationTitle(getMessage(R.string.hrworkAttendance));
            navigation.showNavigationRightSecondPart();
            navigation.setOnRightSecondClickInterface(this);
        } else {
            navigation.setNavigationTitle(getMessage(R.string.hrworkLocation));
        }
        attendanceImageView = (ImageView) findViewById(R.id.hrwork_attendance);
        // Only the language code "CN" gets the Chinese button image; any other language gets the
        // English one.
        if (App.LANGUAGETYPE.equals("CN")) {
            attendanceImageView.setBackground(getResources().getDrawable(R.drawable.hrwork_attendance));
        } else {
            attendanceImageView.setBackground(getResources().getDrawable(R.drawable.hrwork_attendance_en));
        }
        // Clicks on this button, the photo frame and the popup background all go to onClick.
        attendanceImageView.setOnClickListener(this);

        photographRelativeLayout = (RelativeLayout) findViewById(R.id.hrwork_photograph);
        photographRelativeLayout.setOnClickListener(this);

        remarkEditText = (EditText) findViewById(R.id.hrwork_remark);
        remarkEditText.setHint(getMessage(R.string.hrworkPleaseWriteRemark));

        //考勤历史bg
        popView.findViewById(R.id.hrwork_historical_pop_bg).setOnClickListener(this);
        listView = (ListView) popView.findViewById(R.id.hrwork_historical_pop_listview);
        imageGridView = (GridView) findViewById(R.id.hrwork_image_gridview);

        // The adapter holds imageList itself, so every add or remove must be followed by
        // notifyDataSetChanged; it also gets this activity so it can call deleteImage.
        imageAdapter = new HrWorkShowImageAdapter(this, R.layout.hrwork_show_image_item, imageList);
        imageAdapter.setHrWorkLocationSign(this);
        imageGridView.setAdapter(imageAdapter);
    }

    /**
     * Repeated fast taps are dropped by SingleClickSync after the base handler has run.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.hrwork_attendance:
                fetchHrWorkLocateList();
                break;
            case R.id.hrwork_photograph:

                // Once four photos are attached, further captures are refused, so the list never
                // holds more than four.
                if (imageList.size() >= 4) {
                    this.alert(getMessage(R.string.hrworkPhotoNotExceedFour));
                    return;
                } else {
                    // The capture result comes back to onActivityResult with
                    // UploadUtil.REQUEST_CAMERA.
                    UploadUtil.uploadCameraFuction(this);
                }
                break;
            case R.id.hrwork_historical_pop_bg:
                popup.dismiss();
                break;
        }
    }


    /**
     * Rebuilds the captured file's path from the upload folder and UploadUtil.photoFileName. On
     * cancel it deletes any partial file; otherwise it uploads the photo and adds the first
     * returned model to both lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == UploadUtil.REQUEST_CAMERA) {
            String fileName = AppConfig.UPLOAD_PIC_PATH + "/" + UploadUtil.photoFileName;
            File newFile = new File(fileName);
            if (resultCode == Activity.RESULT_CANCELED) {
                if (newFile.exists()) {
                    newFile.delete();
                }
                return;
            }
            UploadUtil.uploadPhoto(HrWorkLocationSign.this, fileName, new ManagerCallback<ArrayList<FileModel>>() {
                @Override
                public void setResult(ArrayList<FileModel> obj) {
                    imageList.add("file:///" + obj.get(0).getLocalPath());
                    imageAdapter.notifyDataSetChanged();
                    imageGridView.setVisibility(View.VISIBLE);
                    // Appended at the same index as in imageList, so deleteImage can remove a
                    // photo from both lists with one index.
                    fileModelList.add(obj.get(0));
                }
            });
        }
    }

    /**
     * Called by the image adapter. The index must be valid in both lists, and the grid is hidden
     * once the last photo is removed.
     */
    public void deleteImage(int index) {
        imageList.remove(index);
        imageAdapter.notifyDataSetChanged();
        fileModelList.remove(index);
        if (imageList.size() == 0) {
            imageGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Signing needs a non-empty address, which only a fix that carries address text provides. In
     * attendance mode with the 803 version rank, the sign centres are fetched and checked first;
     * every other case submits at once.
     */
    private void fetchHrWorkLocateList(){
        macValue = getConnectedWifiMacAddress(this);
        String text = macValue;
        if (!OaBaseTools.isEmpty(address) && !"".equals(address)) {
            if (VersionControl.get803VersionRank() && locateFlg == 0) {
                HrworkManager hrworkManager = new HrworkManager(this);
                hrworkManager.fetchHrWorkLocateList(new ManagerCallback<List<HrWorkSignCenterModel>>() {
                    @Override
                    public void setResult(List<HrWorkSignCenterModel> obj) {
                        // With no sign centres defined there is no limit, and the record is sent.
                        if (obj.isEmpty()) {
                            setPhoneLocationOnlineTime();
                        } else {
                            // Centres are tried in order: the first one that passes sends the
                            // record and ends the loop, and a failure alerts only at the last
                            // index. Example: for [Wi-Fi centre A, location centre B], if A's MAC
                            // list lacks the BSSID the loop moves on to B, and if B is also out of
                            // range then x == 1 == size - 1 and the "no sign range" alert shows.
                            int size = obj.size();
                            for (int x = 0; x < size; x++) {
                                HrWorkSignCenterModel hrWorkSignCenterModel = obj.get(x);
                                // In-use flag "2" marks a Wi-Fi centre, matched by whether its MAC
                                // address string contains the current BSSID; any other flag uses
                                // the distance check.
                                if (hrWorkSignCenterModel.getInUseFlag().equals("2")) {
                                    if (macValue != null) {
                                        if (hrWorkSignCenterModel.getMacAddress().contains(macValue)){
                                            setPhoneLocationOnlineTime();
                                            break;
                                        } else {
                                            if (x == size - 1) {
                                                alert(getMessage(R.string.hrworkNoSignRange));
                                                break;
                                            }
                                        }
                                    } else {
                                        // The connect-to-Wi-Fi alert shows only when the last
                                        // centre is a Wi-Fi centre; if the last one is a location
                                        // centre, its own failure alert appears instead.
                                        if (x == size - 1) {
                                            alert("请连接无线网络打卡");
                                            break;
                                        }
                                    }
                                } else {
                                    // checkWorkLocation has already sent the record when it
                                    // returns true, so the break only stops the loop.
                                    if (checkWorkLocation(hrWorkSignCenterModel)) {
                                        break;
                                    } else {
                                        if (x == size - 1) {
                                            alert(getMessage(R.string.hrworkNoSignRange));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, "1", "", 1, "");
            } else {
                setPhoneLocationOnlineTime();
            }
        } else {
            this.alert(getMessage(R.string.hrworkLocationFail));
        }
    }

    /**
     * Returns true after sending the record when the centre's latitude, longitude or radius is
     * null or empty (no limit), or when the straight-line distance from the last fix is below the
     * radius. Example: radius "200" and distance 150 sends and returns true; distance 250 returns
     * false without sending. Text that is not a number throws from parseDouble or parseFloat.
     */
    private boolean checkWorkLocation(HrWorkSignCenterModel hrWorkSignCenterModel) {
        LatLng latlng = new LatLng(latitude, longitude);
        boolean flag = false;
        if (hrWorkSignCenterModel.getLocateLatitude() != null && !"".equals(hrWorkSignCenterModel.getLocateLatitude())) {
            if (hrWorkSignCenterModel.getLocateLongitude() != null && !"".equals(hrWorkSignCenterModel.getLocateLongitude())) {
                if (hrWorkSignCenterModel.getLocateRadius() != null && !"".equals(hrWorkSignCenterModel.getLocateRadius())) {
                    double locateLatitude = Double.parseDouble(hrWorkSignCenterModel.getLocateLatitude());
                    double locateLongitude = Double.parseDouble(hrWorkSignCenterModel.getLocateLongitude());
                    float locateRadius = Float.parseFloat(hrWorkSignCenterModel.getLocateRadius());
                    // The comparison is strict, so a distance exactly equal to the radius fails.
                    if (AMapUtils.calculateLineDistance(latlng, new LatLng(locateLatitude, locateLongitude)) < locateRadius) {
                        setPhoneLocationOnlineTime();
                        flag = true;
                    }
                } else {
                    setPhoneLocationOnlineTime();
                    flag = true;
                }
            } else {
                setPhoneLocationOnlineTime();
                flag = true;
            }
        } else {
            setPhoneLocationOnlineTime();
            flag = true;
        }
        return flag;
    }

    /**
     * Read from App.userInfo when the activity object is built, so the user data must already be
     * loaded by then; it is sent as the user filter of the history query.
     */
    private String userIdList = App.userInfo.getAppUser().getUserId();


    /**
     * 公共保存方法
     */
    private void setPhoneLocationOnlineTime() {
        //记事信息,上传图片完整路径拼接成为上传格式
        recordMemo = remarkEditText.getText().toString();
        // The remark and the photos as JSON are captured at the moment of sending, so both reflect
        // the screen as it is when the record is sent.
        recordPic = OaBaseTools.toJson(fileModelList);

        HrworkManager hrworkManager = new HrworkManager(HrWorkLocationSign.this);
        // Sends flg, the address and the coordinates as strings. On success it shows the returned
        // time and location, then clears both photo lists together so they stay aligned, and
        // empties the remark.
        hrworkManager.setPhoneLocationOnlineTime(new ManagerCallback<HrWorkLocationSuccessModel>() {
            @Override
            public void setResult(HrWorkLocationSuccessModel obj) {
                alert(getMessage(R.string.hrworkSignOK)+obj.getTime()+" "+obj.getLocation());
                imageList.clear();
                fileModelList.clear();
                imageGridView.setVisibility(View.GONE);
                imageAdapter.notifyDataSetChanged();
                remarkEditText.setText("");
            }
        }, flg, address, longitude + "",latitude + "", recordMemo, recordPic, otherData);
    }

    private void isHaveOnlineAttendanceFlag() {

        HrworkManager hrworkManager = new HrworkManager(HrWorkLocationSign.this);
        hrworkManager.isHaveOnlineAttendanceFlag(new ManagerCallback() {
            @Override
            public void setResult(Object obj) {
            }
        }, otherData);
    }


    /**
     * Fetches the raw records and groups them by calendar day into a list of lists for the history
     * popup.
     */
    private void fetchHrWorkRawDataList() {

        HrworkManager hrworkManager = new HrworkManager(this);
        hrworkManager.fetchHrWorkRawDataList(new ManagerCallback<HrWorkRawDataListCountModel>() {
            @Override
            public void setResult(HrWorkRawDataListCountModel obj) {
                List<HrWorkRawDataModel> list = obj.getPageList();
                // Days are compared as "yyyy-MM-dd" strings in the device's default time zone.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                List<List<HrWorkRawDataModel>> allList = new ArrayList<>();
                // Each pass takes the first remaining record, moves every later record from the
                // same day into its group, and removes them all from the list, so the loop ends
                // when the list is empty. Example: [a on day 5, b on day 6, c on day 5] becomes
                // [[a, c], [b]], with groups in order of first appearance.
                while (list.size() > 0) {
                    HrWorkRawDataModel hrWorkRawDataModelOne = list.get(0);
                    List<HrWorkRawDataModel> childrenList = new ArrayList<>();
                    childrenList.add(hrWorkRawDataModelOne);
                    for (int j = 1; j < list.size(); j++) {
                        HrWorkRawDataModel hrWorkRawDataModelTwo = list.get(j);
                        if (df.format(hrWorkRawDataModelOne.getRecordTimeDate()).equals(df.format(hrWorkRawDataModelTwo.getRecordTimeDate()))) {
                            childrenList.add(hrWorkRawDataModelTwo);
                            list.remove(hrWorkRawDataModelTwo);
                            // Removing an element shifts the next one down to index j, so j is
                            // stepped back to avoid skipping it.
                            j--;
                        }
                    }
                    list.remove(hrWorkRawDataModelOne);
                    allList.add(childrenList);
                }
                // A new adapter replaces the old one on every fetch, so the popup shows only the
                // latest result.
                adapter = new HrWorkRawDataDateAdapter(HrWorkLocationSign.this, R.layout.hrwork_historical_pop_item, allList);
                listView.setAdapter(adapter);
            }
        }, queryUserOrCardId, userIdList, staffNum, cardId, startDate, endDate, queryRecordType, personalFlagInt, areaId, otherData);
    }

    private double latitude;

    /**
     * A null result or a non-zero error code leaves the previous coordinates and address
     * unchanged; failures are only logged.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                aMapLocation.getAoiName();//获取当前定位点的AOI信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                StringBuffer sb = new StringBuffer();
                // The address is built from city, district, street and number; the existing note
                // says GPS-only fixes carry no address, and an empty address makes the sign button
                // show the location-failure alert.
                sb.append(aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                address = sb.toString();
                // The first fix moves the camera to the position and zooms to level 17.
                if (isFirstLoc) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    changedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                    isFirstLoc = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("地图错误", "定位失败, 错误码:" + aMapLocation.getErrorCode() + ", 错误信息:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * The map calls this when the location layer is enabled, and the listener is kept for the
     * first-fix marker.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        changedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        changedListener = null;
    }

    /**
     * Closes the history popup, destroys the map view, and stops and releases the location client
     * so no further fixes arrive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        popup.dismiss();
        mapView.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    /**
     * MapView needs the activity lifecycle forwarded to it; the same holds for onPause and
     * onSaveInstanceState.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /**
     * Asks for coarse-location permission with request code 1, only when it is not yet granted.
     */
    private void startLocation() {
        //动态权限获取判断
        int permissionCheck = ContextCompat.checkSelfPermission(HrWorkLocationSign.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HrWorkLocationSign.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /**
     * 右上历史搜索触发按钮
     */
    @Override
    public void onRightClick() {
        // The history fetch is asynchronous, so the popup may open before its list is filled. The
        // popup height is the screen height minus the navigation bar; for example, a 1920-pixel
        // screen with a 150-pixel bar gives 1770, and the popup is placed just below the bar.
        OaBaseTools.closeKeybord(this);
        fetchHrWorkRawDataList();
        // 获取手机的宽度高度
        int screenHeight;
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels - navigation.getHeight();
        // 设置弹出框的高度
        popup.setHeight(screenHeight);
        // 让弹出框显示在指定位置
        popup.showAsDropDown(navigation);
    }

    /**
     * Only reachable in attendance mode, because the second button's listener is registered only
     * there.
     */
    @Override
    public void onRightSecondClick() {
        Intent intent = new Intent(HrWorkLocationSign.this, HrWorkSignRecord.class);
        startActivityRightToLeftAnim(intent);
    }
}
