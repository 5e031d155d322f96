/*
 * Screen where the user picks a repair location from a community, building, unit and house tree
 * and returns it to the caller. Each onResume rebuilds the list and adapter, and when showList is
 * empty asks SelectAddressManager for the communities, whose reply replaces the list contents.
 * AddressClickListener then expands rows on demand. The title bar's confirm button sends
 * chooseModel, replaceable through setChooseModel, back through setAddressResult.
 */
package com.oa8000.component.selectAddress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectAddress.adapter.SelectAddressAdapter;
import com.oa8000.component.selectAddress.manager.SelectAddressManager;
import com.oa8000.component.selectAddress.model.SelectAddressModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @classDescribe 選擇地址
 * @package com.oa8000.component.selectAddress.activity
 * @className SelectAddressActivity.java
 */
public class SelectAddressActivity extends OaBaseActivity {
	
	private ListView listView;
	private int level=0;
	/**
	 * Empty model sent as JSON in the community request, so that request carries no ids set by
	 * this class.
	 */
	SelectAddressModel selectAddressModel = new SelectAddressModel();
	private List<SelectAddressModel> accomplishList = new ArrayList<SelectAddressModel>();
	private List<SelectAddressModel> showList=new LinkedList<SelectAddressModel>();
	private List<SelectAddressModel> showVariousList = new LinkedList<SelectAddressModel>();
	private SelectAddressAdapter addressAdapter;
	/**
	 * 标题栏
	 */
	private NavigationDetail navigationDetail;
	
	private RelativeLayout backFinish;
	private TextView addressList;
	
	/**
	 * Row reported on confirm; it is a new empty model until setChooseModel replaces it.
	 */
	private SelectAddressModel chooseModel = new SelectAddressModel();
	
	public SelectAddressModel getChooseModel() {
		return chooseModel;
	}
	public void setChooseModel(SelectAddressModel chooseModel) {
		this.chooseModel = chooseModel;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address);
		
		initView();
		
	}

	@Override
	protected void initView() {
		navigationDetail = (NavigationDetail) findViewById(R.id.select_address_top);
		navigationDetail.setNavigationTitle("维修位置");
		navigationDetail.showNavigationRightText();
		navigationDetail.setNavigationRrghtPartTitle("确定");
		navigationDetail.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
			@Override
			public void onRightClick() {// 点击标题栏确定按钮时
				// Fast repeated taps are ignored, so the result is set and the screen finished
				// only once.
				if (SingleClickSync.isFastDoubleClick()) {
					return;
				}
				setAddressResult(chooseModel);
			}
		});
		
		navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
			@Override
			public void onBackClick() {
				if (SingleClickSync.isFastDoubleClick()) {
					return;
				}
			
				finish();
			}
		});
		
		initTab();
	}
	
	
	public void initTab(){
		listView=(ListView)findViewById(R.id.people_list);
		// Touches are passed to the activity's onTouchEvent, and false is returned so the list
		// still scrolls and gets item clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvent(event);
				return false;
			}
		});
		
	}
	
	/**
	 * 初始化数据
	 */
	public void initDatas(){
		// A fresh list on each call means the tree opens collapsed again after every resume, and
		// rows expanded earlier are discarded.
		showVariousList = new ArrayList<SelectAddressModel>();
		
		
		// When showList is empty the communities are requested; their reply later overwrites
		// whatever showVariousList holds at that time.
		if (showList.size() == 0) {
			treeList();
		}
		showVariousList.addAll(showList);
		// Adapter and listener share this list object, and the listener edits it directly through
		// the adapter.
		addressAdapter = new SelectAddressAdapter(
				showVariousList, this, this);
		AddressClickListener addresslistener = new AddressClickListener(addressAdapter,this,this);
		listView.setOnItemClickListener(addresslistener);
		listView.setAdapter(addressAdapter);
		
		
	}
	
	public void treeList() {
		new SelectAddressManager(SelectAddressActivity.this).getCommunities(
				OaBaseTools.toJson(selectAddressModel),
				new ManagerCallback<List<SelectAddressModel>>() {
					@Override
					public void setResult(
							List<SelectAddressModel> accomplishModelList) {
						// Cleared first so the reply replaces rows instead of appending to those
						// copied from showList.
						showVariousList.clear();
						showVariousList.addAll(accomplishModelList);
						addressAdapter.notifyDataSetChanged();
					}
				});
	}
	
	/**
	 * 标题栏确认调用方法
	 * @param model 选择的model
	 */
	public void setAddressResult(SelectAddressModel model){
		Intent intent = getIntent();
		if(model.getLevel()==0){//若等级为小区级
			intent.putExtra("address", model.getCommunityName());
			intent.putExtra("communityId",model.getCommunityId());
			intent.putExtra("houseId","");
			intent.putExtra("phone","");
			intent.putExtra("customer","");
		}else if(model.getLevel()==1){//楼号级
			intent.putExtra("address", model.getBuildingName());
			intent.putExtra("communityId",model.getCommunityId());
			intent.putExtra("houseId","");
			intent.putExtra("phone","");
			intent.putExtra("customer","");
		}else if(model.getLevel()==2){//单元号级
			intent.putExtra("address", model.getBuildingName()+model.getUnitName());
			intent.putExtra("communityId",model.getCommunityId());
			intent.putExtra("houseId","");
			intent.putExtra("phone","");
			intent.putExtra("customer","");
		}else if(model.getLevel()==3){//门牌级
			intent.putExtra("address", model.getHouseName());
			intent.putExtra("communityId",model.getCommunityId());
			intent.putExtra("houseId",model.getHouseId());
			intent.putExtra("phone",model.getPhone());
			intent.putExtra("customer",model.getCustomer());
		}
		// The result code is 2, not RESULT_OK; the launching intent is reused, so any extras it
		// came with go back too.
		setResult(2,intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Run on every resume rather than once in onCreate, so the data reloads each time the
		// screen returns to the foreground.
		initDatas();
		
	}
}
