/*
 * Shows a waiter's task statistics for one day and a paged list of that day's tasks. The chosen
 * date lives in tv_date, and the status and accept-mode filters live in taskStatus and acceptMode,
 * which two radio groups set. A change of date or filter, a pull-down or a matching notification
 * calls reLoadList and then getTaskInfoStatic, which posts a request with these values and the
 * current page. The reply arrives in onReqSuccess or onReqFailed, which fill in the counts, rates
 * and list, adjust paging and end the refresh spinners. The parsed reply is kept in jsonBean so
 * the four detail dialogs can later show its lists.
 */
package com.android.mgwaiter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.mgwaiter.adapter.MealExpandableListAdapter;
import com.android.mgwaiter.adapter.TaskAdapter;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.common.CalenderActivity;
import com.android.mgwaiter.handler.JsonParser;
import com.android.mgwaiter.im.ImKitManager;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.utils.DateUtils;
import com.android.mgwaiter.utils.PrefsManager;
import com.android.mgwaiter.view.refreshlayout.SimpleBottomView;
import com.android.mgwaiter.view.refreshlayout.SimpleLoadView;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TaskStatisticsActivity extends BaseActivity implements
		ReqCallBack<ResponseEntity> {

	/**
	 * 选中的接单模式
	 */
	private RadioGroup radioGroup;

	/**
	 * 展示的任务数据
	 */
	private List<HashMap<String, String>> task;
	/**
	 * Adapter for the detail dialog's list; showDialogTask hands it whichever detail list was last
	 * picked.
	 */
	private TaskAdapter taskAdapter;

	/**
	 * 任务createTime起始时间
	 */
	private String dateStart;

	/**
	 * 任务createTime结束时间
	 */
	private String dateEnd;

	/**
	 * context对象，初始化View
	 */
	private Context context;

	/**
	 * 接单总率
	 */
	private TextView tv_order_rate, tv_order_task, tv_date, tv_miss_task,
			tv_general_assignment;
	private TextView tv_view_receipt_rate, tv_view_cancellation_rate,
			tv_view_rate, tv_review_rate;

	private TextView tv_cancel_rate, tv_cancel_tasksum, tv_negativecomment_rate,
			tv_givereward_rate, tv_negativecomment_tasksum,
			tv_givereward_tasksum;
	private RadioButton rb_finish, rb_all, rb_autonomously, rb_system;

	/**
	 * 任务状态
	 */
	private String taskStatus;

	/**
	 * 接单模式 默认全部
	 */
	private String acceptMode;

	/**
	 * Page to request next, starting at 1; onLoadMore raises it, and a failed reply lowers it
	 * again (never below 1) so the same page is asked for on the next load.
	 */
	private int page = 1;

	/**
	 * Rows asked for per page, sent as pageCount.
	 */
	private int pageCount = 10;

	/**
	 * Rows shown in the expandable list across all loaded pages; it stays null until the end of
	 * inView, so every method that touches it checks for null first.
	 */
	private List<HashMap<String, Object>> dataList = null;

	private ExpandableListView task_expandablelistview;

	private MealExpandableListAdapter mealExpandableListAdapter;

	/**
	 * 下拉刷新控件
	 */
	private SimpleRefreshLayout simple_refresh;

	/*
	 * 接返回的数据
	 */
	private HashMap<String, Object> jsonBean;

	/**
	 * Defaults match the buttons checked in checkRadio: all accept modes and the completed status
	 * "8".
	 */
	public TaskStatisticsActivity() {
		this.acceptMode = "";
		this.taskStatus = "8";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_statistics_activity);
		this.context = this;
		MgApplication.getInstance().addActivity(this);
		// Must run after setContentView, since every view it looks up comes from that layout.
		inView();
	}

	/**
	 * 初始化View
	 */
	private void inView() {
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_autonomously = (RadioButton) findViewById(R.id.rb_autonomously);
		rb_system = (RadioButton) findViewById(R.id.rb_system);

		tv_order_task = (TextView) findViewById(R.id.tv_order_task);
		tv_miss_task = (TextView) findViewById(R.id.tv_miss_task);
		tv_general_assignment = (TextView) findViewById(R.id.tv_general_assignment);
		tv_order_rate = (TextView) findViewById(R.id.tv_order_rate);

		tv_date = (TextView) findViewById(R.id.tv_date);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		task_expandablelistview = (ExpandableListView) findViewById(R.id.task_expandablelistview);

		simple_refresh = (SimpleRefreshLayout) findViewById(R.id.srl_swipe_refresh_layout);
		// The refresh layout is set up here, before reLoadList below, which calls it and needs it
		// non-null.
		swipeRefresh();
		task_expandablelistview.setGroupIndicator(null);

		// 拒单总数
		tv_cancel_tasksum = (TextView) findViewById(R.id.tv_cancel_tasksum);
		// 拒单率
		tv_cancel_rate = (TextView) findViewById(R.id.tv_cancel_rate);
		// 打赏总数
		tv_givereward_tasksum = (TextView) findViewById(R.id.tv_givereward_tasksum);
		// 赏赠率
		tv_givereward_rate = (TextView) findViewById(R.id.tv_givereward_rate);
		// 差评数
		tv_negativecomment_tasksum = (TextView) findViewById(R.id.tv_negativecomment_tasksum);
		// 差评率
		tv_negativecomment_rate = (TextView) findViewById(R.id.tv_negativecomment_rate);

		tv_view_receipt_rate = (TextView) findViewById(R.id.tv_view_receipt_rate);
		tv_view_cancellation_rate = (TextView) findViewById(R.id.tv_view_cancellation_rate);
		tv_view_rate = (TextView) findViewById(R.id.tv_view_rate);
		tv_review_rate = (TextView) findViewById(R.id.tv_review_rate);

		rb_finish = (RadioButton) findViewById(R.id.rb_finish);

		tv_view_receipt_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogTask(0);
			}
		});
		tv_view_cancellation_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogTask(1);
			}
		});
		tv_view_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogTask(2);
			}
		});
		tv_review_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogTask(3);
			}
		});

		// 展示任务列表
		task = new ArrayList<HashMap<String, String>>();
		taskAdapter = new TaskAdapter(this, task);

		// Runs while dataList and the list adapter are still null, so here it only resets page to
		// 1 and re-enables scrolling and pull-up.
		reLoadList();
		// 设置当前日期
		workDate(getCurrentTime());
		// 设置选中的接单模式
		checkRadio();
		// 初始化标题栏
		initActioinBar();
		getTaskInfoStatic();

		// Backing list for the expandable list; initData adds each page's rows to it.
		dataList = new ArrayList<HashMap<String, Object>>();
		mealExpandableListAdapter = new MealExpandableListAdapter(this, dataList);
		task_expandablelistview.setAdapter(mealExpandableListAdapter);
	}

	/**
	 * 重新加载列表
	 *
	 */
	private void reLoadList() {
		// Pull-up is re-enabled here because a reply with an empty page turns it off.
		if (dataList != null)
			dataList.clear();
		page = 1;
		if (mealExpandableListAdapter != null)
			mealExpandableListAdapter.notifyDataSetChanged();
		simple_refresh.setScrollEnable(true);
		simple_refresh.setPullUpEnable(true);
	}

	// 初始化下拉刷新
	private void swipeRefresh() {
		simple_refresh.setScrollEnable(true);
		simple_refresh.setPullUpEnable(true);
		simple_refresh.setPullDownEnable(true);
		simple_refresh.setHeaderView(new SimpleRefreshView(this));
		simple_refresh.setFooterView(new SimpleLoadView(this));
		simple_refresh.setBottomView(new SimpleBottomView(this));
		// Pull-down starts over from page 1 and clears the no-more marker; pull-up asks for the
		// next page with the same date and filters.
		simple_refresh.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
			@Override
			public void onRefresh() {
				reLoadList();
				simple_refresh.showNoMore(false);
				getTaskInfoStatic();
			}

			@Override
			public void onLoadMore() {
				page++;
				getTaskInfoStatic();
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initActioinBar() {
		setBackBtnShow(true);
		setActionBarTitle("历史任务统计");
		setRightBtnText("日历");

		// Request code 1 is what onActivityResult matches for the calendar's answer.
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(
						TaskStatisticsActivity.this, CalenderActivity.class), 1);
			}
		});
		getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaskStatisticsActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 from the calendar is handled; without a date extra the day falls
		// back to today.
		if (requestCode == 1 && resultCode == 10) {// 处理结果
			if (data.getStringExtra("date") != null) {
				workDate(data.getStringExtra("date") + "");
			} else {
				workDate(getCurrentTime());
			}

			// A new date resets the status filter to completed, while the accept-mode filter keeps
			// its value.
			taskStatus = "8";
			rb_finish.setChecked(true);
			reLoadList();
			getTaskInfoStatic();
		}
	}

	/**
	 * 设置日期
	 *
	 * @param date
	 */
	private void workDate(String date) {
		// tv_date is the only place the chosen date is kept; getTaskInfoStatic reads it back from
		// here.
		tv_date.setText(date);
	}

	/**
	 * 获取选中日期的历史任务统计
	 */
	private void getTaskInfoStatic() {
		showLoadingDia(false);
		String date = "";
		if (tv_date != null) {
			date = tv_date.getText().toString();
		}
		// For a date d the window runs from "d 00:00:00" to "d 23:59:59"; DateUtils turns both
		// into millisecond strings that are sent as the task time range.
		dateStart = date + " " + "00:00:00";
		dateEnd = date + " " + "23:59:59";
		// 选中的日期当天零时毫秒数
		String dateMillisStart = DateUtils.dateStringToMillis(dateStart);
		// 选中的日期当天结束时刻毫秒数
		String dateMillisEnd = DateUtils.dateStringToMillis(dateEnd);
		Log.e("getTaskInfoStatic", "dateStarts " + DateUtils.millisStringToDate(dateMillisStart) + "\ndateEnds " + DateUtils
				.millisStringToDate(dateMillisEnd));
		// 准备请求的业务参数
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("taskStatus", taskStatus);// 8 已完成 9 已取消
		map.put("taskStartTime", dateMillisStart);
		map.put("taskEndTime", dateMillisEnd);
		map.put("acceptMode", acceptMode);// 1 自主接单 2 管理员派单 空则查询全部
		map.put("pageNo", page + "");// 页码
		map.put("pageCount", pageCount + "");// 每页个数
		// This activity passes itself as the callback, so the reply lands in onReqSuccess or
		// onReqFailed, and both close the loading dialog shown above through cancel().
		RequestManager.getInstance(this).request("hotelcallservice/waiter/getTaskInfoStatic.json", 1, map, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置任务状态和接单模式的选择监听
	 */
	private void checkRadio() {
		// 得到RadioGroup对象，实现对所有RadioButton的事件监听
		RadioGroup rg_task = (RadioGroup) this.findViewById(R.id.rg_task);
		rg_task.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkdId) {
				// A checked id other than the two listed leaves taskStatus as it was but still
				// reloads.
				switch (group.getCheckedRadioButtonId()) {
					case R.id.rb_finish:// 已完成
						taskStatus = "8";
						break;
					case R.id.rb_cancel:// 已取消
						taskStatus = "9";
						break;
				}
				reLoadList();
				getTaskInfoStatic();
			}
		});
		// 设置默认RadioButton选中状态
		rg_task.check(R.id.rb_finish);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (radioGroup.getCheckedRadioButtonId()) {
					case R.id.rb_all:
						acceptMode = "";
						break;
					case R.id.rb_autonomously:// 自主接单
						acceptMode = "1";
						break;
					case R.id.rb_system:// 管理员派单
						acceptMode = "2";
						break;
				}
				reLoadList();
				getTaskInfoStatic();
			}
		});
		radioGroup.check(R.id.rb_all);
	}

	// 获取当前系统时间
	private String getCurrentTime() {
		// The yyyy-MM-dd form is what getTaskInfoStatic expects in tv_date before it appends a
		// time of day.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sf.format(new java.util.Date(System.currentTimeMillis()));
		return date;
	}

	@Override
	public void onReqSuccess(ResponseEntity result) {
		// Only a reply whose mymhotel-status header is OK is parsed; any other status shows a
		// toast and steps the page back.
		if ("OK".equals(result.getHeaders().get("mymhotel-status"))) {
			jsonBean = (HashMap<String, Object>) JsonParser
					.parseJson(result.getContentAsString());
			String allCount; // 全部任务数
			String selfCount; // 自主接单总数
			String sysCount; // 管理员派单总数
			int accpetTaskCount;
			int pushTaskCount;
			int tipTaskCount;
			int nagtiveTaskCount;
			int cancelTaskCount;
			/**
			 * 相应结果json对象解析
			 */
			if (jsonBean != null) {
				// String concatenation turns a missing value into the text "null", which hasValue
				// screens out for the counts below.
				allCount = "" + jsonBean.get("allCount");
				selfCount = "" + jsonBean.get("selfCount");
				sysCount = "" + jsonBean.get("sysCount");
				// A count is parsed only when present and is otherwise 0.
				if (hasValue("" + jsonBean.get("acceptTaskCount"))) {
					accpetTaskCount = Integer.parseInt(""
							+ jsonBean.get("acceptTaskCount"));
				} else {
					accpetTaskCount = 0;
				}
				if (hasValue("" + jsonBean.get("pushTaskCount"))) {
					pushTaskCount = Integer.parseInt(""
							+ jsonBean.get("pushTaskCount"));
				} else {
					pushTaskCount = 0;
				}
				DecimalFormat df = new DecimalFormat("0.00");
				if (hasValue("" + jsonBean.get("tipTaskCount"))) {
					tipTaskCount = Integer.parseInt(""
							+ jsonBean.get("tipTaskCount"));
				} else {
					tipTaskCount = 0;
				}
				if (hasValue("" + jsonBean.get("nagtiveTaskCount"))) {
					nagtiveTaskCount = Integer.parseInt(""
							+ jsonBean.get("nagtiveTaskCount"));
				} else {
					nagtiveTaskCount = 0;
				}
				if (hasValue("" + jsonBean.get("cancelTaskCount"))) {
					cancelTaskCount = Integer.parseInt(""
							+ jsonBean.get("cancelTaskCount"));
				} else {
					cancelTaskCount = 0;
				}

				Log.e("jsonbean", "jsonbean======" + jsonBean.toString());

				// Only a completed-status query saves its total, and the tip and bad-review rates
				// below divide by the saved total, so a cancelled-status query still uses the last
				// completed total.
				if ("8".equals(taskStatus)) {
					PrefsManager.getInstance(
							MgApplication.getInstance()
									.getApplicationContext()).putValue("allCount", allCount);

				}
				// Acceptance rate is accepted / pushed * 100 to two decimals, e.g. 3 accepted of 4
				// pushed gives 75.00%; the 0.0% branch covers both counts being zero.
				if (pushTaskCount == 0 && accpetTaskCount == 0) {
					tv_order_rate.setText(0.0 + "%");
				} else {
					tv_order_rate.setText(df.format((float) accpetTaskCount / pushTaskCount * 100) + "%");
				}
				String storedAllCount = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("allCount", "");

				tv_order_task.setText(accpetTaskCount + "");
				tv_general_assignment.setText(pushTaskCount + "");
				// Missed tasks are pushed minus accepted, e.g. 4 - 3 = 1.
				tv_miss_task.setText((pushTaskCount - accpetTaskCount) + "");
				tv_givereward_tasksum.setText(tipTaskCount + "");
				tv_negativecomment_tasksum.setText(nagtiveTaskCount + "");
				tv_cancel_tasksum.setText(cancelTaskCount + "");

				// E.g. 2 tipped tasks against a saved total of 8 give 25.00%; a saved total of 0
				// shows 0.0% instead of dividing.
				if (Integer.parseInt(storedAllCount) != 0) {
					float temptip = (float) tipTaskCount / (Integer.parseInt(storedAllCount)) * 100;
					float tempNA = (float) nagtiveTaskCount / (Integer.parseInt(storedAllCount)) * 100;
					tv_givereward_rate.setText(df.format(temptip) + "%");
					tv_negativecomment_rate.setText(df.format(tempNA) + "%");
				} else {
					// 赏赠率
					tv_givereward_rate.setText(0.0 + "%");
					// 差评率
					tv_negativecomment_rate.setText(0.0 + "%");
				}
				// Cancel rate is cancelled over accepted, e.g. 1 of 4 gives 25.00%; zero accepted
				// shows 0.0% instead of dividing.
				if (accpetTaskCount != 0) {
					tv_cancel_rate.setText(df.format((float) cancelTaskCount / accpetTaskCount * 100) + "%");
				} else {
					tv_cancel_rate.setText(0.0 + "%");
				}
				rb_all.setText("全部（" + allCount + "）");
				rb_autonomously.setText("自主接单（" + selfCount + "）");
				rb_system.setText("管理员派单（" + sysCount + "）");

				// An empty page turns off scrolling and pull-up so no further pages are asked for,
				// until reLoadList turns them back on.
				if (hasValue("" + jsonBean.get("taskInfoList"))) {
					List tasklist = (List) jsonBean.get("taskInfoList");
					if (tasklist != null && tasklist.size() != 0) {
						initData(tasklist);
					} else {
						simple_refresh.setScrollEnable(false);
						simple_refresh.setPullUpEnable(false);
					}
				}
			}
		} else {
			toast(context, "获取数据失败!");
			if (page > 1) {
				page--;
			}
		}
		// Both spinners are ended, whichever of pull-down or pull-up started the request.
		if (simple_refresh != null) {
			simple_refresh.onLoadMoreComplete();
			simple_refresh.onRefreshComplete();
		}
		cancel();

	}

	/**
	 * Shows a dialog with one detail list from the last reply: 0 accepted, 1 cancelled, 2 tipped,
	 * 3 bad reviews. When jsonBean lacks that list, task keeps whatever it held before. Any
	 * exception while building the dialog is only printed.
	 */
	private void showDialogTask(int type) {

		try {
			if (0 == type) { // 接单详情
				if (jsonBean != null && !TextUtils.isEmpty("" + jsonBean.get("acceptDetailList"))) {
					task = (List<HashMap<String, String>>) jsonBean
							.get("acceptDetailList");
				}
			}
			if (1 == type) { // 拒单详情
				if (jsonBean != null && !TextUtils.isEmpty("" + jsonBean.get("cancelDetailList"))) {
					task = (List<HashMap<String, String>>) jsonBean
							.get("cancelDetailList");
				}
			}
			if (2 == type) { // 打赏详情
				if (jsonBean != null && !TextUtils.isEmpty("" + jsonBean.get("tipMoneyDetailList"))) {
					task = (List<HashMap<String, String>>) jsonBean
							.get("tipMoneyDetailList");
				}
			}
			if (3 == type) { // 差评详情
				if (jsonBean != null && !TextUtils.isEmpty("" + jsonBean.get("nagtiveDetailList"))) {
					task = (List<HashMap<String, String>>) jsonBean
							.get("nagtiveDetailList");
				}
			}
			// The dialog is shown before its window size and content are set.
			final AlertDialog ad = new AlertDialog.Builder(this, R.style.loading_dialog)
					.create();
			ad.show();
			WindowManager.LayoutParams params = ad.getWindow().getAttributes();
			// 设置Dialog高度宽度
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			ad.getWindow().setAttributes(params);
			ad.setContentView(R.layout.dialog_order_rate);

			// Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog take input from the soft
			// keyboard.
			ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			ListView lv_task_list = (ListView) ad
					.findViewById(R.id.lv_task_list);// 可滚动显示单据的列表
			TextView tv_money = (TextView) ad.findViewById(R.id.tv_money);
			// The total-amount text is made visible only for the tip list.
			if (2 == type) {
				tv_money.setVisibility(View.VISIBLE);// 订单总额
			}
			lv_task_list.setAdapter(taskAdapter);
			taskAdapter.setData(task);
			ImageView im_close = (ImageView) ad
					.findViewById(R.id.im_close);
			im_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page 1 replaces the rows and later pages are appended, then the whole list goes to the
	 * adapter; an empty result is not passed on.
	 */
	private void initData(List tasklist) {
		List<HashMap<String, Object>> lists = tasklist;
		if (page == 1 && dataList != null)
			dataList.clear();
		if (dataList != null)
			dataList.addAll(lists);
		if (dataList != null && dataList.size() > 0) {
			mealExpandableListAdapter.setChildData(dataList);
		}
	}

	@Override
	public void onReqFailed(String error) {

		showErr(error);

		// Steps the page back as on a failed status, so the next pull-up retries it.
		if (page > 1) {
			page--;
		}
		if (simple_refresh != null) {
			simple_refresh.onLoadMoreComplete();
			simple_refresh.onRefreshComplete();
		}

		cancel();

	}

	@Override
	public void notificationMsg(int what, String message) {
		super.notificationMsg(what, message);
		// what 1 carries app events: a paid tip reloads the current view, and "CALENDER" resets to
		// today, completed status and all accept modes. what 2 marks every IM conversation as
		// read.
		switch (what) {
			case 1:
				if ("CusTipTaskPaySuccess".equals(message)) {
					reLoadList();
					getTaskInfoStatic();
				}
				if ("CALENDER".equals(message)) {
					workDate(getCurrentTime());
					taskStatus = "8";
					rb_finish.setChecked(true);
					rb_all.setChecked(true);
					acceptMode = "";
					reLoadList();
					getTaskInfoStatic();
				}
				break;
			case 2:
				ImKitManager.getInstance().getImKit().getConversationService()
						.markAllReaded();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Errors come as "CODE|message" or plain text. With no network a fixed toast is shown. Code
	 * EBCALL002 opens LoginActivity and closes this screen. Another code shows the part after the
	 * bar, e.g. "X|Busy" shows "Busy". Text with no bar is shown whole.
	 */
	public void showErr(String error) {
		if (!isNet()) {// 判断网络是否异常
			toast(context, "网络请求失败，请检查网络！");
		} else {
			if (error.indexOf("|") != -1) {
				String[] errorsplit = error.split("\\|");
				if ("EBCALL002".equals(errorsplit[0])) {
					toast(context, "登录状态失效，请重新登录!");
					Intent intent = new Intent(
							context,
							LoginActivity.class);
					startActivity(intent);
					this.finish();
				} else if (errorsplit.length > 1) {
					toast(context, errorsplit[1]);

				}
			} else {
				toast(context, error);

			}

		}
	}

	/**
	 * True when str is non-null, non-empty and not "null", the text of a missing value.
	 */
	public boolean hasValue(String str) {
		if (str != null && !"".equals(str) && !"null".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

}
