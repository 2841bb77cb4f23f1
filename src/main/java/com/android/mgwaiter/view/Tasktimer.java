package com.android.mgwaiter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;

/**
 * 有关时间处理的组件
 */
public class Tasktimer extends Chronometer {
    private long mNextTime;  // Seconds currently shown, advanced on each tick

    private long mTime;      // Value at which the completion listener fires

    private SimpleDateFormat mTimeFormat;

    private OnTimeCompleteListener mListener;

    public Tasktimer(Context context) {
        this(context, null);
    }

    public Tasktimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTimeFormat = new SimpleDateFormat("hh:mm:ss");
        setOnChronometerTickListener(listener);
    }
    /**
     * A time of -1 means keep the current target and restart the display from it, so -1 cannot be
     * passed as a start value.
     */
    public void reStart(long time){
        if(time == -1)
            mNextTime  = mTime;
        else{
            mNextTime = time;
            mTime = mNextTime;
        }
        start();
    }
    public void reStart(){
        reStart(-1);
    }


    public void onResume() {
        start();
    }
    /**
     * Stopping keeps mNextTime, so a later onResume continues counting from the shown value.
     */
    public void onPause() {
        stop();
    }
    
    public void setTimeFormat(String time){
    	mTimeFormat = new SimpleDateFormat(time);
    }
    
    public void setOnTimeCompleteListener(OnTimeCompleteListener listener){
    	mListener = listener;
    }

    /**
     * Initialize timer.
     * Sets the value to display and the value at which
     * the completion listener fires.
     */
    public void initTime(long time, long initialTime) {
        mTime = initialTime;
        mNextTime = time;
        updateTimeText();
    }
    public void initTime(long hour,long minu,long second){
    	// Total seconds, e.g. 1 h 2 min 3 s gives 3723. Display and target are equal, so the
    	// listener fires on the first tick.
    	long mt = hour*60*60+minu*60+second;
    	initTime(mt,mt);
    }
    private void updateTimeText() {
        String text = formatMiss(mNextTime);
        setText(text);
    }

    /**
     * Tick handler.
     * Check the time and update display.
     */
    OnChronometerTickListener listener = new OnChronometerTickListener() {

        // Handler to receive the tick event
        @Override
        public void onChronometerTick(Chronometer cArg) {
        	 // Notify when the shown time equals the target time
            if (mNextTime == mTime) {
            	// The check runs before the increment and the count only rises, so this fires
            	// once, and only when the start value is not past the target.
            	if (mListener != null) 
            		mListener.onTimeComplete();
            }
            // Update timer fields
            mNextTime++;
            updateTimeText();
        }
    };
    //把秒数格式化为00时00分00秒
    public String formatMiss(long miss){
    	// Each field is zero-padded to two digits and hours do not wrap at 24, e.g. 3723 gives
    	// 01时02分03秒 and 360000 gives 100时00分00秒.
    	String string = "";
		if(miss/3600 > 9){
			string+=miss/3600;
		}else{
			string+= "0"+miss/3600;
		}
		string+="时";
		if(miss%3600/60 > 9){
			string+=miss%3600/60;
		}else{
			string+= "0"+miss%3600/60;
		}
		string+="分";
		if(miss%3600%60 > 9){
			string+= miss%3600%60;
		}else{
			string+= "0"+miss%3600%60;
		}
		string+="秒";
		return string;
    }
    public static interface OnTimeCompleteListener{
    	public void onTimeComplete();
    }
}
