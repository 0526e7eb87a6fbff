/*
 * Edits up to four reminder times for one RouteInfo2 passed in as bytes under "AppointmentItem".
 * onCreate fills four text fields from the item's four time fields and binds the OK/cancel and
 * per-slot buttons. A TimePickerDialog built from hour and minute reports back through onTimeSet,
 * which formats the time and writes it into the field chosen by selectedSlot.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.RouteInfo2;

// 添加预约描述和时间窗口
public class AppointmentTimeActivity extends Activity implements
		TimePickerDialog.OnTimeSetListener, View.OnClickListener, TimePicker.OnTimeChangedListener {
	// 添加自定义预约描述和时间框
	EditText time1Edit, time2Edit, time3Edit, time4Edit;
	// 添加自定义预约确定按钮框
	Button okButton, cancelButton, ok1Button, ok2Button, ok3Button, ok4Button,
			clear1Button, clear2Button, clear3Button, clear4Button;
	com.nordalix.mybuswo.defines.RouteInfo2 item;

	/**
	 * Current picker value; parseTime sets it and onTimeSet overwrites it.
	 */
	int hour, minute;
	/**
	 * Which of the four time fields, numbered 1 to 4, onTimeSet writes into.
	 */
	int selectedSlot = 1;

	private static String pad2(int value) {
		// Pads to two digits: 7 gives "07" and 12 stays "12".
		return value < 10 ? "0" + String.valueOf(value) : String.valueOf(value);
	}

	// 解析“时:分”格式的时间，为空时默认12:00
	static void parseTime(AppointmentTimeActivity activity, String time) {
		try {
			int indexOf = time.indexOf(":");
			// "8:05" gives hour 8 and minute 5; text with no colon, or empty text, gives the 12:00
			// default.
			if (!time.equals("") && indexOf != -1) {
				activity.hour = Integer.valueOf(time.substring(0, indexOf));
				indexOf++;
				activity.minute = Integer.valueOf(time.substring(indexOf));
			} else {
				activity.hour = 12;
				activity.minute = 0;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Called with the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appointment_time);

		// When not logged in, onCreate returns before the item is decoded or any view is bound.
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}

		Intent intent = getIntent();
		item = RouteInfo2.fromBytes(intent
						.getByteArrayExtra("AppointmentItem"));

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("  可设置1个或多个时间");

		ImageView iconImage = (ImageView) findViewById(R.id.title_icon);
		iconImage.setImageDrawable(getResources().getDrawable(R.drawable.clock));

		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);

		okButton.setOnClickListener(new TimeOkListener(this));
		cancelButton.setOnClickListener(new TimeCancelListener(this));

		time1Edit = (EditText) findViewById(R.id.time1);
		time2Edit = (EditText) findViewById(R.id.time2);
		time3Edit = (EditText) findViewById(R.id.time3);
		time4Edit = (EditText) findViewById(R.id.time4);

		// 填充
		
		if (!item.getDescription().equals("")) {
			// Each of the four item fields fills one text box in order; empty fields leave the box
			// as the layout sets it.
			time1Edit.setText(item.getDescription());
		}
		if (!item.getRemark().equals("")) {
			time2Edit.setText(item.getRemark());
		}
		if (!item.getLineCode().equals("")) {
			time3Edit.setText(item.getLineCode());
		}
		if (!item.getLineType().equals("")) {
			time4Edit.setText(item.getLineType());
		}
		
			
		ok1Button = (Button) findViewById(R.id.ok1);
		ok2Button = (Button) findViewById(R.id.ok2);
		ok3Button = (Button) findViewById(R.id.ok3);
		ok4Button = (Button) findViewById(R.id.ok4);

		ok1Button.setOnClickListener(new NetworkSettingsClickListener(this));
		ok2Button.setOnClickListener(new NetworkSettingsClickListener(this));
		ok3Button.setOnClickListener(new NetworkSettingsClickListener(this));
		ok4Button.setOnClickListener(new NetworkSettingsClickListener(this));

		clear1Button = (Button) findViewById(R.id.clear1);
		clear2Button = (Button) findViewById(R.id.clear2);
		clear3Button = (Button) findViewById(R.id.clear3);
		clear4Button = (Button) findViewById(R.id.clear4);

		clear1Button.setOnClickListener(new ShareItemClickListener(this));
		clear2Button.setOnClickListener(new ShareItemClickListener(this));
		clear3Button.setOnClickListener(new ShareItemClickListener(this));
		clear4Button.setOnClickListener(new ShareItemClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker uses 24-hour mode and starts at the current hour and minute.
		return new TimePickerDialog(this, this, hour, minute, true);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((TimePickerDialog) dialog).updateTime(hour, minute);

	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		hour = hourOfDay;
		this.minute = minute;

		// 9 and 5 give "09:05".
		String timeString = pad2(hour) + ":" + pad2(this.minute);
		// A slot outside 1 to 4 writes to no field.
		if (selectedSlot == 1) {
			time1Edit.setText(timeString);
		} else if (selectedSlot == 2) {
			time2Edit.setText(timeString);
		} else if (selectedSlot == 3) {
			time3Edit.setText(timeString);
		} else if (selectedSlot == 4) {
			time4Edit.setText(timeString);
		}
	}

}
