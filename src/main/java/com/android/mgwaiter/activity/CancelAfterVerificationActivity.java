/*
 * Drives the screen where a staff user verifies (核销) the electronic codes of an order, either as a
 * multi-code list or as a single code, chosen by the "type" intent extra. onCreate binds the
 * views. initData then reads the intent extras, shows the matching page and calls requestList,
 * which fetches a BackVerification off the main thread and passes it to fillListPage or
 * fillSinglePage. Those fill the views and set the shared canCommit flag, which gates the confirm
 * button. In list mode, refreshRecyclerView recomputes the flag and the selected count after every
 * checkbox change. Confirming calls requestConfirm, which submits the chosen codes and closes the
 * activity on success.
 */
package com.android.mgwaiter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mgwaiter.R;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.decoration.CommonDecoration;
import com.android.mgwaiter.domain.back.BackVerification;
import com.android.mgwaiter.domain.back.BackVerificationLevel;
import com.android.mgwaiter.http.api.VerificationRepository;
import com.android.mgwaiter.utils.PrefsManager;
import com.android.mgwaiter.utils.ToastUtils;
import com.android.mgwaiter.view.commonRecyclerView.AdapterRecycler;
import com.android.mgwaiter.view.commonRecyclerView.ViewHolderRecycler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * 电子码核销
 * <p>
 * 核销状态：0未核销 1已核销 2已过期 3已退款
 */

public class CancelAfterVerificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 确认按钮
     */
    private TextView tv_confirm;
    /**
     * 单个电子码详情展示页
     */
    private NestedScrollView nsl_single_data;
    /**
     * 商户的名字
     */
    private TextView tv_seller_name;
    /**
     * 员工的账号
     */
    private TextView tv_account;
    /**
     * 电子码
     */
    private TextView tv_electronic_product_code;
    /**
     * 核销状态 0未核销 1已核销 2已过期 3已退款
     */
    private TextView tv_status;
    /**
     * 有效期的时间段
     */
    private TextView tv_validity_date;
    /**
     * 商品名字
     */
    private TextView tv_product_name;
    /**
     * 商品规格
     */
    private TextView tv_product_specification;
    /**
     * 订单流水号
     */
    private TextView tv_order_serial_number;
    /**
     * 支付时间
     */
    private TextView tv_pay_time;
    /**
     * 电子码列表的展示页
     */
    private RelativeLayout rl_list_data;
    /**
     * 全选标志
     */
    private ImageView iv_check_all;
    /**
     * 订单号
     */
    private TextView tv_order_number;
    /**
     * 已选择的电子码数量
     */
    private TextView tv_checked_count;
    /**
     * 列表的数据
     */
    private RecyclerView recycler_list;

    /**
     * Values read once from the launching intent in initData and sent as request parameters.
     * mOrderSerialNumber is also shown as the order number, and mOrderType ("0" list, "1" single)
     * selects which page is shown and filled.
     */
    private String mOrderSerialNumber;
    private String mOrderType;
    private String mElectronicCode;
    private String mUserId;

    /**
     * Backing list for the RecyclerView. It is created empty in initData and refilled in place by
     * fillListPage, so the object handed to the adapter keeps holding the current codes.
     */
    private List<BackVerificationLevel> mListData;
    /**
     * Created lazily on the first refreshRecyclerView call; later calls only notify it of changes.
     */
    private AdapterRecycler<BackVerificationLevel> mAdapter;
    private String mHotelCode;
    /**
     * State of the select-all toggle. Each tap of iv_check_all flips it, and it is not derived
     * from the individual items' checked states.
     */
    private boolean allChecked;
    /**
     * Whether tapping confirm sends a request. changeConfirmStatus sets it in single mode and
     * refreshRecyclerView sets it in list mode.
     */
    private boolean canCommit;
    /**
     * The first code of a single-mode response, or null when the response list is null or empty.
     */
    private BackVerificationLevel mLevelData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_after_verification);
        // initView must run first, because initData immediately changes visibility on views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        //设置导航条状态
        setBackBtnShow(true);
        setActionBarTitle("我要核销");
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        nsl_single_data = (NestedScrollView) findViewById(R.id.nsl_single_data);
        tv_seller_name = (TextView) findViewById(R.id.tv_seller_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_electronic_product_code = (TextView) findViewById(R.id.tv_electronic_product_code);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_validity_date = (TextView) findViewById(R.id.tv_validity_date);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_specification = (TextView) findViewById(R.id.tv_product_specification);
        tv_order_serial_number = (TextView) findViewById(R.id.tv_order_serial_number);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        rl_list_data = (RelativeLayout) findViewById(R.id.rl_list_data);
        iv_check_all = (ImageView) findViewById(R.id.iv_check_all);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_checked_count = (TextView) findViewById(R.id.tv_checked_count);
        recycler_list = (RecyclerView) findViewById(R.id.recycler_list);
        tv_confirm.setOnClickListener(this);
        iv_check_all.setOnClickListener(this);
    }

    /**
     * 读取传入的参数，切换展示页并请求数据
     */
    private void initData() {
        // Missing extras leave these fields null. For a type other than "0" or "1", neither page's
        // visibility is changed and the response is not rendered, so canCommit stays false.
        mOrderType = getIntent().getStringExtra("type");
        mOrderSerialNumber = getIntent().getStringExtra("orderSn");
        mElectronicCode = getIntent().getStringExtra("eleCode");
        mUserId = getIntent().getStringExtra("userId");
        mHotelCode = getIntent().getStringExtra("hotelCode");

        //核销类型：0电子码列表 1单个电子码
        if ("0".equals(mOrderType)) {
            nsl_single_data.setVisibility(View.GONE);
            rl_list_data.setVisibility(View.VISIBLE);
        } else if ("1".equals(mOrderType)) {
            rl_list_data.setVisibility(View.GONE);
            nsl_single_data.setVisibility(View.VISIBLE);
        }
        // Created before the request is made, so the select-all loop finds an empty list rather
        // than null if tapped before data arrives.
        mListData = new ArrayList<>();
        requestList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // In list mode canCommit is true only when at least one code is checked; in single
                // mode it is true only when the code's status is "0".
                if (canCommit) {
                    requestConfirm();
                }
                break;
            case R.id.iv_check_all:
                allChecked = !allChecked;
                iv_check_all.setImageResource(allChecked ? R.drawable.icon_verification_checked : R.drawable.icon_verification_unchecked);
                for (BackVerificationLevel level : mListData) {
                    // Only codes with status "0" (unverified) are changed; verified, expired or
                    // refunded codes are left as they are.
                    if ("0".equals(level.getEleType())) {
                        level.setChecked(allChecked);
                    }
                }
                // Redraws the rows and recounts the selection, which also updates canCommit and
                // the confirm button's color.
                refreshRecyclerView();
                break;
        }
    }

    /**
     * Single-mode counterpart of the check in refreshRecyclerView: the button gets the title_bg
     * color and is enabled only for a non-null code whose status is "0"; otherwise it is greyed.
     */
    private void changeConfirmStatus(BackVerificationLevel level) {
        canCommit = level != null && "0".equals(level.getEleType());
        if (canCommit) {
            tv_confirm.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
        } else {
            tv_confirm.setBackgroundColor(ContextCompat.getColor(this, R.color.main_black_grey));
        }
    }

    /**
     * Rows whose code can be verified use black text; all other rows are drawn in grey.
     */
    private void setTextColor(TextView textView, boolean black) {
        textView.setTextColor(black ? Color.BLACK : Color.parseColor("#8B8B8B"));
    }

    /**
     * On the first call, creates the adapter, layout manager and divider; on later calls only
     * notifies the adapter. It then counts checked items to update the "已选择N个电子码" label and
     * canCommit. Every checkbox, select-all and expand tap calls back here.
     */
    private void refreshRecyclerView() {
        if (mAdapter == null) {
            mAdapter = new AdapterRecycler<BackVerificationLevel>(R.layout.item_verification, mListData) {
                @Override
                public void convert(ViewHolderRecycler viewHolder, final BackVerificationLevel level, int position) {
                    // Binds one row and runs for each visible row on every refresh, so everything
                    // displayed comes from the level object. The "" + prefix turns each value into
                    // text, so a null field shows as the word null.
                    viewHolder.setText(R.id.tv_electronic_product_code, "" + level.getEleCode());
                    //核销状态：0未核销 1已核销  2已过期 3已退款
                    final String eleType = level.getEleType();
                    String status = "";
                    // Each status code maps to a label; an unknown value leaves the label empty.
                    if ("0".equals(eleType)) {
                        status = "未核销";
                    } else if ("1".equals(eleType)) {
                        status = "已核销";
                    } else if ("2".equals(eleType)) {
                        status = "已过期";
                    } else if ("3".equals(eleType)) {
                        status = "已退款";
                    }
                    viewHolder.setText(R.id.tv_status, status);
                    // Start and end times are joined by "~" and a line break, so the range takes
                    // two lines.
                    viewHolder.setText(R.id.tv_validity_date, String.format("%s~\r\n%s", level.getEleCodeStartTime(), level.getEleCodeEndTime()));
                    viewHolder.setText(R.id.tv_product_name, "" + level.getProductName());
                    viewHolder.setText(R.id.tv_product_specification, "" + level.getProductInfo());
                    viewHolder.setText(R.id.tv_pay_time, "" + level.getPayTime());


                    // Only status "0" rows can be selected; the others get grey text and the
                    // disabled check icon.
                    boolean canCheck = "0".equals(eleType);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_1), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_2), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_3), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_4), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_5), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_6), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_electronic_product_code), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_status), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_validity_date), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_product_name), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_product_specification), canCheck);
                    setTextColor((TextView) viewHolder.getView(R.id.tv_pay_time), canCheck);

                    if (canCheck) {
                        viewHolder.setImageResource(R.id.iv_check, level.isChecked() ? R.drawable.icon_verification_checked : R.drawable.icon_verification_unchecked);
                    } else {
                        viewHolder.setImageResource(R.id.iv_check, R.drawable.icon_verification_cannot_checked);
                    }
                    viewHolder.setImageResource(R.id.iv_arrow, level.isUnfold() ? R.drawable.icon_blue_arrow_up : R.drawable.icon_blue_arrow_down);
                    // The detail section is shown only for the row whose unfold flag is set.
                    viewHolder.getView(R.id.ll_item_bottom).setVisibility(level.isUnfold() ? View.VISIBLE : View.GONE);

                    viewHolder.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status is checked again, so tapping the disabled icon of a
                            // non-"0" row changes nothing.
                            if ("0".equals(eleType)) {
                                level.setChecked(!level.isChecked());
                                refreshRecyclerView();
                            }
                        }
                    });
                    viewHolder.setOnClickListener(R.id.iv_arrow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves the clicked row's state, collapses every row, then sets the
                            // clicked row to the inverse of the saved value. At most one row is
                            // expanded, and tapping an open row closes it. The loop variable
                            // shadows the captured level only inside the loop, so the call after
                            // it acts on the clicked row.
                            boolean unfold = level.isUnfold();
                            for (BackVerificationLevel level : mListData) {
                                level.setUnfold(false);
                            }
                            level.setUnfold(!unfold);
                            refreshRecyclerView();
                        }
                    });
                }
            };
            // 设置布局管理器
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            recycler_list.setLayoutManager(layoutManager);
            recycler_list.setAdapter(mAdapter);
            // Added inside the first-call branch so the divider is attached once; calling
            // addItemDecoration on each refresh would add another.
            CommonDecoration decoration = new CommonDecoration(14, OrientationHelper.VERTICAL, Color.parseColor("#EAEAEA"));
            recycler_list.addItemDecoration(decoration);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Example: with three rows of which two are checked, the label reads "已选择2个电子码" and
        // confirm is enabled. With none checked, the button is greyed and onClick does not submit.
        int checked = 0;
        for (BackVerificationLevel level : mListData) {
            if (level.isChecked()) {
                checked++;
            }
        }
        tv_checked_count.setText(String.format("已选择%s个电子码", checked));

        canCommit = checked > 0;
        if (canCommit) {
            tv_confirm.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
        } else {
            tv_confirm.setBackgroundColor(ContextCompat.getColor(this, R.color.main_black_grey));
        }
    }


    /**
     * 组装列表页
     */
    private void fillListPage(BackVerification verification) {
        // The account line comes from the "userName" preference and is empty when that preference
        // is absent.
        tv_seller_name.setText(String.format("商户：%s", verification.getSellerName()));
        tv_account.setText(String.format("账号：%s", PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("userName", "")));
        tv_order_number.setText(String.format("订单号：   %s", mOrderSerialNumber));
        mListData.clear();
        // addAll needs getEleList() to be non-null here, whereas fillSinglePage checks its list
        // for null.
        mListData.addAll(verification.getEleList());
        refreshRecyclerView();
    }

    /**
     * 组装单个电子码页
     */
    private void fillSinglePage(BackVerification verification) {
        tv_seller_name.setText(String.format("商户：%s", verification.getSellerName()));
        tv_account.setText(String.format("账号：%s", PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("userName", "")));
        List<BackVerificationLevel> list = verification.getEleList();
        // Only the first element is shown. An empty or null list sets mLevelData to null, which
        // disables confirm.
        if (list != null && list.size() > 0) {
            BackVerificationLevel level = list.get(0);
            mLevelData = level;
            tv_electronic_product_code.setText("" + level.getEleCode());
            tv_validity_date.setText(String.format("%s——%s",
                    level.getEleCodeStartTime(),
                    level.getEleCodeEndTime()));
            tv_product_name.setText("" + level.getProductName());
            tv_product_specification.setText("" + level.getProductInfo());
            tv_order_serial_number.setText("" + level.getOrderSn());
            tv_pay_time.setText("" + level.getPayTime());
            //核销状态：0未核销 1已核销  2已过期 3已退款
            String eleType = level.getEleType();
            // An unknown status leaves tv_status with whatever text it already had.
            if ("0".equals(eleType)) {
                tv_status.setText("未核销");
            } else if ("1".equals(eleType)) {
                tv_status.setText("已核销");
            } else if ("2".equals(eleType)) {
                tv_status.setText("已过期");
            } else if ("3".equals(eleType)) {
                tv_status.setText("已退款");
            }
        } else {
            mLevelData = null;
        }
        // Called on both branches, so canCommit reflects the latest response.
        changeConfirmStatus(mLevelData);
    }


    private void requestList() {
        // A single placeholder item drives the chain, so the blocking repository call inside map
        // runs on an IO thread while the result is delivered on the main thread.
        Flowable.fromArray(1)
                .map(new Function<Integer, BackVerification>() {
                    @Override
                    public BackVerification apply(Integer integer) throws Exception {
                        return VerificationRepository.getInstance()
                                .fetchVerification(mOrderType, mOrderSerialNumber, mElectronicCode, mUserId, mHotelCode);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // Shows the loading dialog at subscription, before the request runs.
                        showLoadingDia(false);
                    }
                })
                .subscribe(new Consumer<BackVerification>() {
                    @Override
                    public void accept(BackVerification backVerification) throws Exception {
                        // cancel() is called on both the success and error paths, matching the
                        // showLoadingDia call made at subscribe time.
                        cancel();
                        //核销类型：0电子码列表 1单个电子码
                        if ("0".equals(mOrderType)) {
                            // mOrderType, not the response, decides which page is filled.
                            fillListPage(backVerification);
                        } else if ("1".equals(mOrderType)) {
                            fillSinglePage(backVerification);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        cancel();
                        // After a failed fetch the pages stay unfilled and canCommit stays false,
                        // so confirm does nothing.
                        ToastUtils.showError(getApplicationContext(), throwable);
                    }
                });
    }

    /**
     * Submits codes for verification using the same threading as requestList. Because the code
     * string is built inside map, mListData is read on the IO thread.
     */
    private void requestConfirm() {
        Flowable.fromArray(1)
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer integer) throws Exception {
                        // electronicCode stays null if mOrderType is neither "0" nor "1"; onClick
                        // only reaches this method when canCommit is true.
                        String electronicCode = null;
                        if ("0".equals(mOrderType)) {
                            for (BackVerificationLevel level : mListData) {
                                if (level.isChecked()) {
                                    // Checked codes are joined with commas in list order; for
                                    // example, checked codes A, B and C give "A,B,C". The first
                                    // code starts the string, so there is no leading comma.
                                    electronicCode = electronicCode == null ?
                                            level.getEleCode() :
                                            electronicCode + "," + level.getEleCode();
                                }
                            }
                        } else if ("1".equals(mOrderType)) {
                            // Single mode sends the code from the launching intent, not the code
                            // held in mLevelData.
                            electronicCode = mElectronicCode;
                        }

                        return VerificationRepository.getInstance().verifyEleCode(mUserId, electronicCode, mHotelCode);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showLoadingDia(false);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        cancel();
                        ToastUtils.showMessage(getApplicationContext(), "" + string);
                        // On success the server's message is shown and the screen closes; on error
                        // the screen stays open so the user can try again.
                        CancelAfterVerificationActivity.this.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        cancel();
                        ToastUtils.showError(getApplicationContext(), throwable);
                    }
                });
    }


}
