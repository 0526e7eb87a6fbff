/*
 * Lets the user pick a city from the `R.array.citys` list, narrowed by typed text, or from the
 * city in the last location info, and then applies it. `filterCities` rebuilds the list adapter,
 * while the listeners attached in `onCreate` react to typing, item clicks and the location
 * shortcut button. `switchCity` saves the new city, then either opens the main tab screen at once
 * (forced mode) or clears cached station and route data, restarts background loading and brings
 * the main screen back. The "MustSelect" and "DirectChangeCity" extras read in `onCreate` decide
 * the title, whether a `LocationTracker` runs, what the back key does and whether the switch
 * happens immediately.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.CityDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseActivity
{
    /**
     * Hidden at first; it is made visible with the text "GPS定位到的城市：" plus `gpsCity` only once a
     * non-empty location city is known, in `onCreate` or `handleNetworkChange`.
     */
    private Button locationCityButton;
    private ImageButton locationIcon;
    EditText cityInput;

    /**
     * Loads city list entries matching the filter text and populates the list view.
     * @param filter Text to match city names (case sensitive substring match).
     */
    final void filterCities(String filter)
    {
        // After trimming, a whitespace-only filter such as "  " behaves like an empty one and
        // lists every city.
        filter = filter.trim();
        final String[] cityNames = getResources().getStringArray(R.array.citys);

        final List<Map<String, Object>> cityItems = new ArrayList<Map<String, Object>>();
        for (int index = 0; index < cityNames.length; index++)
        {
            // An empty filter matches every entry; otherwise `contains` does a case-sensitive
            // substring match, so "州" keeps every name that contains that character.
            if (filter.equals("") || cityNames[index].contains(filter))
            {
                Map<String, Object> cityItem = new HashMap<String, Object>();
                // These three keys must match the "from" array given to the `SimpleAdapter` below.
                cityItem.put("CityName", cityNames[index]);
                cityItem.put("LeftIcon", R.drawable.icon_class_hotel);
                cityItem.put("RightIcon", R.drawable.icon_list_btn_right);
                cityItems.add(cityItem);
            }
        }

        // The keys map in order onto the view ids: `LeftIcon` to `icon_list_btn_left`, `CityName`
        // to `itemInfo`, `RightIcon` to `icon_list_btn_right`.
        final SimpleAdapter cityAdapter = new SimpleAdapter(this, cityItems,
                R.layout.icon_text_icon_item, new String[]
                { "LeftIcon", "CityName", "RightIcon" }, new int[]
                { R.id.icon_list_btn_left, R.id.itemInfo, R.id.icon_list_btn_right });

        // Each call replaces the whole adapter, so every filter change rebuilds the list from the
        // full array.
        cityListView.setAdapter(cityAdapter);
    }

    /**
     * Switches the active city configuration and navigates appropriately.
     * @param target City name to switch to.
     */
    final void switchCity(String target)
    {
        // Same city selected: simply finish the activity.
        if (target.equalsIgnoreCase(AppConfig.chosenCity))
        {
            // The match against AppConfig.chosenCity ignores case.
            finish();
            return;
        }

        // Validate that the city is open.
        if (!CityDialogHelper.isCityOpen(this, target))
        {
            // For a city that is not open, nothing is saved and the activity stays open.
            Toast.makeText(this, "该城市平台正在建设中...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The city is applied and saved before the branch, so both the forced and the normal path
        // keep the new choice.
        CityDialogHelper.applyCity(this, target);
        ApplicationSetup.saveSettings(this);

        // Forced selection path.
        if (mustSelect)
        {
            System.out.print("必须选择城市");
            final Intent mainIntent = new Intent();
            // The forced path starts the main tab screen directly and skips the cache reset below.
            mainIntent.setClass(this, MainTabHostActivity.class);
            startActivity(mainIntent);
            finish();
            return;
        }

        // Normal switch: reinitialize caches and return to the main screen.
        HttpRequest.connectivityManager = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);
        // A new marker map drops the station markers that belong to the previous city.
        RTMapActivity.stationMarkers = new HashMap<>();

        // Cached station and route data of the old city are cleared before the tables are
        // recreated and data is requested again.
        AppConfig.cachedStations = null;
        AppConfig.stationCache = null;
        AppConfig.cachedRouteNames = null;
        AppConfig.cachedRoutes = null;
        AppConfig.routeCache = null;

        // Tables are recreated before `requestData` and the route sync broadcast, which follow in
        // that order.
        AppConfig.recreateTables(this);
        requestData(false);

        sendBroadcast(new Intent(AppConfig.beginSyncRoutesAction));

        MainTabHostActivity.lineChanged = false;
        CellLocationThread.sameCellStreak = 0;
        RTMapActivity.resetStaticState();
        GoogleWeatherActivity.lastUpdateTime = 0;

        // The current position is reset to the default coordinates that `CityDialogHelper` holds.
        AppConfig.currentLatitude = CityDialogHelper.defaultLatitude;
        AppConfig.currentLongitude = CityDialogHelper.defaultLongitude;

        // Both threads start without being joined, so they run on while this activity finishes.
        Thread th = new Thread(new NewsTitleStartTask(this), "线程");
        th.start();
        Thread th_ad = new Thread(new AdServiceStartTask(this), "读取广告线程");
        th_ad.start();

        new LocationBroadcaster(this).broadcast(AppConfig.resetCollectionAction);

        Toast.makeText(this, "正在切换城市...", Toast.LENGTH_SHORT).show();

        Intent mainIntent = new Intent(this, MainTabHostActivity.class);
        // `FLAG_ACTIVITY_REORDER_TO_FRONT` brings an existing main tab instance to the front
        // instead of stacking a new one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public final void handleNetworkChange(Context context, Intent intent)
    {
        // With no location info, or an empty city in it, the method returns and the shortcut stays
        // as it is.
        if (LocationUpdateListener.lastLocationInfo == null
                    || LocationUpdateListener.lastLocationInfo.city.equals(""))
        {
            return;
        }
        gpsCity = LocationUpdateListener.lastLocationInfo.city;
        if (gpsCity == null || gpsCity.equals(""))
        {
            return;
        }
        // When location is available, reveal GPS-based city shortcut.
        locationIcon = (ImageButton) findViewById(R.id.location_icon);
        locationIcon.setVisibility(View.VISIBLE);

        locationCityButton = (Button) findViewById(R.id.location_city);
        locationCityButton.setVisibility(Button.VISIBLE);
        locationCityButton.setText("GPS定位到的城市：" + gpsCity);
    }

    /**
     * Set from the "MustSelect" extra; when true, the title changes, the bottom menu and options
     * menu are hidden, and the back key asks for confirmation.
     */
    private boolean mustSelect;
    /**
     * Set from the "DirectChangeCity" extra; when true and a location city is known, `onCreate`
     * switches to it straight away.
     */
    private boolean directChangeCity;

    String gpsCity;
    ListView cityListView;

    /**
     * Created only in forced mode and stopped in `onDestroy`; it stays null otherwise.
     */
    public LocationTracker cityManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city);

        cityListView = (ListView) findViewById(R.id.textLV);
        cityListView.setOnItemClickListener(new CityItemClickListener(this));

        // The soft keyboard stays hidden on entry even though the screen has a search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent launchIntent = getIntent();
        mustSelect = launchIntent.getBooleanExtra("MustSelect", false);
        directChangeCity = launchIntent.getBooleanExtra("DirectChangeCity",
                false);
        if (mustSelect)
        {
            cityManager = new LocationTracker(this);
            setTitle("选择城市");
            hideBottomMenu();
        }
        else
        {
            // Outside forced mode, having no current city closes the activity at once and skips
            // the rest of the setup.
            if (AppConfig.chosenCity == null || AppConfig.chosenCity.equals(""))
            {
                finish();
                return;
            }
            setTitle("切换城市");
        }
        locationCityButton = (Button) findViewById(R.id.location_city);
        locationCityButton.setOnClickListener(new CityConfirmClickListener(this, (byte) 0));
        locationIcon = (ImageButton) findViewById(R.id.location_icon);

        cityInput = (EditText) findViewById(R.id.edittext_input_city);
        cityInput.addTextChangedListener(new CitySearchTextWatcher(this));

        // The empty filter fills the list with every city at start.
        filterCities("");
        // The shortcut is shown only when there is both a last location and location info with a
        // non-empty city.
        if (RTMapActivity.getLastLocation(this) == null
                    || (LocationUpdateListener.lastLocationInfo == null
                                || LocationUpdateListener.lastLocationInfo.city.equals("")))
        {
            // GPS location not yet available.
        }
        else
        {
            gpsCity = LocationUpdateListener.lastLocationInfo.city;
            if (gpsCity == null || gpsCity.equals(""))
            {
                // No GPS city info available.
            }
            else
            {
                // Display GPS-based city shortcut.
                locationIcon.setVisibility(View.VISIBLE);
                locationCityButton.setVisibility(Button.VISIBLE);
                locationCityButton.setText("GPS定位到的城市：" + gpsCity);
            }
        }

        // For example, with the extra set and `gpsCity` "X" equal (ignoring case) to `chosenCity`,
        // `switchCity` just finishes; for any other city it switches and leaves.
        if (directChangeCity && gpsCity != null && !gpsCity.equals(""))
        {
            switchCity(gpsCity);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // In forced mode, returning false means no options menu is shown.
        if (mustSelect)
        {
            return false;
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // `cityManager` is null unless forced mode created it, hence the check.
        if (cityManager != null)
        {
            cityManager.stopLocating();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // In forced mode, back opens a confirmation, and returning true consumes the key so the
        // activity is not closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && mustSelect)

        {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("未选择城市，确定退出吗？")
                    .setPositiveButton("是", new FinishActivityDialogListener(this))
                    .setNegativeButton("否", new CancelDialogListener(this))
                    .setCancelable(false).create().show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
