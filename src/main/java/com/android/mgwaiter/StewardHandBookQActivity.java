/*
 * Shows a question-and-answer handbook in two sections picked by a radio group (type 1 and type
 * 2). A horizontal strip of titles sits above an expandable list in which each question opens to
 * its answer, and an answer can be copied to the clipboard. The section request fills the title
 * strip and shows the questions of the title whose id is 0. Tapping a title, pulling down or
 * pulling up loads pages through the per-title request instead. Both requests feed
 * allQuestionList, the one list QuestionAdapter reads, and every request reads the shared page,
 * type and titleId. A switch of section or title must clear the lists and reset page to 1 before
 * requesting, because the section handler appends to them.
 */
package com.android.mgwaiter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mgwaiter.adapter.GridViewAdapter;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.ListTitleItem;
import com.android.mgwaiter.bean.QuestionAll;
import com.android.mgwaiter.bean.QuestionList;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.common.MapPaths;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.utils.GsonUtils;
import com.android.mgwaiter.view.HorizontalListView;
import com.android.mgwaiter.view.refreshlayout.SimpleBottomView;
import com.android.mgwaiter.view.refreshlayout.SimpleLoadView;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class StewardHandBookQActivity extends BaseActivity {


	private Context context;
	private GridViewAdapter gridViewAdapter;
	private QuestionAdapter questionAdapter;
	private RadioButton rb_handbook_consulting, rb_handbook_service;
	private RadioGroup group;
	private LinearLayout ll;
	private TextView tv_message;
	private ClipboardManager mClipboard = null;
	private ViewPager handbook_viewPager;

	private List<View> pagerDatas;
	private List<QuestionList> questionList;   //问题集合
	private List<ListTitleItem> titles;  //gridview点击选项
	private LinkedList<ListTitleItem> gridViewDatas;  //gridview数据源
	private List<QuestionAll> allList; //请求问题全体数据源
	/**
	 * Every group index in QuestionAdapter reads from this list, so it must be cleared or refilled
	 * before the adapter is notified or replaced.
	 */
	private List<QuestionList> allQuestionList; //请求问题集合全体数据源
	private ExpandableListView question_expandablelistview;
	private HorizontalListView listView;
	private SimpleRefreshLayout simple_refresh;
	private int page = 1;  //用于加载下一页
	private int pageCount = 20; //用途请求时携带的数据个数
	private int type = 1;   //请求类型
	/**
	 * It starts at 0, the id that the section request puts at the front of the strip, and it
	 * changes only on a title tap.
	 */
	private int titleId;  //标题id   用于切换GridView，再次加载数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steward_handbook);
		MgApplication.getInstance().addActivity(this);
		// context must be set before init runs, because init sends the first request through
		// RequestManager.getInstance(context).
		context = this;
		init();
	}

	public void init() {
		setActionBarTitle("管家手册");
		setBackBtnShow(true);
		group = (RadioGroup) findViewById(R.id.handbook_group);
		rb_handbook_consulting = (RadioButton) findViewById(R.id.rb_handbook_consulting);
		rb_handbook_service = (RadioButton) findViewById(R.id.rb_handbook_service);
		ll = (LinearLayout) findViewById(R.id.ll);
		tv_message = (TextView) findViewById(R.id.tv_message);
		question_expandablelistview = (ExpandableListView) findViewById(R.id.question_expandablelistview);
		// The button is checked before the change listener is attached below, so this does not
		// fire onCheckedChanged and does not send a second section request on top of the one init
		// sends.
		rb_handbook_consulting.setChecked(true);
		// A null indicator hides the default expand arrow, and the row colours in getGroupView
		// show the expanded state instead.
		question_expandablelistview.setGroupIndicator(null);
		listView = (HorizontalListView) findViewById(R.id.horizontalListView);
		simple_refresh = (SimpleRefreshLayout) findViewById(R.id.handbook_refresh_layout);
		swipeRefresh();//页脚滑动加载

		//点击一组对应的child，将其他不是点击的child合上
		question_expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other index keeps at most one question open at a time.
				for (int i = 0; i < allQuestionList.size(); i++) {
					if (i != groupPosition) {// 关闭其他分组
						question_expandablelistview.collapseGroup(i);
					}
				}
			}
		});


		// The lists are created before the first request is sent, and the listeners above only
		// read them later, when the user acts.
		pagerDatas = new ArrayList<View>();
		questionList = new ArrayList<QuestionList>();
		titles = new LinkedList<ListTitleItem>();
		allList = new ArrayList<QuestionAll>();
		allQuestionList = new ArrayList<QuestionList>();
		gridViewDatas = new LinkedList<ListTitleItem>();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Marks the tapped position in the strip's adapter and redraws it, so the chosen
				// title is shown as selected before its questions load.
				gridViewAdapter.setSeclection(position);
				gridViewAdapter.notifyDataSetChanged();
				if (questionAdapter != null) {
					questionAdapter.notifyDataSetChanged();
				}

				// Open groups are collapsed first, so no expanded state carries over to rows that
				// the reload will fill with other questions.
				if(allQuestionList!=null && allQuestionList.size()>0){
					for (int i = 0; i < allQuestionList.size(); i++) {
						question_expandablelistview.collapseGroup(i);
					}
				}

				if (gridViewDatas != null && gridViewDatas.size() > 0) {
					// The position indexes gridViewDatas, the same list the strip adapter was
					// built from, so the tapped item and the stored titleId match.
					titleId = gridViewDatas.get(position).getTitleId();
					reflishList();
				}
			}
		});

		//请求全部数据
		getAllList(MapPaths.currentMapId, String.valueOf(page), String.valueOf(pageCount), String.valueOf(type));


		//切换RadioGroup
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, @IdRes int id) {
				switch (id) {
					// Each branch resets page and empties both lists, then installs fresh adapters
					// on the empty lists. The old section's titles and questions disappear before
					// the new response arrives, and the section handler's appends start from
					// empty.
					case R.id.rb_handbook_consulting:
						type = 1;
						page = 1;
						if (allQuestionList != null) {
							allQuestionList.clear();
						}
						if (gridViewDatas != null) {
							gridViewDatas.clear();
						}
						gridViewAdapter = new GridViewAdapter(gridViewDatas);
						listView.setAdapter(gridViewAdapter);
						questionAdapter = new QuestionAdapter();
						question_expandablelistview.setAdapter(questionAdapter);

						Log.e("DATA","走了啊啊啊啊啊啊啊 a------allQuestionList"+allQuestionList.size()+"pagerDatas===="+pagerDatas.size());
						getAllList(MapPaths.currentMapId, String.valueOf(page), String.valueOf(pageCount), String.valueOf(type));
						break;
					case R.id.rb_handbook_service:
						type = 2;
						page = 1;
						if (gridViewDatas != null) {
							gridViewDatas.clear();
						}
						if (allQuestionList != null) {
							allQuestionList.clear();
						}
						gridViewAdapter = new GridViewAdapter(gridViewDatas);
						listView.setAdapter(gridViewAdapter);
						questionAdapter = new QuestionAdapter();
						question_expandablelistview.setAdapter(questionAdapter);

						Log.e("DATA","走了啊啊啊啊啊啊啊 a------allQuestionList"+allQuestionList.size()+"pagerDatas===="+pagerDatas.size());

						getAllList(MapPaths.currentMapId, String.valueOf(page), String.valueOf(pageCount), String.valueOf(type));
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * ExpandableListView的适配器
	 */
	class QuestionAdapter extends BaseExpandableListAdapter {


		@Override
		public int getGroupCount() {
			// Each group is one QuestionList taken from allQuestionList, in list order.
			return allQuestionList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each question has exactly one child row, which shows the answer of the same
			// QuestionList.
			return 1;
		}

		@Override
		public QuestionList getGroup(int groupPosition) {
			// On an empty list this returns null, and getGroupView then leaves the recycled row's
			// text as it was.
			return allQuestionList.size() > 0 ? allQuestionList.get(groupPosition) : null;

		}

		@Override
		public QuestionList getChild(int groupPosition, int childPosition) {
			return allQuestionList.size() > 0 ? allQuestionList.get(groupPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// A new row is inflated only when there is no recycled view to reuse; otherwise its
			// holder is taken back from the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.handboon_question_itemgroup, null);
				holder = new ItemViewHolder();
				holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
				holder.questionLabel = (TextView) convertView.findViewById(R.id.question_q);
				holder.container = (LinearLayout) convertView.findViewById(R.id.ll);
				holder.tvBackground = (TextView) convertView.findViewById(R.id.tv_bakcg);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			QuestionList item = getGroup(groupPosition);
			if (item != null) {
				holder.tvQuestion.setText(item.getQuestion());
			}

			// An expanded row swaps to the highlighted text and background colours and hides
			// tvBackground. A collapsed row restores the normal colours, so recycled rows never
			// keep the wrong style.
			if (isExpanded) {
				holder.tvQuestion.setTextColor(Color.parseColor("#ffffff"));
				holder.questionLabel.setTextColor(Color.parseColor("#ffffff"));
				holder.container.setBackgroundColor(Color.parseColor("#2aa0eb"));
				holder.tvBackground.setVisibility(View.GONE);
			} else {
				holder.tvQuestion.setTextColor(Color.parseColor("#333333"));
				holder.questionLabel.setTextColor(Color.parseColor("#2170a1"));
				holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tvBackground.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.handbook_answer_itemchild, null);
				holder = new ItemViewHolder();
				holder.tvAnswer = (TextView) convertView.findViewById(R.id.handbook_answer);
				holder.copyButton = (Button) convertView.findViewById(R.id.copy);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			QuestionList item = getChild(groupPosition, childPosition);
			if (item != null) {
				holder.tvAnswer.setText(item.getAnswer());
			}


			// The click listener is set again on every bind, so a recycled row copies the answer
			// it shows now, not the one it first showed.
			final ItemViewHolder finalHolder = holder;
			holder.copyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					copyToClipboard(finalHolder.tvAnswer.getText().toString());
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * One holder type serves both row layouts. A group row fills only tvQuestion, questionLabel,
	 * tvBackground and container, and a child row fills only tvAnswer and copyButton.
	 */
	class ItemViewHolder {
		private TextView tvQuestion,tvAnswer,questionLabel,tvBackground;
		private Button copyButton;
		private LinearLayout container;
	}

	private void copyToClipboard(String text) {
		if (mClipboard == null) { //获取系统剪贴板
			// The ClipboardManager is fetched once and cached in mClipboard, which copyToClipboard
			// and pasteToResult share.
			mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		}
		ClipData clipData = ClipData.newPlainText("simple text", text);

		mClipboard.setPrimaryClip(clipData);//将ClipData内容放到系统剪贴板里。
		toast(context, "复制成功");
	}

	private String pasteToResult() {
		String resultString = "";
		if (mClipboard == null) {
			mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		}
		// On an empty clipboard the result stays an empty string. Otherwise the text of every
		// item is joined with no separator.
		if (!(mClipboard.hasPrimaryClip())) {
			Toast.makeText(context, "Clipboard is empty", Toast.LENGTH_SHORT).show();
		} else {
			// 拼接剪贴板中所有项目的文本
			ClipData clipData = mClipboard.getPrimaryClip();
			int numItems = clipData.getItemCount();
			for (int i = 0; i < numItems; i++) {
				ClipData.Item item = clipData.getItemAt(i);
				// coerceToText turns each item into text, even when the item holds a URI or an
				// intent rather than plain text.
				resultString += item.coerceToText(context);

			}
		}
		return resultString;
	}

	/**
	 * 滑动加载
	 */
	private void swipeRefresh() {
		// Both gestures are enabled here. A page that comes back empty disables pull-up, and
		// reflishList turns it back on.
		simple_refresh.setScrollEnable(true);
		simple_refresh.setPullUpEnable(true);
		simple_refresh.setPullDownEnable(true);
		simple_refresh.setHeaderView(new SimpleRefreshView(StewardHandBookQActivity.this));
		simple_refresh.setFooterView(new SimpleLoadView(StewardHandBookQActivity.this));
		simple_refresh.setBottomView(new SimpleBottomView(StewardHandBookQActivity.this));
		simple_refresh.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down reloads page 1 of the current title and clears any no-more footer
				// left over from an earlier empty page.
				reflishList();
				simple_refresh.showNoMore(false);
			}

			@Override
			public void onLoadMore() {
				// page is raised before the request is sent, and the response handlers lower it
				// again on failure. For example, if page 3 fails, page drops back to 2, and the
				// next pull-up asks for 3 again.
				page++;
				Log.e("HTTPLIST", "page=====" + page);
				getPagingQuestionList(MapPaths.currentMapId, String.valueOf(page), String.valueOf(pageCount), String.valueOf(type), String.valueOf(titleId));
			}
		});
	}

	/**
	 * 请求全部问题
	 */
	public void getAllList(String hotelCode, String pageNo, String pageCount, String type) {

		showLoadingDia(true);
		HashMap<String, String> params = new HashMap<>();
		params.put("hotelCode", hotelCode);
		params.put("pageNo", pageNo);
		params.put("pageCount", pageCount);
		params.put("type", type);
		RequestManager.getInstance(context).request("hotelcallservice/waiter/getQAList.json",
				1, params, new ReqCallBack() {


					@Override
					public void onReqSuccess(Object result) {
						ResponseEntity ent = (ResponseEntity) result;
						// The parsed entity is handed to handleResponse, which does the parsing
						// and list work on the same callback.
						handleResponse(ent);
					}

					/**
					 * 得到答案集合
					 */
					public void handleResponse(ResponseEntity result) {
						StewardHandBookQActivity.this.cancel();
						// Only this response's default title supplies the questions shown.
						questionList = null;
						// A response counts as successful only when the mymhotel-status header
						// equals OK. Any other value leaves the lists unchanged, and nothing is
						// shown from this reply.
						String responseCode = (String) result.getHeaders().get("mymhotel-status");
						if ("OK".equals(responseCode)) {
							Log.e("HTTPLIST", "result.getContentAsString()====" + result.getContentAsString());
							allList = GsonUtils.fromJson(result.getContentAsString(), StewardHandBookQActivity.this.context, new TypeToken<List<QuestionAll>>() {
							});

							Log.e("DATA", "走了成功的方法、、、、、、、"+String.valueOf(allList));
							// Only the first entry's titles are used; an empty response has none.
							if(allList!=null && allList.size()>0){
								titles = allList.get(0).getListTitle();
								Log.e("DATA", "TITLES====="+titles.toString());
							}else{
								titles = null;
								tv_message.setVisibility(View.VISIBLE);
								ll.setVisibility(View.GONE);
							}

							if (titles != null && titles.size() > 0) {
								tv_message.setVisibility(View.GONE);
								ll.setVisibility(View.VISIBLE);
								// titleId is reset to 0, matching the title placed at the front of
								// the strip, so later pulls page through that title.
								titleId = 0;
								// A title with id 0 goes to the front, and the others keep their
								// order after it. For example, ids [3, 0, 5] give the strip [0, 3,
								// 5], and questionList becomes title 0's list. gridViewDatas is
								// appended to, not replaced, so callers must clear it first.
								for (int i = 0; i < titles.size(); i++) {
									if(titles.get(i).getTitleId() == 0){
										gridViewDatas.addFirst(titles.get(i));
										questionList =  titles.get(i).getListQA();
										Log.e("DATA", "titles======"+titles.toString());
									}else{
										gridViewDatas.add(titles.get(i));
									}
								}
								Log.e("DATA", "gridViewDatas======"+gridViewDatas.toString());
								gridViewAdapter = new GridViewAdapter(gridViewDatas);
								listView.setAdapter(gridViewAdapter);
							} else {
								tv_message.setVisibility(View.VISIBLE);
								ll.setVisibility(View.GONE);
							}
						}


						// Only the id-0 title's questions are added. If no title has id 0, or the
						// status is not OK, questionList stays null and nothing is added.
						if (allQuestionList != null && questionList != null) {
							allQuestionList.addAll(questionList);
						}
						Log.e("DATA", "allQuestionList===" + String.valueOf(allQuestionList));

						// A new adapter is installed only when there are questions to show.
						// Otherwise the adapter the section switch installed on the emptied list
						// stays in place.
						if (allQuestionList != null && allQuestionList.size() > 0) {
							questionAdapter = new QuestionAdapter();
							question_expandablelistview.setAdapter(questionAdapter);
						}


					}

					@Override
					public void onReqFailed(String errMsg) {
						StewardHandBookQActivity.this.cancel();
						showErr(errMsg);
					}
				});
	}


	/**
	 * 请求问题集合
	 */
	public void getPagingQuestionList(String hotelCode, String pageNo, String pageCount, String type, String titleId) {
		showLoadingDia(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hotelCode", hotelCode);
		params.put("pageNo", pageNo);
		params.put("pageCount", pageCount);
		params.put("type", type);
		// Unlike the section request, this one carries titleId and returns only that title's
		// questions for the given page.
		params.put("titleId", titleId);

		RequestManager.getInstance(context).request("hotelcallservice/waiter/getQATitleDetailList.json",
				1, params, new ReqCallBack() {

					@Override
					public void onReqSuccess(Object result) {
						ResponseEntity ent = (ResponseEntity) result;
						handleResponse(ent);
					}

					/**
					 * 得到答案详情集合
					 */
					public void handleResponse(ResponseEntity result) {
						String responseCode = (String) result.getHeaders().get("mymhotel-status");
						if ("OK".equals(responseCode)) {
							Log.e("HTTPLIST", "result.getContentAsString()====" + result.getContentAsString());
							// The body is parsed straight into the question list, with no title
							// wrapper around it.
							questionList = GsonUtils.fromJson(result.getContentAsString(), StewardHandBookQActivity.this.context, new TypeToken<List<QuestionList>>() {
							});

							if (questionList != null && questionList.size() != 0) {
								// Page 1 replaces the list and any later page appends to it. That
								// is how a refresh or a title change swaps the content, while a
								// pull-up extends it.
								if (page == 1) {
									if (allQuestionList != null) {
										allQuestionList.clear();
									}
								}
								allQuestionList.addAll(questionList);

								Log.e("DATA", "allQuestionList==============" + String.valueOf(allQuestionList));
								// The existing adapter is reused when there is one, because it
								// reads allQuestionList directly. A notify is enough to show the
								// appended rows.
								if (questionAdapter != null) {

									questionAdapter.notifyDataSetChanged();
								} else {
									questionAdapter = new QuestionAdapter();
									question_expandablelistview.setAdapter(questionAdapter);

								}
								Log.e("HTTPLIST", "allQuestionList====" + String.valueOf(allQuestionList));
							} else {
								// An empty page ends paging. Scrolling and pull-up stay off until
								// reflishList turns them on again for a new title or a refresh.
								simple_refresh.setScrollEnable(false);
								simple_refresh.setPullUpEnable(false);
							}
						} else {
							toast(context, "请求失败！");
							// The page raised by onLoadMore is rolled back, but never below 1.
							if (page > 1)
								page--;
						}
						// Both completion calls are made, because this handler cannot tell whether
						// a pull-down or a pull-up started the request.
						if (simple_refresh != null) {
							simple_refresh.onLoadMoreComplete();
							simple_refresh.onRefreshComplete();
						}
						StewardHandBookQActivity.this.cancel();
					}

					@Override
					public void onReqFailed(String errMsg) {
						StewardHandBookQActivity.this.cancel();
						if (page > 1) {
							page--;
						}
						Log.e("HTTPLIST", "page=====" + page);
						if (simple_refresh != null) {
							simple_refresh.onLoadMoreComplete();
							simple_refresh.onRefreshComplete();
						}
						showErr(errMsg);
					}
				});
	}

	/**
	 * 重新刷新加载列表
	 */
	private void reflishList() {
		// Both lists are emptied and the adapter is notified before the request goes out, so the
		// old rows vanish at once, even if the request fails.
		if (allQuestionList != null) {
			allQuestionList.clear();
		}
		if (questionList != null) {
			questionList.clear();
		}
		if (questionAdapter != null) {
			questionAdapter.notifyDataSetChanged();
		}
		// Pull-up is enabled again, since an earlier empty page may have disabled it for the
		// previous title.
		simple_refresh.setScrollEnable(true);
		simple_refresh.setPullUpEnable(true);
		page = 1;
		getPagingQuestionList(MapPaths.currentMapId, String.valueOf(page), String.valueOf(pageCount), String.valueOf(type), String.valueOf(titleId));
	}


	// 活动销毁时，调用
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 处理返回结果异常
	 */
	public void showErr(String errMsg) {
		// The network check comes first, so an offline device always gets the network message,
		// whatever errMsg holds. When the network is up, errMsg must not be null.
		if (!isNet()) {
			toast(context, "网络请求失败，请检查网络！");
		} else if (errMsg.indexOf("|") != -1) {
			// Messages take the form code|text, and the bar is escaped because split takes a
			// regular expression. For example, "X|msg" shows "msg", while "X|" splits to one
			// element, because trailing empty strings are dropped, so no toast appears.
			String[] errArr = errMsg.split("\\|");
			if ("EBCALL002".equals(errArr[0])) {
				// 登录信息无效
				toast(context, "登录状态失效，请重新登录!");
				// The EBCALL002 code sends the user to the login screen and closes this activity.
				startActivity(new Intent(context, LoginActivity.class));
				finish();
			} else {
				if (errArr.length > 1)
					toast(context, errArr[1]);
			}
		} else {
			toast(context, errMsg);
		}
	}

}
