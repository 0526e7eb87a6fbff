/*
 * Collects a start point and an end point for a transit route query and starts the search.
 * onCreate wires the views, prefills the start with the current location when it is known, and
 * loads station-name autocomplete. The search button runs searchRoute, which first calls
 * validateInput. If an endpoint's text does not match its stored name, validateInput starts a
 * place query (queryStation) and returns false, so the user must search again after choosing a
 * place. Once both endpoints are resolved, searchRoute either opens HcResultActivity by station
 * name or sends a coordinate request (code 140). The response is stored by onResponseData and
 * handled in handleRouteResult. The static SearchState fields hold each endpoint's name,
 * coordinates and is-station flag, and the same fields are shared with the map and picker screens.
 * SearchState.selectTarget and searchTarget record which field a returning dialog or picker result
 * belongs to.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdvertAdapter;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.GeoBounds;
import com.nordalix.mybuswo.defines.HistoryItemHandler;
import com.nordalix.mybuswo.defines.MyTextView;
import com.nordalix.mybuswo.defines.OrderInfo;
import com.nordalix.mybuswo.defines.BusPlanResult;
import com.nordalix.mybuswo.defines.Merchant;
import com.nordalix.mybuswo.defines.PoiList;
import com.nordalix.mybuswo.defines.QueryRequest;
import com.nordalix.mybuswo.defines.RequestCodes;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistorySelectorActivity;
import com.nordalix.mybuswo.history.HistoryStore;
import com.nordalix.mybuswo.history.MapCollectionItem;
import com.nordalix.mybuswo.mapsearch.MapSearchActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;
import com.nordalix.mybuswo.data.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhanZhanParamActivity
extends BaseActivity
implements View.OnClickListener, DataCallback, HistoryItemHandler
{
	private View startOptionButton;
	private View endOptionButton;
  AutoCompleteTextView startEdit;
  AutoCompleteTextView endEdit;
  private View exchangeButton;
  private View searchButton;
  private View carSearchButton;
  private View stationBeginButton;
  private View stationEndButton;
  /**
   * Rows for the select-way dialog, rebuilt on each opening; each row is a map whose keys match
   * the adapter's from-keys.
   */
  private List selectWayItems;
  /**
   * Created in onCreate only when VersionInfo.updating is false, with locationCallback passed in.
   */
  private VersionInfo locator;
  private String startText;
  private String endText;
  /**
   * Set by validateInput when both texts match station names (match result 2); searchRoute then
   * opens the name-based result screen instead of sending coordinates.
   */
  private boolean stationPair = false;
  /**
   * Static, so it is shared by every instance of this screen; once true, handleNetworkChange no
   * longer autofills the start field.
   */
  private static boolean locationFilled = false;
  /**
   * Tells which field a query or picker result belongs to: validateInput sets 2 (start unresolved)
   * or 1 (end unresolved), and the station buttons set 4 (start) or 3 (end), which
   * onActivityResult reads for the requestStation + 1 code.
   */
  int searchTarget = 0;
  AdvertAdapter advertAdapter;
  
  SearchResultHandler uiHandler = new SearchResultHandler(this, (byte) 0);
  private Handler handler = new Handler();
  /**
   * responseCode and responseData are written by onResponseData; handleRouteResult acts only when
   * responseCode is 140, the code searchRoute sends.
   */
  int responseCode;
  byte[] responseData;
  HttpRequest request = null;
  /**
   * Starts true, is cleared in onResume and set again in onStop; onResponseData posts to uiHandler
   * only while it is false, but the response fields are stored either way.
   */
  private boolean paused = true;
  AlertDialog progressAlert = null;
  /**
   * Static, so a dialog opened by one instance can be dismissed in another instance's onDestroy.
   */
  static ProgressDialog progressDialog;
  /**
   * Rows built by searchPoi for the place dialog, one map per result keyed like the showPoiDialog
   * adapter; null when the query returned no data or no items.
   */
  List busStations;
  /**
   * 0 for a transit route search and 1 for a car route search, set by onClick and handleItem
   * before the search runs.
   */
  int searchType = 0;
  /**
   * Read in onActivityResult for the requestStation code to choose which field receives the
   * selected text.
   */
  private boolean startFocused = true;
  
  /**
   * Opens a four-option dialog for setting an endpoint: voice input, my location, pick on map, or
   * map favorites. The caller must set SearchState.selectTarget first (1 start, 2 end), because
   * results come back through onSpeechText and onActivityResult, which read it. The dialog is
   * passed to the item listener along with this activity.
   */
  private void showSelectWayDialog()
  {
    View view = LayoutInflater.from(this).inflate(R.layout.select_way, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view).setTitle("选择设置方式");
    final AlertDialog dialog = builder.show();
    ListView selectWayList = (ListView)view.findViewById(R.id.lv_select_way);
    String[] names = new String[] {
    		"语音输入地点", "使用我的位置", "在地图上选取", "使用地图收藏"};
    int[] icons = new int[] {
    	R.drawable.ic_btn_speak_now, R.drawable.direct_mapsearch_loc, R.drawable.icon_mapselected, R.drawable.icon_class_favor};
    selectWayItems = new ArrayList();
    // names and icons are parallel arrays of equal length, so index i pairs a label with its icon.
    for (int i = 0; i < names.length; i++)
    {
      Map map = new HashMap();
      map.put("tvApplicationName", names[i]);
      map.put("ivLogo", icons[i]);
      selectWayItems.add(map);
    }
    selectWayList.setAdapter(new SimpleAdapter(this, selectWayItems, R.layout.select_way_listitem,
        new String[] {"tvApplicationName", "ivLogo" }, new int[] {
        R.id.tvApplicationName, R.id.ivLogo }));
    selectWayList.setOnItemClickListener(new SearchMenuItemClickListener(this, dialog));
  }

  private BroadcastReceiverHelper receiverHelper = null;

  /**
   * After the base class handles the change, fills the start with the current location at most
   * once per process. This happens only while the start field is empty and a location fix exists,
   * so a late fix can fill a field that onCreate left blank.
   */
  @Override
  public final void handleNetworkChange(Context context, Intent intent)
  {
    super.handleNetworkChange(context, intent);
    if (!locationFilled)
      if ((startEdit != null) && (startEdit.getText().toString().trim().equals("")) && (RTMapActivity.myLocation != null))
      {
        locationFilled = true;
        fillCurrentLocation();
      }
  }

  Runnable locationCallback = new ConstantReaderRunnable(this);
  Runnable readDataRunnable = new StartThreadRunnable(this);

  /**
   * Requires RTMapActivity.myLocation to be non-null. It stores the coordinates as strings in
   * SearchState and clears startIsStation, so searchRoute takes the coordinate-request branch for
   * this endpoint.
   */
  final void fillCurrentLocation()
  {
    SearchState.startName = "我的位置";
    SearchState.startLat = String.valueOf(RTMapActivity.myLocation.getLatitude());
    SearchState.startLng = String.valueOf(RTMapActivity.myLocation.getLongitude());
    SearchState.startIsStation = false;
    startEdit.setText(SearchState.startName);
    setCursorToEnd(startEdit);
  }

  /**
   * searchRoute saves history with the start in line and the end in keyword, so restoring an item
   * reads them back the same way and reruns the transit search at once. A null item is ignored.
   */
  @Override
  public final void handleItem(HistoryItem historyItem)
  {
    if (historyItem != null)
    {
      endEdit.setText(historyItem.getKeyword());
	  setCursorToEnd(endEdit);
      startEdit.setText(historyItem.getLine());
      setCursorToEnd(startEdit);
      searchType = 0;
      searchRoute();
    }
  }

  /**
   * Converts the decimal coordinates to integer millionths of a degree and stores them in the
   * item's station-id and direction fields. For example, lat "31.234567" becomes 31234567, and the
   * int cast drops any further digits. onActivityResult divides by 1000000 to reverse this. The
   * context must be an Activity, because the picker result returns through startActivityForResult
   * with request code requestStation + 1. The item's address is left empty, while
   * SearchState.pickerAddress keeps the given address.
   */
  public static void openMapPicker(Context context, String name, String address, String lat, String lng)
  {
    MapCollectionItem item = new MapCollectionItem();
    item.setType(AppConfig.gridCellSize);
    int i = (int)(Double.parseDouble(lat) * 1000000.0D);
    int j = (int)(Double.parseDouble(lng) * 1000000.0D);
    item.setStationId(i);
    item.setDirection(j);
    item.setName(name);
    item.setAddress("");
    SearchState.pickerName = name;
    SearchState.pickerAddress = address;
    SearchState.pickerLat = lat;
    SearchState.pickerLng = lng;
    SearchState.pickerItem = null;
    MapSearchActivity.needRefocus = true;
    Intent intent = new Intent();
    intent.setClass(context, RTMapActivity.class);
    intent.putExtra("SearchStation", true);
    intent.putExtra("AutoTrackMe", false);
    intent.putExtra("MapCollectionItem", item.toBytes());
    intent.putExtra("MapCollection", true);
    ((Activity)context).startActivityForResult(intent, RequestCodes.requestStation + 1);
  }

  /**
   * At both call sites, type receives the stored endpoint name, searchType its latitude, lng its
   * longitude and flag its is-station flag. Empty text shows a prompt. Text matching a station
   * name (result 2) opens that station's routes. Text that differs from the stored name starts a
   * place query. Otherwise the stored endpoint is current: a station opens its routes by name, and
   * a non-station opens the map picker at its stored coordinates.
   */
  private void handleStationInput(Context context, String str, String type, String searchType, String lng, boolean flag)
  {
	    if(str.equals(""))
	    {
	        Toast.makeText(context, "请输入站点或地点", Toast.LENGTH_SHORT).show();
	    } else
	    {
	        String st[] = AppConfig.loadStationNames(context);
	        if(AppConfig.matchStationNameIfLong(str, st) == 2)
	        {
	            AppConfig.openRouteResult(context, str, false);
	        } else
	        {
	            if(!str.equalsIgnoreCase(type))
	            {
	                queryStation(str);
	            } else
	            if(flag)
	            {
	                AppConfig.openRouteResult(context, type, false);
	            } else
	            {
	                openMapPicker(context, type, "", searchType, lng);
	            }
	        }
	    }
  }

  /**
   * Lists activity.busStations in a dialog with name, address, coordinates, type and type icon;
   * the binder and the selection listener both get the activity. Any exception thrown while
   * building the dialog is caught and ignored.
   */
  static void showPoiDialog(ZhanZhanParamActivity activity, Context context)
  {
    try
    {
      View view = LayoutInflater.from(activity).inflate(R.layout.want_to_listview, null);
      AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setTitle("设置地点").show();
      ListView poiList = (ListView)view.findViewById(R.id.lv_want_to_listview);
      SimpleAdapter adapter = new SimpleAdapter(activity, activity.busStations, R.layout.want_to_listitem,
          new String[] {"Name", "Address", "Lat", "Lng", "Type", "Poi_Type_Image" }, new int[] {
          R.id.Item_name, R.id.Item_address, R.id.want_to_Lat, R.id.want_to_Lng,
          R.id.Item_type, R.id.poi_type_image });
      adapter.setViewBinder(new AddressVisibilityBinder(activity));
      poiList.setAdapter(adapter);
      poiList.setOnItemClickListener(new SearchResultSelectListener(activity, dialog));
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Sends request type 201 with the city code as the keyword and the user's text as the company,
   * 30 results per page from a reset offset. The result replaces activity.busStations: a list of
   * row maps when there is at least one item, or null when the response is null or empty.
   */
  static void searchPoi(ZhanZhanParamActivity activity, String keyword)
  {
    QueryRequest param = new QueryRequest();
    param.setKeyword(AppConfig.cityCode);
    param.setCompany(keyword);
    param.setPageSize(30);
    param.resetOffset();
    byte[] data = new HttpRequest(AppConfig.busServerUrl, 201, param, null).sendRequest();
    if (data != null)
    {
      PoiList results = PoiList.parse(data);
      if (results.getItems().size() > 0)
      {
        activity.busStations = new ArrayList();
        for (int i = 0; i < results.getItems().size(); i++)
        {
          Merchant poi = (Merchant)results.getItems().elementAt(i);
          String name = poi.getName();
          String address = poi.getAddress();
          String lat = poi.getLat();
          String lng = poi.getLng();
          HashMap map = new HashMap();
          map.put("Name", name);
          map.put("Address", address);
          map.put("Lat", lat);
          map.put("Lng", lng);
          map.put("Type", poi.getType());
          // Results whose type is the bus-stop label get the station icon; every other type gets
          // the generic place icon.
          if (poi.getType().equals("公交站"))
            map.put("Poi_Type_Image", R.drawable.ic_station_type);
          else
            map.put("Poi_Type_Image", R.drawable.ic_poi_type);
          activity.busStations.add(map);
        }
        return;
      }
      activity.busStations = null;
    }
    else
    {
      activity.busStations = null;
    }
  }

  /**
   * Always closes the progress alert first, then acts only on a response to the code 140 route
   * request. Null or empty data keeps the reading-exception message. A result code of -1 means the
   * two points are too close, 0 means no plan was found, and any other value counts as success. On
   * success, the endpoints are copied into the route fields, the result and currentParam, the
   * result is saved, and the proposal screen is opened. Only the failure paths reach the toast.
   */
  static void handleRouteResult(ZhanZhanParamActivity activity, byte[] data)
  {
    if (activity.progressAlert != null)
    {
      activity.progressAlert.hide();
      activity.progressAlert.dismiss();
      activity.progressAlert = null;
    }
    if (activity.responseCode == 140)
    {
      String message = activity.getResources().getString(R.string.reading_exception);
      if (data != null && data.length != 0)
      {
        BusPlanResult result = BusPlanResult.fromBytes(data);
        if (result.getResultCode() == -1)
        {
          message = "2点距离太近";
        }
        else if (result.getResultCode() != 0)
        {
          SearchState.routeStartName = SearchState.startName;
          SearchState.routeStartLat = SearchState.startLat;
          SearchState.routeStartLng = SearchState.startLng;
          SearchState.routeEndName = SearchState.endName;
          SearchState.routeEndLat = SearchState.endLat;
          SearchState.routeEndLng = SearchState.endLng;
          result.startName = SearchState.startName;
          result.startX = SearchState.startLat;
          result.startY = SearchState.startLng;
          result.endName = SearchState.endName;
          result.endX = SearchState.endLat;
          result.endY = SearchState.endLng;
          SearchState.resultStore.save(result);
          SearchState.currentParam = new OrderInfo();
          SearchState.currentParam.startName = SearchState.routeStartName;
          SearchState.currentParam.startLat = SearchState.startLat;
          SearchState.currentParam.startLng = SearchState.startLng;
          SearchState.currentParam.endName = SearchState.routeEndName;
          SearchState.currentParam.endLat = SearchState.endLat;
          SearchState.currentParam.endLng = SearchState.endLng;
          Intent intent = new Intent();
          intent.setClass(activity, BusProposalResulteActivity.class);
          activity.startActivity(intent);
          // Resets the proposal selection, so the new result set starts at its first proposal.
          SearchState.selectedProposal = 0;
          return;
        }
        else
        {
          message = "无乘车方案";
        }
      }
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
  }

  static void clearPoiResults(ZhanZhanParamActivity activity)
  {
    activity.busStations = null;
  }

  /**
   * Mirror of fillCurrentLocation for the end field; RTMapActivity.myLocation must be non-null.
   */
  static void fillEndWithMyLocation(ZhanZhanParamActivity activity)
  {
    SearchState.endName = "我的位置";
    SearchState.endLat = String.valueOf(RTMapActivity.myLocation.getLatitude());
    SearchState.endLng = String.valueOf(RTMapActivity.myLocation.getLongitude());
    SearchState.endIsStation = false;
    activity.endEdit.setText(SearchState.endName);
    setCursorToEnd(activity.endEdit);
  }

  /**
   * Dispatches on the request code, and only acts on result -1 (RESULT_OK). Map favorites return
   * an item whose coordinates are in millionths of a degree; for example, 31234567 / 1000000D
   * gives 31.234567, which goes to the field chosen by selectTarget (1 start, 2 end).
   * requestStation returns text only. requestStation + 1 is the openMapPicker result and marks the
   * endpoint as a station. The map-picker code reads names that the map screen already wrote into
   * SearchState.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
	  String str = null;
	  String lat = null;
	  String lng = null;
      if(requestCode == RequestCodes.requestMapCollection)
      {
          switch(resultCode)
          {
          case -1: 
              MapCollectionItem mapcollectionitem = MapCollectionItem.fromBytes(data.getExtras().getByteArray("MapCollectionItem"));
              if(SearchState.selectTarget == 1)
              {
                  SearchState.startIsStation = false;
                  SearchState.startName = mapcollectionitem.getName();
                  SearchState.startLat = String.valueOf((double)mapcollectionitem.getStationId() / 1000000D);
                  SearchState.startLng = String.valueOf((double)mapcollectionitem.getDirection() / 1000000D);
                  // The name is written to SearchState before the text is set, so validateInput
                  // will see them as equal and not start a new place query.
                  startEdit.setText(SearchState.startName);
                  setCursorToEnd(startEdit);
                  startEdit.requestFocus();
              }
              if(SearchState.selectTarget == 2)
              {
                  SearchState.endIsStation = false;
                  SearchState.endName = mapcollectionitem.getName();
                  SearchState.endLat = String.valueOf((double)mapcollectionitem.getStationId() / 1000000D);
                  SearchState.endLng = String.valueOf((double)mapcollectionitem.getDirection() / 1000000D);
                  endEdit.setText(SearchState.endName);
                  setCursorToEnd(endEdit);
                  endEdit.requestFocus();
              }
		  break;
		default:
		case 0:
			break;
          }
      } else
	  if(requestCode == RequestCodes.requestStation)
      {
          switch(resultCode)
          {
          case 0: 
          default:
              break;

          case -1: 
              String result = data.getExtras().getString("TextSelected");
              if(startFocused)
              {
                  startEdit.setText(result);
                  setCursorToEnd(startEdit);
                  startEdit.requestFocus();
              } else
              {
                  endEdit.setText(result);
                  setCursorToEnd(endEdit);
                  endEdit.requestFocus();
              }
              // Besides filling the focused field, the selected text is also handed to AppConfig's
              // station-input handling.
              AppConfig.handleStationInput(this, result);
              break;
          }
      } else
	  if(requestCode == RequestCodes.requestStation + 1)
      {
          switch(resultCode)
          {
          case 0: 
          default:
              break;
          case -1: 
              Bundle bundle = data.getExtras();
              str = bundle.getString("TextSelected");
              lat = bundle.getString("Lat");
              lng = bundle.getString("Lng");
          
          // searchTarget 3 and 4 come from the end and start station buttons in onClick; any other
          // value leaves both fields unchanged.
          if(searchTarget == 3)
              {
                  endEdit.setText(str);
                  setCursorToEnd(endEdit);
                  SearchState.endName = str;
                  SearchState.endLat = lat;
                  SearchState.endLng = lng;
                  SearchState.endIsStation = true;
              } else
	          if(searchTarget == 4)
              {
                  startEdit.setText(str);
                  setCursorToEnd(startEdit);
                  SearchState.startName = str;
                  SearchState.startLat = lat;
                  SearchState.startLng = lng;
                  SearchState.startIsStation = true;
              }
              break;
          }
      } else
	  if(requestCode == 5 + RequestCodes.requestMapPicker)
      {
          switch(resultCode)
          {
          case 0:
          default:
              break;

          case -1:
              // Mode 8001 fills the start and 8002 fills the end. The mode is then reset to 0, so
              // a later result without a new mode changes neither field.
              if(MapSearchActivity.selectPointMode == 8001)
              {
                  startEdit.setText(SearchState.startName);
                  setCursorToEnd(startEdit);
                  startEdit.requestFocus();
              } else
			  if(MapSearchActivity.selectPointMode == 8002)
              {
                  endEdit.setText(SearchState.endName);
                  setCursorToEnd(endEdit);
                  endEdit.requestFocus();
              }
              MapSearchActivity.selectPointMode = 0;
              break;
          }
      }
      super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onResponse(int code)
  {
    if (progressAlert != null)
    {
      progressAlert.hide();
      progressAlert.dismiss();
      progressAlert = null;
    }
  }

  /**
   * Stores the response for handleRouteResult and posts message 1 to uiHandler only while the
   * screen is visible.
   */
  @Override
  public final void onResponseData(int code, byte[] data)
  {
    responseCode = code;
    responseData = data;
    if (!paused)
    {
      Message message = uiHandler.obtainMessage(1);
      uiHandler.sendMessage(message);
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    paused = true;
  }

  /**
   * Shows an indeterminate progress dialog that the user can cancel, then runs the place query for
   * the given text on DelayedQueryThread.
   */
  private void queryStation(String search)
  {
      progressDialog = new ProgressDialog(this);
      progressDialog = ProgressDialog.show(this, "", "请稍等...", true, true);
      (new DelayedQueryThread(this, search)).start();
  }

  /**
   * A single plain adapter over the station-name array is shared by both fields.
   */
  private void loadSimpleSuggestions()
  {
	    ArrayAdapter array = new ArrayAdapter(this, 0x1090003, AppConfig.loadStationNames(this));
	    startEdit.setAdapter(array);
	    endEdit.setAdapter(array);
  }

  /**
   * Prefers AppConfig's station database adapter and shows the usage tip; if anything throws, it
   * falls back to the plain name list.
   */
  private void loadSuggestions()
  {
      try
      {
          startEdit.setAdapter(AppConfig.getStationDb(this));
          endEdit.setAdapter(AppConfig.getStationDb(this));
          ((MyTextView)findViewById(R.id.fun_use_tip)).setVisibility(View.VISIBLE);
      }
      catch(Exception exception)
      {
          loadSimpleSuggestions();
      }
  }

  /**
   * Records only the place text (line) under the place-history type, unlike searchRoute, which
   * records a start and end pair under the transfer-history type.
   */
  private void saveHistory(String s)
  {
      HistoryItem historyitem = new HistoryItem();
      historyitem.setLine(s);
      HistoryStore.addHistory(this, historyitem, HistoryStore.poiHistoryType);
  }

  /**
   * Uses the same selectTarget convention as the select-way dialog (1 start, 2 end); any exception
   * is caught and ignored.
   */
  @Override
  public final void onSpeechText(String text)
  {
    try
    {
      if (SearchState.selectTarget == 1)
      {
        startEdit.setText(text);
        setCursorToEnd(startEdit);
        startEdit.requestFocus();
      }
      if (SearchState.selectTarget == 2)
      {
        endEdit.setText(text);
        setCursorToEnd(endEdit);
        endEdit.requestFocus();
      }
      super.onSpeechText(text);
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public final void onRefresh() {
	    super.onRefresh();
	    loadSuggestions();
  }
  
  /**
   * Runs only after validateInput passes, which also sets stationPair. History is saved unless
   * either text is the my-location, point-on-map or searching label, since those do not name a
   * reusable place. Three outcomes follow. A station pair opens the result screen by typed names.
   * Two station endpoints open it by stored names with the from-map flag. Anything else sends
   * coordinates.
   */
  final void searchRoute()
  {
	  if (true == validateInput()) {
      startText = startEdit.getText().toString().trim();
      endText = endEdit.getText().toString().trim();
      String search[] = new String[2];
      search[0] = startText;
      search[1] = endText;
      if ((!endText.equals("地图上的点")) && (!startText.equals("地图上的点")) && (!endText.equals("我的位置")) && (!startText.equals("我的位置")) && (!endText.equals("正在搜索...")) && (!startText.equals("正在搜索...")))
      {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setLine(search[0]);
        historyItem.setKeyword(search[1]);
        HistoryStore.addHistory(this, historyItem, HistoryStore.hcHistoryType);
      }
      try {
          if (stationPair)
          {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.startName = startText;
            orderInfo.endName = endText;
            Intent intent = new Intent();
            intent.putExtra("ZhanZhanSearchParam", orderInfo.toBytes());
            intent.setClass(this, HcResultActivity.class);
            startActivity(intent);
          }
          else
          {
            if ((SearchState.startIsStation) && (SearchState.endIsStation))
            {
              OrderInfo orderInfo = new OrderInfo();
              orderInfo.startName = SearchState.startName;
              orderInfo.endName = SearchState.endName;
              Intent intent = new Intent();
              intent.putExtra("ZhanZhanSearchParam", orderInfo.toBytes());
              intent.putExtra("bSearchTwoStationHcFrmMap", true);
              intent.setClass(this, HcResultActivity.class);
              startActivity(intent);
            }
            else
            {
				// The start coordinates fill the min fields and the end coordinates fill the max
				// fields. A null or non-numeric string makes parseDouble throw, which the catch
				// below reports as a coordinate error.
				GeoBounds geoBounds = new GeoBounds();
				geoBounds.minLat = Double.parseDouble(SearchState.startLat);
				geoBounds.minLng = Double.parseDouble(SearchState.startLng);
				geoBounds.maxLat = Double.parseDouble(SearchState.endLat);
				geoBounds.maxLng = Double.parseDouble(SearchState.endLng);
				this.request = new HttpRequest(AppConfig.busServerUrl, 140, geoBounds, this);
              // The request is not sent inline: readDataRunnable is posted to this screen's
              // handler, and the alert appears at once with a cancel button.
              this.handler.post(this.readDataRunnable);
              this.progressAlert = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.is_reading_data)).setPositiveButton(R.string.cancel, new NoOpDialogClickListener(this)).setCancelable(false).show();
            }
          }
      } catch (Exception e) {
          Toast.makeText(this, "Poi坐标异常", Toast.LENGTH_LONG).show(); 
      }

    }
  }

  /**
   * Checks in order: empty start, empty end, then the same text at both ends (ignoring case, and
   * skipped when either is the point-on-map label). stationPair is then reset. Example: start is
   * the my-location label with matching SearchState, and end "abc" differs from
   * SearchState.endName. Then searchTarget becomes 1, "abc" goes into place history, a place query
   * starts, and false is returned, so the user must search again after choosing a place. Only the
   * start is queried when both are unresolved.
   */
  private boolean validateInput()
  {
    startText = startEdit.getText().toString().trim();
    endText = endEdit.getText().toString().trim();
    boolean bRet = false;
    if (startText.equals(""))
    {
      Toast.makeText(this, "请输入起点", Toast.LENGTH_SHORT).show();
      bRet = false;
    }
    else if (endText.equals(""))
    {
        Toast.makeText(this, "请输入终点", Toast.LENGTH_SHORT).show();
        bRet = false;
    }
    else if ((!endText.equals("地图上的点")) && (!startText.equals("地图上的点")) && (endText.equalsIgnoreCase(startText)))
    {
      Toast.makeText(this, "起点和终点不能一样", Toast.LENGTH_SHORT).show();
      bRet = false;
    }
    else
    {
      stationPair = false;
      String str[] = AppConfig.loadStationNames(this);
      
      int sid = AppConfig.matchStationNameIfLong(startText, str);
      int eid = AppConfig.matchStationNameIfLong(endText, str);
      
      // A match result of 2 for both texts makes the pair searchable by name, so the stored
      // coordinates are not needed.
      if (sid == 2 && eid ==2) {
          stationPair = true;
          bRet = true;
      }
      else if (false == startText.equalsIgnoreCase(SearchState.startName)){
          searchTarget = 2;
          saveHistory(startText);
          queryStation(startText);
          bRet = false;
      }
      else if (false == endText.equalsIgnoreCase(SearchState.endName)){
          searchTarget = 1;
          saveHistory(endText);
          queryStation(endText);
          bRet = false;
      }
      else {
    	  bRet = true;
      }

    }

    return bRet;
  }

  /**
   * When validation passes, returns result -1 with the car-route flag to the calling screen and
   * closes this one. The caller is expected to run the car search from the shared SearchState.
   */
  final void searchCarRoute()
  {
    if (validateInput())
    {
      Intent intent = new Intent();
      intent.putExtra("CarRouteSearch", true);
      setResult(-1, intent);
      finish();
    }
  }

  /**
   * The option buttons set selectTarget (1 start, 2 end) before opening the dialog, which later
   * code reads. The station buttons set searchTarget (4 start, 3 end) before handleStationInput,
   * so a picker result lands in the right field.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId()) {
    case R.id.imagebtn_roadsearch_startoption:
      SearchState.selectTarget = 1;
      showSelectWayDialog();
      break;
    case R.id.imagebtn_roadsearch_goalsoption:
        SearchState.selectTarget = 2;
        showSelectWayDialog();
      break;
    case R.id.imagebtn_roadsearch_exchange:
      // Swaps the visible texts and all four stored endpoint values together. Swapping only the
      // text would leave names that no longer match, and validateInput would then start place
      // queries for both ends.
      String str1 = startEdit.getText().toString().trim();
      String str2 = endEdit.getText().toString().trim();
      startEdit.setText(str2);
      endEdit.setText(str1);
      String str3 = SearchState.startName;
      String str4 = SearchState.startLat;
      String str5 = SearchState.startLng;
      boolean bool1 = SearchState.startIsStation;
      SearchState.startName = SearchState.endName;
      SearchState.startLat = SearchState.endLat;
      SearchState.startLng = SearchState.endLng;
      SearchState.startIsStation = SearchState.endIsStation;
      SearchState.endName = str3;
      SearchState.endLat = str4;
      SearchState.endLng = str5;
      SearchState.endIsStation = bool1;
      break;
    case R.id.imagebtn_roadsearch_search:
      searchType = 0;
      searchRoute();
      break;
    case R.id.imagebtn_carsearch_search:
      searchType = 1;
      searchCarRoute();
      break;
    case R.id.btn_station_route_begin:
      startText = startEdit.getText().toString().trim();
      searchTarget = 4;
      handleStationInput(this, startText, SearchState.startName, SearchState.startLat, SearchState.startLng, SearchState.startIsStation);
      break;
    case R.id.btn_station_route_end:
      endText = endEdit.getText().toString().trim();
      searchTarget = 3;
      handleStationInput(this, endText, SearchState.endName, SearchState.endLat, SearchState.endLng, SearchState.endIsStation);
    }
  }

  /**
   * The layout is set before the login check, but all other setup runs only when
   * AppConfig.checkLoggedIn returns true. In that case onDestroy sees a registered receiver, and
   * the fields and listeners exist.
   */
  @Override
  protected void onCreate(Bundle bundle)
  {
      super.onCreate(bundle);
      setContentView(R.layout.zhanzhanparam);
    if (!AppConfig.checkLoggedIn(this));
    else {
        exitOnBack = true;
        getWindow().setSoftInputMode(3);
        ((TextView)findViewById(R.id.notify)).setText("站站查询");
        
        if (false == VersionInfo.updating) {
        	this.locator = new VersionInfo(this, this.locationCallback, false, false);
        }
        
        startEdit = ((AutoCompleteTextView)findViewById(R.id.autotextview_roadsearch_start));
        endEdit = ((AutoCompleteTextView)findViewById(R.id.autotextview_roadsearch_goals));
        
        exchangeButton = findViewById(R.id.imagebtn_roadsearch_exchange);
        searchButton = findViewById(R.id.imagebtn_roadsearch_search);
        carSearchButton = findViewById(R.id.imagebtn_carsearch_search);
        startOptionButton = findViewById(R.id.imagebtn_roadsearch_startoption);
        endOptionButton = findViewById(R.id.imagebtn_roadsearch_goalsoption);
        
        stationBeginButton = findViewById(R.id.btn_station_route_begin);
        stationEndButton = findViewById(R.id.btn_station_route_end);
        
        startEdit.setOnClickListener(this);
        endEdit.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        carSearchButton.setOnClickListener(this);
        startOptionButton.setOnClickListener(this);
        endOptionButton.setOnClickListener(this);
        stationBeginButton.setOnClickListener(this);
        stationEndButton.setOnClickListener(this);
        // These replace the activity listener set on the two fields above, so clicks on the fields
        // go to the drop-down listeners.
        startEdit.setOnClickListener(new StartDropDownClickListener(this));
        endEdit.setOnClickListener(new EndDropDownClickListener(this));
        
        enableFavoriteMenu();
        enablePlateMenu();
        enableNearbyMenu();
        hideTopNotify();
        hideBottomMenu();
        
        enableFavoriteMenu();
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
        // The advert is loaded only on displays taller than 480 pixels.
        if (displaymetrics.heightPixels > 480)
        {
        	loadDefaultAdvert();
        }
        
          
        super.enableHistoryMenu();
        this.listView = (ListView)findViewById(R.id.textLV);
        // The history panel shows transfer history, the same type that searchRoute saves and
        // onResume lists.
        this.selectedIndex = HistoryStore.hcHistoryType;
        super.setListLongClickListener();
        
        // With a known location, the start is prefilled and marked as not a station, so a search
        // sends coordinates for it. locationFilled stops handleNetworkChange from filling it
        // again.
        if (RTMapActivity.myLocation != null)
        {
        	locationFilled = true;
            startEdit.setText("我的位置");
            SearchState.startName = "我的位置";
            SearchState.startLat = String.valueOf(RTMapActivity.myLocation.getLatitude());
            SearchState.startLng = String.valueOf(RTMapActivity.myLocation.getLongitude());
            SearchState.startIsStation = false;
        }
        
        // Without a station cache, the plain name list is used; otherwise loadSuggestions tries
        // the database adapter with its own fallback.
        if (AppConfig.stationCache == null)
        {
        	loadSimpleSuggestions();
        }
        else
        {
        	loadSuggestions();
        }
        
        // Focus goes to the end field because the start is often prefilled with the current
        // location.
        endEdit.requestFocus();
        // The receiver registers on this activity for the news-title action, and onDestroy
        // unregisters it.
        receiverHelper = new BroadcastReceiverHelper(this, this);
        receiverHelper.registerAction(AppConfig.newsTitleAction);
        this.advertAdapter = new AdvertAdapter(this, NewsTitleService.getTitles(this), true, true);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Item ids 1 (tips) and 2 (transfer history) are the ones onOptionsItemSelected handles.
    menu.add(0, 1, 0, "小贴士");
    menu.add(0, 2, 0, "换乘历史列表");
    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  protected void onDestroy()
  {
    if (progressAlert != null)
      progressAlert.dismiss();
    if (progressDialog != null)
      progressDialog.dismiss();
    // Only registered when onCreate got past the login check.
    if (receiverHelper != null)
      unregisterReceiver(receiverHelper);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    switch (menuItem.getItemId()) {
    default:
		break;
    case 1:
		Intent intent = new Intent();
      // The help texts and the HelpIcon array are parallel, seven entries each, so entry i of one
      // pairs with entry i of the other.
      intent.putExtra("HelpInfo", new String[] { "可在输入框中输入\u7ad9点\u3001地名\u3001地点等任意模糊信息", "可在输入框中，输入汉字，例如：'火车'，系统将自动弹出包含该输入的全部站点供选择", "可在输入框中，输入拼音首字母，例如：'hc'，系统将自动弹出首拼音字母包含该输入的全部站点供选择", "按查询按钮将查询2点之间的公交乘车方案", "按左边这个按钮将查询经过该站点的全部线路实时数据", "按左边这个按钮将起点和终点的输入对换", "按左边这个按钮可以进一步通过更多模式设置起点或终点信息" });
      intent.putExtra("HelpIcon", new int[] { R.drawable.icon_class_hospital, R.drawable.icon_class_hospital,R.drawable.icon_class_hospital,R.drawable.icon_class_hospital, R.drawable.btn_icon_g_bus_route_normal,R.drawable.icon_change, R.drawable.btn_add_zhan });
      
      intent.setClass(this, GeneralHelpActivity.class);
      startActivity(intent);
      break;
    case 2:
		MapSearchActivity.openBusHistory(this);
    }
     
    return super.onOptionsItemSelected(menuItem);
  }

  /**
   * Clears paused so route responses are delivered again. Reloads the transfer history each time,
   * since a search in between may have added entries, and shows the empty tip when there are none.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    paused = false;
    this.historyList = HistorySelectorActivity.buildItems(this, HistoryStore.hcHistoryType);
    HistorySelectorActivity.bindAdapter(this, this.historyList, this.listView);
    HistorySelectorActivity.setItemClickHandler(this.listView, this);
    TextView tvHint = (TextView)findViewById(R.id.no_history_tip);
    if (this.historyList.size() == 0)
    	tvHint.setVisibility(View.VISIBLE);
    else
    	tvHint.setVisibility(View.GONE);
  }

  /**
   * Refreshes the activity's advert titles when the news-title broadcast arrives. It registers on
   * the context passed in, which here is the activity itself.
   */
  public static class BroadcastReceiverHelper extends BroadcastReceiver
  {
    final ZhanZhanParamActivity activity;
    Context context = null;

    public BroadcastReceiverHelper(ZhanZhanParamActivity zhanZhanParamActivity, Context context)
    {
        super();
        this.activity = zhanZhanParamActivity;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals(AppConfig.newsTitleAction))
        this.activity.advertAdapter.setTitles(NewsTitleService.getTitles(this.activity));
    }

    /**
     * Builds a filter for the single given action and registers this receiver on the stored
     * context.
     */
    public final void registerAction(String action)
    {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(action);
      this.context.registerReceiver(this, intentFilter);
    }
  }
}
