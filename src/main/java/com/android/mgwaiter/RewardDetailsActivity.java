/*
 * Shows a waiter's service-fee totals and a paged list of per-task fee payments for one settlement
 * period. init wires the views, marks the default period button and calls getTipTotalDetail. That
 * call fills the totals, the picker's upper year and the start/end range. Choosing a period
 * button, or pulling down, goes through reflishList to getMonthTipTotalDetail for page 1 of that
 * range; pulling up fetches the next page. Each page is appended to allDetailsList, which
 * TaskingListAdapter renders. Request errors go through showErr, which can send the user back to
 * LoginActivity.
 */
package com.android.mgwaiter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.RewardDetaisl;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.utils.GsonUtils;
import com.android.mgwaiter.view.refreshlayout.SimpleBottomView;
import com.android.mgwaiter.view.refreshlayout.SimpleLoadView;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshView;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own click listener, but only ll_date is registered with it, so onClick only opens
 * the year picker.
 */
public class RewardDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Wraps the list: pull-down reloads page 1, pull-up loads the next page; hidden whenever there
     * are no rows to show.
     */
    private SimpleRefreshLayout simple_refresh;
    private TextView tv_date, tv_service_money_all, tv_after_service, tv_subtract_money, tv_No_settlement_money,
            tv_getservice_money, tv_all_money, tv_details_status, tv_message;
    private LinearLayout ll_date;
    private HorizontalScrollView hl_scroll;
    private Context context;
    private ListView details_listview;
    /**
     * listTaskPayDetail holds only the rows of the latest response; allDetailsList accumulates
     * every page and is the adapter's only data source.
     */
    private List<RewardDetaisl.TaskPayDetail> listTaskPayDetail, allDetailsList;
    /**
     * pageNo is the 1-based page requested next and pageCount the page size; failed or empty loads
     * step pageNo back so a retry asks for the same page.
     */
    private int pageNo = 1, pageCount = 10;
    private TaskingListAdapter taskingListAdapter;
    private RadioGroup details_group;
    private RadioButton month_one, month_two, month_three, month_four, month_five, month_six, month_seven, month_eight, month_nine, month_ten, month_eleven, month_last;
    /**
     * The twelve period buttons in order, so index i is period i + 1; initCandler and the
     * checked-change listener index into it by month.
     */
    private List<RadioButton> candlerList;
    /**
     * settleStatus is the latest response's status (0 or 1), shared by every list row. maxYear
     * caps the year picker and stays 2017 until the summary response supplies a year.
     */
    private int settleStatus, maxYear = 2017;
    /**
     * Captured once in init; month is 1 to 12, and day decides whether the current period has
     * already rolled over.
     */
    private int month, year, day;
    /**
     * Settlement range sent as settleDateFrom/settleDateTo. The summary response sets it, and the
     * period buttons rebuild it from the shown year and their labels.
     */
    private String start, end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarddetails);
        setActionBarTitle("服务费详情");
        setBackBtnShow(true);
        MgApplication.getInstance().addActivity(this);
        context = this;
        // Runs after context is set, because init's requests and the adapter inflate and toast
        // through context.
        init();
    }

    /**
     * Order matters here: views first, then swipeRefresh, the date fields, setCandlerList,
     * initCandler, then the listener, and last the summary request.
     */
    public void init() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        hl_scroll = (HorizontalScrollView) findViewById(R.id.hl_scroll);
        tv_service_money_all = (TextView) findViewById(R.id.tv_service_money_all);
        tv_after_service = (TextView) findViewById(R.id.tv_after_service);
        tv_subtract_money = (TextView) findViewById(R.id.tv_subtract_money);
        tv_No_settlement_money = (TextView) findViewById(R.id.tv_No_settlement_money);
        tv_getservice_money = (TextView) findViewById(R.id.tv_getservice_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_details_status = (TextView) findViewById(R.id.tv_details_status);
        details_listview = (ListView) findViewById(R.id.details_listview);
        details_group = (RadioGroup) findViewById(R.id.detail_group);
        month_one = (RadioButton) findViewById(R.id.month_one);
        month_two = (RadioButton) findViewById(R.id.month_two);
        month_three = (RadioButton) findViewById(R.id.month_three);
        month_four = (RadioButton) findViewById(R.id.month_four);
        month_five = (RadioButton) findViewById(R.id.month_five);
        month_six = (RadioButton) findViewById(R.id.month_six);
        month_seven = (RadioButton) findViewById(R.id.month_seven);
        month_eight = (RadioButton) findViewById(R.id.month_eight);
        month_nine = (RadioButton) findViewById(R.id.month_nine);
        month_ten = (RadioButton) findViewById(R.id.month_ten);
        month_eleven = (RadioButton) findViewById(R.id.month_eleven);
        month_last = (RadioButton) findViewById(R.id.month_last);
        tv_message = (TextView) findViewById(R.id.tv_message);
        ll_date.setOnClickListener(this);
        simple_refresh = (SimpleRefreshLayout) findViewById(R.id.simple_refresh);
        //设置刷新监听并且是否可以下拉和上拉时间
        swipeRefresh();
        // Calendar.MONTH is zero-based, hence the +1 below; tv_date starts on the current year,
        // and every period range is built from its text.
        tv_date.setText(Calendar.getInstance().get(Calendar.YEAR) + "");
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        year = Calendar.getInstance().get(Calendar.YEAR);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Log.e("TAG", "month=====" + month + "day=======" + day);
        // Must run before initCandler, which reads candlerList to check and disable buttons.
        setCandlerList();
        listTaskPayDetail = new ArrayList<>();
        // Both lists start empty rather than null so the response handlers can append without
        // extra setup.
        allDetailsList = new ArrayList<>();
        //得到当前月
        initCandler();
        details_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Unchecks the default period's button once another is picked. The index follows
                // the same day-26 rule as initCandler: before the 26th it is month - 1, otherwise
                // month, which after December 25th is the first period again.
                if (day < 26) {
                    if (candlerList.get(month - 1).getId() != checkedId) {
                        candlerList.get(month - 1).setChecked(false);
                    }
                } else {
                    if (candlerList.get(month % 12).getId() != checkedId) {
                        candlerList.get(month % 12).setChecked(false);
                    }
                }
                // clearCheck reports checkedId -1, which matches no case, so clearing alone never
                // reloads.
                switch (checkedId) {
                    case R.id.month_one:
                        // month_one's label has five extra leading characters, so its offsets run
                        // five past the other buttons' (0-2, 3-5, 6-8, 9-11). Any label shorter
                        // than these offsets makes substring throw
                        // StringIndexOutOfBoundsException. As the label says, the period starts
                        // in the year before the one shown.
                        start = (Integer.parseInt(tv_date.getText().toString()) - 1) + "-" + month_one.getText().toString().substring(5, 7) + "-" + month_one.getText().toString().substring(8, 10);
                        end = tv_date.getText().toString() + "-" + month_one.getText().toString().substring(11, 13) + "-" + month_one.getText().toString().substring(14, 16);
                        reflishList();
                        break;
                    // Labels of these buttons are read as MM-dd pairs: characters 0-2 and 3-5 give
                    // the start month and day, 6-8 and 9-11 the end month and day.
                    case R.id.month_two:
                        start = tv_date.getText().toString() + "-" + month_two.getText().toString().substring(0, 2) + "-" + month_two.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_two.getText().toString().substring(6, 8) + "-" + month_two.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_three:
                        start = tv_date.getText().toString() + "-" + month_three.getText().toString().substring(0, 2) + "-" + month_three.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_three.getText().toString().substring(6, 8) + "-" + month_three.getText().toString().substring(9, 11);
                        reflishList();

                        break;
                    case R.id.month_four:
                        start = tv_date.getText().toString() + "-" + month_four.getText().toString().substring(0, 2) + "-" + month_four.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_four.getText().toString().substring(6, 8) + "-" + month_four.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_five:
                        start = tv_date.getText().toString() + "-" + month_five.getText().toString().substring(0, 2) + "-" + month_five.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_five.getText().toString().substring(6, 8) + "-" + month_five.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_six:
                        start = tv_date.getText().toString() + "-" + month_six.getText().toString().substring(0, 2) + "-" + month_six.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_six.getText().toString().substring(6, 8) + "-" + month_six.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_seven:
                        start = tv_date.getText().toString() + "-" + month_seven.getText().toString().substring(0, 2) + "-" + month_seven.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_seven.getText().toString().substring(6, 8) + "-" + month_seven.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_eight:
                        start = tv_date.getText().toString() + "-" + month_eight.getText().toString().substring(0, 2) + "-" + month_eight.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_eight.getText().toString().substring(6, 8) + "-" + month_eight.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_nine:
                        start = tv_date.getText().toString() + "-" + month_nine.getText().toString().substring(0, 2) + "-" + month_nine.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_nine.getText().toString().substring(6, 8) + "-" + month_nine.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_ten:
                        start = tv_date.getText().toString() + "-" + month_ten.getText().toString().substring(0, 2) + "-" + month_ten.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_ten.getText().toString().substring(6, 8) + "-" + month_ten.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    case R.id.month_eleven:
                        start = tv_date.getText().toString() + "-" + month_eleven.getText().toString().substring(0, 2) + "-" + month_eleven.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_eleven.getText().toString().substring(6, 8) + "-" + month_eleven.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                    // Unlike month_one, this range puts both ends in the year shown in tv_date.
                    case R.id.month_last:
                        start = tv_date.getText().toString() + "-" + month_last.getText().toString().substring(0, 2) + "-" + month_last.getText().toString().substring(3, 5);
                        end = tv_date.getText().toString() + "-" + month_last.getText().toString().substring(6, 8) + "-" + month_last.getText().toString().substring(9, 11);
                        reflishList();
                        break;
                }
            }
        });

        // Initial load: page 1 of the default period, whose range the server returns as
        // settleDateFrom/settleDateTo.
        getTipTotalDetail(String.valueOf(pageNo), String.valueOf(pageCount));
    }

    // 年月选择弹框
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                // maxYear is the server's year once the summary has loaded, otherwise 2017.
                showDiaPicker(maxYear);
                break;
        }
    }

    /**
     * Builds a full-screen dialog around a year NumberPicker; confirming writes the year into
     * tv_date and resets the period buttons to match it.
     */
    private void showDiaPicker(int year) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(R.color.half_brown);//弹窗背景
        dialog.setView(view, 0, 0, 0, 0);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.year_picker);
        // Years run from 2017 up to the argument; the picker opens on the current year.
        picker.setMinValue(2017);
        picker.setMaxValue(year);
        picker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        // Blocking descendant focus keeps the picker's text field from being edited, so values
        // come only from scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//无法实现编辑
        TextView btn_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView btn_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = picker.getValue();
                tv_date.setText(value + "");
                // For a past year, all twelve buttons are enabled and the first is checked.
                // Because the listener is attached by now, that check reloads the list. The
                // current year reapplies initCandler. A later year only changes the text.
                if (value < Calendar.getInstance().get(Calendar.YEAR)) {
                    // Clearing first lets the check below reload even when the first button
                    // was already checked.
                    details_group.clearCheck();
                    for (int i = 0; i < candlerList.size(); i++) {
                        if (i == 0) {
                            candlerList.get(i).setChecked(true);
                        }
                        candlerList.get(i).setBackgroundResource(R.drawable.radiobuttonbackg);
                        candlerList.get(i).setTextColor(getColorStateList());
                        candlerList.get(i).setEnabled(true);
                    }
                } else if (value == Calendar.getInstance().get(Calendar.YEAR)) {
                    initCandler();
                }
                // Both buttons close the dialog with cancel; only confirm changes tv_date or the
                // buttons.
                dialog.cancel();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the summary for the default period: the five totals, the period status and first
     * page, the picker's upper year and the start/end range used by later page loads.
     */
    public void getTipTotalDetail(String pageNoValue, String pageCountValue) {
        showLoadingDia(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", pageNoValue);
        map.put("pageCount", pageCountValue);
        // The JSON reply arrives as a ResponseEntity; success and failure both end by calling
        // cancel.
        RequestManager.getInstance(context).request("hotelcallservice/waiter/getTipTotalDetail.json", 1, map, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                ResponseEntity entity = (ResponseEntity) result;
                handleResponse(entity);
            }

            // Not an override: a helper on the callback that onReqSuccess calls.
            public void handleResponse(ResponseEntity entity) {
                cancel();
                // Success is judged by the mymhotel-status response header, not the HTTP status;
                // only the exact value "OK" is parsed.
                String status = (String) entity.getHeaders().get("mymhotel-status");//获取请求标头，info内容
                if ("OK".equals(status)) {
                    RewardDetaisl rewardDetails = GsonUtils.fromJson(entity.getContentAsString(), context, new TypeToken<RewardDetaisl>() {
                    });
                    Log.e("TAG", "RewardDetaisl======" + rewardDetails);
                    if (rewardDetails != null) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric year; a
                        // null or empty year keeps the previous maxYear.
                        if (rewardDetails.getYear() != null && !"".equals(rewardDetails.getYear())) {
                            maxYear = Integer.parseInt(rewardDetails.getYear());
                        }
                        // Pull-up after this first load sends these dates to
                        // getMonthTipTotalDetail, so page 2 onward comes from the per-period
                        // endpoint.
                        start = rewardDetails.getSettleDateFrom();
                        end = rewardDetails.getSettleDateTo();
                        tv_service_money_all.setText(rewardDetails.getTipTotal() + "");
                        tv_after_service.setText(rewardDetails.getSettleTotal() + "");
                        tv_subtract_money.setText(rewardDetails.getTipTotalCharge() + "");
                        tv_No_settlement_money.setText(rewardDetails.getSettleTotalRemain() + "");
                        tv_getservice_money.setText(rewardDetails.getTipRealTotal() + "");
                        RewardDetaisl.TipDetail tipDetail = rewardDetails.getTipDetail();
                        if (tipDetail != null) {
                            tv_all_money.setText(tipDetail.getSettleTipTotal() + "");
                            settleStatus = tipDetail.getSettleStatus();
                            // Status 0 shows as unsettled and 1 as settled, each in its own color;
                            // any other value leaves the label as it was.
                            switch (settleStatus) {
                                case 0:
                                    tv_details_status.setText("未结算");
                                    tv_details_status.setTextColor(getResources().getColor(R.color.tipStatus));
                                    break;
                                case 1:
                                    tv_details_status.setText("已结算");
                                    tv_details_status.setTextColor(getResources().getColor(R.color.title_bkg_color));
                                    break;
                            }
                            // If tipDetail is null, listTaskPayDetail keeps its previous value,
                            // which on the first call is the empty list from init.
                            listTaskPayDetail = tipDetail.getListTaskPayDetail();
                        }

                        // pageNo is 1 on the call from init, so this step-back only matters if the
                        // method is called again at a later page.
                        if ((listTaskPayDetail == null || listTaskPayDetail.size() <= 0) && pageNo > 1) {
                            pageNo--;
                        }
                        if (allDetailsList != null && listTaskPayDetail != null) {
                            allDetailsList.addAll(listTaskPayDetail);
                        }
                        // The adapter is created on the first non-empty result; after that,
                        // notifyDataSetChanged redraws from allDetailsList.
                        if (allDetailsList != null && allDetailsList.size() > 0) {
                            tv_message.setVisibility(View.GONE);
                            simple_refresh.setVisibility(View.VISIBLE);
                            if (taskingListAdapter == null) {
                                taskingListAdapter = new TaskingListAdapter();
                                details_listview.setAdapter(taskingListAdapter);
                            } else {
                                taskingListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            tv_message.setVisibility(View.VISIBLE);
                            simple_refresh.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // A non-OK header shows a generic failure toast and leaves the totals and list
                    // unchanged.
                    toast(context, "获取数据失败!");
                }

            }

            @Override
            public void onReqFailed(String errString) {
                cancel();
                // The error string may carry a code before a "|", which showErr interprets.
                showErr(errString);
            }
        });

    }

    /**
     * Enables both pull directions and installs the header, footer and bottom views the refresh
     * layout draws.
     */
    private void swipeRefresh() {
        simple_refresh.setScrollEnable(true);
        simple_refresh.setPullUpEnable(true);
        simple_refresh.setPullDownEnable(true);
        simple_refresh.setHeaderView(new SimpleRefreshView(this));
        simple_refresh.setFooterView(new SimpleLoadView(this));
        simple_refresh.setBottomView(new SimpleBottomView(this));
        simple_refresh.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {
                reflishList();
                // Pull-down restarts at page 1, so any earlier "no more" marker is hidden.
                simple_refresh.showNoMore(false);//下拉刷新时将上啦加载隐藏
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; getMonthTipTotalDetail steps it back if the
                // request fails.
                pageNo++;
                getMonthTipTotalDetail();
            }
        });
    }

    /**
     * Starts the current start/end range over from page 1; both period selection and pull-down
     * call it.
     */
    private void reflishList() {
        if (allDetailsList != null) {
            allDetailsList.clear();
        }
        if (taskingListAdapter != null) {
            // Notifying now clears the visible rows before the new response arrives.
            taskingListAdapter.notifyDataSetChanged();
        }
        pageNo = 1;
        // Re-enables pull-up, which an earlier empty page turns off.
        simple_refresh.setScrollEnable(true);
        simple_refresh.setPullUpEnable(true);
        getMonthTipTotalDetail();
    }

    /**
     * Loads one page of rows for the current start/end range. pageNo 1 replaces the list and later
     * pages append to it; an empty page ends paging.
     */
    public void getMonthTipTotalDetail() {
        showLoadingDia(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageCount", String.valueOf(pageCount));
        map.put("settleDateFrom", start);
        map.put("settleDateTo", end);
        RequestManager.getInstance(context).request("hotelcallservice/waiter/getTipTotalDetailMonth.json", 1, map, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                ResponseEntity entity = (ResponseEntity) result;
                handleResponse(entity);
            }

            public void handleResponse(ResponseEntity entity) {
                String status = (String) entity.getHeaders().get("mymhotel-status");//获取请求标头，info内容
                if ("OK".equals(status)) {
                    // This endpoint's body parses straight into TipDetail, not the full
                    // RewardDetaisl wrapper used by the summary.
                    RewardDetaisl.TipDetail tipDetail = GsonUtils.fromJson(entity.getContentAsString(), context, new TypeToken<RewardDetaisl.TipDetail>() {
                    });
                    Log.e("TAG", "RewardDetaisl======" + tipDetail);
                    if (tipDetail != null) {
                        tv_all_money.setText(tipDetail.getSettleTipTotal() + "");
                        settleStatus = tipDetail.getSettleStatus();
                        switch (settleStatus) {
                            case 0:
                                tv_details_status.setText("未结算");
                                tv_details_status.setTextColor(getResources().getColor(R.color.tipStatus));
                                break;
                            case 1:
                                tv_details_status.setText("已结算");
                                tv_details_status.setTextColor(getResources().getColor(R.color.title_bkg_color));
                                break;
                        }
                    }

                    // A null tipDetail is treated like an empty page.
                    listTaskPayDetail = tipDetail != null ? tipDetail.getListTaskPayDetail() : null;
                    if (listTaskPayDetail != null && listTaskPayDetail.size() != 0) {
                        // Page 1 replaces the rows instead of appending to what was shown.
                        if (pageNo == 1 && allDetailsList != null) {
                            allDetailsList.clear();
                        }
                        if (allDetailsList != null) {
                            allDetailsList.addAll(listTaskPayDetail);
                        }
                        if (allDetailsList != null && allDetailsList.size() > 0) {
                            if (taskingListAdapter == null) {
                                taskingListAdapter = new TaskingListAdapter();
                                details_listview.setAdapter(taskingListAdapter);
                            } else {
                                taskingListAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // An empty page turns off pull-up so no further pages are requested;
                        // pageNo keeps its value until reflishList resets it and turns pull-up
                        // back on.
                        simple_refresh.setScrollEnable(false);
                        simple_refresh.setPullUpEnable(false);
                    }


                    // The list is shown when any row is loaded; otherwise tv_message takes its
                    // place.
                    if (allDetailsList != null && allDetailsList.size() > 0) {
                        tv_message.setVisibility(View.GONE);
                        simple_refresh.setVisibility(View.VISIBLE);
                    } else {
                        tv_message.setVisibility(View.VISIBLE);
                        simple_refresh.setVisibility(View.GONE);
                    }
                } else {
                    toast(context, "获取数据失败!");
                    // Stepping back means the next pull-up asks for the same page again.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                // Ends both the load-more and the refresh animation on every response path,
                // whichever one started the request.
                if (simple_refresh != null) {
                    simple_refresh.onLoadMoreComplete();
                    simple_refresh.onRefreshComplete();
                }
                cancel();
            }

            @Override
            public void onReqFailed(String errString) {
                if (simple_refresh != null) {
                    simple_refresh.onLoadMoreComplete();
                    simple_refresh.onRefreshComplete();
                }
                cancel();
                // Same step-back as a non-OK response, so a retry asks for the page that failed.
                if (pageNo > 1) {
                    pageNo--;
                }
                showErr(errString);
            }
        });

    }


    //所有数据的日期
    public void setCandlerList() {
        // Order fixes the index mapping: month_one is 0 and month_last is 11.
        candlerList = new ArrayList<>();
        candlerList.add(month_one);
        candlerList.add(month_two);
        candlerList.add(month_three);
        candlerList.add(month_four);
        candlerList.add(month_five);
        candlerList.add(month_six);
        candlerList.add(month_seven);
        candlerList.add(month_eight);
        candlerList.add(month_nine);
        candlerList.add(month_ten);
        candlerList.add(month_eleven);
        candlerList.add(month_last);
    }

    //选中当前结算月，之后的月份置灰不可选
    public void initCandler() {
        // Only the string array's length is used; it bounds the indices visited. Before the 26th
        // the current month's button is checked, and from the 26th the next one is.
        String[] candlers = getResources().getStringArray(R.array.DTAILSCANDLERS);
        for (int i = 0; i < candlers.length; i++) {
            // Example on 10 May (month 5): index 4 is checked and scrolled to, and indices 5 to 11
            // are greyed and disabled.
            if (day < 26) {
                if (i == month - 1 && candlerList != null && candlerList.size() > i) {
                    candlerList.get(i).setChecked(true);
                    setScrollPosition(i);
                    Log.e("TAG", "走了.....");
                }
                // For every i from month upward the inner loop repaints the same tail again; the
                // final state is that each later button is disabled.
                if (i >= month) {
                    for (int j = i; j < candlerList.size(); j++) {
                        candlerList.get(j).setTextColor(Color.parseColor("#ffffff"));
                        candlerList.get(j).setBackgroundColor(Color.parseColor("#898989"));
                        candlerList.get(j).setEnabled(false);
                        Log.e("TAG", "走了.....false");
                    }
                }
            } else {
                // Example on 27 May: index 5 (the sixth period) is checked and indices 6 to 11 are
                // disabled.
                if (month == i && candlerList != null && candlerList.size() > i) {
                    candlerList.get(i).setChecked(true);
                    setScrollPosition(i);
                }
                if (i > month) {
                    for (int j = i; j < candlerList.size(); j++) {
                        candlerList.get(j).setTextColor(Color.parseColor("#ffffff"));
                        candlerList.get(j).setBackgroundColor(Color.parseColor("#898989"));
                        candlerList.get(j).setEnabled(false);
                        Log.e("TAG", "走了.....false");
                    }
                }
            }
        }
    }

    //判断是否要重新设置焦点背景的状态
    public ColorStateList getColorStateList() {
        // Builds the enabled-state text colors from the radiobuttoncolor XML resource; the
        // past-year branch uses them to undo initCandler's white disabled text.
        XmlResourceParser xrp = getResources().getXml(R.xml.radiobuttoncolor);
        ColorStateList csl = null;
        try {
            csl = ColorStateList.createFromXml(getResources(), xrp);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if parsing throws XmlPullParserException or IOException; the stack trace is
        // only printed.
        return csl;
    }

    //自动滚动到当前按钮
    public void setScrollPosition(final int position) {
        // Scrolls the period strip so the given button sits 100 pixels from its left edge;
        // details_group's children must be in the same order as candlerList.
        Handler handler = new Handler();
        // Posting with a short delay reads rb.getLeft() in a later message on this thread rather
        // than during the current call; a view that has not yet been laid out reports a left of 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RadioButton rb = (RadioButton) details_group.getChildAt(position);
                hl_scroll.scrollTo(rb.getLeft() - 100, 0);
            }
        }, 1);
    }

    //产品详情
    class TaskingListAdapter extends BaseAdapter {
        /**
         * Reads allDetailsList live, so every change to that list must be followed by
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return allDetailsList.size();
        }

        @Override
        public RewardDetaisl.TaskPayDetail getItem(int i) {
            // Positions past the end return null, and getView then leaves the recycled row's old
            // text in place.
            return allDetailsList.size() > i ? allDetailsList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            Log.e("TAG", "position====" + i);
            // Inflates a row only when none is recycled and caches its views in the tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_details, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.nowMoney = (TextView) convertView.findViewById(R.id.tv_now_money);
                holder.nowDay = (TextView) convertView.findViewById(R.id.tv_nowday);
                holder.nowTime = (TextView) convertView.findViewById(R.id.tv_nowtime);
                holder.payAlways = (TextView) convertView.findViewById(R.id.tv_pay_always);
                holder.serviceMoney = (TextView) convertView.findViewById(R.id.tv_service_money);
                holder.serviceNumber = (TextView) convertView.findViewById(R.id.tv_service_number);
                holder.status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.isvIcon = (ImageView) convertView.findViewById(R.id.iv_isv);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            RewardDetaisl.TaskPayDetail taskPayDetail = getItem(i);
            if (taskPayDetail != null) {
                holder.nameView.setText(taskPayDetail.getCusName() + "");
                holder.nowMoney.setText(taskPayDetail.getTipReal() + "");

                // getTipDate is taken as milliseconds since the epoch by the Date(long)
                // constructor.
                Date date = new Date(taskPayDetail.getTipDate());
                // The pattern has no separator between day and hour. substring(5, 10) therefore
                // gives "MM-dd" and substring(10, 15) gives "HH:mm". For example, 7 March 14:05:09
                // formats as "2018-03-0714:05:09", which yields "03-07" and "14:05".
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");//设置日期格式
                if (date != null) {
                    String format = df.format(date);
                    holder.nowDay.setText(format.substring(5, 10));
                    holder.nowTime.setText(format.substring(10, 15));
                }
                String cusGrade = taskPayDetail.getCusGrade();
                // Hidden first so a recycled row never keeps the icon; grades other than 0 and 1
                // also leave it hidden.
                holder.isvIcon.setVisibility(View.GONE);
                // A non-empty grade that is not numeric makes Integer.parseInt throw
                // NumberFormatException.
                if (cusGrade != null && !"".equals(cusGrade)) {
                    //0 普通用户，1 ISV
                    switch (Integer.parseInt(cusGrade)) {
                        case 0:
                            holder.isvIcon.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.isvIcon.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                holder.payAlways.setText(taskPayDetail.getPayTypeName() + "");
                holder.serviceMoney.setText(taskPayDetail.getTipMoney() + "元");
                holder.serviceNumber.setText(taskPayDetail.getTaskCode());
                // Uses the activity-wide settleStatus from the latest response, so every row shows
                // the same status.
                switch (settleStatus) {
                    case 0:
                        holder.status.setText("未结算");
                        break;
                    case 1:
                        holder.status.setText("已结算");
                        break;
                }

            }
            return convertView;
        }
    }

    /**
     * Holds one row's views so getView can reuse them through the row's tag.
     */
    class ItemViewHolder {
        private TextView nameView, nowMoney, nowDay, nowTime, payAlways, serviceMoney, serviceNumber, status;
        private ImageView isvIcon;
    }

    /**
     * Without a network (isNet), any error becomes a network toast. Otherwise the text before "|"
     * is treated as a code: EBCALL002 opens LoginActivity and finishes this screen. Any other code
     * shows the part after the "|".
     */
    public void showErr(String info) {
        if (!isNet()) {
            toast(context, "网络请求失败，请检查网络！");
        } else {
            if (info.indexOf("|") != -1) {
                String info_arr[] = info.split("\\|");
                if ("EBCALL002".equals(info_arr[0])) {
                    toast(context, "登录状态失效，请重新登录!");
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                } else {
                    // Example: "X|Timeout" shows "Timeout", but "X|" splits to just ["X"] because
                    // split drops trailing empty strings, so no toast appears.
                    if (info_arr.length > 1) {
                        toast(context, info_arr[1]);
                    }

                }
            } else {
                toast(context, info);
            }
        }
    }
}
