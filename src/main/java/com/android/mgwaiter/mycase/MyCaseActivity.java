/*
 * Shows the waiter's cases in an expandable list, filtered by a status tab and paged from the
 * server, or read from the local drafts table. A tab change or pull-down refresh first calls
 * reLoadList, which empties the shared lists, resets page to 1 and turns the refresh gestures back
 * on. getMyCase then posts the status, page and page size, and its callback appends each page to
 * dataList through initData. The drafts tab skips the server and fills the adapter from
 * CaseDraftsDao with pull gestures off. Add and edit actions open AddCaseActivity with request
 * code 3, and an OK result reloads whichever source the checked tab uses.
 */
package com.android.mgwaiter.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.mgwaiter.R;
import com.android.mgwaiter.adapter.AddCaseListAdapter;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.db.CaseDraftsDao;
import com.android.mgwaiter.db.modle.CaseDrafts;
import com.android.mgwaiter.handler.JsonParser;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.utils.PrefsManager;
import com.android.mgwaiter.view.refreshlayout.SimpleBottomView;
import com.android.mgwaiter.view.refreshlayout.SimpleLoadView;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的案例
 */

public class MyCaseActivity extends BaseActivity {

    private Button bt_add_case; //添加 按钮
    private TextView noSmsData;
    private SimpleRefreshLayout simpleRefreshLayout; //刷新加载
    private ExpandableListView el_case_list; //分类 列表
    AddCaseListAdapter addCaseListAdapter; //自定义适配器
    CaseDraftsDao caseDraftsDao; //草稿 数据库
    /**
     * Gathers the server pages shown on the non-draft tabs. init creates it and gives the same
     * instance to the adapter, and initData passes it again through setChildData.
     */
    List<HashMap<String, Object>> dataList = null;
    /**
     * One-based page sent as pageNo. onLoadMore raises it before requesting, and a failed or
     * non-OK answer lowers it again while it is above 1, so the next load-more asks for the same
     * page. Example: with pages 1 and 2 shown, load-more sets 3, the call fails, and page returns
     * to 2.
     */
    private int page = 1;
    private int pageCount = 10;
    RadioGroup mainGroup; //全部,待审核,已通过,未通过,已撤回,草稿箱 tab
    /**
     * Rows built from drafts; null until getDrafts first runs, then rebuilt on each call.
     */
    private List<HashMap<String, Object>> mapList;


    /*
      状态 未审核：0 已通过：1 未通过：2 已撤回：3 全部:-1
     */
    String taskStatus = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_case);

        // The DAO must exist before inview, because the tab listener and onActivityResult can
        // reach getDrafts. Any setup exception is only printed, and the activity stays open.
        try {
            caseDraftsDao = new CaseDraftsDao();
            inview();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inview() {

        bt_add_case = (Button) findViewById(R.id.bt_add_case);
        simpleRefreshLayout = (SimpleRefreshLayout) findViewById(R.id.srl_swipe_refresh_layout);
        swipeRefresh();
        el_case_list = (ExpandableListView) findViewById(R.id.el_case_list);
        bt_add_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.putExtra("name","10");
                intent.setClass(MyCaseActivity.this,AddCaseActivity.class);
                startActivityForResult(intent,3);
            }
        });
        noSmsData = (TextView) findViewById(R.id.noSmsData);
        el_case_list.setEmptyView(noSmsData);


        checkRadio(); //radio 切换
        initActioinBar();
        // Runs last: init builds the adapter and sends the first request with taskStatus -1, and
        // its reLoadList call needs simpleRefreshLayout to be found already.
        init();


    }


    private void init() {
        try {
            dataList = new ArrayList<HashMap<String, Object>>();
            addCaseListAdapter = new AddCaseListAdapter(this, dataList);
            addCaseListAdapter.setAddItemLinstener(new AddCaseListAdapter.OnAddCaseItemClick() {
                @Override
                public void OnAddClick(HashMap<String, Object> info) {
                    int id = (int) info.get("id");
                    Intent thisIntent = new Intent();
                    // Concatenating with "" makes each extra a String, so a missing key arrives as
                    // the text null rather than as a null extra.
                    thisIntent.putExtra("exampleAnalysis", "" + info.get("exampleAnalysis"));
                    thisIntent.putExtra("exampleS", "" + info.get("exampleScene"));
                    thisIntent.putExtra("num", "1");
                    thisIntent.putExtra("id", id);
                    thisIntent.putExtra("type", "11");
                    thisIntent.setClass(MyCaseActivity.this, AddCaseActivity.class);
                    startActivityForResult(thisIntent, 3);
                }
            });

            reLoadList();
            el_case_list.setAdapter(addCaseListAdapter);
            getMyCase();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkRadio() {


        mainGroup = (RadioGroup) findViewById(R.id.rg_case);
        mainGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // reLoadList does not read taskStatus, so it may run before the new value is set;
                // getMyCase after the switch sends the new value. Example: tapping the passed tab
                // clears the list, sets "1", then requests page 1 of status 1.
                switch (mainGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_case_all:
                        reLoadList();
                        taskStatus = "-1";
                        break;
                    case R.id.rb_check_pending:
                        reLoadList();
                        taskStatus = "0";
                        break;
                    case R.id.rb_already_passed:
                        reLoadList();
                        taskStatus = "1";
                        break;
                    case R.id.rb_not_pass:
                        reLoadList();
                        taskStatus = "2";
                        break;
                    case R.id.rb_withdrawn:
                        reLoadList();
                        taskStatus = "3";
                        break;
                    case R.id.rb_drafts:
                        // Drafts are local and not paged, so scrolling and both pulls are switched
                        // off, and the method returns before getMyCase can run.
                        reLoadList();
                        simpleRefreshLayout.setScrollEnable(false);
                        simpleRefreshLayout.setPullUpEnable(false);
                        simpleRefreshLayout.setScrollEnable(false);
                        simpleRefreshLayout.setPullDownEnable(false);
                        getDrafts();//请求数据
                        return;
                }

                // Reached by every server tab. An id not listed above also lands here and requests
                // with the previous taskStatus.
                getMyCase();//请求数据
            }
        });
    }

    /*
        草稿箱 数据
     */
    private void getDrafts() {

        // Drafts are filtered by the same stored waiterId that RequestManager sends as its ticket
        // header.
        String waiterId = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("waiterId", "");
        List<CaseDrafts> drafts = caseDraftsDao.findByWaiterId(waiterId);
        mapList = new ArrayList<HashMap<String, Object>>();
        for (CaseDrafts item : drafts
                ) {

            // Each draft uses the keys that the edit handler in init reads (id, exampleAnalysis,
            // exampleScene), so a tapped draft reopens in AddCaseActivity prefilled.
            HashMap<String, Object> map = new HashMap();

            map.put("id", item.getId());
            map.put("waiter_id", item.getWaiter_id());
            map.put("exampleAnalysis", item.getExampleAnalysis());
            map.put("exampleScene", item.getExampleScene());
            mapList.add(map);
        }

        addCaseListAdapter.setChildData(mapList);
    }


    /*
        刷新列表
     */
    private void reLoadList() {

        // Clears both sources and resets paging. The guards matter because mapList stays null
        // until the drafts tab is first opened.
        if (dataList != null)
            dataList.clear();
        page = 1;
        if (mapList != null)

            mapList.clear();
        if (addCaseListAdapter != null) {
            addCaseListAdapter.refresh();
            addCaseListAdapter.notifyDataSetChanged();
        }
        simpleRefreshLayout.setScrollEnable(true);
        simpleRefreshLayout.setPullDownEnable(true);
        simpleRefreshLayout.setScrollEnable(true);
        simpleRefreshLayout.setPullUpEnable(true);
    }

    private void initActioinBar() {
        setBackBtnShow(true);
        setActionBarTitle("我的案例");
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(MyCaseActivity.this, AddCaseActivity.class);
                startActivityForResult(main, 3);

            }
        });

        getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /*
    初始化数据
     */
    private void initData(List exampleData) {
        // Page 1 replaces the rows and later pages append. With 10 rows shown, a load-more
        // returning 4 leaves 14, while a refresh returning 4 leaves 4.
        if (page == 1 && null != dataList) {
            dataList.clear();
        }

        dataList.addAll(exampleData);

        addCaseListAdapter.setChildData(dataList);
    }

    /*
   获取案例列表
    */
    private void getMyCase() {
        showLoadingDia(false);

        HashMap<String, String> params = new HashMap();
        params.put("exampleStatus", taskStatus);
        params.put("pageNo", "" + page);
        params.put("pageCount", "" + pageCount);


        // Method 1 makes RequestManager POST these string values as a JSON object. Its callbacks
        // arrive on the main thread, so views can be changed directly.
        RequestManager.getInstance(this).request("hotelcallservice/waiter/getMyExamples.json", 1, params, new ReqCallBack() {

            @Override
            public void onReqSuccess(Object result) {
                ResponseEntity responseEntity = (ResponseEntity) result;
                handleResponse(responseEntity);
            }

            public void handleResponse(ResponseEntity responseEntity) {
                if ("OK".equals(responseEntity.getHeaders().get("mymhotel-status"))) {
                    HashMap resMap = (HashMap) JsonParser.parseJson(responseEntity.getContentAsString());
                    Log.e("TAG", "jsonBean=====" + resMap);
                    if (null != resMap && isNotEmpty("" + resMap.get("listExample"))) {
                        List exampleData = (List) resMap.get("listExample");
                        Log.e("adapter", " 王小明：" + exampleData);
                        // An empty page means there is nothing more to load, so scrolling and
                        // pull-up stay off until reLoadList turns them on again.
                        if (exampleData != null && exampleData.size() > 0) {

                            initData(exampleData);

                        } else {
                            simpleRefreshLayout.setScrollEnable(false);
                            simpleRefreshLayout.setPullUpEnable(false);
                        }

                    }
                } else {
                    toast(getApplicationContext(), "获取数据失败!");
                    if (page > 1)
                        page--;
                }

                // Both completion calls run whichever gesture started the request, so neither the
                // refresh indicator nor the load-more indicator is left open.
                if (simpleRefreshLayout != null) {
                    simpleRefreshLayout.onLoadMoreComplete();
                    simpleRefreshLayout.onRefreshComplete();
                }

                cancel();

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // errorMsg comes from RequestManager: a fixed text for transport or HTTP errors,
                // or the server's message header when the status is not OK.
                showErr(errorMsg);
                if (page > 1)
                    page--;
                if (simpleRefreshLayout != null) {
                    simpleRefreshLayout.onLoadMoreComplete();
                    simpleRefreshLayout.onRefreshComplete();
                }

                cancel();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The drafts tab reloads from the database only. Server tabs reset paging and fetch
            // page 1 again.
            if (mainGroup.getCheckedRadioButtonId() == R.id.rb_drafts) {

                getDrafts();
            }else {
                reLoadList();
                getMyCase();
            }
        }
    }

    /*
      刷新操作
       */
    private void swipeRefresh() {
        simpleRefreshLayout.setScrollEnable(true);
        simpleRefreshLayout.setPullUpEnable(true);
        simpleRefreshLayout.setPullDownEnable(true);
        simpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
        simpleRefreshLayout.setFooterView(new SimpleLoadView(this));
        simpleRefreshLayout.setBottomView(new SimpleBottomView(this));
        simpleRefreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {

                reLoadList();
                simpleRefreshLayout.showNoMore(false);
                getMyCase();

            }

            @Override
            public void onLoadMore() {

                // Advanced before the request, because getMyCase reads it; the failure paths in
                // getMyCase undo the step.
                page++;


                getMyCase();


            }
        });
    }


    public void showErr(String errorMsg) {
        // Network state is checked first, so an offline device always gets the network toast. A
        // message containing a bar is split: if the part before the first bar is EBCALL002,
        // LoginActivity opens and this screen finishes. Otherwise the part after the bar is shown,
        // so "E1|Busy" shows Busy, while "E1|" shows nothing because split drops the empty
        // trailing part. A message without a bar is shown whole.
        if (!isNet()) {
            toast(this, "网络请求失败，请检查网络！");
        } else if (errorMsg.indexOf("|") != -1) {
            String[] mgStrs = errorMsg.split("\\|");
            if ("EBCALL002".equals(mgStrs[0])) {
                toast(this, "登录状态失效，请重新登录!");
                this.startActivity(new Intent(MyCaseActivity.this, LoginActivity.class));
                finish();
            } else if (mgStrs.length > 1) {
                toast(this, mgStrs[1]);
            }
        } else {
            toast(this, errorMsg);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
