/*
 * Home screen for a waiter: on creation it loads the attendance status and the current task list
 * from the server, shows them, and starts the location service. Both requests are asynchronous and
 * update the views from their callbacks. The task list is kept in the shared static
 * MgApplication.list, which the row click handler later indexes by position. A pushed message with
 * code CusAddTask repeats both requests. The two buttons open the profile screen, filled from the
 * waiter info stored in preferences, and the case list.
 */
package com.android.mgwaiter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.MasterState;
import com.android.mgwaiter.bean.TaskingListMessage;
import com.android.mgwaiter.bean.WaiterInfo;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.login.MyActivity;
import com.android.mgwaiter.mycase.CaseListActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.service.LocationServiece;
import com.android.mgwaiter.utils.GsonUtils;
import com.android.mgwaiter.utils.PrefsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面：工作状态与当前任务
 */
public class MainActivity extends BaseActivity {

    private TextView tv_work_state;
    private ListView lv_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MgApplication.getInstance().addActivity(this);
        setActionBarTitle("首页");
        setBackBtnShow(false);
        tv_work_state = (TextView) findViewById(R.id.tv_work_state);
        lv_task = (ListView) findViewById(R.id.lv_task);
        lv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes MgApplication.list directly, which holds because
                // getTaskingList builds the rows from that list in the same order. The IM account
                // is shared through preferences; only the grade travels as an intent extra.
                TaskingListMessage task = MgApplication.list.get(position);
                PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                        .putValue("cImAccount", task.getcImAccount());
                startActivity(new Intent(MainActivity.this, ImActivity.class).putExtra("cusGrade", task.getCusGrade()));
            }
        });
        getStewardHandBookView().setVisibility(View.VISIBLE);
        findViewById(R.id.bt_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored waiter info is JSON; the default "{}" gives a WaiterInfo whose fields
                // are all null, so every extra below is null when nothing was saved.
                WaiterInfo info = new Gson().fromJson((String) PrefsManager.getInstance(MgApplication.getInstance()
                        .getApplicationContext()).getValue("waiterInfo", "{}"), WaiterInfo.class);
                startActivity(new Intent(MainActivity.this, MyActivity.class)
                        .putExtra("master_number", info.getWaiterNo())
                        .putExtra("hotelName", info.getHotelName())
                        .putExtra("master_division", info.getDivision())
                        .putExtra("food_delivery", info.getFoodDelivery()));
            }
        });
        findViewById(R.id.bt_case).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CaseListActivity.class));
            }
        });
        // The two requests run independently and may finish in either order; each callback touches
        // only its own view.
        getMasterState();
        getTaskingList();
        startService(new Intent(this, LocationServiece.class));
    }

    @Override
    public void notificationMsg(int msgType, String msgCode) {
        super.notificationMsg(msgType, msgCode);
        // Only the CusAddTask code triggers a refresh; other codes are left to the base class.
        if ("CusAddTask".equals(msgCode)) {
            getMasterState();
            getTaskingList();
        }
    }

    /**
     * 工作状态，保存为 workingState
     */
    private void getMasterState() {
        RequestManager.getInstance(this).request("hotelcallservice/waiter/getWaiterAttendStatus.json", 1,
                new HashMap<String, String>(), new ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object result) {
                        MasterState state = GsonUtils.fromJson(((ResponseEntity) result).getContentAsString(),
                                MainActivity.this, new TypeToken<MasterState>() {
                                });
                        // A null parse result leaves both the saved state and the label unchanged.
                        if (state != null) {
                            PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                                    .putValue("workingState", state.getWorkStatus());
                            // Any status other than 0 shows 服务中, so both 1 and 2 display the same
                            // text.
                            tv_work_state.setText(state.getWorkStatus() == 0 ? "空闲" : "服务中");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        toast(MainActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 当前任务列表
     */
    private void getTaskingList() {
        RequestManager.getInstance(this).request("hotelcallservice/waiter/getTaskingList.json", 1,
                new HashMap<String, String>(), new ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object result) {
                        List<TaskingListMessage> tasks = GsonUtils.fromJson(((ResponseEntity) result)
                                .getContentAsString(), MainActivity.this, new TypeToken<List<TaskingListMessage>>() {
                        });
                        // Cleared before the null check, so an unparseable response empties the
                        // shared list and the view then shows no rows.
                        MgApplication.list.clear();
                        if (tasks != null) {
                            MgApplication.list.addAll(tasks);
                        }
                        List<String> rows = new ArrayList<>();
                        for (TaskingListMessage task : MgApplication.list) {
                            rows.add(task.getCustomerRoomNum() + "  " + task.getAreaName() + "  " + task.getTaskContent());
                        }
                        // A fresh adapter replaces the old rows each time; each row is room, area
                        // and task content separated by two spaces, e.g. "301  A  towel".
                        lv_task.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        toast(MainActivity.this, errorMsg);
                    }
                });
    }
}
