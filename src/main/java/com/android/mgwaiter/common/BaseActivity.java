/*
 * Base screen for the app's activities. It sets up a custom action bar, a tinted translucent
 * status bar, a draggable floating "管家手册" button attached through the WindowManager, loading and
 * confirm dialogs, location helpers, and a broadcast receiver that turns push notification codes
 * into notice dialogs. onCreate runs the setup in order: it records the static instance, inflates
 * the bar, registers the receiver, measures the screen, then adds the floating button hidden.
 * Subclasses react to notifications by overriding the empty notificationMsg hook. onDestroy undoes
 * what onCreate added, and subclasses must call super.onCreate before touching the bar fields,
 * which stay null until initActionBar runs.
 */
package com.android.mgwaiter.common;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mgwaiter.R;
import com.android.mgwaiter.StewardHandBookQActivity;
import com.android.mgwaiter.handler.NetworkUtil;
import com.android.mgwaiter.sweetdialog.CommomDialog;
import com.android.mgwaiter.utils.StatusBarUtil;
import com.android.mgwaiter.utils.SystemBarTint;
import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.entity.FMZone;
import com.norbetor.android.wrapmv.service.FMLocationService;
import com.norbetor.drpeng.FMAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {
	private ActionBar actionBar;
	private View actionbarLayout;
	public static boolean isClientArrive = false;
	public boolean showDistance = false;
	public CommonConfirmDialog msgDialog = null;
	public CommonConfirmDialog normalDialog = null;
	public ImageView iv_message;
	public TextView tv_message_sum;
	public RelativeLayout base_bar;
	private Dialog progressDialog;
	private Context context;
	public String mClientMacAdress = "";
	/**
	 * Static pointer to a BaseActivity. Every onCreate overwrites it and any onDestroy sets it to
	 * null, so it points at the latest created screen only while that screen or another is not
	 * being destroyed.
	 */
	public static BaseActivity instance;
	/**
	 * Pixel width from the display metrics; it picks the floating button size and anchors the drag
	 * math.
	 */
	private int screenWidth;
	private int screenHeight;
    /**
     * The one notice dialog the receiver shows; each new notice dismisses the one currently
     * showing before replacing it.
     */
    private CommomDialog messageDialog;
	//悬浮图标所需
	public WindowManager.LayoutParams layoutParams;
	public WindowManager mWm;
	private TextView view;
	/**
	 * Time of the last ACTION_DOWN on the floating button, compared at ACTION_UP to tell a tap
	 * from a drag.
	 */
	private long time;
	private LinearLayout linearLayout;

	public TextView right_bt;
	public TextView left_bt;

	public ImageView app_back;
	public ImageView app_right_btn;
	public TextView bar_title;


	public static SharedPreferences macSharedPreference;//保存MAC地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Reports the app start to the push library before any other setup runs.
        PushAgent.getInstance(getApplicationContext()).onAppStart();
		context = this;
		instance = this;
		initActionBar();
		setStatusBar();
		// receiver is a per-instance field, so it is null for each new activity. Every live
		// BaseActivity registers its own receiver for the same action, and one broadcast reaches
		// all of them.
		if (receiver == null){
			receiver = new NotificationMessageReceiver();
			IntentFilter intentFilter = new IntentFilter("com.android.mgwaiter.NotificationMessageReceiver");
			this.registerReceiver(receiver, intentFilter);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Subtracting 50 px gives the reference height used to turn a raw finger Y into an offset
		// from the bottom edge while dragging.
		screenHeight = dm.heightPixels - 50;
		Log.e("DATA", "screenWidth===" + screenWidth + "screenHeight===" + screenHeight);
		macSharedPreference = getSharedPreferences("FMap_Mac", MODE_PRIVATE);
		//无可用网络时提示
		if(!NetworkUtil.isNetworkAvailable(this)){
			Toast.makeText(this, "当前没有可用网络", Toast.LENGTH_SHORT).show();
		}

		//初始化悬浮的管家手册入口
		mWm = (WindowManager) getSystemService(WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		// TYPE_APPLICATION ties the floating window to this activity's token. FLAG_NOT_FOCUSABLE
		// lets key input keep going to the activity underneath.
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With BOTTOM|RIGHT gravity, x and y count from the right and bottom edges, so 34 and 80
		// place the button 34 px in from the right and 80 px up from the bottom.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		layoutParams.x = 34;
		layoutParams.y = 80;
		// Every width falls into exactly one bucket: below 720 gives 72, exactly 720 gives 144,
		// 721 to 1439 gives 192, and 1440 or more gives 288. For example, a 1080 px wide screen
		// gets a 192×192 button.
		if(screenWidth>720&&screenWidth<1440){
			layoutParams.width = 192;
			layoutParams.height = 192;								
		}else if(screenWidth<720){
			layoutParams.width = 72;
			layoutParams.height = 72;			
		}else if(screenWidth == 720){
			layoutParams.width = 144;
			layoutParams.height = 144;			
		}else if(screenWidth >= 1440){
			layoutParams.width = 288;
			layoutParams.height = 288;								
		}
		layoutParams.alpha = 0.8f;
		layoutParams.format = PixelFormat.RGBA_8888;


		// Two stacked white labels sit inside the ring background.
		view = new TextView(this);
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundResource(R.drawable.ring);
		view.setText("管家");
		view.setTextColor(Color.parseColor("#ffffff"));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setGravity(Gravity.CENTER);
		view.setPadding(16, 0, 16, 0);

		TextView textView2 = new TextView(this);
		textView2.setText("手册");
		textView2.setTextColor(Color.parseColor("#ffffff"));
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView2.setGravity(Gravity.CENTER);
		textView2.setPadding(16, 0, 16, 0);
		// v and v2 share one params object with height 0 and weight 1, so they split the spare
		// vertical space equally and centre the two labels in the ring.
		View v = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,0, 1);
		v.setLayoutParams(params);
		View v2 = new View(this);
		v2.setLayoutParams(params);
		linearLayout.addView(v);
		linearLayout.addView(view);
		linearLayout.addView(textView2);
		linearLayout.addView(v2);
		// Starts hidden; subclasses make it visible through getStewardHandBookView.
		linearLayout.setVisibility(View.GONE);

		// The view is attached to the window right away, which is why onDestroy has to remove it.
		mWm.addView(linearLayout, layoutParams);
		linearLayout.setOnTouchListener(new View.OnTouchListener() {
			int lastX;
			int lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The flag change is only stored here. It reaches the window at the next
					// updateViewLayout call, on MOVE or UP.
					layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
					//获取手指按下时的时间
					time = System.currentTimeMillis();   // 获取当前时间的毫秒
					break;
				case MotionEvent.ACTION_MOVE:
					// Getting the cursor position
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();

					// Moving the view by updating the parameters of its container layout
					layoutParams.x = screenWidth - lastX;
					layoutParams.y = screenHeight - lastY;

					mWm.updateViewLayout(v, layoutParams);
					break;
				case MotionEvent.ACTION_UP:
					// Puts back the not-focusable flag and applies it.
					layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					mWm.updateViewLayout(v, layoutParams);
					//如果用时不超过100毫秒，认为是点击事件
					if(System.currentTimeMillis()-time<=100){
						startActivity(new Intent(BaseActivity.this,StewardHandBookQActivity.class));
					}
					break;
				default:
					break;
				}

				// Consuming every event keeps MOVE and UP coming to this listener after DOWN.
				return true;
			}
		});
	}

	private void initActionBar() {
		// The theme must supply a support action bar, because the result is used without a null
		// check.
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);

		// The custom layout replaces the bar's content, and every public bar view field is looked
		// up from it.
		actionbarLayout = LayoutInflater.from(this).inflate(R.layout.my_actionbar, null);
		actionBar.setCustomView(actionbarLayout);

		// 设置自定义的标题栏
		app_back = (ImageView) actionbarLayout.findViewById(R.id.app_back);
		iv_message = (ImageView) actionbarLayout.findViewById(R.id.iv_message);
		app_right_btn = (ImageView) actionbarLayout.findViewById(R.id.app_right_btn);

		base_bar = (RelativeLayout) actionbarLayout.findViewById(R.id.base_bar);
		bar_title = (TextView) actionbarLayout.findViewById(R.id.bar_title);

		right_bt = (TextView) actionbarLayout.findViewById(R.id.right_bt);
		left_bt = (TextView) actionbarLayout.findViewById(R.id.left_bt);
		tv_message_sum = (TextView) actionbarLayout.findViewById(R.id.tv_message_sum);

		// 返回按钮
		app_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow simply closes this activity.
				finish();
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.M)
	protected void setStatusBar() {
		setTranslucentStatus(R.color.title_bg);
		StatusBarUtil.apply(this);
	}



	/**
	 * 将状态栏设置成透明，并用指定颜色资源着色
	 *
	 * @param resourceId 状态栏颜色资源
	 */
	public void setTranslucentStatus(int resourceId) {
		// On versions before KitKat the status bar is left untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTint tintManager = new SystemBarTint(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(resourceId);
			tintManager.applyTint(true, this);
		}

	}

	public void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and keeps all other window flags.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 设置标题
	 */
	public void setActionBarTitle(String barTitle) {
		// The lookup is a fallback; initActionBar normally fills these fields already.
		if (bar_title == null) {
			bar_title = (TextView) actionbarLayout.findViewById(R.id.bar_title);
		}
		bar_title.setText(barTitle);
	}

	/**
	 * 设置内容文本
	 */
	public void setLeftBtnText(String text) {
		if (left_bt == null) {
			left_bt = (TextView) actionbarLayout.findViewById(R.id.left_bt);
		}
		// Only GONE is turned to VISIBLE; a button set to INVISIBLE stays invisible.
		if (left_bt.getVisibility() == View.GONE) {
			left_bt.setVisibility(View.VISIBLE);

		}
		left_bt.setText(text);
	}

	/**
	 * 设置内容文本
	 */
	public void setRightBtnText(String text) {
		if (right_bt == null) {
			right_bt = (TextView) actionbarLayout.findViewById(R.id.right_bt);
		}
		if (right_bt.getVisibility() == View.GONE) {
			right_bt.setVisibility(View.VISIBLE);
		}
		right_bt.setText(text);
	}

	/**
	 * The back icon and the left text button share one slot. Showing the icon hides the text, but
	 * hiding the icon does not bring the text back.
	 */
	public void setBackBtnShow(boolean flag) {
		if (app_back == null) {
			app_back = (ImageView) actionbarLayout.findViewById(R.id.app_back);
		}

		if (flag) {
			app_back.setVisibility(View.VISIBLE);
			if (left_bt.getVisibility() == View.VISIBLE) {
				left_bt.setVisibility(View.GONE);
			}
		} else {
			app_back.setVisibility(View.GONE);
		}
	}
	/**
	 * Mirrors setBackBtnShow for the right side: the image button and right_bt share a slot.
	 */
	public void setRightBtnShow(boolean flag) {
		if (app_right_btn == null) {
			app_right_btn = (ImageView) actionbarLayout.findViewById(R.id.app_right_btn);
		}
		if (flag) {
			app_right_btn.setVisibility(View.VISIBLE);
			if (right_bt.getVisibility() == View.VISIBLE) {
				right_bt.setVisibility(View.GONE);
			}
		} else {
			app_right_btn.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取返回按钮
	 */
	public ImageView getBackBtn() {
		if (app_back == null) {
			app_back = (ImageView) actionbarLayout.findViewById(R.id.app_back);
		}

		// Getting the back button forces it visible and hides the left text in the same slot.
		if (app_back.getVisibility() == View.GONE) {
			app_back.setVisibility(View.VISIBLE);
			left_bt.setVisibility(View.GONE);
		}
		return app_back;
	}

	/**
	 * 获取自定义右图标按钮
	 */
	public ImageView getRightImgBtn() {
		if (app_right_btn == null) {
			app_right_btn = (ImageView) actionbarLayout.findViewById(R.id.app_right_btn);
		}

		// Same slot rule as getBackBtn, but for the right image button.
		if (app_right_btn.getVisibility() == View.GONE) {
			app_right_btn.setVisibility(View.VISIBLE);
			right_bt.setVisibility(View.GONE);
		}
		return app_right_btn;
	}

	/**
	 * 获取右边的按钮
	 */
	public TextView getRightBtn() {
		if (right_bt == null) {
			right_bt = (TextView) actionbarLayout.findViewById(R.id.right_bt);
		}
		// Hides the right image button but does not make right_bt visible; setRightBtnText does
		// that.
		if (app_right_btn.getVisibility() == View.VISIBLE) {
			app_right_btn.setVisibility(View.GONE);
		}
		return right_bt;
	}

	/**
	 * 获取左边按钮
	 */
	public TextView getLeftBtn() {
		if (left_bt == null) {
			left_bt = (TextView) actionbarLayout.findViewById(R.id.left_bt);
		}

		if (app_back.getVisibility() == View.VISIBLE) {
			app_back.setVisibility(View.GONE);
		}

		return left_bt;
	}

	public void showLoadingDia(boolean cancelable) {
		// Any showing loading dialog is dismissed, and a new one is always built, so only the
		// newest is referenced.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.loadingdialog);
		progressDialog.setCancelable(cancelable);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在加载中");
		progressDialog.show();
	}

	/**
	 * Only dismisses; the reference is kept and gets replaced by the next showLoadingDia.
	 */
	public void cancel() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * 判断是否非空，非空时返回true
	 */
	public boolean isNotEmpty(String str) {
		// "".equals(null) is false, so a null string still reaches the second test and returns
		// false.
		if ("".equals(str) || str == null) {
			return false;
		}
		return true;
	}

	/**
	 * 获取所在区域
	 */
	public String getFmZone() {
		// Looks up the zone of the current (or default) position, and falls back to a fixed name
		// when no zone matches.
		FMZone zone = FMAPI.instance().mZoneManager.getCurrentZone(getCurrentLocation());
		if (zone != null) {
			return zone.getZoneName();
		} else {
			return "水乐园";
		}
	}

	/**
	 * 获取当前位置
	 */
	public FMTotalMapCoord getCurrentLocation() {
		FMLocationService locationService = FMLocationService.instance(getApplicationContext());
		FMTotalMapCoord coord = locationService.getFirstMyLocatePosition();
		// Falls back to the per-map default when the location service has no fix yet.
		if (coord == null) {
			coord = getdefaultcoord();
		}
		return coord;
	}

	/**
	 * 获取默认坐标
	 */
	public FMTotalMapCoord getdefaultcoord() {
		FMTotalMapCoord coord = null;
		// Returns null when MapPaths.currentMapId is neither "2" nor "4", so getCurrentLocation
		// can return null as well.
		if ("2".equals(MapPaths.currentMapId)) {
			coord = new FMTotalMapCoord(12188425.5544187, 2071275.90186538, 0);
			coord.setGroupId(1);
			coord.setMapId("79980");
		} else if ("4".equals(MapPaths.currentMapId)) {
			coord = new FMTotalMapCoord(12215536.265489, 2077504.9514874, 0);
			coord.setGroupId(1);
			coord.setMapId("379238");
		}
		return coord;
	}

	public void dismissDialog() {
		// Clearing the references makes the next showMessage or showNormalDialog build a new
		// dialog.
		if (normalDialog != null) {
			normalDialog.dismiss();
			normalDialog = null;
		}
		if (msgDialog != null) {
			msgDialog.dismiss();
			msgDialog = null;
		}
	}

	/**
	 * 提示框
	 */
	public void showMessage(String alertContent) {
		// A reused dialog keeps its first construction, so setContent is what puts the new text on
		// it.
		if (msgDialog == null) {
			msgDialog = new CommonConfirmDialog(this, alertContent);
		}
		msgDialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgDialog.dismiss();
			}
		}).setContent(alertContent);
		msgDialog.showCancelDialog(false);
		msgDialog.setCanceledOnTouchOutside(false);
		msgDialog.show();
	}

	/**
	 * 确认框
	 */
	public void showNormalDialog(String title, String text, String buttonText) {
		// When the dialog is reused, only the content (the title argument) is updated; text and
		// buttonText keep the values from when it was first built.
		if (normalDialog == null) {
			normalDialog = new CommonConfirmDialog(this, "提示", title, text, buttonText);
		}
		normalDialog.setContent(title);
		normalDialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				normalDialog.dismiss();
			}
		});
		normalDialog.setCanceledOnTouchOutside(false);
		normalDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Analytics session tracking; it is paired with onPause.
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
	
	public LinearLayout getStewardHandBookView(){
		// Null after onDestroy, since the layout reference is cleared there.
		if(linearLayout!=null){
			return linearLayout;
		}else{
			return null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the floating window right away, before the activity's window goes away.
		mWm.removeViewImmediate(linearLayout);
		linearLayout = null;
		instance = null;
		cancel();
		dismissDialog();
		progressDialog = null;
		// Unregisters only the receiver this instance registered in onCreate.
		if (receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and prints the state and type of each
	 * entry it checks.
	 */
	public boolean isNet() {
		boolean flag = false;
		ConnectivityManager cManager =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cManager!=null){
			NetworkInfo[] ni = cManager.getAllNetworkInfo();
			if(ni!=null&&ni.length>0){
				for (int i = 0; i < ni.length; i++) {
					System.out.println(i+"===状态==="+ni[i].getState());
					System.out.println(i+"===类型==="+ni[i].getTypeName());
					if (ni[i].getState()==NetworkInfo.State.CONNECTED) {
						flag = true;
						break;
					}
				}
			}		
		}	
		return flag;
	}

	/**
	 * Empty hook for subclasses. The receiver calls it with type 1 straight away for CusAddTask
	 * and CALENDER, and with the dialog's type for the other codes once the dialog button is
	 * pressed.
	 */
	public void notificationMsg(int msgType,String msgCode){ }

	/**
	 * One receiver per activity, created and registered in onCreate.
	 */
	NotificationMessageReceiver receiver;
	public class NotificationMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent!=null) {
				// Any notice that is showing is closed first, even when the new code matches
				// nothing.
				if (messageDialog != null && messageDialog.isShowing()){
					messageDialog.dismiss();
				}
				String msgCode = intent.getStringExtra("type");
				String message = intent.getStringExtra("text");
				// Each code is compared separately and at most one matches. Types 1, 2 and 3 are
				// passed back through notificationMsg when the dialog button is pressed.
				if (isNotEmpty(msgCode)) {
					if ("CusAddTask".equals(msgCode)) {
						notificationMsg(1, msgCode);
					}
					if ("CusCancelTask".equals(msgCode)) {
						showNoticeDialog("住客已取消此次呼叫服务！", "确认", 2, msgCode);
					}
					if ("CusConfirmTaskComplete".equals(msgCode)) {
						showNoticeDialog("住客已确认服务完成!", "确认", 2, msgCode);
					}
					if ("SystemAutoConfirmTaskToWaiter".equals(msgCode)) {
						showNoticeDialog("住客超时未确认，系统默认服务完成！", "确认", 2, msgCode);
					}
					if ("ManagerRemindeTask".equals(msgCode)) {
						showNoticeDialog("当前任务服务已超时，管理员给您发送了（"+intent.getStringExtra("count")+"）次催单通知， 请尽快完成！", "确认", 2, msgCode);
					}
					if ("CusConfirmTaskUnComplete".equals(msgCode)) {
						// The only code whose button reads "继续服务" and whose type is 3.
						showNoticeDialog("住客取消了服务完成确认，请您及时与住客联系!", "继续服务", 3, msgCode);
					}
					if ("ManagerSendTask".equals(msgCode)) {
						showNoticeDialog("管理员给您派送了一个呼叫任务,请及时处理！", "确认", 2, msgCode);
					}
					if ("exapleOk".equals(msgCode)) {
						Log.d("TAG", "exapleOk"+msgCode);
						System.out.println("exapleOk成功");
						showNoticeDialog("您的服务案例审核已通过", "确认", 1, msgCode);
						/* 案例审核通过 */
					}
					if ("exapleFail".equals(msgCode)) {
						showNoticeDialog("您的服务案例审核未通过", "确认", 1, msgCode);
						/* 案例审核未通过 */
					}
					if ("exapleBack".equals(msgCode)) {
						showNoticeDialog("您的服务案例已被撤回", "确认", 1, msgCode);
					}
					if ("CALENDER".equals(msgCode)) {
						notificationMsg(1, msgCode);
					}
					if ("TaskStop".equals(msgCode)) {
						showNoticeDialog("您的呼叫任务因长时间未完成，管理员已帮您结束该任务。在以后的服务中，可与客人沟通确认服务完成后，请及时点击服务完成按钮，感谢您的服务！", "确认", 2, msgCode);
					}
				}
			}
		}

		/**
		 * 弹出通知提示框，点击后发送返回广播并回调notificationMsg
		 * @param message  要提醒的内容
		 * @param buttonText 按钮文字
		 * @param msgType 回调的消息类型
		 * @param code 消息代码
		 */
		private void showNoticeDialog(String message, String buttonText,final int msgType , final String code) {
			// Dismissing before replacing means at most one notice is on screen per activity.
			if (messageDialog != null && messageDialog.isShowing()) {
				messageDialog.dismiss();
			}
			// Built with the activity as context; false is passed to the dialog's constructor.
			messageDialog = new CommomDialog(context, R.style.dialog, buttonText, message, false, new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					// The button rebroadcasts the same action with type "RETRUEN". Every
					// registered BaseActivity receives it, closes its showing notice, and then
					// matches no code, so nothing else happens.
					Intent intent=new Intent("com.android.mgwaiter.NotificationMessageReceiver");
					intent.putExtra("type","RETRUEN");
					sendBroadcast(intent);
					notificationMsg(msgType,code);
				}
			});
			Log.e("TAG", "走了show");
			messageDialog.show();
		}
	}
}
