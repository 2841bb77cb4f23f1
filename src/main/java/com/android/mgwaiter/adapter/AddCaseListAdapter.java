/*
 * Turns a list of case maps into an expandable list in which each group is one case: its scene
 * title and an audit-status label. Each group has exactly one child, which shows the analysis and
 * action buttons. Both views read `list.get(groupPosition)`, and the child ignores
 * `childPosition`. For statuses other than "0" to "3", the child also shows draft controls. These
 * hand the case to an `OnAddCaseItemClick` listener, submit it through `RequestManager` after a
 * confirm dialog, or delete it from `CaseDraftsDao` and from the held list. The held list is the
 * caller's own list, not a copy, so removals here change the caller's data too.
 */
package com.android.mgwaiter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mgwaiter.R;
import com.android.mgwaiter.db.CaseDraftsDao;
import com.android.mgwaiter.db.modle.CaseDrafts;
import com.android.mgwaiter.mycase.AddCaseActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 列表数据适配器
 *
 *          在基本应用上进行了功能的扩展。以方便数据的灵活性。
 *
 */
public class AddCaseListAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	/**
	 * Holds the holder of whichever child view was bound last; `getChildView` reassigns it on
	 * every call before touching any widget.
	 */
	private AddCaseViewHolder viewHolder = null;
	private List<HashMap<String, Object>> list;
	/**
	 * `new Handler()` with no looper binds to the thread that runs the constructor, so the adapter
	 * must be built on a thread with a `Looper`, normally the main thread.
	 */
	private Handler handler;//异步更新数据项
	OnAddCaseItemClick addItemLinstener;
	private CaseDraftsDao caseDraftsDao;
	/**
	 * A single reused entity: only its id is set before each `delete` call, so it only carries the
	 * key of the row to remove.
	 */
	private CaseDrafts caseDrafts;

	public OnAddCaseItemClick getAddItemLinstener() {
		return addItemLinstener;
	}

	public void setAddItemLinstener(OnAddCaseItemClick addItemLinstener) {
		this.addItemLinstener = addItemLinstener;
	}

	public AddCaseListAdapter(Context context,List<HashMap<String, Object>> list){
		this.context = context;
		this.list = list;

		// Lets `refresh` be called from any thread, because `notifyDataSetChanged` then runs on
		// the handler's thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {

				//数据改变，通知刷新
				AddCaseListAdapter.this.notifyDataSetChanged();
				super.handleMessage(msg);
			}
		};
		caseDraftsDao = new CaseDraftsDao();
		caseDrafts = new CaseDrafts();

	}
	
	/**
	 * 主线程刷新
	 */
	public void refresh(){	
		handler.sendMessage(new Message());
	}

	/**
	 * Replaces the held reference and redraws; a null list throws at the size log before any
	 * redraw.
	 */
	public void setChildData(List<HashMap<String, Object>> list) {
		this.list = list;
		Log.e("list","list.size()"+this.list.size());
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the child index boxed, not case data; callers that need the case should use
	 * `getGroup`.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater) context 
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = layoutInflater.inflate(R.layout.activity_case_child, null);
			viewHolder = new AddCaseViewHolder();
			viewHolder.caseStudyText = (TextView) convertView
					.findViewById(R.id.tv_case_study);
			viewHolder.reasonsNotPassedText = (TextView) convertView
					.findViewById(R.id.tv_reasons_not_passed);
			viewHolder.noPassLayout = (RelativeLayout) convertView
					.findViewById(R.id.ll_no_pass);
			viewHolder.submitAuditDraftButton = (Button) convertView.findViewById(R.id.bt_submit_audit_draft);
			viewHolder.draftsItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_drafts_item);
			viewHolder.submitAuditButton = (Button) convertView.findViewById(R.id.bt_submit_audit);
			viewHolder.saveDraftButton = (Button) convertView.findViewById(R.id.bt_save_draft);
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.bt_delete);
			viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (AddCaseViewHolder)convertView.getTag();
		}
		// `+ ""` turns a missing key into the text "null", not an empty string, so absent fields
		// show as "null" and fail the status comparisons below.
		HashMap<String, Object> hashMap = list.get(groupPosition);
		final String analysis = hashMap.get("exampleAnalysis") + "";
		final String scene = hashMap.get("exampleScene") + "";
		final String auditDes = hashMap.get("auditDes") + "";
		final String exampleCode = hashMap.get("exampleCode") + "";
		final String auditStatus = hashMap.get("exampleAuditStatus") + "";
		// Same entry as `hashMap`; kept final so the click listeners can capture it.
		final HashMap<String, Object> map =list.get(groupPosition);
		if (!auditStatus.isEmpty()) {

			if (TextUtils.isEmpty(hashMap.get("exampleAuditStatus") + "")) {


			} else {
				// Status "2" shows the not-passed area with the reason, e.g. `auditDes` "缺少细节"
				// becomes "未通过原因：缺少细节"; every other status hides it.
				if ("2".equals(auditStatus)) {
					viewHolder.noPassLayout
							.setVisibility(View.VISIBLE);
					viewHolder.draftsItemLayout.setVisibility(View.GONE);
					viewHolder.reasonsNotPassedText.setVisibility(View.VISIBLE);
					viewHolder.reasonsNotPassedText
							.setText("未通过原因："+auditDes);
				} else {
					viewHolder.noPassLayout.setVisibility(View.GONE);
					viewHolder.draftsItemLayout.setVisibility(View.GONE);
				}
				// Opens `AddCaseActivity` with the case fields for a result under request code 3.
				// The cast means `context` must be an `Activity`, otherwise the tap throws
				// `ClassCastException`.
				viewHolder.submitAuditDraftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("exampleAnalysis",analysis);
						intent.putExtra("exampleCode",exampleCode);
						intent.putExtra("exampleS",scene);
						intent.putExtra("exampleAuditS",auditStatus);
						intent.setClass(context,AddCaseActivity.class);
						((Activity) context).startActivityForResult(intent, 3);

					}
				});
				// Statuses "0" to "3" keep the layout chosen above. Any other value, including
				// "null" from a missing key, shows the draft controls and wires their buttons.
				if ("0".equals(auditStatus) || "1".equals(auditStatus) || "2".equals(auditStatus) || "3".equals(auditStatus)) {

				} else {


					viewHolder.draftsItemLayout.setVisibility(View.VISIBLE);
					viewHolder.reasonsNotPassedText.setVisibility(View.GONE);
					// Hands the raw case map to the listener; the tap does nothing if no listener
					// has been set.
					viewHolder.submitAuditButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (addItemLinstener != null) {
								addItemLinstener.OnAddClick(map);

							}
						}
					});
					// Despite the button's name, this asks for confirmation and then posts the
					// case scene and analysis to `addExample.json`.
					viewHolder.saveDraftButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							final AlertDialog dialog = new AlertDialog.Builder(context).create();
							View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
							dialog.setView(dialogView,0,0,0,0);
							TextView messageText = (TextView) dialogView.findViewById(R.id.tv_message_dia);
							messageText.setText("请确认提交审核该服务案例?");

							TextView yesText = (TextView) dialogView.findViewById(R.id.tv_yes_dia);
							TextView noText = (TextView) dialogView.findViewById(R.id.tv_no);

							noText.setVisibility(View.VISIBLE);
							dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);
							yesText.setText("确定");
							noText.setText("取消");

							yesText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									//提交我的案例审核
									HashMap<String, String> params = new HashMap<String, String>();
									params.put("exampleScene",scene);
									params.put("exampleAnalysis", analysis);
									params.put("hotelCode","2");
									// On success a second dialog reports the result. Its OK button
									// removes the local draft by id, drops the group from the list
									// and redraws. Failures only show a toast and leave the draft
									// in place.
									RequestManager.getInstance(context).request("hotelcallservice/waiter/addExample.json", 1, params, new ReqCallBack() {
										@Override
										public void onReqSuccess(Object result) {
											ResponseEntity responseEntity = (ResponseEntity) result;
											onSubmitSuccess(responseEntity);
										}

										public void onSubmitSuccess (ResponseEntity responseEntity){

											final AlertDialog dialog = new AlertDialog.Builder(context).create();
											View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
											dialog.setView(dialogView,0,0,0,0);
											TextView messageText = (TextView) dialogView.findViewById(R.id.tv_message_dia);
											messageText.setText("我的案例提交成功");

											TextView yesText = (TextView) dialogView.findViewById(R.id.tv_yes_dia);

											dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);
											yesText.setText("确定");

											yesText.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													// Casting the `Object` to `int` unboxes it, so "id"
													// must hold an `Integer`: a missing id throws
													// `NullPointerException` and any other type throws
													// `ClassCastException`.
													int id = (int) map.get("id");

													caseDrafts.setId(id);
													caseDraftsDao.delete(caseDrafts);
													list.remove(groupPosition);
													notifyDataSetChanged();
													dialog.cancel();
												}
											});

											dialog.show();
										}

										@Override
										public void onReqFailed(String errorMsg) {
											// This one server error string is replaced with a
											// toast saying the analysis must not be empty; any
											// other error text is shown as received.
											if("EBCALL004|服务员接口必填参数未填".equals(errorMsg)){
												Toast.makeText(context,"案例分析不能为空",Toast.LENGTH_SHORT).show();
											}else{

												Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
											}
										}
									});

									// Closes the confirm dialog as soon as the request is sent,
									// without waiting for the callback.
									dialog.cancel();
								}
							});
							noText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.cancel();
								}
							});

							dialog.show();

						}
					});
					viewHolder.deleteButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							final AlertDialog dialog = new AlertDialog.Builder(context).create();
							View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
							dialog.setView(dialogView,0,0,0,0);
							TextView messageText = (TextView) dialogView.findViewById(R.id.tv_message_dia);
							messageText.setText("请确认删除该服务案例?");

							TextView yesText = (TextView) dialogView.findViewById(R.id.tv_yes_dia);
							TextView noText = (TextView) dialogView.findViewById(R.id.tv_no);

							noText.setVisibility(View.VISIBLE);
							dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);
							yesText.setText("确定");
							noText.setText("取消");

							// Deletes only the local draft row and the list entry; no network
							// request is made.
							yesText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

										int id = (int) map.get("id");

										caseDrafts.setId(id);
										caseDraftsDao.delete(caseDrafts);
										list.remove(groupPosition);
										notifyDataSetChanged();
										dialog.cancel();
								}
							});
							noText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.cancel();
								}
							});

							dialog.show();

						}
					});
				}
			}
		}
		// Set for every row whatever the status, so a missing analysis shows as "分析：null".
		viewHolder.caseStudyText.setText("分析："+analysis);

		return convertView;
	}





	@Override
	public int getChildrenCount(int groupPosition) {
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
		AddCaseViewHolder groupHolder;
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater) context 
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.activity_case_item, null);
			groupHolder = new AddCaseViewHolder();
			groupHolder.caseTitleText = (TextView) convertView.findViewById(R.id.tv_case_title);
			groupHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			groupHolder.caseItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_case_item);
			convertView.setTag(groupHolder);

		}else{
			groupHolder = (AddCaseViewHolder)convertView.getTag();
		}

		// Any exception while binding, such as a stale index, is printed and the view is returned
		// as it was.
		try {
			HashMap<String, Object> hashMap = list.get(groupPosition);
			final String scene = hashMap.get("exampleScene") + "";
			final String auditStatus = hashMap.get("exampleAuditStatus") + "";
			// The state label and the expanded/collapsed colours are applied only inside this
			// branch. When the status string is empty, the label is hidden and the colours are
			// left as they were.
			if (!TextUtils.isEmpty(hashMap.get("exampleAuditStatus") + "")) {
				groupHolder.stateText.setVisibility(View.VISIBLE);
				if ("0".equals(auditStatus)) {
					groupHolder.stateText.setText("待审核");
				} else if ("1".equals(auditStatus)) {
					groupHolder.stateText.setText("审核已通过");
				} else if ("2".equals(auditStatus)) {
					groupHolder.stateText.setText("审核未通过");
				} else if ("3".equals(auditStatus)) {
					groupHolder.stateText.setText("已撤回");
				} else {
					// Any unlisted value, including "null" for a missing key, is labelled "未提交".
					groupHolder.stateText.setText("未提交");
				}


				if(isExpanded){
					groupHolder.caseItemLayout.setBackgroundResource(R.color.bandbook);
					groupHolder.caseTitleText.setTextColor(ContextCompat.getColor(context, R.color.white));
				}else{
					groupHolder.caseItemLayout.setBackgroundResource(R.color.white);
					groupHolder.caseTitleText.setTextColor(ContextCompat.getColor(context, R.color.mr_text_color));
				}

			} else {
				groupHolder.stateText.setVisibility(View.GONE);
			}

			groupHolder.caseTitleText.setText("案例情景："+scene);


		}catch (Exception e){
			e.printStackTrace();
		}

		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are group positions, which shift when a case is removed, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * One holder type serves both layouts: group rows fill `caseItemLayout`, `caseTitleText` and
	 * `stateText`, and child rows fill the rest.
	 */
	class AddCaseViewHolder{
		LinearLayout caseItemLayout;
		TextView caseTitleText;  //案例标题
		TextView caseStudyText;  //案例分析
		TextView stateText;      //案例状态
		TextView reasonsNotPassedText;//未通过原因
		RelativeLayout noPassLayout;
		Button submitAuditDraftButton;
		LinearLayout draftsItemLayout;
		Button submitAuditButton;//提交审核
		Button saveDraftButton;//保存草稿
		Button deleteButton;//删除
	}

	/**
	 * Called with the case map when the submit-audit button of a draft row is tapped.
	 */
	public interface OnAddCaseItemClick {
		void OnAddClick(HashMap<String, Object> item);
	}
}
