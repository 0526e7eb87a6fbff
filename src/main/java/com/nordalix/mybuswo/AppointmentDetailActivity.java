/*
 * Shows and edits one reminder item, a RouteInfo2, on a form with route, direction, stop,
 * weekdays, times, on/off state and alert distance. onCreate decodes the item from the intent,
 * keeps a copy in originalAppointment, binds the views and calls fillFields to push the item's
 * values into them. A route search opens RouteResultActivity with request code 0, and
 * onActivityResult starts a server request only when the returned route differs from the current
 * one; request code 1 replaces the whole item. Weekdays live in seven RouteInfo2 fields written by
 * setWeekdays and read back through AppointmentManageActivity.describeWeekdays. hasChanges
 * compares against the copy so that Back can offer to discard edits.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.RouteInfo2;
import com.nordalix.mybuswo.defines.StationInfo;

import java.util.Vector;

// 添加/修改预约提醒
public class AppointmentDetailActivity extends BaseActivity {

	// 路线编辑框
	EditText routeEdit;
	// 路线查询按钮
	Button searchButton;
	// 方向标签
	TextView directionText;
	// 站点选择
	Spinner stationSpinner;
	// 日程
	MyTextView weekdayText;
	// 时间
	MyTextView timeText;
	// 状态选择框
	CheckBox statusCheckBox;
	// 底部删除按钮
	Button deleteButton;
	// 底部保存按钮
	Button saveButton;
	// 底部取消按钮
	Button cancelButton;
	// 日程行
	RelativeLayout weekdayLayout;
	// 时间行
	RelativeLayout timeLayout;
	// 当前预约项
	RouteInfo2 appointment;
	// 路线查询对象
	BusLineQuery routeQuery;
	// 扩展提示信息
	private TextView tipText;
	// 是否是修改
	boolean isModify = true;
	// 日程列表
	ListView dayListView;
	// 星期名称
	String[] weekdayNames = new String[] {
	"星期一", "星期二",
	"星期三", "星期四",
	"星期五", "星期六",
	"星期日" };
	// 选取的日程
	String selectedDays = "";
	// 更改前的原始预约项
	RouteInfo2 originalAppointment = new RouteInfo2();
	// 预约距离下拉列表
	private Spinner distanceSpinner = null;

	// 从向量中查找字符串的位置
	private static int indexOfItem(Vector list, String str) {
		// Starts at 0 and stays 0 when nothing matches, so a missing name selects the first entry,
		// the same as a match at index 0.
		int result = 0;
		for (int i = 0; i < list.size(); i++) {
			// String.valueOf lets elements of any type be compared, and the comparison ignores
			// case.
			if (String.valueOf(list.elementAt(i))
					.equalsIgnoreCase(str)) {
				result = i;
				break;
			}
		}

		return result;
	}

	// 用分隔符连接各站点名称
	static String joinStationNames(Vector stations) {
		// For stops A, B, C this yields "A" + SEPARATOR + "B" + SEPARATOR + "C"; an empty vector
		// gives "".
		String result = "";
		for (int i = 0; i < stations.size(); i++) {
			StationInfo station = (StationInfo) stations.elementAt(i);
			result = i == 0 ? station.getName()
					: result + RequestCodes.SEPARATOR + station.getName();
		}
		return result;
	}

	// 将站点显示到下拉列表中
	private void showStations(Vector stations, int index) {
		// Rewrites the caller's vector in place, so ["A","B"] becomes ["1：A","2：B"]; any later
		// lookup by plain name in the same vector no longer matches.
		for (int i = 0; i < stations.size(); i++) {
			stations.set(i, (i + 1) + "：" + (String) stations.elementAt(i));
		}
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, stations);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stationSpinner.setAdapter(adapter);
		// A negative index is clamped to the first entry.
		stationSpinner.setSelection(index > 0 ? index : 0);
		stationSpinner.setOnItemSelectedListener(new StationSelectListener(this));
	}

	// 预约信息是否填写完整
	static boolean isComplete(RouteInfo2 item) {
		// Complete only with a phone id that is neither empty nor the placeholder, a route
		// name and line id, a chosen stop, at least one weekday and at least one time.
		return !item.getLineName().equals("") && !item.getLineName().equals(HttpRequest.placeholderPhoneId)
				&& !item.getFirstTime().equals("") && !item.getLastTime().equals("")
				&& !item.getStartStop().equals("")
				&& !AppointmentManageActivity.describeWeekdays(item).equals("")
				&& !AppointmentManageActivity.describeTimes(item).equals("");
	}

	// 按输入的线路查询
	static void searchRoute(AppointmentDetailActivity activity) {
		// Whitespace is trimmed first, so input made only of spaces counts as empty and gets the
		// toast.
		String route = activity.routeEdit.getText().toString().trim();
		if (route.equals("")) {
			AppConfig.showToast(activity, "请输入线路");
		} else {
			BusLineQuery query = new BusLineQuery();
			query.setCity(AppConfig.chosenCity);
			query.setRouteName(route);
			Intent intent = new Intent();
			// The query goes to RouteResultActivity as bytes; onActivityResult reads the chosen
			// route back under the same "BusLineQueryParam" key.
			intent.putExtra("BusLineQueryParam", query.toBytes());
			intent.putExtra("title", route + "的相关线路");
			intent.putExtra("OnlySelectRoute", true);
			intent.setClass(activity, RouteResultActivity.class);
			// Request code 0 is the branch that onActivityResult handles for route results.
			activity.startActivityForResult(intent, 0);
		}
	}

	// 删除前确认
	static void confirmDelete(AppointmentDetailActivity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("您确定要删除该预约吗？")
				.setPositiveButton("确定", new DeleteConfirmListener(activity))
				.setNegativeButton("取消", new AppointmentDetailDismissListener(activity)).create().show();
	}

	// 后台加载数据
	Runnable loader = new AppointmentDetailResultTask(this);

	// 填充数据
	final void fillFields() {
		// A direction of 0 means the reminder is on; the manage list uses the same test for its
		// checkbox.
		boolean status = appointment.getDirection() == 0;
		statusCheckBox.setChecked(status);
		// The first-time field holds the route name; onActivityResult compares it with the route
		// name the search returns.
		routeEdit.setText(appointment.getFirstTime());
		routeEdit
				.setOnEditorActionListener(new RouteEditorListener(this));

		directionText
				.setText("方向：" + AppointmentManageActivity.formatRoute(appointment.getEndStop()));

		// The end-stop field holds the whole stop list as one string joined by SEPARATOR.
		Vector stations = AppConfig.splitText(
				appointment.getEndStop(), RequestCodes.SEPARATOR);
		// indexOfItem runs as an argument before showStations prefixes the names with numbers, so
		// it still matches the stored stop name.
		showStations(stations, indexOfItem(stations, appointment.getStartStop()));
		weekdayText.setText(AppointmentManageActivity.describeWeekdays(appointment));
		timeText.setText(AppointmentManageActivity.describeTimes(appointment));
		
		//版本默认值初始化
		this.distanceSpinner = (Spinner) this.findViewById(R.id.distance_sta);
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, R.array.stationsalert, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    this.distanceSpinner.setAdapter(adapter);
	    // Version n selects spinner entry n - 1, so version 1 is the first item of the
	    // stationsalert array.
	    this.distanceSpinner.setSelection(appointment.getVersion()-1);
	    this.distanceSpinner.setOnItemSelectedListener(new BusLineParam(this));	
	}

	final void showDiscardDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("尚未保存，确定放弃修改吗？").setPositiveButton("确定", new AppointmentDetailExitListener(this))
				.setNegativeButton("取消", new AppointmentDetailDismissListener(this)).create().show();
	}

	private boolean[] selectedWeekdays() {
		// Reads the seven weekday fields back as one comma-separated string.
		String weekdays = AppointmentManageActivity.describeWeekdays(appointment);
		if (weekdays.equals("每天")) {
			// "每天" is returned only when all seven fields are set, so it is expanded to every name
			// for the split below.
			weekdays = "星期一,星期二,星期三,星期四,星期五,星期六,星期日";
		}
		// The array follows weekdayNames order; for "星期一,星期三" it is
		// [true,false,true,false,false,false,false], which the multi-choice dialog uses as its
		// initial ticks.
		boolean days[] = new boolean[weekdayNames.length];
		String selDays[] = weekdays.split(",");
		for (int i = 0; i < weekdayNames.length; i++) {
			days[i] = false;
			for (int j = 0; j < selDays.length; j++) {
				if (weekdayNames[i].equals(selDays[j])) {
					days[i] = true;
					break;
				}
			}
		}

		return days;
	}

	// 是否更改了设置
	final boolean hasChanges() {
		// Route name, line id and stop are compared ignoring case, while weekdays and times are
		// compared by their joined text, so the same days in the same slots count as unchanged.
		return originalAppointment.getDirection()!=appointment.getDirection()
				|| !originalAppointment.getFirstTime().equalsIgnoreCase(
						appointment.getFirstTime())
				|| !originalAppointment.getLastTime().equalsIgnoreCase(
						appointment.getLastTime())
				|| !originalAppointment.getStartStop().equalsIgnoreCase(
						appointment.getStartStop())
				|| originalAppointment.getVersion()!=appointment.getVersion()
				|| !AppointmentManageActivity.describeWeekdays(appointment).equals(
						AppointmentManageActivity.describeWeekdays(originalAppointment))
				|| !AppointmentManageActivity.describeTimes(appointment).equals(
						AppointmentManageActivity.describeTimes(originalAppointment));

	}

	public final void setWeekdays(final String days) {
		String[] selDays = days.split(",");

		// All seven slots are cleared first, so a day missing from the input ends up unselected.
		appointment.setPrice("");
		appointment.setCompany("");
		appointment.setCity("");
		appointment.setStops("");
		appointment.setDistance("");
		appointment.setDuration("");
		appointment.setTransfers("");
		// Each name goes to its own fixed field: "星期二,星期五" fills company and distance and leaves
		// the others empty; unknown names are ignored and a repeated name sets the same field
		// again.
		for (int i = 0; i < selDays.length; i++) {
			if (selDays[i].equals("星期一")) {
				appointment.setPrice(selDays[i]);
			} else if (selDays[i]
					.equals("星期二")) {
				appointment
						.setCompany(selDays[i]);
			} else if (selDays[i]
					.equals("星期三")) {
				appointment.setCity(selDays[i]);
			} else if (selDays[i]
					.equals("星期四")) {
				appointment.setStops(selDays[i]);
			} else if (selDays[i]
					.equals("星期五")) {
				appointment
						.setDistance(selDays[i]);
			} else if (selDays[i]
					.equals("星期六")) {
				appointment
						.setDuration(selDays[i]);
			} else if (selDays[i]
					.equals("星期日")) {
				appointment
						.setTransfers(selDays[i]);
			}
		}
	}

	public final void showDayPicker() {
		// Cleared before each dialog so choices from an earlier opening don't carry over.
		selectedDays = "";
		// The dialog's ListView is kept in dayListView; the initial ticks come from
		// selectedWeekdays.
		dayListView = new AlertDialog.Builder(this)
		.setTitle("日程选择")
		.setMultiChoiceItems(weekdayNames,
				selectedWeekdays(), new DayChoiceListener(this))
				.setPositiveButton("确定", new DayConfirmListener(this))
				.setNegativeButton("取消", null).show().getListView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0: {
			switch (resultCode) {
			case RESULT_OK:
				routeQuery = BusLineQuery.fromBytes(data.getExtras()
						.getByteArray("BusLineQueryParam"));
				// A new request is made only if the route name or the line id differs from the
				// current item; choosing the same line again keeps the current stops.
				if (!(routeQuery.getRouteName()
						.equalsIgnoreCase(appointment.getFirstTime()) && routeQuery.getLineId()
						.equals(appointment.getLastTime()))) {
					request = new HttpRequest(
							AppConfig.busServerUrl,
							26,
							routeQuery, this);

					scheduleRefresh();
					showProgress(false, "正在读取数据,请稍等...");
				}
				break;
			}
			break;
		}
		case 1: {
			switch (resultCode) {
			case RESULT_OK:
				// The returned item replaces the current one, so any change made to the old object
				// is lost unless the returned copy carries it.
				appointment = RouteInfo2
						.fromBytes(data.getExtras()
								.getByteArray("AppointmentItem"));
				timeText.setText(AppointmentManageActivity.describeTimes(appointment));
				break;
			}
			break;
		}
		}
		// Called for every request code, including codes not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initActivity gets the loader before the layout is set.
		super.initActivity(savedInstanceState, loader);
		setContentView(R.layout.appointment_detail);

		// When not logged in, onCreate returns before any view is bound, so fillFields is never
		// reached.
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}

		Intent intent = getIntent();
		appointment = RouteInfo2.fromBytes(intent
				.getByteArrayExtra("AppointmentItem"));
		isModify = intent.getBooleanExtra("IsModifyAppointment", true);

		// The copy is taken before any view can change the item; hasChanges compares against it.
		originalAppointment = appointment.copy();

		hideTopNotify();
		hideBottomMenu();

		deleteButton = (Button) findViewById(R.id.delete);
		saveButton = (Button) findViewById(R.id.save);
		cancelButton = (Button) findViewById(R.id.cancel);
		statusCheckBox = (CheckBox) findViewById(R.id.status_CheckBox);
		statusCheckBox.setOnCheckedChangeListener(new StatusCheckListener(this));

		routeEdit = (EditText) findViewById(R.id.routeNumber);
		searchButton = (Button) findViewById(R.id.searchroute_button);
		directionText = (TextView) findViewById(R.id.fangxiang);
		stationSpinner = (Spinner) findViewById(R.id.stationSpinner);
		weekdayText = (MyTextView) findViewById(R.id.weekday);

		timeText = (MyTextView) findViewById(R.id.time);
		tipText = (TextView) findViewById(R.id.fun_use_tip);

		weekdayLayout = (RelativeLayout) findViewById(R.id.weekday_rl);
		timeLayout = (RelativeLayout) findViewById(R.id.time_rl);

		deleteButton.setOnClickListener(new DeleteClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		searchButton.setOnClickListener(new SearchRouteClickListener(this));
		weekdayLayout.setOnClickListener(new RouteRecord(this));
		timeLayout.setOnClickListener(new TimeClickListener(this));

		fillFields();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is consumed only when there are unsaved changes; otherwise the default handling
			// runs.
			if (hasChanges()) {
				showDiscardDialog();
				result = true;
			}
			break;
		}
		}

		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		String cityName = AppConfig.chosenCity;
		// A trailing "市" is dropped from the city name, so "X市" shows as "X" in the tip.
		if(AppConfig.chosenCity.endsWith("市")){
			cityName=AppConfig.chosenCity.substring(0, AppConfig.chosenCity.length()-1);
		}
		tipText.setText("温馨提示：该功能仅限"+ cityName+"移动用户使用");
	}

}
