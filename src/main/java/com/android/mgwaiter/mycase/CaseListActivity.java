/*
 * Shows service examples from getAllExamples.json in an expandable list with pull-down refresh and
 * pull-up paging. initAction builds an empty dataList shared with CaseExpandableListAdapter,
 * resets paging, attaches the adapter, requests page 1 and wires the refresh gestures. A refresh
 * goes back to page 1 and reloads, while a load-more moves to the next page. initData replaces the
 * rows on page 1 and appends them on later pages. A failed request moves page back, so the next
 * load-more asks for the same page again, and the right button opens MyCaseActivity.
 */
package com.android.mgwaiter.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.mgwaiter.R;
import com.android.mgwaiter.adapter.CaseExpandableListAdapter;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.handler.JsonParser;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.view.refreshlayout.SimpleBottomView;
import com.android.mgwaiter.view.refreshlayout.SimpleLoadView;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaseListActivity extends BaseActivity{
	private ExpandableListView el_case_list;
	CaseExpandableListAdapter caseExpandableListAdapter;
	private TextView noSmsData;
	/**
	 * The one list instance given to the adapter. It is only cleared and appended in place, so the
	 * adapter keeps seeing the same object.
	 */
	List<HashMap<String, Object>> dataList = null;

	private SimpleRefreshLayout simpleRefreshLayout;

	/**
	 * Current 1-based page. pageCount is the page size sent with each request.
	 */
	private int page = 1;
	private int pageCount = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_list);
		inview();
	}

	private void inview() {
		el_case_list = (ExpandableListView) this.findViewById(R.id.el_case_list);
		simpleRefreshLayout = (SimpleRefreshLayout)findViewById(R.id.srl_swipe_refresh_layout);
		// Passing null removes the default group expand indicator.
		el_case_list.setGroupIndicator(null);
		noSmsData =(TextView)findViewById(R.id.noSmsData);
		el_case_list.setEmptyView(noSmsData);
		initActioinBar();
		initAction();
	}
	
	private void initAction() {
		try {
			dataList = new ArrayList<HashMap<String,Object>>();
			caseExpandableListAdapter = new CaseExpandableListAdapter(this,dataList);
			// Resets the list and paging before the adapter is attached. simpleRefreshLayout was
			// already found in inview, so reLoadList can use it.
			reLoadList();
			el_case_list.setAdapter(caseExpandableListAdapter);
			getAllExamples();
			swipeRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initActioinBar() {
		setBackBtnShow(true); // 显示后退按钮
  		setActionBarTitle("服务案例");// 设置标题
  		setRightBtnText("我的案例");
  		getRightBtn().setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				Intent intent = new Intent(CaseListActivity.this, MyCaseActivity.class);  
  				startActivityForResult(intent, 1);	
  			}

  			
  		});
  		getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
  		
	}
	
	private void initData(List list) {
		// Page 1 replaces the rows and later pages append. With 10 rows per page, loading page 2
		// leaves 20 rows.
		if (page==1&&dataList!=null) {
			dataList.clear();
		}
		dataList.addAll(list);
		caseExpandableListAdapter.setChildData(dataList);
	}
	
	private void swipeRefresh(){
		simpleRefreshLayout.setScrollEnable(true);
		simpleRefreshLayout.setPullUpEnable(true);
		simpleRefreshLayout.setPullDownEnable(true);
		simpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
		simpleRefreshLayout.setFooterView(new SimpleLoadView(this));
		simpleRefreshLayout.setBottomView(new SimpleBottomView(this));
		simpleRefreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
			@Override
			public void onRefresh() {
				// reLoadList clears the rows, sets page back to 1 and turns pull-up back on after
				// an empty page had turned it off.
				reLoadList();
				simpleRefreshLayout.showNoMore(false);
				getAllExamples();
			}
			@Override
			public void onLoadMore() {
				// page is raised before the request. A failed request lowers it again.
				page++;
				getAllExamples();
			}
			
		});
	}
	
	private void reLoadList() {
		if(dataList != null) {
			dataList.clear();
		}
		page =1;
		if(caseExpandableListAdapter != null) {
			caseExpandableListAdapter.refresh();
			caseExpandableListAdapter.notifyDataSetChanged();
		}
		simpleRefreshLayout.setScrollEnable(true);
		simpleRefreshLayout.setPullUpEnable(true);
	}
	
	private void getAllExamples() {
		// Paired with cancel() at the end of both callbacks.
		showLoadingDia(false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Sent as text, e.g. pageNo "2" and pageCount "10".
		params.put("pageNo", ""+page);
		params.put("pageCount", ""+pageCount);
		RequestManager.getInstance(this).request(
				"hotelcallservice/waiter/getAllExamples.json", 1,
				params, new ReqCallBack() {

					@Override
					public void onReqSuccess(Object result) {
						handleSuccess((ResponseEntity) result);
					}

					private void handleSuccess(ResponseEntity result) {		
						// A response counts as successful only when the mymhotel-status header is
						// "OK". Any other value shows a toast and rolls page back.
						if ("OK".equals(result.getHeaders().get(
								"mymhotel-status"))) {
							HashMap<String, Object> recordMap = (HashMap<String, Object>) JsonParser.parseJson(result
									.getContentAsString());
							if (recordMap != null
									&& isNotEmpty(recordMap.get("listExample")+ "")) {// 有结果
								List<HashMap<String, Object>> record_data = (List<HashMap<String, Object>>) recordMap
										.get("listExample");
								if (record_data != null && record_data.size() > 0) {
									initData(record_data);
								}else {
									// An empty page turns off scrolling and pull-up, so no further
									// loads happen until a refresh turns them back on.
									simpleRefreshLayout.setScrollEnable(false);
									simpleRefreshLayout.setPullUpEnable(false);
								}
							}
						} else {
								toast(getApplicationContext(), "获取数据失败!");
								if(page > 1) {
									page--;
								}
						}
						// Both completion calls run whichever gesture started the request.
						if(simpleRefreshLayout != null) {
							simpleRefreshLayout.onLoadMoreComplete();
							simpleRefreshLayout.onRefreshComplete();
						}
						cancel();
					}

					@Override
					public void onReqFailed(String errorMsg) {
						showErr(errorMsg);
						// If a load-more from page 2 to 3 fails, page returns to 2, and the next
						// pull-up asks for page 3 again.
						if(page > 1) {
							page--;
						}
						if(simpleRefreshLayout != null) {
							simpleRefreshLayout.onLoadMoreComplete();
							simpleRefreshLayout.onRefreshComplete();
						}
						cancel();
					}
				});
	}
	
	/**
	 * Same error mapping as in AddCaseActivity: "EBCALL002|…" returns to login, and any other
	 * "code|message" toasts the message part.
	 */
	public void showErr(String errorMsg) {
		if (!isNet()) {
			toast(this, "网络请求失败，请检查网络！");
		} else {
			if(errorMsg.indexOf("|")!=-1){
				String[] strs = errorMsg.split("\\|");
				if("EBCALL002".equals(strs[0])){
					toast(this, "登录状态失效，请重新登录!");
					Intent it = new Intent(this, LoginActivity.class);
					startActivity(it);
					finish();
				} else {
					if(strs.length > 1) {
						toast(this, strs[1]);
					}
				}
			}else{
				toast(this, errorMsg);
			}
		}
	}
}
