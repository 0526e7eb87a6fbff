/*
 * Shows one point of interest from the launching intent's extras: name, address, distance,
 * coordinates, phone and type name. Four image buttons and four menu items lead to the same four
 * actions: show on the map, route to it, route from it, and search around it. Each action hands
 * the point's coordinates on and then closes this screen. The map and route actions pass their
 * data through static fields of MapSearchActivity and SearchState. The search action passes it as
 * extras to NearByActivity. There are also rows to call, share, check in and review, plus a
 * station-lines row that is kept only for bus stations.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RouteResultActivity;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery;

public class NearByDetail extends BaseActivity  implements View.OnClickListener {
	private String name;
	private String address;
	private String distance;		
	private String lat; 
	private String lng;
	private String tel;
	private String poiTypeName;
	
	private TextView titleView;
	private TextView addressView;
	
	private TextView distanceView;
	
	
	private ImageButton mapButton, goButton, comeButton, searchNearButton;
	private LinearLayout telLayout, shareLayout, dianpingLayout, checkinLayout, stationRouteLayout;
	private TextView telView, stationRouteButton;
	private ImageView telDivider, checkinDivider, dianpingDivider, stationDivider;
	private View emptyView = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.myposdetail);
        
        showMenuButton();
        
        Bundle bundle = this.getIntent().getExtras();    	
    	// Every field comes from the extras. A key that is absent leaves its field null, and the
    	// address, phone and type checks below allow for that.
    	name = bundle.getString("name");
    	address = bundle.getString("address");
    	distance = bundle.getString("distance");		
    	lat = bundle.getString("lat"); 
    	lng = bundle.getString("lng");
    	tel = bundle.getString("tel");
    	poiTypeName = bundle.getString("poi_typename");
    	
        titleView = (TextView)findViewById(R.id.ItemTitleDetail);
        addressView = (TextView)findViewById(R.id.ItemTextDetail);        
        
        distanceView = (TextView)findViewById(R.id.ItemDistanceDetail);
        
    	mapButton = (ImageButton)findViewById(R.id.ImageButtonViewMap);
    	goButton = (ImageButton)findViewById(R.id.ImageButtonGo);
    	comeButton = (ImageButton)findViewById(R.id.ImageButtonCome);
    	searchNearButton = (ImageButton)findViewById(R.id.ImageButtonSearchNear);
    	
    	telLayout = (LinearLayout)findViewById(R.id.item_nearby_tel);
    	shareLayout = (LinearLayout)findViewById(R.id.item_nearby_share);
    	dianpingLayout = (LinearLayout)findViewById(R.id.item_nearby_dianping);
    	checkinLayout = (LinearLayout)findViewById(R.id.item_nearby_checkin);
    	telView = (TextView)findViewById(R.id.BtnTelDetail);
    	telDivider = (ImageView)findViewById(R.id.item_nearby_tel_line);
    	checkinDivider = (ImageView)findViewById(R.id.item_nearby_checkin_line);
    	dianpingDivider = (ImageView)findViewById(R.id.item_nearby_dianping_line);
    	
    	stationRouteButton = (TextView)findViewById(R.id.BtnStation_route);
    	stationRouteLayout = (LinearLayout)findViewById(R.id.item_station_route);
    	stationDivider = (ImageView)findViewById(R.id.item_station_divider_line);
    	stationRouteLayout.setOnClickListener(this);
    	
    	goButton.setOnClickListener(this);
    	comeButton.setOnClickListener(this);
    	mapButton.setOnClickListener(this);
    	searchNearButton.setOnClickListener(this);
    	telLayout.setOnClickListener(this);
    	shareLayout.setOnClickListener(this);
    	dianpingLayout.setOnClickListener(this);
    	checkinLayout.setOnClickListener(this);
    	
    	titleView.setText(name);
    	// A null or blank address hides the address row. Otherwise the address is shown trimmed.
    	if (address != null && !address.trim().equals("")) {
    		address = address.trim();
    		addressView.setText(address);
    	}
    	else {
    		addressView.setText("");
    		addressView.setVisibility(View.GONE);
    	}
    	addressView.setText(address);
    	distanceView.setText(distance);
    	if (tel != null && !tel.equals("")) {
    		if (tel.indexOf(";") != -1) {
    			
    			// The limit of -1 keeps trailing empty parts. "a;b" becomes ["a","b"] and shows
    			// "b". "a;" becomes ["a",""], where the second part is empty, so it falls back to
    			// "a".
    			String[] tels = tel.split(";", -1);
    			tel = tels[1].length() > 0 ? tels[1] : tels[0];
    		}
    		telView.setText(tel);
    	}
    	else {
    		telLayout.setVisibility(View.GONE);
    		telDivider.setVisibility(View.GONE);
    	}
    	
		// The station-lines row is kept, relabelled, only when the type name is exactly "公交站". For
		// any other type, the row and its divider are hidden.
		if( poiTypeName != null && poiTypeName.equals("公交站")){
    		stationRouteButton.setText("实时信息");
    	}
    	else {
    		stationRouteLayout.setVisibility(View.GONE);
    		stationDivider.setVisibility(View.GONE);
    	}
  		  		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Item ids 0 to 3 are the values onOptionsItemSelected switches on, so the ids and that
    	// switch must change together.
    	menu.add(1, 0, 0, "查看地图");
    	menu.add(1, 1, 0, "设为终点");
    	menu.add(1, 2, 0, "设为起点");
    	menu.add(1, 3, 0, "查询周边");

		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
	    	case 0:
	    		openMapSearch();
	    		break;
	    	case 1:
	    		openGoRoute();
	    		break;
	    	case 2:
	    		openComeRoute();
	    		break;
	    	case 3:
	    		openNearBySearch();
	    		break;	    	
	    	default:
	    		break;
    	}
    	return super.onOptionsItemSelected(item);
    }
	
	private void openMapSearch()
	{
		// The coordinates go through static fields of MapSearchActivity, not extras.
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of it to the front instead of
		// stacking a new one.
		MapSearchActivity.pendingLat = lat;
		MapSearchActivity.pendingLng = lng;
		Intent intent = new Intent(this, MapSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
    	finish();
	}
	
	private void openGoRoute()
	{
		// "Go" makes this point the route's end. The end is flagged as a station when the type
		// name is "公交站".
		SearchState.endIsStation = "公交站".equals(poiTypeName);
    	
		SearchState.endName = name;		
		SearchState.endLat = lat;
		SearchState.endLng = lng;
		
		// Sets MapSearchActivity.pendingBusSearch to 1, next to the end fields set above, before
		// MapSearchActivity is brought forward.
		MapSearchActivity.pendingBusSearch = 1;
		
		Intent intent = new Intent(this, MapSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		
    	finish();
	}
	
	private void openComeRoute()
	{
		// "Come" fills the start fields instead of the end fields. The rest of the steps are the
		// same as in openGoRoute.
		SearchState.startIsStation = "公交站".equals(poiTypeName);
    	
		SearchState.startName = name;		
		SearchState.startLat = lat;
		SearchState.startLng = lng;
		MapSearchActivity.pendingBusSearch = 1;
		Intent intent = new Intent(this, MapSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		
    	finish();
	}
	
	/**
	 * Both the result list (when one was opened) and this detail screen are closed, so back
	 * navigation skips them.
	 */
	private void openNearBySearch()
	{
		// This point's name becomes address_name, and no StationIndex is sent, so NearByActivity
		// shows its hint text rather than the station spinner.
		Intent intent = new Intent(this, NearByActivity.class);
    	Bundle bundle = new Bundle(); 
    	bundle.putString("lat", lat.toString());
    	bundle.putString("lng", lng.toString());
		bundle.putString("address_name", name);
		intent.putExtras(bundle);
		
		startActivity(intent);
		if (NearByListActivity.instance != null)
			NearByListActivity.instance.finish();
    	finish();
	}

	@Override
	public void onClick(View view) {

		// The four image buttons call the same methods as the options menu. The rows below each
		// handle their own action.
		switch(view.getId()) {
			case R.id.ImageButtonViewMap:
				openMapSearch();
				break;
			case R.id.ImageButtonGo:
				openGoRoute();
				break;
			case R.id.ImageButtonCome:
				openComeRoute();
				break;
			case R.id.ImageButtonSearchNear:
				openNearBySearch();
				break;
			case R.id.item_station_route:
					// Queries lines by station name with an empty line name, and shows the results
					// under a title naming the station.
					BusLineQuery busQuery= new BusLineQuery();
				    busQuery.setStationName(name);
				    busQuery.setLineName("");
					
				    Intent intent = new Intent();
			    	intent.putExtra("BusLineQueryParam", busQuery.getQueryParam());
			    	intent.putExtra("title", "经过" + name + "的线路");
			    	intent.setClass(this, RouteResultActivity.class);
			    	this.startActivity(intent);
				break;
			case R.id.item_nearby_tel:
				Intent callIntent;
				// ACTION_CALL places the call directly. It uses the number chosen from the split
				// in onCreate.
				callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
				startActivity(callIntent);
	    		break;
			case R.id.item_nearby_share:
				// The shared text joins name, address and phone with spaces, so a null address or
				// phone appears as "null".
				AppConfig.shareText("兴趣点信息", name + " " + address + " " + tel, this);
				break;
			case R.id.item_nearby_checkin:
				// Check-in and review only show a notice and do nothing else.
				Toast.makeText(this, "该信息点暂时不支持签到", Toast.LENGTH_LONG).show();
				break;
			case R.id.item_nearby_dianping:
				Toast.makeText(this, "该信息点暂时不支持点评", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
}
