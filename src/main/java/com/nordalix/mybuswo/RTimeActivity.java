/*
 * Shows the live positions of buses along one bus line as a vertical station board, with a second
 * tab that hosts the map screen. It creates HttpRequest objects with itself as the DataCallback;
 * each answer stores its request type and bytes and posts responseTask on the main handler, and
 * scheduleNextRefresh then picks the next line-wide or locked-bus query. Many public static fields
 * (the current line, the locked bus number, the latest snapshot, the alert state) are shared with
 * other screens and are reset in onCreate. The paused flag gates every posted callback, and
 * onDestroy sets it so the refresh chain stops.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdvertAdapter;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.BroadcastSender;
import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.BusRTime;
import com.nordalix.mybuswo.defines.CollectionRequest;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.DetailQueryParam;
import com.nordalix.mybuswo.defines.LineInfoList;
import com.nordalix.mybuswo.defines.LineQueryParam;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.ReadStationTask;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;
import com.nordalix.mybuswo.defines.RouteStationList;
import com.nordalix.mybuswo.defines.StationInfo;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MyCollectionActivity;
import com.nordalix.mybuswo.mapsearch.NearByActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Implements DataCallback so that the HttpRequest objects built with this as their last argument
 * can report back through onResponse and onResponseData.
 */
public class RTimeActivity extends ActivityGroup implements
        DataCallback {
    /**
     * Static, so other classes can reach the host that holds both the station board tab and the
     * map tab.
     */
    public static TabHost stationTabHost;
    /**
     * Current line, direction, waiting station name and 1-based station order, with the order kept
     * as a string; the order is "" until loadStations resolves it by name. It is reset to null in
     * onCreate and stays null when the activity opens in locked-bus mode.
     */
    public static BusLineQuery busLine = null;
    public static NotificationManager notificationManager;
    public static String currentStationName;
    /**
     * Key of the bus that last raised an alert; updateInfoPanel alerts only when a new key
     * differs, and writing "-1" re-arms the alert.
     */
    public static String lastNotifiedKey;
    /**
     * Cleared by stopAlert; while true, updateInfoPanel starts no further ReadStationTask.
     */
    public static boolean alerting;
    public static Vibrator vibrator = null;
    public static MediaPlayer mediaPlayer = null;
    /**
     * Replaced by the WaitingOrOff value returned from the lock screen; buildHelpInfo reuses its
     * first three characters.
     */
    public static String waitingStationLabel = "等车站：";
    /**
     * Written by updateInfoPanel on each refresh: the second bus's text, or "" when there is none.
     */
    public static String nextBusInfo = "";
    public static String nearestBusInfo;
    public static String alertType = "zhanpai";
    /**
     * Joined station names, used in the share text and passed to the lock screen.
     */
    public static String allStationNames = "";
    /**
     * "" means whole-line mode; any other value makes queries, the station board and the info
     * panel follow that one bus only.
     */
    public static String lockedBusNumber = "";
    /**
     * Latest real-time snapshot; it is serialized for the map tab, for broadcasts and for the lock
     * screen.
     */
    public static RouteRTimeInfo routeInfo = null;
    /**
     * Set by the two callbacks and read by responseTask; null after onResponse, which brings no
     * data.
     */
    byte[] responseBytes;
    int requestType;
    /**
     * Starts true, becomes false in onCreate and true again in onDestroy; callbacks post work only
     * while false.
     */
    public boolean paused = true;
    private Spinner stationAlertSpinner = null;
    private Spinner alertModeSpinner = null;
    private Spinner waitingStationSpinner = null;
    private TabHost.TabSpec zhanpaiTabSpec = null;
    TabHost.TabSpec mapTabSpec = null;
    /**
     * Created by showLoadingDialog and closed by dismissProgressDialog.
     */
    private AlertDialog progressDialog = null;
    /**
     * Dialog for the route query that loadMapThenNearby starts; the static helpers below clear it.
     */
    AlertDialog loadingDialog = null;
    boolean loadingDismissed = false;
    String summary = "";
    Handler handler = new Handler();
    /**
     * Station index that updateStationTask reads when scheduleUpdate posts it.
     */
    int pendingStationIndex;
    HttpRequest busQueryTask = null;
    HttpRequest collectionTask = null;
    HttpRequest routeQueryTask = null;
    /**
     * Consecutive refreshes while in the background; checkBackgroundRefresh notifies the user when
     * this reaches maxRefreshCount.
     */
    int refreshCount = 0;
    int maxRefreshCount = 30;
    /**
     * Set false in onResume and true in onStop.
     */
    boolean inBackground = true;
    /**
     * StationInfo entries built by loadStations, in the same order and with the same indices as
     * stationViews.
     */
    Vector stations = null;
    private View nearbyPoiButton = null;
    ImageButton setWaitingStationButton = null;
    /**
     * The 74 is only a start value; onCreate overwrites it with the width of the decoded station
     * drawable.
     */
    int stationIconWidth = 74;
    /**
     * Set true by onResponse and false by scheduleNextRefresh.
     */
    boolean requestPending = false;
    private String routeDescription = "";
    private String beginEndTime;
    private View bottomMenuBar = null;
    private View homeButton = null;
    private View backButton = null;
    private View menuButton = null;
    String tipText = "";
    /**
     * Passed to every line and locked-bus query as its cache flag.
     */
    boolean useCache = true;
    /**
     * One inflated row per station, rebuilt by showStationList; index i matches stations index i.
     */
    Vector stationViews = null;
    LayoutInflater inflater = null;
    /**
     * Separate handler used only to post updateStationTask, so scrolling is not tied to the
     * refresh handler.
     */
    private Handler uiHandler = new Handler();
    private BroadcastReceiverHelper refreshReceiver = null;
    private BroadcastReceiverHelper lockReceiver = null;
    private BroadcastReceiverHelper lockBusReceiver = null;
    private BroadcastReceiverHelper routeReceiver = null;
    /**
     * Reset to 0 whenever updateInfoPanel receives a non-null snapshot.
     */
    int readFailCount = 0;
    boolean fromCollection = false;
    AdvertAdapter advertListener = null;
    /**
     * Three runnables bound to this activity: the refresh loop, the response handler and the
     * station scroll.
     */
    Runnable refreshTask = new RTimeRefreshRunnable(this);
    Runnable responseTask = new RTimeLoadTask(this);
    Runnable updateStationTask = new RTimeScrollRunnable(this);


    /**
     * Linear scan that returns the first index whose string equals s ignoring case, or -1; every
     * element must be a String or the cast throws.
     */
    static int indexOfIgnoreCase(String s, Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            if (((String) vector.elementAt(i)).equalsIgnoreCase(s)) {
                return i;
            }
        }
        return -1;
    }

    // Puts every character of the name on its own line
    private static String toVerticalText(String str) {
        String result = "";
        if (str != null && (str.trim().length() > 0)) {
            // Example: for "ABC" the last character "C" is kept apart, the loop emits "A\n" and
            // "B\n", and the result is "A\nB\nC" with no trailing newline. A null or blank name
            // yields "".
            String ld = str.substring(str.trim().length() - 1);
            String rd = "";
            for (int i = 0; i < str.trim().length() - 1; i++) {
                rd += str.substring(i, i + 1) + "\n";
            }
            result = rd + ld;
        }
        return result;
    }

    /**
     * Stops sound and vibration if either was started; exceptions are printed only, and alerting
     * is cleared in every case so the next qualifying bus can alert again.
     */
    public static void stopAlert() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        alerting = false;
    }

    /**
     * Recolours the name text of station row i; i is a 0-based index into stationViews.
     */
    private void setStationTipColor(int i, int resId) {
        View view = (View) stationViews.elementAt(i);
        TextView tv = (TextView) view.findViewById(R.id.stationTips);
        ColorStateList csl = this.getResources().getColorStateList(resId);
        if (csl != null) {
            tv.setTextColor(csl);
        }
    }

    /**
     * Moves the waiting station to index i. isSlide also scrolls the board there through
     * scheduleUpdate.
     */
    void selectStation(int i, boolean isSlide) {
        if (isSlide) {
            scheduleUpdate(i);
        }
        // Must run before setStationOrder below, because it reads the old order to turn the
        // previous station's name back to the normal colour.
        setStationTipColor(Integer.parseInt(busLine.getStationOrder()) - 1, R.color.lightblack);
        setStationTipColor(i, R.color.tomato);
        // A new waiting station re-arms the alert so a bus already announced for the old stop can
        // be announced again.
        lastNotifiedKey = "-1";
        StationInfo stationInfo = (StationInfo) stations.elementAt(i);
        busLine.setStationName(stationInfo.getName());
        busLine.setStationOrder(String.valueOf(i + 1));
        AppConfig.saveWaitingStationTip(this, waitingStationLabel + stationInfo.getName());
        // Both panels are redrawn from the cached snapshot straight away, without waiting for the
        // next query.
        updateInfoPanel(routeInfo);
        updateStationStatus(routeInfo);
        waitingStationSpinner.setSelection(Integer.parseInt(busLine.getStationOrder()) - 1);
        // Adverts are refreshed only when a listener is attached; buildAdvertParam keys them on
        // the new station name and the line name.
        if (advertListener != null) {
            loadAdvertisements();
            Vector param = GuangGaoReadService
                    .findMatchingAds(RTimeActivity
                            .buildAdvertParam());
            advertListener.setAdverts(param);
        }
    }

    /**
     * Posts notification id 0, so each call replaces the previous one and onResume can cancel it.
     * Tapping it opens LoginActivity as a launcher intent; FLAG_AUTO_CANCEL removes it after the
     * tap.
     */
    public static void showBusNotification(Context ctx, String title,
                                           String context, String tip, boolean isvibrator) {
        notificationManager = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(ctx, LoginActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = tip;
        notification.icon = R.drawable.icon;
        // With isvibrator set, the default sound is added along with a pattern of three 300 ms
        // pulses separated by 200 ms pauses.
        if (isvibrator) {
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.vibrate = new long[]{200, 300, 200, 300, 200, 300};
        }
        // recoverBuilder carries over the flags, ticker, icon and vibration set above, then the
        // title, text and tap intent are added.
        notification = Notification.Builder.recoverBuilder(ctx, notification).setContentTitle(title)
                .setContentText(context).setContentIntent(contentIntent).build();
        notificationManager.notify(0, notification);
    }

    /**
     * Shows the two counters on one station row and resizes the station icon to fit them. Both
     * counts above zero give an 87 dp icon with 42 dp text padding; a kaiwang count alone gives 84
     * dp and 39 dp. A daoda count alone keeps WRAP_CONTENT and 5 dp. When both are zero nothing is
     * changed, so the counters keep the state updateStationStatus left them in.
     */
    private void updateStationCounts(View view, int kaiwangCount,
                                     int daodaCount) {

        ImageView iconStation = (ImageView) view
                .findViewById(R.id.icon_bus_station);
        TextView stationTips = (TextView) view.findViewById(R.id.stationTips);
        TextView kv = (TextView) view.findViewById(R.id.kaiwang_bus_count);
        ImageView kaiwang_bus = (ImageView) view
                .findViewById(R.id.icon_kaiwang_bus);
        TextView dv = (TextView) view.findViewById(R.id.daoda_bus_count);
        ImageView daoda_bus = (ImageView) view.findViewById(R.id.icon_daoda_bus);
        ViewGroup.LayoutParams params = iconStation.getLayoutParams();
        params = iconStation.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        stationTips.setPadding(AppConfig.dpToPx(this, 5), 0, 0, 0);

        if (kaiwangCount > 0 && daodaCount > 0) {
            iconStation.getLayoutParams().width = AppConfig.dpToPx(
                    this, 87);
            stationTips.setPadding(AppConfig.dpToPx(this, 42), 0, 0, 0);
            kv.setText(kaiwangCount + "辆开往");
            kv.setVisibility(View.VISIBLE);
            kaiwang_bus.setImageResource(R.drawable.bluestation_right);
            kaiwang_bus.setVisibility(View.VISIBLE);
            dv.setText(daodaCount + "辆到达");
            dv.setVisibility(View.VISIBLE);
            daoda_bus.setImageResource(R.drawable.redstation_right);
            daoda_bus.setVisibility(View.VISIBLE);
        } else if (kaiwangCount > 0) {
            iconStation.getLayoutParams().width = AppConfig.dpToPx(
                    this, 84);
            stationTips.setPadding(AppConfig.dpToPx(this, 39), 0, 0, 0);
            dv.setVisibility(View.GONE);
            daoda_bus.setVisibility(View.GONE);
            kv.setText(kaiwangCount + "辆开往");
            kv.setVisibility(View.VISIBLE);
            kaiwang_bus.setImageResource(R.drawable.bluestation_right);
            kaiwang_bus.setVisibility(View.VISIBLE);
        } else if (daodaCount > 0) {
            kv.setVisibility(View.GONE);
            kaiwang_bus.setVisibility(View.GONE);
            dv.setText(daodaCount + "辆到达");
            dv.setVisibility(View.VISIBLE);
            daoda_bus.setImageResource(R.drawable.redstation_right);
            daoda_bus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the bus markers on every station row from a snapshot. Errors such as a bus index
     * outside the list are printed and swallowed, so the board may end up only partly updated.
     */
    void updateStationStatus(RouteRTimeInfo rtInfo) {

        try {
            // Hides every counter first, so rows that get no buses this time do not keep stale
            // numbers.
            for (int i = 0; i < stationViews.size(); i++) {
                View view = (View) stationViews.elementAt(i);
                TextView kv = (TextView) view
                        .findViewById(R.id.kaiwang_bus_count);
                kv.setText("");
                kv.setVisibility(View.INVISIBLE);
                ImageView kaiwang_bus = (ImageView) view
                        .findViewById(R.id.icon_kaiwang_bus);
                kaiwang_bus.setVisibility(View.INVISIBLE);
                TextView dv = (TextView) view.findViewById(R.id.daoda_bus_count);
                dv.setText("");
                dv.setVisibility(View.INVISIBLE);
                ImageView daoda_bus = (ImageView) view
                        .findViewById(R.id.icon_daoda_bus);
                daoda_bus.setVisibility(View.INVISIBLE);
            }
            ImageView arrowPng = (ImageView) findViewById(R.id.arrowPng);
            arrowPng.setVisibility(View.VISIBLE);

            // A null snapshot or an empty bus list leaves all rows cleared.
            if (rtInfo == null || rtInfo.getBusRTimeList().getBuses().size() <= 0) {
                return;
            }
            RouteStationList rtList = rtInfo.getBusRTimeList();
            // Whole-line mode only marks stations from the start up to the waiting station.
            // Example: order "3" gives cs = 2, so rows 0, 1 and 2 get counts; counts[0] is the
            // kaiwang count and counts[1] is the daoda count.
            if (lockedBusNumber.equals("")) {
                int cs = Integer.parseInt(busLine.getStationOrder()) - 1;
                int kaiwangCount;
                int daodaCount;
                for (int i = 0; i < cs + 1; i++) {
                    int[] counts = AppConfig
                            .countBusesAtStation(rtList, i);
                    kaiwangCount = counts[0];
                    daodaCount = counts[1];
                    View view = (View) stationViews.elementAt(i);
                    updateStationCounts(view, kaiwangCount, daodaCount);
                }
            } else {
                // Locked mode marks only the first bus whose number matches ignoring case. Status
                // "2" shows it as one kaiwang bus and any other status as one daoda bus, at that
                // bus's station index.
                for (int i = 0; i < rtList.getBuses().size(); i++) {
                    BusRTime br = (BusRTime) rtList.getBuses().elementAt(
                            i);

                    if (br.getBusNumber().equalsIgnoreCase(
                            lockedBusNumber)) {
                        int si = br.getStationIndex();
                        View view = (View) stationViews.elementAt(si);
                        int kc = 0;
                        int dc = 0;
                        if (br.getStatus().equals("2")) {
                            kc = 1;
                            dc = 0;
                        } else {
                            kc = 0;
                            dc = 1;
                        }
                        updateStationCounts(view, kc, dc);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the station board from scratch, clearing the layout and replacing stationViews so
     * the indices stay in step with stations.
     */
    private void showStationList(Vector stations2) {
        LinearLayout stationLayout = (LinearLayout) findViewById(R.id.rtime_zp_h_llayout);
        stationLayout.removeAllViewsInLayout();

        stationViews = new Vector();
        for (int i = 0; i < stations2.size(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.rt_station_item, null);
            stationViews.addElement(view);

            ImageView iconStation = (ImageView) view
                    .findViewById(R.id.icon_bus_station);
            iconStation.setOnClickListener(new RTimeStationIconClickListener(this, (byte) 0));
            iconStation.setOnLongClickListener(new RTimeStationLongClickListener(this, (byte) 0));
            // The first row gets the start drawable and the last gets the end drawable; in a
            // one-station list the end drawable wins because it is set second.
            if (i == 0) {
                iconStation.setBackgroundDrawable(this.getResources()
                        .getDrawable(R.drawable.station_start));
            }
            if (i == stations2.size() - 1) {
                iconStation.setBackgroundDrawable(this.getResources()
                        .getDrawable(R.drawable.station_end));
            }

            // Both ASCII and full-width brackets become the vertical presentation forms ︵ and ︶,
            // so they read correctly once the name is stacked one character per line.
            String stName = ((StationInfo) stations2.elementAt(i)).getName()
                    .replaceAll("[(（]", "︵").replaceAll("[)）]", "︶");
            try {
                String prefix = "";
                // Pads the number to two digits: index 0 shows "01", index 8 shows "09", and index
                // 9 shows "10".
                if (i < 9) {
                    prefix = "0";
                }
                String index = prefix + (i + 1);
                TextView stIndex = (TextView) view.findViewById(R.id.stationIndex);
                stIndex.setText(index);
                TextView stationTips = (TextView) view.findViewById(R.id.stationTips);

                stationTips.setText(toVerticalText(stName));
                // If any step in this block throws, the row is still in stationViews but is never
                // added to the layout.
                stationLayout.addView(view);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rewrites the vector in place: element i becomes its 1-based number, a full-width colon and
     * the name, e.g. "1：Name". Any caller that still needs the plain names must read them first.
     */
    private void setupWaitingSpinner(Vector stations2, int index) {

        for (int i = 0; i < stations2.size(); i++) {
            String stName = ((String) stations2.elementAt(i));
            stations2.set(i, String.valueOf(i + 1) + "：" + stName);
        }
        waitingStationSpinner = (Spinner) findViewById(R.id.rtime_waitingstation);
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, stations2);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        waitingStationSpinner.setAdapter(adapter);
        // A negative index, such as -1 from an unresolved order, falls back to the first entry.
        waitingStationSpinner.setSelection(index > 0 ? index : 0);
        waitingStationSpinner
                .setOnItemSelectedListener(new RTimeStationSelectListener(this));
    }

    /**
     * The dialog cannot be dismissed by back; finishAfter is handed to the listener attached to
     * its only button.
     */
    void showNotice(String message, boolean finishAfter) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
                .setPositiveButton("知道了", new RTimeReloadClickListener(this, finishAfter))
                .setCancelable(false).create().show();
    }

    // Builds the station list from the names; false when the waiting station no longer matches
    boolean loadStations(Vector names) {
        // Each StationInfo gets a 1-based order, the line's direction parsed as a short, and the
        // trimmed name.
        stations = new Vector();
        for (int i = 0; i < names.size(); i++) {
            StationInfo stationInfo = new StationInfo();
            stationInfo.setOrder((short) (i + 1));
            stationInfo.setDirection(Short.parseShort(busLine.getDirection()));
            stationInfo.setName(((String) names.elementAt(i)).trim());
            // The order is filled only while still "", so the first station whose trimmed name
            // equals the waiting station name wins.
            if (busLine.getStationOrder().equals("")
                    && ((String) names.elementAt(i)).trim().equals(busLine.getStationName())) {
                busLine.setStationOrder(String.valueOf(i + 1));
            }
            stations.addElement(stationInfo);
        }
        ((MyTextView) findViewById(R.id.rtime_endstation))
                .setText("方向：" + (String) names.elementAt(names.size() - 1));
        // When collections are not synced remotely, the stored order must still point at a station
        // with the stored name. Example: order "4" with three stations, or with station 4 under
        // another name, returns false. If no name matched, the order is still "" and parseInt
        // throws.
        if (!MyCollectionActivity.remoteSync) {
            String stationName = busLine.getStationName();
            int order = Integer.parseInt(busLine.getStationOrder());
            boolean matches;
            if (order > stations.size()) {
                matches = false;
            } else {
                matches = stationName.equalsIgnoreCase(
                        ((StationInfo) stations.elementAt(order - 1)).getName());
            }
            if (!matches) {
                return false;
            }
        }
        // Has to come after the loop, because setupWaitingSpinner prefixes the names in place.
        setupWaitingSpinner(names, Integer.parseInt(busLine.getStationOrder()) - 1);
        showStationList(stations);
        setStationTipColor(Integer.parseInt(busLine.getStationOrder()) - 1, R.color.tomato);
        scheduleUpdate(Integer.parseInt(busLine.getStationOrder()) - 1);
        return true;
    }

    /**
     * The index is stored before the post because updateStationTask reads it from the field, not
     * from a parameter.
     */
    private void scheduleUpdate(int i) {
        pendingStationIndex = i;
        uiHandler.post(updateStationTask);
    }

    /**
     * Fills the text panel from a snapshot and may start the arrival alert. It also rebuilds
     * routeDescription, the text used by the share menu.
     */
    void updateInfoPanel(RouteRTimeInfo rtInfo) {
        String endStation = getResources().getString(R.string.noinfo);
        String nextEndStation = "";
        String planTime = "";
        updateLockedBusView();
        String nc = "";
        String bn = "";
        if (rtInfo != null) {
            readFailCount = 0;
            planTime = rtInfo.getPlanTime();
            // Empty when either time is missing, otherwise the two times joined by a dash, e.g.
            // "06:00-22:30".
            beginEndTime = rtInfo.getFirstBusTime().equals("")
                    || rtInfo.getLastBusTime().equals("") ? "" : rtInfo
                    .getFirstBusTime() + "-" + rtInfo.getLastBusTime();
            String be = beginEndTime;
            if (be.equals("")) {
                be = getResources().getString(R.string.noinfo);
            }
            ((TextView) findViewById(R.id.rtime_startendtime))
                    .setText("首末班发车："
                            + be.trim());
            try {
                // The 0-based waiting index is written into the snapshot before parsing. Entries
                // 0, 1, 2 and 4 of the result supply the nearest-bus text, the next-bus text, the
                // stop count and the bus key.
                rtInfo.setStationIndex(String.valueOf(Integer.parseInt(busLine
                        .getStationOrder()) - 1));
                String[] returned = AppConfig.parseRTimeInfo(
                        rtInfo, lockedBusNumber);
                endStation = returned[0];
                nextEndStation = returned[1];
                nc = returned[2];
                bn = returned[4];
            } catch (Exception e) {
                // In zhanpai mode a parse failure returns at once and leaves the rest of the panel
                // as it was; in other modes only the bus key is cleared and the panel update goes
                // on.
                if (alertType.equals("zhanpai")) {
                    readFailCount++;
                    if (readFailCount >= 3) {
                        readFailCount = 0;
                        AppConfig
                                .showMessage(
                                        this,
                                        getResources()
                                                .getString(
                                                        R.string.reading_exception));
                    }
                    return;
                }
                bn = "";
            }
        }
        // Alerts when the stop count is within AppConfig.sortMode. Example: sortMode 2 and nc "1"
        // start a ReadStationTask, unless an alert is running, the page is paused, or this bus key
        // was already announced.
        if (!nc.equals("") && !bn.equals("")) {
            int ncv = Integer.parseInt(nc);
            if (ncv <= AppConfig.sortMode && !alerting && !paused) {
                if (!bn.equalsIgnoreCase(lastNotifiedKey)) {
                    // The key is stored before the task starts, so refreshes that arrive during
                    // the alert do not start a second one for the same bus.
                    lastNotifiedKey = bn;
                    new ReadStationTask(this, AppConfig.pageState).execute();
                }
            }
        }

        TextView t = (TextView) findViewById(R.id.rtime_tostartstation_tips);
        if (!RTimeActivity.lockedBusNumber.equals("")) {
            t.setText("距" + RTimeActivity.waitingStationLabel);
        } else {
            t.setText("最近公交：");
        }
        t = (TextView) findViewById(R.id.rtime_tostartstation);
        // An empty result means "still reading" before the first snapshot and "no info" after it.
        if (endStation.equals("")) {
            if (rtInfo == null) {
                endStation = getResources().getString(R.string.is_reading_data);
            } else {
                endStation = getResources().getString(R.string.noinfo);

            }
        }
        t.setText(endStation);
        RTimeActivity.nearestBusInfo = endStation;
        RelativeLayout next = (RelativeLayout) findViewById(R.id.next_tostartstation);
        t = (TextView) findViewById(R.id.rtime_next_tostartstation_tips);
        TextView v = (TextView) findViewById(R.id.rtime_next_tostartstation);
        // The next-bus row and its label are hidden together when no second bus is known.
        if (!nextEndStation.equals("")) {
            v.setText(nextEndStation);
            RTimeActivity.nextBusInfo = nextEndStation;
            next.setVisibility(View.VISIBLE);
            t.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
        } else {
            RTimeActivity.nextBusInfo = "";
            next.setVisibility(View.GONE);
            t.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        }

        // The timestamp appears only in the share text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date curDate = new Date();
        String now = formatter.format(curDate);
        if (busLine != null) {
            // Starts again from the route title each time, so the description does not grow across
            // refreshes. The wording depends on whether a next bus is known and whether a bus is
            // locked.
            routeDescription = ((TextView) findViewById(R.id.rtime_router)).getText()
                    .toString();
            MyTextView mfi = (MyTextView) findViewById(R.id.rtime_endstation);
            if (!nextEndStation.equals("")) {
                routeDescription += mfi.getText().toString() + ",途经的站点为:"
                        + allStationNames + ";\n"
                        + "在" + now + "的时候,"
                        + "距离等车站 " + busLine.getStationName()
                        + " 最近的车辆:" + RTimeActivity.nearestBusInfo
                        + ",下一辆:" + nextEndStation;
            } else if (!RTimeActivity.lockedBusNumber.equals("")) {
                routeDescription += mfi.getText().toString() + ",途经的站点为:"
                        + allStationNames + ";\n"
                        + "在" + now + "的时候,"
                        + "车牌号为:" + RTimeActivity.lockedBusNumber + "的车"
                        + "距离" + RTimeActivity.waitingStationLabel
                        + busLine.getStationName() + " "
                        + RTimeActivity.nearestBusInfo;
            } else {
                routeDescription += mfi.getText().toString() + ",途经的站点为:"
                        + allStationNames + ";\n"
                        + "在" + now + "的时候,"
                        + "距离等车站 " + busLine.getStationName()
                        + " 最近的车辆:" + RTimeActivity.nearestBusInfo;
            }

            MyTextView t1 = (MyTextView) findViewById(R.id.rtime_busplantime);
            // A blank plan time or price is shown as the no-information text.
            planTime = planTime.trim().equals("") ? "暂无信息" : planTime;
            t1.setText("下一班发车：" + planTime);

            routeDescription += "\n" + "下一班发车：" + planTime;

            t1 = (MyTextView) findViewById(R.id.comments);

            String comments = "";
            if (rtInfo != null) {
                comments = rtInfo.getPrice().trim();
            }

            t1.setText("票价：" + (comments.trim().equals("") ? "暂无信息" : comments));
        }
    }

    /**
     * Reopens the screen for the opposite direction: "1" becomes "2" and any other value becomes
     * "1". The order is cleared so the new instance finds the waiting station by name. The static
     * busLine is changed before this instance finishes.
     */
    void restartWithDirection(boolean tab) {
        if (busLine == null) {
            return;
        }
        Intent intent = new Intent();
        String direction = busLine.getDirection();

        if (direction.equals("1")) {
            direction = "2";
        } else {
            direction = "1";
        }
        busLine.setDirection(direction);
        busLine.setStationOrder("");
        intent.putExtra("BusLineQueryParam", busLine.toBytes());

        intent.putExtra("FirstOpenMapTab", tab);
        intent.setClass(this, RTimeActivity.class);
        startActivity(intent);
        exitPage(true);
    }

    /**
     * Wraps a single LineQueryParam in a LineInfoList and stores the request in busQueryTask. It
     * is tagged 145, the type scheduleNextRefresh compares against.
     */
    final void startBusLineQuery() {
        String busNumber = busLine.getLineName();
        String direction = busLine.getDirection();
        boolean useCache1 = useCache;
        LineInfoList uncachedParam = new LineInfoList();
        LineQueryParam q1 = new LineQueryParam();
        q1.setLineName(busNumber);
        q1.setDirection(direction);
        q1.setUseCache(useCache1);
        uncachedParam.getItems().addElement(q1);
        busQueryTask = new HttpRequest(AppConfig.busServerUrl,
                145, uncachedParam, this);
    }

    // Counts refreshes while in the background and notifies the user after too many
    void checkBackgroundRefresh() {
        if (!inBackground) {
            refreshCount = 0;
        } else {
            refreshCount++;
            if (refreshCount == maxRefreshCount) {
                refreshCount = 0;
                String appName = getResources().getString(R.string.app_name);
                showBusNotification(this, "提示",
                        appName + "在后台读取实时数据,请确认",
                        appName + "消息", true);
            }
        }
    }

    /**
     * Locked-bus request tagged 152; AppConfig.chosenCity goes into the userId field and the
     * locked number into busNumber.
     */
    final void startLockedBusQuery() {
        DetailQueryParam dqp = new DetailQueryParam();
        dqp.userId = AppConfig.chosenCity;
        dqp.busNumber = lockedBusNumber;
        dqp.useCache = useCache;
        busQueryTask = new HttpRequest(AppConfig.busServerUrl,
                152, dqp, this);
    }

    /**
     * Removing the pending refreshTask first keeps a delayed run from firing alongside the
     * immediate post; the query matches the current mode.
     */
    final void restartQuery() {
        handler.removeCallbacks(refreshTask);
        if (!lockedBusNumber.equals("")) {
            startLockedBusQuery();
        } else {
            startBusLineQuery();
        }
        handler.post(refreshTask);
    }

    /**
     * Runs the advert service on a separate named thread so it stays off the UI thread.
     */
    final void loadAdvertisements() {
        new Thread(new RTimeAdServiceStarter(this),
                "读取广告线程").start();
    }

    /**
     * Builds a two-item request: type 3 keyed by the station name and type 2 keyed by the line
     * name. busLine must not be null.
     */
    static AdvertRequest buildAdvertParam() {
        AdvertRequest advertParam = new AdvertRequest();
        AdvertItem advertItem1 = new AdvertItem();
        advertItem1.setType(3);
        advertItem1.setKey(RTimeActivity.busLine.getStationName());
        advertParam.getItems().addElement(advertItem1);
        AdvertItem advertItem2 = new AdvertItem();
        advertItem2.setType(2);
        advertItem2.setKey(RTimeActivity.busLine.getLineName());
        advertParam.getItems().addElement(advertItem2);
        return advertParam;
    }

    private void showLoadingDialog() {
        progressDialog = new AlertDialog.Builder(
                this)
                .setMessage(getResources().getString(R.string.is_reading_data))
                .setPositiveButton(R.string.cancel,
                        new RTimeCancelClickListener(this)).setCancelable(false)
                .show();
    }

    /**
     * 1080 degrees is three full turns around the button's own centre (pivot type 1 at 0.5, 0.5)
     * in 1.5 s at constant speed; fillAfter keeps the final angle.
     */
    void startRefreshAnimation() {
        RotateAnimation animation = new RotateAnimation(0.0F, 1080.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(1500L);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        setWaitingStationButton.startAnimation(animation);
    }

    /**
     * Shows the plate label and the lock icon only in locked mode; both are GONE otherwise, so
     * they take no space.
     */
    private void updateLockedBusView() {
        ImageButton lockMode = (ImageButton) findViewById(R.id.lock_mode);
        MyTextView lockedBusNumberLabel = (MyTextView) findViewById(R.id.rtime_busnumber);
        if (!RTimeActivity.lockedBusNumber.equals("")) {
            lockedBusNumberLabel.setText("车牌号："
                    + RTimeActivity.lockedBusNumber);
            lockedBusNumberLabel.setVisibility(View.VISIBLE);
            lockMode.setVisibility(View.VISIBLE);
        } else {
            lockedBusNumberLabel.setText("");
            lockedBusNumberLabel.setVisibility(View.GONE);
            lockMode.setVisibility(View.GONE);
        }
    }

    /**
     * When RTMapActivity.refreshRouteIfChanged returns true, the nearby screen opens at once.
     * Otherwise a cancellable loading dialog is shown, a type-26 route request is created from
     * RTMapActivity.routeQuery, and RTimeRouteQueryTask is posted to handle it.
     */
    final void loadMapThenNearby() {
        if (!RTMapActivity.refreshRouteIfChanged()) {
            loadingDismissed = false;
            loadingDialog = new AlertDialog.Builder(
                    this)
                    .setMessage(
                            getResources().getString(R.string.is_reading_data))
                    .setPositiveButton(R.string.cancel,
                            new RTimeRetryDialogListener(this)).setCancelable(false)
                    .show();
            routeQueryTask = new HttpRequest(AppConfig.busServerUrl,
                    26, RTMapActivity.routeQuery, this);
            handler.post(new RTimeRouteQueryTask(this));
        } else {
            openNearbyActivity();
        }
    }

    /**
     * Static helper for the dialog listener: closes the route dialog and records that it was
     * dismissed.
     */
    static void retryQuery(RTimeActivity a) {
        a.loadingDialog.dismiss();
        a.loadingDismissed = true;
    }

    static void finishLoadingState(RTimeActivity a) {
        a.loadingDialog = null;
    }

    /**
     * Uses the waiting station's 0-based index in the map's station list. It returns quietly when
     * that list is not loaded yet or is too short. Coordinates are passed as strings together with
     * the name and index.
     */
    final void openNearbyActivity() {
        int index = Integer.parseInt(RTimeActivity.busLine.getStationOrder()) - 1;
        if (RTMapActivity.stationList == null || RTMapActivity.stationList.size() <= index) {
            return;
        }
        String lat = String.valueOf(((StationInfo) RTMapActivity.stationList.elementAt(index))
                .getLat());
        String lnt = String.valueOf(((StationInfo) RTMapActivity.stationList.elementAt(index))
                .getLng());
        String address_name = ((StationInfo) RTMapActivity.stationList.elementAt(index)).getName();
        Intent intent = new Intent(this, NearByActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lnt);
        bundle.putString("address_name", address_name);
        bundle.putString("StationIndex", String.valueOf(index));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the lock screen with request code 0, which onActivityResult handles. A missing or
     * empty snapshot shows a toast; stations not yet loaded return without one.
     */
    final void lockBus() {
        if (routeInfo == null) {
            Toast.makeText(this, "暂无可锁定的车辆", Toast.LENGTH_SHORT).show();
            return;
        }
        if (stations == null) {
            return;
        }
        if (routeInfo.getBusRTimeList().getBuses().size() == 0) {
            Toast.makeText(this, "暂无可锁定的车辆", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, LockBusNumberActivity.class);
        Bundle bundle = new Bundle();
        byte[] param = routeInfo
                .toBytes();
        bundle.putByteArray("RouteRTimeInfo", param);
        bundle.putString("AllStations", RTimeActivity.allStationNames);
        bundle.putByteArray("BusLineQueryParam", busLine.toBytes());
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Leaves locked mode. lockedBusNumber is cleared before restartQuery so that call picks the
     * line-wide query, and both notified keys are set to "-1" so the alerts can fire again.
     */
    final void resetWaitingStation() {
        lockedBusNumber = "";
        waitingStationLabel = "等车站：";
        TextView tv = (TextView) findViewById(R.id.rtime_waitingstation_tips);
        tv.setText(waitingStationLabel);
        showLoadingDialog();
        restartQuery();
        lastNotifiedKey = "-1";
        RTMapActivity.lastStationName = "-1";
    }

    // Stores the name of the station whose order equals the station count
    void updateTerminalStationName() {
        // Orders are 1-based, so order == size is the last station. Example: 12 stations match
        // order 12; the name stays null when none matches.
        int size = stations.size();
        String name = null;
        for (int i = 0; i < stations.size(); i++) {
            StationInfo stationInfo = (StationInfo) stations.elementAt(i);
            if (stationInfo.getOrder() == size) {
                name = stationInfo.getName();
                break;
            }
        }
        currentStationName = name;
    }

    /**
     * Help texts for GeneralHelpActivity, matched by position to the 14-entry icon array in
     * onOptionsItemSelected. The label prefix is the first three characters of
     * waitingStationLabel, falling back to the default when it is shorter.
     */
    private String[] buildHelpInfo() {
        String ds = "等车站";
        try {
            ds = RTimeActivity.waitingStationLabel.substring(0, 3);
        } catch (Exception e) {

        }
        return new String[]{"红色字体站点：表示" + ds,
                "表示公交车辆正开往该站点", "表示公交车辆已到达该站点",
                "点击该按钮可将相应站点设置为" + ds + "；长按可查询经过该站点的所有线路实时数据",
                "表示起点站", "表示终点站",
                "按左边所示的图标，可进入车站周边'吃喝玩乐'查询系统，试一试，也许您可以发现一些惊喜哦",
                getResources().getString(R.string.lockbus),
                getResources().getString(R.string.changgui),
                "按左边所示的图标，可将" + ds + "置于屏幕右边，方便您查看车辆",
                "反向查询：您可以直接在实时界面下查询该线路相反方向在相同站名等车站的实时信息，但由于相反方向线路不一定经过相同站名的车站，因此不一定能获得相应数据结果",
                "关于实时响铃提醒：只要不关闭站牌模式页面或地图模式页面，您可以将程序置于后台，当车辆进入预设范围内时，程序将自动给您响铃提醒",
                "关于后台数据刷新：\n1.只要不关闭站牌模式页面或地图模式页面，即使将程序置于后台，程序也将在后台自动刷新数据，以实现后台报站功能；\n2.如果程序在后台连续刷新数据次数超过"
                        + maxRefreshCount + "次（如刷新频率为5秒则为2分半钟），系统将自动在标题栏以明显的图标及声音提醒您",
                "关于流量：本系统使用了专业的数据通信处理模式，整体通信体系架构区别于常规技术，专为手机实时业务量身打造，为您节约每一个字节的流量"};
    }

    /**
     * Returns the first favourite index that matches the current line, direction, station name and
     * order, or -1. Only the part of the stored line name before the first "(" is compared, since
     * addToCollection stores "line(start→end)".
     */
    private static int findCollectionIndex() {
        int index = -1;
        for (int i = 0; i < MyCollectionActivity.lineFavorites.size(); i++) {
            BroadcastSender bs = (BroadcastSender) MyCollectionActivity.lineFavorites
                    .elementAt(i);
            String bn = ((String) AppConfig.split(bs.getLineName(), "(")
                    .elementAt(0));
            if (bn.equalsIgnoreCase(busLine.getLineName())
                    && String.valueOf(bs.getDirection()).equalsIgnoreCase(
                    busLine.getDirection())
                    && bs.getStationName().equalsIgnoreCase(busLine.getStationName())
                    && String.valueOf(bs.getStationOrder()).equalsIgnoreCase(
                    busLine.getStationOrder())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * With remote sync, a type-51 request is also sent through RTimeCollectionTask. The local
     * favourite is saved in either case, with the first and last station names added to the line
     * name. stations must be loaded and non-empty.
     */
    final void addToCollection() {
        if (MyCollectionActivity.remoteSync) {
            CollectionRequest cp = new CollectionRequest();
            cp.setType(1);
            BroadcastSender bs = new BroadcastSender();
            bs.setLineName(busLine.getLineName());
            bs.setDirection(Integer.parseInt(busLine.getDirection()));
            bs.setStationOrder(Integer.parseInt(busLine.getStationOrder()));
            bs.setStationName(busLine.getStationName());
            cp.setItem(bs);
            collectionTask = new HttpRequest(AppConfig.busServerUrl,
                    51, cp, null);
            new RTimeCollectionTask(this).execute();
        }

        // Makes the collection screen reload its list the next time it is used.
        MyCollectionActivity.needsReload = true;
        BroadcastSender bs = new BroadcastSender();
        bs.setLineName(busLine.getLineName() + "(" + ((StationInfo) stations.elementAt(0)).getName() + "→"
                + ((StationInfo) stations.elementAt(stations.size() - 1)).getName() + ")");
        bs.setStationName(busLine.getStationName());
        bs.setDirection(Integer.parseInt(busLine.getDirection()));
        bs.setStationOrder(Integer.parseInt(busLine.getStationOrder()));
        if (MyCollectionActivity.addLineFavorite(this, bs)) {
            Toast.makeText(this, "增加了一条收藏", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Setting the field to null makes repeat calls do nothing.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Plans the next query depending on the kind of the last response
    void scheduleNextRefresh() {
        // When paused, nothing is scheduled and the refresh chain stops here.
        requestPending = false;
        if (!paused) {
            // After the preloaded station list (44), or after a mode change between line queries
            // (145) and locked queries (152), the matching query runs and refreshTask is posted at
            // once.
            if (requestType == 44) {
                startBusLineQuery();
                handler.post(refreshTask);
            } else if (requestType == 145 && !lockedBusNumber.equals("")) {
                startLockedBusQuery();
                handler.post(refreshTask);
            } else if (requestType == 152 && lockedBusNumber.equals("")) {
                startBusLineQuery();
                handler.post(refreshTask);
            } else {
                // The usual case repeats the current mode's query and replaces any pending
                // refreshTask with one delayed by AppConfig.requestTimeout milliseconds.
                if (lockedBusNumber.equals("")) {
                    startBusLineQuery();
                } else {
                    startLockedBusQuery();
                }
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, AppConfig.requestTimeout);
            }
        }
    }

    /**
     * Adds the map tab with RTMapActivity as its content. The current snapshot is passed only if
     * one exists, and OpenFromZP tells the map it was opened from here.
     */
    void addMapTab() {
        mapTabSpec = stationTabHost.newTabSpec("map");
        View tabIndicatorView = inflater.inflate(R.layout.maptab, null);
        mapTabSpec.setIndicator(tabIndicatorView);
        Intent intent = new Intent(this, RTMapActivity.class);
        Bundle bundle = new Bundle();
        if (routeInfo != null) {
            bundle.putByteArray("RouteRTimeInfo", routeInfo.toBytes());
        }
        bundle.putBoolean("OpenFromZP", true);
        intent.putExtras(bundle);
        mapTabSpec.setContent(intent);
        stationTabHost.addTab(mapTabSpec);
    }

    /**
     * Sends the snapshot bytes under refreshRealTimeAction for receivers such as the map; nothing
     * is sent while there is no snapshot.
     */
    void sendRouteInfoBroadcast() {
        if (routeInfo != null) {
            Intent mapIntent = new Intent(AppConfig.refreshRealTimeAction);
            mapIntent.putExtra("RouteRTimeInfo", routeInfo.toBytes());
            sendBroadcast(mapIntent);
        }
    }

    @Override
    public final void onResponse(int actId) {
        // A response without data: responseBytes is cleared so responseTask does not reuse old
        // bytes, and requestPending records that one arrived.
        requestPending = true;
        requestType = actId;
        responseBytes = null;
        // While paused, the type is still stored but no handling is posted.
        if (!paused) {
            handler.post(responseTask);
        }
    }

    @Override
    public final void onResponseData(int actId, byte[] message) {

        // Unlike onResponse, this leaves requestPending unchanged.
        requestType = actId;
        responseBytes = message;
        if (!paused) {
            handler.post(responseTask);
        }
    }

    /**
     * Stops the refresh loop, sound and vibration, then sets the result. finish runs even when one
     * of these steps throws, since the catch is empty.
     */
    public final void exitPage(boolean success) {
        try {
            dismissProgressDialog();
            handler.removeCallbacks(refreshTask);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
            Intent intent = new Intent();
            setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);

        } catch (Exception e) {

        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request 0 (the lock screen) with RESULT_OK is handled. The extras carry the bus
        // number, the new waiting label and the 1-based selected station order.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        Bundle bundle = data.getExtras();
                        lockedBusNumber = bundle.getString("BusNumber");
                        // Only a non-empty number is saved and added to the bus-number history.
                        if (lockedBusNumber != null
                                && !lockedBusNumber.equals("")) {
                            AppConfig.saveBusNumber(this, lockedBusNumber);
                            HistoryItem item = new HistoryItem();
                            item.setLine(lockedBusNumber);
                            HistoryStore.addHistory(this, item,
                                    HistoryStore.busNumberHistoryType);
                        }
                        RTimeActivity.waitingStationLabel = bundle
                                .getString("WaitingOrOff");
                        TextView tv = (TextView) findViewById(R.id.rtime_waitingstation_tips);
                        tv.setText(RTimeActivity.waitingStationLabel);
                        int index = Integer.parseInt(bundle
                                .getString("SelectedStationOrder")) - 1;
                        // The board is moved only when the lock screen picked a different station.
                        if (index != Integer.parseInt(busLine.getStationOrder()) - 1) {
                            selectStation(index, true);
                        }
                        updateLockedBusView();
                        // With lockedBusNumber now set, restartQuery switches to the locked-bus
                        // query, and the keys are reset so the locked bus can alert.
                        restartQuery();
                        RTimeActivity.lastNotifiedKey = "-1";
                        RTMapActivity.lastStationName = "-1";
                        break;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zp_tabhost);

        // If setup fails, the layout is shown but nothing else is set up, no query starts and
        // paused stays true.
        if (!AppConfig.checkSetup(this)) {
            return;
        }
        inflater = LayoutInflater.from(this);
        // Statics outlive earlier instances, so the shared state is reset before this page uses
        // it.
        busLine = null;
        alerting = false;
        paused = false;
        lastNotifiedKey = "-1";
        waitingStationLabel = "等车站：";
        stationIconWidth = BitmapFactory.decodeResource(
                getResources(), R.drawable.station).getWidth();

        routeInfo = null;
        Intent intent = getIntent();

        try {

            // A searched bus number opens the page in locked mode; the line parameter is then not
            // read, so busLine stays null.
            lockedBusNumber = intent.getStringExtra("SearchedBusNumber");
            beginEndTime = intent.getStringExtra("BeginEndTime");

            fromCollection = intent.getBooleanExtra("FromCollection", false);
        } catch (Exception e) {

        }
        if (lockedBusNumber == null || lockedBusNumber.equals("")) {
            lockedBusNumber = "";
            byte[] param = intent
                    .getByteArrayExtra("BusLineQueryParam");
            busLine = BusLineQuery.fromBytes(param);
        }
        stationTabHost = (TabHost) findViewById(R.id.zp_tabhost);

        // The TabHost needs this activity group's LocalActivityManager because addMapTab supplies
        // its content as an Intent.
        stationTabHost.setup(this.getLocalActivityManager());
        stationTabHost.clearAllTabs();

        // The board layout is inflated into the tab content view so the zhanpai tab can use
        // R.id.rtime_zp as its content.
        LayoutInflater.from(this).inflate(R.layout.rtime_zp,
                stationTabHost.getTabContentView());
        zhanpaiTabSpec = stationTabHost.newTabSpec("zhanpai");
        View tabIndicatorView = inflater.inflate(R.layout.zptab, null);

        zhanpaiTabSpec.setIndicator(tabIndicatorView);
        zhanpaiTabSpec.setContent(R.id.rtime_zp);
        stationTabHost.addTab(zhanpaiTabSpec);

        if (busLine != null) {
            ((TextView) findViewById(R.id.rtime_router))
                    .setText("线路名称："
                            + busLine.getLineName() + "  ");
        }
        ((MyTextView) findViewById(R.id.rtime_endstation))
                .setText("方向："
                        + getResources().getString(
                        R.string.is_reading_data));

        ((TextView) findViewById(R.id.rtime_startendtime))
                .setText("首末班发车："
                        + getResources().getString(
                        R.string.is_reading_data));

        ((TextView) findViewById(R.id.rtime_waitingstation_tips))
                .setText(waitingStationLabel);
        ((TextView) findViewById(R.id.rtime_tostartstation))
                .setText(getResources().getString(
                        R.string.is_reading_data));

        homeButton = findViewById(R.id.home);
        backButton = findViewById(R.id.back);
        menuButton = findViewById(R.id.menu);

        bottomMenuBar = findViewById(R.id.layout_bottom_menu_bar);

        homeButton.setOnClickListener(new RTimeHomeButtonListener(this, (byte) 0));
        backButton.setOnClickListener(new RTimeBackClickListener(this, (byte) 0));
        menuButton.setOnClickListener(new RTimeMenuClickListener(this, (byte) 0));
        menuButton.setVisibility(View.VISIBLE);
        stationAlertSpinner = (Spinner) findViewById(R.id.rtime_stationsalert);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(
                this, R.array.stationsalert,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        stationAlertSpinner.setAdapter(adapter);
        // The spinner is 0-based while AppConfig.sortMode starts at 1, so alert range 1 selects
        // the first entry.
        stationAlertSpinner.setSelection(AppConfig.sortMode - 1);
        stationAlertSpinner
                .setOnItemSelectedListener(new RTimeDirectionSelectListener(this));

        alertModeSpinner = (Spinner) findViewById(R.id.alert_mode);
        adapter = ArrayAdapter.createFromResource(this,
                R.array.alertmode,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        alertModeSpinner.setAdapter(adapter);
        alertModeSpinner.setSelection(AppConfig.pageState);
        alertModeSpinner
                .setOnItemSelectedListener(new RTimeAlertModeListener(this));

        stationTabHost.setOnTabChangedListener(new RTimeTabChangeListener(this));

        showLoadingDialog();
        RTimeActivity.nearestBusInfo = getResources().getString(
                R.string.noinfo);

        setWaitingStationButton = (ImageButton) findViewById(R.id.set_waitingstation_to_right);
        setWaitingStationButton
                .setOnClickListener(new RTimePrevStationClickListener(this, (byte) 0));
        nearbyPoiButton = findViewById(R.id.search_nearby_poi);
        nearbyPoiButton.setOnClickListener(new RTimeRefreshClickListener(this, (byte) 0));

        try {

            // Four receivers for the actions other screens send; any registration error is
            // swallowed.
            refreshReceiver = new BroadcastReceiverHelper(this,
                    this);
            refreshReceiver.register(AppConfig.fanXiangMapAction);
            lockReceiver = new BroadcastReceiverHelper(this,
                    this);
            lockReceiver.register(AppConfig.lockChangeGuiAction);
            lockBusReceiver = new BroadcastReceiverHelper(
                    this, this);
            lockBusReceiver.register(AppConfig.lockBusNumberAction);
            routeReceiver = new BroadcastReceiverHelper(this,
                    this);
            routeReceiver.register(AppConfig.adReadAction);
        } catch (Exception e) {

        }
        // The first query follows the mode. When the caller already passed the station list, it is
        // handled as a type-44 response straight away, with any passed snapshot sorted first, and
        // the first refreshTask post is skipped.
        if (!lockedBusNumber.equals("")) {
            startLockedBusQuery();
        } else {
            startBusLineQuery();
            byte[] param = intent
                    .getByteArrayExtra("AllStations");
            if (param != null) {
                requestType = 44;
                responseBytes = param;
                param = intent
                        .getByteArrayExtra("RouteRTimeInfo");
                if (param != null) {
                    routeInfo = RouteRTimeInfo.fromBytes(param);
                    AppConfig.sortBusList(routeInfo.getBusRTimeList()
                            .getBuses());
                }
                handler.post(responseTask);
                return;
            }
        }

        // Starts the refresh chain that scheduleNextRefresh keeps going.
        handler.post(refreshTask);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The item ids are what onOptionsItemSelected and onPrepareOptionsMenu look up; the order
        // of the add calls sets the display order.
        int index = Menu.NONE;

        menu.add(index, 8, Menu.NONE, "吃喝玩乐");

        menu.add(index, 1, Menu.NONE, "添加收藏");
        menu.add(index, 2, Menu.NONE, "删除收藏");
        menu.add(index, 11, Menu.NONE, "反向查询");
        menu.add(index, 10, Menu.NONE, "线路信息");
        menu.add(index, 5, Menu.NONE, "锁定车辆");
        menu.add(index, 6, Menu.NONE, "常规查询");
        menu.add(index, 4, Menu.NONE, "有话要说");
        menu.add(index, 9, Menu.NONE, "好友分享");
        menu.add(index, 7, Menu.NONE, "小贴士");
        menu.add(index, 12, Menu.NONE, "退出");

        return true;
    }

    @Override
    protected void onDestroy() {

        // The broadcast goes out before teardown, and paused makes any late callbacks post
        // nothing.
        sendBroadcast(new Intent(AppConfig.realTimeCloseAction));
        paused = true;
        try {
            // Unregistering errors are swallowed, e.g. when registration failed in onCreate.
            unregisterReceiver(refreshReceiver);
            unregisterReceiver(lockReceiver);
            unregisterReceiver(lockBusReceiver);
            unregisterReceiver(routeReceiver);
        } catch (Exception ex) {
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // exitPage already finishes the activity; the super call still runs afterwards.
                exitPage(true);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == 1) {
            // The login prompt is shown only while AppConfig.routeSortMode is below
            // AppConfig.tabCount and the other conditions hold. Each showing increments and saves
            // routeSortMode, so the prompt is limited to the remaining gap.
            if (AppConfig.routeSortMode < AppConfig.tabCount &&
                    !MyCollectionActivity.remoteSync
                    && !HttpRequest.isPhoneIdAssigned()
                    && AppConfig.enableNews
                    && RegisterActivity
                    .isLocalLoginArea()) {
                AppConfig.routeSortMode++;
                ApplicationSetup.saveConfig(this);
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(AppConfig.collectLoginTip)
                        .setPositiveButton(
                                "登录",
                                new RTimeLoginPromptListener(this))
                        .setNegativeButton(
                                "本地保存",
                                new RTimeLocalSaveListener(this))
                        .setCancelable(true).create().show();
            } else {
                addToCollection();
            }
        } else if (id == 2) {
            // Delete works only when the current line and station match a saved favourite; with
            // remote sync it also sends a type-52 request.
            int cIndex = findCollectionIndex();
            if (cIndex != -1) {
                if (MyCollectionActivity.remoteSync) {

                    CollectionRequest cp = new CollectionRequest();
                    cp.setType(1);
                    BroadcastSender bs = new BroadcastSender();
                    bs.setLineName(busLine.getLineName());
                    bs.setDirection(Integer.parseInt(busLine.getDirection()));
                    bs.setStationOrder(Integer.parseInt(busLine.getStationOrder()));
                    bs.setStationName(busLine.getStationName());
                    cp.setItem(bs);
                    collectionTask = new HttpRequest(
                            AppConfig.busServerUrl,
                            52, cp, null);
                    new RTimeCollectionTask(this).execute();
                }

                MyCollectionActivity.needsReload = true;
                if (MyCollectionActivity.removeLineFavorite(this, cIndex)) {
                    Toast.makeText(this, "删除了一条收藏", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (id == 9) {
            AppConfig.share(this, "公交实时信息",
                    routeDescription);
        } else if (id == 4) {
            if (busLine != null) {
                Intent intent = new Intent();
                MyTextView mfi = (MyTextView) findViewById(R.id.rtime_endstation);
                String advice = "线路：" + busLine.getLineName() + "  "
                        + mfi.getText().toString();
                intent.putExtra("AdviceInfo", advice);
                intent.putExtra("HomeMenuVisibilty", 0);
                intent.setClass(this, AdviceActivity.class);
                startActivity(intent);
            }
        } else if (id == 5) {
            lockBus();
        } else if (id == 6) {
            resetWaitingStation();
        } else if (id == 7) {
            Intent intent = new Intent();
            String helpInfo[] = buildHelpInfo();
            intent.putExtra("HelpInfo", helpInfo);

            int helpIcon[] = new int[]{
                    R.drawable.icon_class_hospital,
                    R.drawable.bluestation_right,
                    R.drawable.redstation_right,
                    R.drawable.station, R.drawable.station_start,
                    R.drawable.station_end,
                    R.drawable.pop_btn_nearsearch,
                    R.drawable.lock, R.drawable.icon_class_hospital,
                    R.drawable.refresh, R.drawable.icon_class_hospital,
                    R.drawable.icon_class_hospital,
                    R.drawable.icon_class_hospital,
                    R.drawable.icon_class_hospital};
            intent.putExtra("HelpIcon", helpIcon);

            intent.setClass(this, GeneralHelpActivity.class);
            startActivity(intent);
        } else if (id == 8) {
            loadMapThenNearby();
        } else if (id == 10) {
            if (busLine != null) {
                Intent intent = new Intent();
                intent.putExtra("BusLineQueryParam", busLine
                        .toBytes());
                intent.putExtra("BeginEndTime",
                        beginEndTime == null ? "" : beginEndTime);
                intent.putExtra("title", busLine.getLineName() + "的站点信息");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, StationsResultActivity.class);
                startActivity(intent);
                // The station list screen replaces this page, which finishes.
                exitPage(true);
            }
        } else if (id == 11) {
            restartWithDirection(false);
        } else if (id == 12) {
            new AlertDialog.Builder(this)
                    .setTitle("是否退出"
                            + getResources().getString(R.string.app_name) + "？")
                    .setPositiveButton("是", new RTimeHomeClickListener(this))
                    .setNegativeButton("否",
                            new RTimeDismissListener(this)).create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // Only one of add and delete favourite is visible, depending on whether the current
        // station is already saved.
        if (findCollectionIndex() == -1) {
            menu.findItem(1).setVisible(true);
            menu.findItem(2).setVisible(false);
        } else {
            menu.findItem(1).setVisible(false);
            menu.findItem(2).setVisible(true);
        }

        // Lock and back-to-normal-query are shown one at a time, depending on whether a bus is
        // locked.
        if (lockedBusNumber.equals("")) {
            menu.findItem(5).setVisible(true);
            menu.findItem(6).setVisible(false);

        } else {
            menu.findItem(5).setVisible(false);
            menu.findItem(6).setVisible(true);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;

        if (notificationManager != null) {
            // Coming back to the foreground removes notification 0 from showBusNotification.
            notificationManager.cancel(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From now on checkBackgroundRefresh counts refreshes toward the background notice.
        inBackground = true;
    }

}
