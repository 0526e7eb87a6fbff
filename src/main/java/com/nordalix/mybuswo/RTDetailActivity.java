/*
 * Screen showing realtime details for one bus on one route. The launch intent supplies the bus
 * number and serialized RouteRTimeInfo; two receivers then keep realtimeInfo current from refresh
 * broadcasts or close the screen on a close broadcast. refreshDisplay joins that data with static
 * route state in RTimeActivity (waiting-station label, busLine, allStationNames, lockedBusNumber)
 * and the distance helpers in RTMapActivity. The options menu locks or unlocks the bus by
 * broadcasting lockBusNumberAction, or opens the help screen. Which lock items are shown depends
 * on busNumber and RTimeActivity.lockedBusNumber.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusRTime;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;

import java.util.Vector;

public class RTDetailActivity
extends BaseActivity {
    /**
     * An empty string means no bus is selected; refreshDisplay clears it on the no-data path,
     * which hides the lock menu items and the lock icon.
     */
    private String busNumber = "";
    private MyTextView busNumberView;
    private MyTextView endStationView;
    private TextView feeView;
    private TextView directionView;
    private TextView distantView;
    /**
     * Null until an extra or a refresh broadcast parses; the receiver replaces it on every
     * refresh.
     */
    RouteRTimeInfo realtimeInfo = null;
    private TextView routeNumberView;
    private TextView toMeView;
    private TextView toStartTipView;
    private MyTextView toStartStationView;
    private TextView upperTipsView;
    private TextView upperStationsView;
    private MyTextView waitingStationView;
    private Button alertButton;
    /**
     * Each receiver listens for one action; onDestroy unregisters only those that were created.
     */
    private RTDetailActivity$BroadcastReceiverHelper routeReceiver = null;
    private RTDetailActivity$BroadcastReceiverHelper finishReceiver = null;

    public RTDetailActivity() {
    }

    /**
     * Only calls setText when the text differs, so repeated refreshes with unchanged values leave
     * the view as it is.
     */
    private static void setTextIfChanged(MyTextView myTextView, String string) {
        if (!string.equals(myTextView.getText().toString())) {
            myTextView.setText(string);
        }
    }

    /**
     * Rebuilds every detail view from realtimeInfo. n is the visibility applied to all views:
     * View.VISIBLE after a successful render and View.GONE when data is missing. In the GONE
     * case the screen toasts and finishes instead of applying it.
     */
    final void refreshDisplay() {
        // Looked up before realtimeInfo is checked; whether it is null decides below between
        // filling the distance and crowding rows and closing the screen.
        BusRTime busRTime = AppConfig.findBusByNumber(this.realtimeInfo, this.busNumber);
        int n;
        block: {
            // Needs data holding at least one bus; anything else goes to the no-data path below.
            if (this.realtimeInfo != null && !this.realtimeInfo.getBusData().getBuses().isEmpty()) {
                try {
                    this.routeNumberView.setText("\u7ebf\u8def\uff1a" + this.realtimeInfo.getRouteName());
                    String string = "\u8f66\u724c\u53f7\uff1a" + this.busNumber;
                    RTDetailActivity.setTextIfChanged(this.busNumberView, string);
                    // Direction "1" selects the first label; any other value, including an
                    // unexpected one, selects the second.
                    String direction = this.realtimeInfo.getDirection().equals("1") ? "\u4e0b\u884c" : "\u4e0a\u884c";
                    this.directionView.setText("\u65b9\u5411\uff1a" + direction);
                    String price = "";
                    if (this.realtimeInfo != null) {
                        price = this.realtimeInfo.getTicketPrice().trim();
                    }
                    // A blank price is shown as a placeholder label instead of an empty field.
                    String priceText = price.trim().equals("") ? "\u6682\u65e0\u4fe1\u606f" : price;
                    this.directionView.append("  \u7968\u4ef7\uff1a" + priceText);
                    String string2 = new 
                            StringBuilder(String.valueOf(RTimeActivity.waitingStationLabel))
                            .append(RTimeActivity.busLine.getStationName())
                            .toString();
                    RTDetailActivity.setTextIfChanged(this.waitingStationView, string2);
                    // Splits the full station list; the last element is the end station. For
                    // example "A<sep>B<sep>C" gives end station "C" and a route line "A->B->C". An
                    // empty result throws inside the try and drops to the no-data path.
                    Vector vector = AppConfig.toBusLineParam(RTimeActivity.allStationNames, RequestCodes.stationSeparator);
                    string2 = "\u7ec8\u70b9\u7ad9\uff1a" + vector.elementAt(vector.size() - 1);
                    RTDetailActivity.setTextIfChanged(this.endStationView, string2);
                    string2 = RTimeActivity.allStationNames
                            .replace(RequestCodes.stationSeparator, "->");
                    this.upperStationsView.setText(string2);
                    if (busRTime != null) {
                        double d = RTMapActivity.getDistanceToBusStation(busRTime);
                        // The helper's -1.0 means the distance is unknown and becomes a
                        // placeholder; any other value is formatted and given a unit suffix.
                        String distance = d != -1.0
                                ? new StringBuilder(String.valueOf(AppConfig.formatCoordinate(d)))
                                .append("\u516c\u91cc").toString() : "\u672a\u77e5";
                        this.distantView.setText("\u8ddd" + RTimeActivity.waitingStationLabel + distance);
                        double d2 = RTMapActivity.getDistanceFromMe(busRTime);
                        String myDistance = d2 != -1.0
                                ? new StringBuilder(String.valueOf(AppConfig.formatCoordinate(d2)))
                                .append("\u516c\u91cc").toString() : "\u672a\u77e5";
                        this.toMeView.setText("\u8ddd\u6211\u81ea\u5df1\uff1a" + myDistance);
                        this.toStartTipView.setText("\u8ddd" + 
                                RTimeActivity.waitingStationLabel);
                        String[] arrstring = AppConfig.buildStationTips(
                                this.realtimeInfo, busRTime);
                        // Only the first of the returned tips is shown.
                        RTDetailActivity.setTextIfChanged(this.toStartStationView, arrstring[0]);
                        // Crowd levels "1", "2" and "3" map to three labels; any other value keeps
                        // the unknown label.
                        String crowd = "\u672a\u77e5";
                        if (busRTime.getCrowdLevel().equals("1")) {
                            crowd = "\u8f83\u7a7a";
                        } else if (busRTime.getCrowdLevel().equals("2")) {
                            crowd = "\u6b63\u5e38";
                        } else if (busRTime.getCrowdLevel().equals("3")) {
                            crowd = "\u62e5\u6324";
                        }
                        this.feeView.setText("\u4eba\u6570\uff1a" + crowd);
                        // VISIBLE makes every row below visible.
                        n = View.VISIBLE;
                        break block;
                    }
                    // This bus is not in the data, so the screen toasts and finishes here. Setting
                    // n = View.VISIBLE only exits the block, and the visibility updates below still run.
                    Toast.makeText(this, "\u6ca1\u6709" + this.busNumber + "\u7684\u5b9e\u65f6\u6570\u636e", Toast.LENGTH_SHORT).show();
                    this.finish();
                    n = View.VISIBLE;
                    break block;
                }
                catch (Exception exception) {
                    // falls through to the no-data path below
                }
            }
            // Reached when data is missing or rendering threw. busNumber is cleared first, so the
            // toast below shows no bus number, and the lock controls stay hidden.
            this.busNumber = "";
            n = View.GONE;
        }
        // 8 is the value of View.GONE, set only on the no-data path.
        if (n == 8) {
            Toast.makeText(this, "\u6ca1\u6709" + this.busNumber + "\u7684\u5b9e\u65f6\u6570\u636e", Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            this.routeNumberView.setVisibility(n);
            this.busNumberView.setVisibility(n);
            this.directionView.setVisibility(n);
            this.feeView.setVisibility(n);
            this.waitingStationView.setVisibility(n);
            this.distantView.setVisibility(n);
            this.toMeView.setVisibility(n);
            this.toStartTipView.setVisibility(n);
            this.toStartStationView.setVisibility(n);
            this.alertButton.setVisibility(n);
            this.upperStationsView.setVisibility(n);
            this.upperTipsView.setVisibility(n);
            this.endStationView.setVisibility(n);
            this.routeNumberView.setVisibility(n);
            ImageButton lockButton = (ImageButton)this.findViewById(R.id.lock_mode);
            // 8 is GONE and 0 is VISIBLE. The icon shows only when this screen has a bus and
            // RTimeActivity has some locked bus; it does not check that the two numbers match.
            lockButton.setVisibility(this.busNumber.equals("") || RTimeActivity.lockedBusNumber.equals("") ? 8 : 0);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.rtime_detail);
        // When not logged in, the method returns before the views are found and the receivers are
        // registered, so the fields stay null and onDestroy skips unregistering.
        if (!AppConfig.checkLoggedIn(this)) {
            return;
        }
        ((TextView)this.findViewById(R.id.title)).setText("\u5b9e\u65f6\u8be6\u7ec6\u4fe1\u606f");
        this.routeNumberView = (TextView)this.findViewById(R.id.rtime_detail_routenumber);
        this.busNumberView = (MyTextView)this.findViewById(R.id.rtime_detail_busnumber);
        this.directionView = (TextView)this.findViewById(R.id.rtime_detail_fangxiang);
        this.feeView = (TextView)this.findViewById(R.id.rtime_detail_yongji);
        this.waitingStationView = (MyTextView)this.findViewById(R.id.rtime_detail_waitingstation);
        this.upperStationsView = (TextView)this.findViewById(R.id.rtime_detail_upperstations);
        this.upperTipsView = (TextView)this.findViewById(R.id.rtime_detail_upper_tips);
        this.endStationView = (MyTextView)this.findViewById(R.id.rtime_detail_endstation);
        this.distantView = (TextView)this.findViewById(R.id.rtime_detail_distant);
        this.toMeView = (TextView)this.findViewById(R.id.rtime_detail_to_me);
        this.toStartTipView = (TextView)this.findViewById(R.id.rtime_detail_tostartstation_tip);
        this.toStartStationView = (MyTextView)this.findViewById(R.id.rtime_detail_tostartstation);
        this.alertButton = (Button)this.findViewById(R.id.distantalert_button);
        this.alertButton.setOnClickListener(new RTDetailSettingsClickListener(this));
        this.upperStationsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.hideTopNotify();
        try {
            Intent intent = this.getIntent();
            // A parse failure or a missing byte extra leaves realtimeInfo null, so the first
            // refreshDisplay shows the toast and finishes.
            this.busNumber = intent.getStringExtra("BusNumber");
            byte[] arrby = intent.getByteArrayExtra("RouteRTimeInfo");
            if (arrby != null) {
                this.realtimeInfo = RouteRTimeInfo.parse(arrby);
            }
        }
        catch (Exception exception) {
            // keep the defaults when the extras cannot be read
        }
        try {
            // The activity is passed twice: once as the target to update and once as the context
            // to register with.
            this.routeReceiver = new RTDetailActivity$BroadcastReceiverHelper(this, this);
            this.routeReceiver.registerAction(AppConfig.refreshRealTimeAction);
            this.finishReceiver = new RTDetailActivity$BroadcastReceiverHelper(this, this);
            this.finishReceiver.registerAction(AppConfig.realTimeCloseAction);
        }
        catch (Exception exception) {
            // receivers stay unregistered on failure
        }
        // First render happens after both receivers are registered, so no refresh broadcast is
        // missed between them.
        this.refreshDisplay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1, 2 and 3 must match the checks in onOptionsItemSelected and
        // onPrepareOptionsMenu.
        menu.add(0, 1, 0, "\u9501\u5b9a\u8f66\u8f86");
        menu.add(0, 2, 0, "\u5e38\u89c4\u67e5\u8be2");
        menu.add(0, 3, 0, "\u5c0f\u8d34\u58eb");
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (this.routeReceiver != null) {
            this.unregisterReceiver(this.routeReceiver);
        }
        if (this.finishReceiver != null) {
            this.unregisterReceiver(this.finishReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int n = menuItem.getItemId();
        if (n == 1) {
            // Locking needs a bus; the broadcast carries this screen's bus number and the lock
            // icon is shown.
            if (!this.busNumber.equals("")) {
                ((ImageButton)this.findViewById(R.id.lock_mode)).setVisibility(View.VISIBLE);
                Intent intent = new Intent(AppConfig.lockBusNumberAction);
                intent.putExtra("LockBusNumber", this.busNumber);
                this.sendBroadcast(intent);
            }
        } else if (n == 2) {
            ((ImageButton)this.findViewById(R.id.lock_mode)).setVisibility(View.GONE);
            // Unlocking sends an empty number on the same action, matching this class's rule that
            // an empty lockedBusNumber means no bus is locked.
            Intent intent = new Intent(AppConfig.lockBusNumberAction);
            intent.putExtra("LockBusNumber", "");
            this.sendBroadcast(intent);
        } else if (n == 3) {
            Intent intent = new Intent();
            // The help screen gets two parallel arrays, so text and icon are paired by index.
            intent.putExtra("HelpInfo", new String[]{this.getResources().getString(R.string.lockbus), this.getResources().getString(R.string.changgui)});
            intent.putExtra("HelpIcon", new int[]{R.drawable.lock, R.drawable.icon_class_hospital});
            intent.setClass(this, com.nordalix.mybuswo.GeneralHelpActivity.class);
            this.startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // No bus hides both lock items; with a bus, only "lock" shows when nothing is locked and
        // only "unlock" shows otherwise. The help item is always visible.
        if (this.busNumber.equals("")) {
            menu.findItem(1).setVisible(false);
            menu.findItem(2).setVisible(false);
        } else if (RTimeActivity.lockedBusNumber.equals("")) {
            menu.findItem(1).setVisible(true);
            menu.findItem(2).setVisible(false);
        } else {
            menu.findItem(1).setVisible(false);
            menu.findItem(2).setVisible(true);
        }
        return true;
    }

    @Override
    protected void onResume() {
        if (RTimeActivity.notificationManager != null) {
            // Cancels notification id 0 on every resume when RTimeActivity has a notification
            // manager.
            RTimeActivity.notificationManager.cancel(0);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
