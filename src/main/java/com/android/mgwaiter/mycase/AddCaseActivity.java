/*
 * Lets a waiter write a service case as a short scene (counter against 50) and a longer analysis
 * (counter against 2500), and either keep it as a local draft through CaseDraftsDao or send it to
 * the server. inview finds the views and adds text watchers that update the counters and strip
 * rejected trailing characters. It then reads intent extras that prefill both fields and decide
 * what the buttons do, and finally onclick attaches the button listeners. Submitting posts to
 * addExample.json, through chengeExamples when exampleAuditS is "2" or getAllExamples otherwise.
 * Failed submits can fall back to a local draft, and showErr turns "code|message" errors into
 * toasts or a return to login.
 */
package com.android.mgwaiter.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mgwaiter.R;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.common.MapPaths;
import com.android.mgwaiter.db.CaseDraftsDao;
import com.android.mgwaiter.db.modle.CaseDrafts;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.utils.PrefsManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCaseActivity extends BaseActivity{

	private Button bt_save_draft;
	private Button bt_submit_audit;
	private EditText et_design_case;
	private EditText et_case_analysis;
	private TextView tv_word_limit_50;
	private TextView tv_word_limit_2500;

	/**
	 * Last text read from the two fields. The click handlers set these before calling the request
	 * methods, which send them as parameters.
	 */
	private String designCase;
	private String caseAnalysis;
	private String exampleAnalysis;
	private String exampleCode ;
	private String exampleS ;//案例情景
	private String num;
	private String type;
	/**
	 * Draft row id used for update and delete.
	 */
	private int id;
	private String exampleAuditS;
	
	/**
	 * Replaced with a fresh object each time a draft is updated, saved or deleted.
	 */
	CaseDrafts caseDrafts;
	CaseDraftsDao caseDraftsDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_case);
		
		initActioinBar();
		inview();
		
	}

	private void inview() {
		bt_save_draft = (Button) this.findViewById(R.id.bt_save_draft);
		bt_submit_audit = (Button) this.findViewById(R.id.bt_submit_audit);
		et_design_case = (EditText) this.findViewById(R.id.et_design_case);
		et_case_analysis = (EditText) this.findViewById(R.id.et_case_analysis);
		tv_word_limit_50 = (TextView) this.findViewById(R.id.tv_word_limit_50);
		tv_word_limit_2500 = (TextView) this
				.findViewById(R.id.tv_word_limit_2500);
		caseDraftsDao = new CaseDraftsDao();
		et_design_case.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows a count such as 12/50 while typing. At exactly 50 characters the count is
				// replaced by the limit notice.
				tv_word_limit_50.setText(s.length() + "/50");
				if (s.length() == 50) {
					tv_word_limit_50.setText("最多可输入50个字");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// isNotEmojiCharacter returns true for accepted chars, so false means the last char
				// is rejected. a > 0 means the length is at least 2, so deleting the last two
				// chars never starts below index 0. Example: U+1F600 is stored as D83D DE00. DE00
				// fails the check, and the delete removes both halves. The delete fires this
				// watcher again, so the new last char is checked too.
				int a =  s.length()-1;
				if(a > 0){
					if(!AddCaseActivity.isNotEmojiCharacter(s.charAt(a))){
						et_design_case.getText().delete(s.length() - 2, s.length());
						Toast.makeText(AddCaseActivity.this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		et_case_analysis.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_word_limit_2500.setText(s.length() + "/2500");
				if (s.length() == 2500) {
					tv_word_limit_2500.setText("最多可输入2500个字");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same trailing-character check as the scene field, applied to the analysis text.
				int a =  s.length()-1;
				if(a > 0){
					if(!AddCaseActivity.isNotEmojiCharacter(s.charAt(a))){
						et_case_analysis.getText().delete(s.length() - 2, s.length());
						Toast.makeText(AddCaseActivity.this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// "num" carries num. "type", "exampleAuditS" and "exampleCode" steer what the buttons do. id
		// is 0 when the extra is absent.
		Intent intent = getIntent();
		exampleAnalysis= intent.getStringExtra("exampleAnalysis");
		exampleCode = intent.getStringExtra("exampleCode");
		exampleS = intent.getStringExtra("exampleS");
		num = intent.getStringExtra("num");
		type = intent.getStringExtra("type");
		id = intent.getIntExtra("id", 0);
		System.out.println("张三是好人"+id);
		exampleAuditS = intent.getStringExtra("exampleAuditS");
		// Setting the text runs the watchers above, so the counters start at the prefilled
		// lengths.
		et_design_case.setText(exampleS);
		et_case_analysis.setText(exampleAnalysis);
		
		onclick();
	}

	private void onclick() {
		bt_save_draft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With num "1" the draft with the intent's id is updated in place. This branch
				// shows no success toast and does not finish.
				if("1".equals(num)){
					designCase = et_design_case.getText().toString();
					caseAnalysis = et_case_analysis.getText().toString();
					if(designCase!= null && !"".equals(designCase)){
						caseDrafts = new CaseDrafts();
						caseDrafts.setExampleAnalysis(caseAnalysis);
						caseDrafts.setExampleScene(designCase);
						caseDrafts.setId(id);
						// Waiter id comes from preferences and defaults to "" when none is stored.
						String waiterId = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("waiterId", "");
						caseDrafts.setWaiter_id(waiterId);
						caseDraftsDao.update(caseDrafts);
					}else{
						Toast.makeText(getApplication(), "案例情景不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					// Any other num stores the draft with the intent's id (0 when absent),
					// confirms it and returns RESULT_OK. An exception is only printed, and the
					// screen stays open.
					try {
						designCase = et_design_case.getText().toString();
						caseAnalysis = et_case_analysis.getText().toString();
						Log.d("zhangsan",designCase);
						System.out.println("zhangsan"+designCase);

						if(designCase!= null && !"".equals(designCase)){
							caseDrafts = new CaseDrafts();
							caseDrafts.setExampleAnalysis(caseAnalysis);
							caseDrafts.setId(id);
							caseDrafts.setExampleScene(designCase);
							String waiterId = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("waiterId", "");
							caseDrafts.setWaiter_id(waiterId);
							caseDraftsDao.save(caseDrafts);
							Toast.makeText(getApplication(), "案例已保存到草稿箱", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
		                    finish();
						}else{
							Toast.makeText(getApplication(), "案例情景不能为空", Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
			
		});
		bt_submit_audit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				designCase = et_design_case.getText().toString();
				caseAnalysis = et_case_analysis.getText().toString();
				Log.d("zhangsan",designCase);
				System.out.println("zhangsan"+designCase);
				// Submitting needs both fields non-empty, while saving a draft needs only the
				// scene.
				if(designCase!= null && !"".equals(designCase) && caseAnalysis!=null&&!"".equals(caseAnalysis)){
					// exampleAuditS "2" sends an edit of an existing example identified by
					// exampleCode. Any other value adds a new example for the current hotel.
					if("2".equals(exampleAuditS)){
						chengeExamples();
					}else{
						getAllExamples();
					}
				}else{
					Toast.makeText(getApplication(), "案例情景和案例分析不可为空", Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
		
	}
	
	private void initActioinBar() {
		setBackBtnShow(true); // 显示后退按钮
		setActionBarTitle("案例添加");// 设置标题
		getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back reports RESULT_OK to the caller whether or not anything was saved.
				setResult(RESULT_OK);
				finish();
			}
		});

	}
	
	private void getAllExamples() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exampleScene", designCase);
		params.put("exampleAnalysis", caseAnalysis);
		// Hotel code is read from the static MapPaths.currentMapId at request time.
		params.put("hotelCode", MapPaths.currentMapId);
		RequestManager.getInstance(this).request(
				"hotelcallservice/waiter/addExample.json", 1,
				params, new ReqCallBack() {

					@Override
					public void onReqSuccess(Object result) {
						handleSuccess((ResponseEntity) result);
					}

					private void handleSuccess(ResponseEntity result) {
						
						// A submit opened with type "11" deletes that draft by id. If the delete
						// throws, the error is only printed and success is still reported.
						if ("11".equals(type)) {
							System.out.println("张三是好人!!"+id);
							try {
								caseDrafts = new CaseDrafts();
								caseDrafts.setId(id);
								caseDraftsDao.delete(caseDrafts);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						Toast.makeText(getApplication(), "我的案例提交成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
	                    finish();
					}

					@Override
					public void onReqFailed(String errorMsg) {
						// showErr may already have opened login and finished, but the draft below
						// is still saved.
						showErr(errorMsg);
						// A draft opened with type "11" keeps its id, so save updates it.
						try {
							
							// The text is read again from the views instead of reusing the values
							// that were sent.
							designCase = et_design_case.getText().toString();
							caseAnalysis = et_case_analysis.getText().toString();
							caseDrafts = new CaseDrafts();
							if ("11".equals(type)) {
								caseDrafts.setId(id);
							}
							caseDrafts.setExampleAnalysis(caseAnalysis);
							caseDrafts.setExampleScene(designCase);
							String waiterId = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("waiterId", "");
							caseDrafts.setWaiter_id(waiterId);
							caseDraftsDao.save(caseDrafts);
							Toast.makeText(getApplication(), "案例提交失败，已保存到草稿箱", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
		                    finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
	}
	
	/**
	 * With no network a generic toast is shown. Otherwise the message is split on "|":
	 * "EBCALL002|x" opens login and finishes, and "E1|Bad input" toasts "Bad input". "E1|" splits
	 * to one element because split drops trailing empty strings, so nothing is shown. A message
	 * without "|" is toasted whole.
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
	
	private void chengeExamples() {   //修改服务案例接口
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("exampleScene", designCase);
		params.put("exampleAnalysis", caseAnalysis);
		// Unlike getAllExamples, no hotelCode is sent; exampleCode names the example being edited.
		params.put("exampleCode", exampleCode);
		RequestManager.getInstance(this).request(
				"hotelcallservice/waiter/addExample.json", 1,
				params, new ReqCallBack() {
					@Override
					public void onReqSuccess(Object result) {
						handleSuccess((ResponseEntity) result);
					}
					private void handleSuccess(ResponseEntity result) {
						System.out.println("zs"+result);
						Toast.makeText(AddCaseActivity.this, "服务案例编辑成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
	                    finish();
					}

					@Override
					public void onReqFailed(String errorMsg) {
						showErr(errorMsg);
						// With num "1" a failed edit only shows the error and the screen stays
						// open. Otherwise the text is saved as a draft with no id set.
						if(!"1".equals(num)){
							try {
								designCase = et_design_case.getText().toString();
								caseAnalysis = et_case_analysis.getText().toString();
								caseDrafts = new CaseDrafts();
								caseDrafts.setExampleAnalysis(caseAnalysis);
								caseDrafts.setExampleScene(designCase);
								String waiterId = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("waiterId", "");
								caseDrafts.setWaiter_id(waiterId);
								caseDraftsDao.save(caseDrafts);
								Toast.makeText(getApplication(), "保存草稿", Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
			                    finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	/**
	 * Returns true at the first match anywhere in content: a surrogate pair with high half D83C or
	 * D83D and low half DC00–DFFF, or a single char in 2600–27FF.
	 */
	public boolean isEmoji(String content){
	    final String regex = "[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]";
	    final Pattern emoji = Pattern.compile (regex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	    final Matcher emoMatcher = emoji.matcher(content);
	    if(emoMatcher.find()){
	      return true ;   
	    }
	    return false;
	}
	
	   /**
     * 检测是否有emoji表情
     */ 
    public static boolean containsEmoji(String source) {
        // Scans one UTF-16 unit at a time, so a surrogate half is enough to return true. An empty
        // string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNotEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
            	return true;
            }
        }
        return false;
    }
	
	 /**
	  * Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. For example 'A' (0x41) passes,
	  * while the surrogate half 0xDE00 and the values 0xFFFE and 0xFFFF fail.
	  */
	 private static boolean isNotEmojiCharacter(char codePoint) {
	        return (codePoint == 0x0) ||
	                (codePoint == 0x9) ||
	                (codePoint == 0xA) ||
	                (codePoint == 0xD) ||
	                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
	                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
	                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	    }
}
