/*
 * Shows a read-only expandable list of cases. Each group is a numbered scene title whose colours
 * follow its expanded state. Each group has one child with submitter, time, position, department
 * and analysis taken from the same map entry, and no click handling. `refresh` routes
 * `notifyDataSetChanged` through a handler bound to the constructing thread. Binding errors are
 * printed and swallowed, so a bad entry leaves a stale or blank row rather than crashing.
 */
package com.android.mgwaiter.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mgwaiter.R;

import java.util.HashMap;
import java.util.List;

/**
 * 列表数据适配器
 *
 *          在基本应用上进行了功能的扩展。以方便数据的灵活性。
 *
 */
public class CaseExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	/**
	 * Reassigned on every `getChildView` call from the recycled view's tag or a new holder, so it
	 * only reflects the last child bound.
	 */
	private CaseExpandableViewHolder viewHolder = null;
	private List<HashMap<String, Object>> list;
	private Handler handler;//异步更新数据项

	public CaseExpandableListAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;

		// The no-argument `Handler` binds to the constructor thread's `Looper`, so the adapter
		// must be created on a looper thread for `refresh` to work.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {

				//数据改变，通知刷新
				CaseExpandableListAdapter.this.notifyDataSetChanged();
				super.handleMessage(msg);
			}
		};

	}


	/**
	 * 主线程刷新
	 */
	public void refresh(){	
		handler.sendMessage(new Message());
	}


	/**
	 * Keeps the caller's list by reference and redraws immediately, so it must be called on the UI
	 * thread.
	 */
	public void setChildData(List<HashMap<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child index rather than case data; each group's data comes from `getGroup`.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater) context 
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = layoutInflater.inflate(R.layout.case_expandable_child_item, null);
			viewHolder = new CaseExpandableViewHolder();
			viewHolder.analyzeContentText = (TextView) convertView
					.findViewById(R.id.tv_analyze_content);
			viewHolder.submitterText = (TextView) convertView.findViewById(R.id.tv_submitter);
			viewHolder.submissionTimeText = (TextView) convertView.findViewById(R.id.tv_submission_time);
			viewHolder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
			viewHolder.departmentText = (TextView) convertView.findViewById(R.id.tv_department);
			convertView.setTag(viewHolder);

		}else{
			viewHolder = (CaseExpandableViewHolder) convertView.getTag();
		}
		try {
		HashMap<String, Object> hashMap = list.get(groupPosition);
		// A missing key becomes the text "null" through `+ ""`, and that text is shown as is.
		String waiterName = hashMap.get("waiterName") + "";
		String createTime = hashMap.get("createTime") + "";
		String job = hashMap.get("job") + "";
		String firDepName = hashMap.get("firDepName") + "";
		String secDepName = hashMap.get("secDepName") + "";
		String analysis = hashMap.get("exampleAnalysis") + "";

		viewHolder.submitterText.setText(waiterName);
		viewHolder.submissionTimeText.setText(createTime);
		viewHolder.positionText.setText(job);
		// Joins the two department names with a dash, e.g. "A" and "B" give "A-B"; missing names
		// give "null-null".
		viewHolder.departmentText.setText(firDepName+"-"+secDepName);
		viewHolder.analyzeContentText.setText("分析：" + analysis);
	}catch (Exception e){
			e.printStackTrace();

		}
		return convertView;
	}





	@Override
	public int getChildrenCount(int groupPosition) {
		// Every case has exactly one child, the detail row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CaseExpandableViewHolder groupHolder;
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater) context 
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.activity_allcase_item, null);
			groupHolder = new CaseExpandableViewHolder();
			groupHolder.caseTitleText = (TextView) convertView
					.findViewById(R.id.tv_allcase_title);
			groupHolder.listNumberText = (TextView) convertView.findViewById(R.id.tv_list_number);
			groupHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			groupHolder.childItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_child_item);
			convertView.setTag(groupHolder);

		}else{
			groupHolder = (CaseExpandableViewHolder)convertView.getTag();
		}
		try {
		HashMap<String, Object> hashMap = list.get(groupPosition);
		String scene = hashMap.get("exampleScene") + "";
		Log.e("exampleScene","情景"+scene);
		groupHolder.caseTitleText.setText("案例情景："+scene);
		if(isExpanded){
			groupHolder.itemLayout.setBackgroundResource(R.color.bandbook);
			groupHolder.caseTitleText.setTextColor(ContextCompat.getColor(context, R.color.white));
		}else{
			groupHolder.itemLayout.setBackgroundResource(R.color.white);
			groupHolder.caseTitleText.setTextColor(ContextCompat.getColor(context, R.color.mr_text_color));
		}

		// Numbers rows from one: group position 0 shows "1、" and position 4 shows "5、".
		groupHolder.listNumberText.setText((groupPosition+1)+"、");

		}catch (Exception e){
			e.printStackTrace();

		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, which move when the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Group rows use `itemLayout`, `caseTitleText` and `listNumberText`; child rows use the detail
	 * text fields.
	 */
	class CaseExpandableViewHolder {
		LinearLayout itemLayout;  //item布局
		TextView caseTitleText;  //案例标题

		LinearLayout childItemLayout;  //item布局
		TextView analyzeContentText;  //分析内容
		TextView submitterText;//提交人
		TextView submissionTimeText;//提交时间
		TextView positionText; //职务
		TextView departmentText;//所属部门
		TextView listNumberText;//item编号
	}
}
