/*
 * Calculates the number of days between two user-picked dates. Tapping either date label records
 * which label was tapped in mCurClickView and opens a wheel date-picker dialog. The picker writes
 * straight into mStartTime or mEndTime, and its confirm button copies the chosen date into that
 * label. The calculate button then passes both dates to getDateSpace and shows the count.
 */
package ej.easyjoy.cal.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.TitleBarView;
import ej.easyjoy.cal.wheelview.MyDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateActivity extends BaseActivity implements View.OnClickListener{
	private TextView mStartDate;
	private TextView mEndDate;
	private TextView mCalView;
	private TextView mResult;
	private TextView mCurClickView;
	private Date mStartTime,mEndTime;
	private View mBack;
	/**
	 * Display pattern with year, month and day in that order, used for both labels.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_layout);
		mStartDate = (TextView) findViewById(R.id.start_date_text);
		mEndDate = (TextView) findViewById(R.id.end_date_text);
		mCalView = (TextView) findViewById(R.id.cal);
		mResult = (TextView) findViewById(R.id.result);
		mEndDate.setOnClickListener(this);
		mCalView.setOnClickListener(this);
		mStartDate.setOnClickListener(this);
		// Both fields start as the same Date instance, so the result is 0 until a date is picked.
		// Each pick then assigns a new Date, so the two fields stop sharing the instance.
		mStartTime = mEndTime = new Date();
		mEndDate.setText(sdf.format(mStartTime));
		mStartDate.setText(sdf.format(mEndTime));
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle(getResources().getString(R.string.item_rqjs));
	}
	/**
	 * The count is signed, so an end date before the start date gives a negative number in the
	 * result text.
	 */
	private void process(){
		int count = getDateSpace(mStartTime,mEndTime);
		mResult.setText(String.format(getResources().getString(R.string.two_date_between),count));
	}
	
	protected void datePickerShow(){

		// A new dialog is built on every tap, so listeners always see the mCurClickView set just
		// before this call.
		final Dialog pickDialog = new Dialog(this,R.style.dialog_Transparent);
		LayoutInflater inflater = LayoutInflater.from(this);
		View pickDialogView = inflater.inflate(R.layout.datepick_layout_dialog, null);
		pickDialog.setContentView(pickDialogView);
		
		final Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams dialogParams = pickDialog.getWindow().getAttributes();
		// Display width minus 80 pixels, which leaves a margin on either side.
		dialogParams.width = d.getWidth()-80;
		pickDialog.getWindow().setAttributes(dialogParams);
		
		final MyDatePicker picker = (MyDatePicker) pickDialog.findViewById(R.id.datepicker_layout);
		TextView sureButton = (TextView) pickDialog.findViewById(R.id.datepicker_btsure);
		picker.setOnChangeListener(new MyDatePicker.OnChangeListener() {
			@Override
			public void onChange(int year, int month, int day, int dayWeek) {
				// Dates update live as the wheel moves, but the label updates only on confirm.
				// Dismissing with back can therefore leave the stored date different from the
				// shown label. The Date constructor takes years since 1900 and a zero-based month,
				// so 2020/3/15 becomes Date(120, 2, 15).
				if(mCurClickView == mStartDate){
					//如下修改mStartTime
					mStartTime = new Date(year-1900, month-1, day);
				}else{
					mEndTime = new Date(year-1900, month-1, day);
				}
			}	
		});

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mCurClickView is the label that was tapped, so its text is set from the matching
				// field.
				if(mCurClickView == mStartDate){
					mCurClickView.setText(sdf.format(mStartTime));
				}else{
					mCurClickView.setText(sdf.format(mEndTime));
				}
				pickDialog.dismiss();
			}
		});
		
		// Because the dialog is not cancelable, the key listener below does the dismissing on
		// back. It returns false so the event is not marked as consumed.
		pickDialog.setCancelable(false);
		pickDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) { 
					dialog.dismiss();
				}
				return false;
			}
		});
		pickDialog.show();
		pickDialog.setCanceledOnTouchOutside(true);	
	}

	@Override
	public void onClick(View v) {
		if(v == mBack){
			finish();
		}else if(v == mStartDate){
			mCurClickView = mStartDate;
			datePickerShow();
		}else if(v == mEndDate){
			mCurClickView = mEndDate;
			datePickerShow();
		}else if(v == mCalView){
			process();
		}
	}
	
	/**
	 * Clears hour, minute and second on both dates, converts them to whole seconds, and divides by
	 * 86400. Rounding absorbs a one-hour daylight-saving shift, since a 23-hour day gives 0.958,
	 * which rounds to 1. Example: Jan 1 to Jan 3 gives 172800 / 86400 = 2.0, which returns 2.
	 */
	public int getDateSpace(Date date1,Date date2){  
        int iTimeInterval = 1000;  
        Calendar calendar1 = Calendar.getInstance();  
        Calendar calendar2 = Calendar.getInstance();  
        calendar1.setTime(date1);  
        calendar2.setTime(date2);  
        calendar1.set(Calendar.HOUR_OF_DAY,0);  
        calendar1.set(Calendar.MINUTE, 0);  
        calendar1.set(Calendar.SECOND,0);  
        calendar2.set(Calendar.HOUR_OF_DAY,0);  
        calendar2.set(Calendar.MINUTE, 0);  
        calendar2.set(Calendar.SECOND,0);  
  
        return (int)Math.round((calendar2.getTime().getTime()/iTimeInterval - calendar1.getTime().getTime()/iTimeInterval)/3600.0/24);  
    }

}
