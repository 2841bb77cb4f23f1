/*
 * Binds a list of task records, each a string-keyed map, to an expandable list where every record
 * is one group with exactly one detail child. Group rows show the task code, its source and, for
 * status "8", the rating state taken from tipStatus and the nested tipDetail map. Child rows show
 * the order, accept and finish or cancel times, the service duration and customer fields. Both row
 * kinds reuse recycled views through MealViewHolder. refresh() reaches notifyDataSetChanged
 * through a Handler, while setChildData swaps the list and notifies directly.
 */
package com.android.mgwaiter.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.mgwaiter.R;
import com.android.mgwaiter.utils.DateUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MealExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context = null;
    private List<HashMap<String, Object>> list;
    /**
     * Holder of the child row being bound; getChildView overwrites it on each call, while
     * getGroupView uses a local holder instead.
     */
    private MealViewHolder viewHolder = null;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the adapter, and its messages are handled on that thread.
     */
    private Handler handler;

    public MealExpandableListAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Sends an empty message so that notifyDataSetChanged runs on the handler's thread rather than
     * the caller's; the message content is never read.
     */
    public void refresh() {
        handler.sendMessage(new Message());
    }

    /**
     * Replaces the list reference and notifies at once on the calling thread; groups are then
     * rebuilt from the new list.
     */
    public void setChildData(List<HashMap<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the child index itself, not record data; the record for any child is
     * list.get(groupPosition).
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Fills the single detail row of a group from list.get(groupPosition); childPosition is not
     * read because each group has one child.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder as the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.expandable_item, null);
            viewHolder = new MealViewHolder();
            viewHolder.placeTime = (TextView) convertView.findViewById(R.id.tv_place_time);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            viewHolder.finishTimes = (TextView) convertView.findViewById(R.id.finish_times);
            viewHolder.missTime = (TextView) convertView.findViewById(R.id.tv_miss_time);
            viewHolder.serviceTime = (TextView) convertView.findViewById(R.id.tv_service_time);
            viewHolder.homeNumber = (TextView) convertView.findViewById(R.id.tv_home_number);
            viewHolder.callingArea = (TextView) convertView.findViewById(R.id.tv_calling_area);
            viewHolder.callContext = (TextView) convertView.findViewById(R.id.tv_call_context);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.tv_person_name);
            viewHolder.vipGrade = (TextView) convertView.findViewById(R.id.tv_vip_grade);
            viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.im_vip);
            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_4);
            viewHolder.finishLayout = (LinearLayout) convertView.findViewById(R.id.ll_finish);
            viewHolder.missLayout = (LinearLayout) convertView.findViewById(R.id.ll_miss);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MealViewHolder) convertView.getTag();
        }
        HashMap info = list.get(groupPosition);
        HashMap cancelDetail = null;
        // String concatenation turns a missing key into "null", which is not empty, so the cast
        // runs and yields null. An empty-string value skips the cast and also leaves cancelDetail
        // null. Any other non-map value throws ClassCastException.
        if(!TextUtils.isEmpty(""+info.get("cancelDetail"))){
            cancelDetail = (HashMap) info.get("cancelDetail");
        }
        //下单时间
        String placeTime = info.get("produceTime") + "";
        // A missing produceTime gives the string "null", which is not empty, so the blank branch
        // is taken only for an empty-string value.
        if(TextUtils.isEmpty(placeTime)){
            viewHolder.placeTime.setText("");
        }else{
            viewHolder.placeTime.setText(DateUtils.millisStringToDate(placeTime));
        }

        //接单时间
        String orderTime = info.get("acceptTime") == null ? "" : info.get("acceptTime") + "";
        if(TextUtils.isEmpty(orderTime)){
            viewHolder.orderTime.setText("");
        }else{
            viewHolder.orderTime.setText(DateUtils.millisStringToDate(orderTime));
        }

        //完成时间
        String finishTime = info.get("finishTime") == null ? "" : info.get("finishTime") + "";
        // This sets only a first guess at which of the finish and miss rows shows; the
        // cancelDetail check below sets both rows again, so it decides the final state.
        if (TextUtils.isEmpty(finishTime)) {
            viewHolder.finishLayout.setVisibility(View.GONE);
            viewHolder.missLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.finishTimes.setText(DateUtils.millisStringToDate(finishTime));
            viewHolder.missLayout.setVisibility(View.GONE);
        }

        //错过时间
        if(cancelDetail==null){
            viewHolder.missLayout.setVisibility(View.GONE);
            viewHolder.finishLayout.setVisibility(View.VISIBLE);
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
        }else{
            // causeTime is cast to String before concatenation, so a non-string value throws
            // ClassCastException, and a missing one gives "null".
            String cancelTime = (String) cancelDetail.get("causeTime")+"";
            viewHolder.missLayout.setVisibility(View.VISIBLE);
            viewHolder.finishLayout.setVisibility(View.GONE);
            viewHolder.detailLayout.setVisibility(View.INVISIBLE);
            viewHolder.missTime.setText(DateUtils.millisStringToDate(cancelTime));
        }
        //服务时间
        String serviceTime = "";
        // The duration needs acceptTime and finishTime as decimal millisecond strings for
        // Long.valueOf; when finishTime is set but acceptTime is missing, Long.valueOf("") throws
        // NumberFormatException. The difference is divided by 1000 before formatting.
        if (!TextUtils.isEmpty(finishTime)) {
            serviceTime = DateUtils.formatDuration(DateUtils.getTimeDifference(new Date(Long.valueOf(orderTime)),
                    new Date(Long.valueOf(finishTime))) / 1000);
            viewHolder.serviceTime.setText(serviceTime);
        }else{
            // Unfinished tasks show a zero duration rather than an elapsed time.
            viewHolder.serviceTime.setText("00:00:00");
        }

        //姓名
        String personName = info.get("customerName") + "";
        viewHolder.personName.setText(personName);

        //房间号
        String homeNumber = info.get("customerRoomNum") + "";
        viewHolder.homeNumber.setText(homeNumber);

        //呼叫区域
        String callingArea = info.get("areaName") + "";
        viewHolder.callingArea.setText(callingArea);

        //呼叫内容
        String callContext = info.get("taskContent") + "";
        viewHolder.callContext.setText(callContext);

        //vip图标
        if("0".equals(info.get("cusGrade"))){
            viewHolder.vipImage.setVisibility(View.GONE);
        }else if("1".equals(info.get("cusGrade"))){
            viewHolder.vipImage.setVisibility(View.VISIBLE);
        }else if("2".equals(info.get("cusGrade"))) {
            viewHolder.vipImage.setVisibility(View.VISIBLE);
        }
        String vipGrade = info.get("cusGradeName") + "";
        viewHolder.vipGrade.setText(vipGrade);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail row built by getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions at or past the end yield null instead of throwing; negative positions still
        // throw.
        return list.size() > groupPosition ? list.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are positions and hasStableIds reports true, so an ID follows a record only while
        // the list order is unchanged.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MealViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.task_title_layout, null);
            holder = new MealViewHolder();
            holder.taskType = (ImageView) convertView.findViewById(R.id.task_type);
            holder.taskTypeText = (TextView) convertView.findViewById(R.id.tv_task_type);
            holder.taskAmount = (TextView) convertView.findViewById(R.id.tv_task_amount);
            holder.tipResult = (TextView) convertView.findViewById(R.id.tipReuslt);
            holder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.ll_rating_item);
            holder.tipStatus = (TextView) convertView.findViewById(R.id.tv_task_tipStatus);
            holder.allRadio = (RadioButton) convertView.findViewById(R.id.rb_all);
            holder.autonomousRadio = (RadioButton) convertView.findViewById(R.id.rb_autonomously);
            holder.systemRadio = (RadioButton) convertView.findViewById(R.id.rb_system);
            convertView.setTag(holder);
        } else {
            holder = (MealViewHolder) convertView.getTag();
        }
        Log.e("TAGLIST", "TAGLIST======" + list);
        // Only taskStatus "8" shows the rating row and "9" hides it; other statuses keep whatever
        // visibility the recycled view had.
        if ("8".equals(list.get(groupPosition).get("taskStatus"))) {
            holder.ratingLayout.setVisibility(View.VISIBLE);
            // tipStatus must parse as an int; a missing key gives "null" and throws
            // NumberFormatException. Values other than 0, 1 and 2 leave both rating texts as they
            // were.
            int tipStatus = Integer.parseInt(list.get(groupPosition).get("tipStatus") + "");
            Log.e("DATA", "tipStatus======" + tipStatus);
            switch (tipStatus) {
                case 1:
                    // tipStatus 1 needs a tipDetail map with a numeric tipResult: results 1 and 3
                    // show the same no-reward text, 2 adds causeDesc, and 4 appends 元 to tipMoney,
                    // e.g. 5 becomes "5元"; any other result leaves tipResult unchanged.
                    HashMap tipDetail = (HashMap) list.get(groupPosition).get("tipDetail");
                    int tipReuslt = Integer.parseInt(tipDetail.get("tipResult") + "");
                    holder.tipStatus.setText("已评价");
                    Log.e("DATA", "tipReuslt======" + tipReuslt);
                    switch (tipReuslt) {
                        //没得赏
                        case 1:
                            holder.tipResult.setText("不赏");
                            break;
                        //差评
                        case 2:
                            String causeDesc = tipDetail.get("causeDesc") + "";
                            holder.tipResult.setText("差评——"+causeDesc);
                            break;
                        case 3:
                            holder.tipResult.setText("不赏");
                            break;
                        //好评带打赏金额
                        case 4:
                            Log.e("tipMoney", "tipMoney=====" + tipDetail.get("tipMoney"));
                            String tipMoney = tipDetail.get("tipMoney") + "";
                            holder.tipResult.setText(tipMoney + "元");
                            break;
                    }
                    break;
                //未评价
                case 0:
                    holder.tipStatus.setText("未评价");
                    holder.tipResult.setText("");
                    break;
                //待赞赏
                case 2:
                    holder.tipStatus.setText("待赞赏");
                    holder.tipResult.setText("--");
                    break;
            }
        } else if ("9".equals(list.get(groupPosition).get("taskStatus"))) {
            holder.ratingLayout.setVisibility(View.GONE);
        }
        // The task code is shown in the view named taskAmount.
        String taskCode = list.get(groupPosition).get("taskCode") + "";
        holder.taskAmount.setText(taskCode);
        String comeFrom = list.get(groupPosition).get("comeFrom") + "";
        //来源 1 自主接单，2 系统派单
        if ("1".equals(comeFrom)) {
            holder.taskTypeText.setText("自主接单");
        } else if ("2".equals(comeFrom)) {
            holder.taskTypeText.setText("系统派单");
        }
        // The arrow drawable is set on every bind, so recycled headers always match their expanded
        // state.
        if (isExpanded) {
            holder.taskType.setBackgroundResource(R.mipmap.equilateral_triangle);
        } else {
            holder.taskType.setBackgroundResource(R.mipmap.inverted_triangle);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder class serves both row layouts: getChildView fills the detail fields and the three
     * layouts, getGroupView fills the task and rating fields and the radio buttons, and each
     * leaves the other's fields null.
     */
    class MealViewHolder {
        /**
         * 1.下单时间
         */
        TextView placeTime;
        /**
         * 2.接单时间
         */
        TextView orderTime;
        /**
         * 3.完成时间
         */
        TextView finishTimes;
        /**
         * 4.错失时间
         */
        TextView missTime;
        /**
         * 5.服务时间
         */
        TextView serviceTime;
        /**
         * 6.vip等级
         */
        TextView vipGrade;
        /**
         * 7.vip的图标
         */
        ImageView vipImage;
        /**
         * 8.顾客的姓名
         */
        TextView personName;
        /**
         * 9.房间号
         */
        TextView homeNumber;
        /**
         * 10.呼叫区域
         */
        TextView callingArea;
        /**
         * 11.呼叫内容
         */
        TextView callContext;
        /**
         * 12.任务类型
         */
        TextView taskTypeText;
        /**
         * 13.任务编号
         */
        TextView taskAmount;
        /**
         * 14.评价状态
         */
        TextView tipStatus;
        /**
         * 15.评价结果
         */
        TextView tipResult;
        ImageView taskType;
        /**
         * Toggled with missLayout and finishLayout by getChildView: a record with cancelDetail
         * shows missLayout, any other shows finishLayout.
         */
        LinearLayout detailLayout;
        LinearLayout missLayout;
        LinearLayout finishLayout;
        /**
         * Shown for taskStatus "8" and hidden for "9" in getGroupView.
         */
        LinearLayout ratingLayout;
        RadioButton allRadio;
        RadioButton autonomousRadio;
        RadioButton systemRadio;
    }

    /**
     * Parses the decimal string exactly and rounds half up to two places before converting, e.g.
     * "2.345" gives 2.35 and "2.344" gives 2.34; a non-numeric string throws
     * NumberFormatException.
     */
    public static double round(String valueStr) {
        BigDecimal bd = new BigDecimal(valueStr);
        // 以四舍五入的方式，将bd保留2位小数
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

}
