/*
 * onCreate lists the saved plans at once, or calls retry, which builds a request, posts a runnable
 * for it and shows a progress dialog. Replies arrive through DataCallback: onResponseData keeps
 * the bytes and signals uiHandler, and onResponse reports a failure. applyResponse decodes a
 * reply, saves a good one and lists it, or closes the screen. The menu either adds the two ends to
 * the favourites, possibly after a login prompt, or repeats the search.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.BusLineQuery2;
import com.nordalix.mybuswo.defines.BusPlanResult;
import com.nordalix.mybuswo.defines.CollectionRequest;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.GeoBounds;
import com.nordalix.mybuswo.defines.LineInfo;
import com.nordalix.mybuswo.history.MyCollectionActivity;
import com.nordalix.mybuswo.mapsearch.SearchState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 乘车方案列表: the bus plans between two places that the last place-to-place search (140) saved
 * in SearchState.resultStore. Without saved plans it asks the server again for
 * SearchState.currentParam. A tap opens the plan's detail.
 */
public class BusProposalResulteActivity extends BaseActivity implements DataCallback {
	ListView resultListView = null;
	/**
	 * The latest reply body, stored by onResponseData before message 1 is sent.
	 */
	byte[] responseBytes = null;
	/**
	 * The search request built by retry and left for the runnable that retry posts.
	 */
	HttpRequest pendingRequest = null;
	/**
	 * The favourites upload built by addToCollection, which has no callback.
	 */
	HttpRequest collectRequest = null;
	private Button fromToTip = null;
	private Handler handler = new Handler();
	/**
	 * Created with the activity, so its messages run on the thread that built the activity rather
	 * than on the replying one.
	 */
	BusProposalResultHandler uiHandler = new BusProposalResultHandler(this, (byte) 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hcresult);
		if (!AppConfig.checkLoggedIn(this))
			return;
		showMenuButton();
		fromToTip = (Button) findViewById(R.id.fromToTipButton);
		// Shows the ends first; showPlans later replaces this with the saved result's names.
		fromToTip.setText(SearchState.currentParam.startName + " -> " + SearchState.currentParam.endName);
		resultListView = (ListView) findViewById(R.id.hcResultLV);
		resultListView.setOnItemClickListener(new BusProposalResultItemClickListener(this));
		resultListView.setOnItemLongClickListener(new BusProposalResultItemLongClickListener(this));
		// Stored plans skip the network; the search is sent again only when none are kept.
		if (SearchState.resultStore.get() != null) {
			showPlans(SearchState.resultStore.get());
		} else {
			retry();
		}
	}

	/** Sends the place-to-place search again for the ends kept in SearchState.currentParam. */
	final void retry() {
		// GeoBounds carries the two ends: min holds the start point and max the end point, parsed
		// from the stored strings; a non-numeric string throws NumberFormatException.
		GeoBounds geoBounds = new GeoBounds();
		geoBounds.minLat = Double.parseDouble(SearchState.currentParam.startLat);
		geoBounds.minLng = Double.parseDouble(SearchState.currentParam.startLng);
		geoBounds.maxLat = Double.parseDouble(SearchState.currentParam.endLat);
		geoBounds.maxLng = Double.parseDouble(SearchState.currentParam.endLng);
		pendingRequest = new HttpRequest(AppConfig.busServerUrl, 140, geoBounds, this);
		// The posted runnable runs after this method returns, so the progress dialog below is
		// already showing.
		handler.post(new BusProposalResultRetryRunnable(this));
		showProgress(true, getResources().getString(R.string.is_reading_data));
	}

	static void applyResponse(BusProposalResulteActivity activity, byte[] data) {
		activity.dismissProgress();
		BusPlanResult result = BusPlanResult.fromBytes(data);
		// A positive code means plans; -1 means the two points are too close, and any other value
		// means no plan. Both failure cases toast and close the screen.
		if (result.getResultCode() > 0) {
			// Saved so that the detail screen, which reads SearchState.resultStore, sees the same
			// result.
			SearchState.resultStore.save(result);
			activity.showPlans(result);
		} else {
			Toast.makeText(activity, result.getResultCode() == -1 ? "2点距离太近" : "无乘车方案", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	/** One row per plan: its number, its lines and the stops ridden. */
	private void showPlans(BusPlanResult result) {
		Vector plans = result.getPlans();
		List rows = new ArrayList();
		for (int i = 0; i < plans.size(); i++) {
			LineInfo plan = (LineInfo) plans.elementAt(i);
			HashMap row = new HashMap();
			String lines = routeName(plan.getDirection());
			// Stops ridden are alight order minus board order for each ride; a first ride from 3
			// to 8 and a second from 2 to 6 give 5 + 4 = 9.
			int stops = plan.getStopCount() - plan.getStartTime();
			if (!plan.getRemark().equals("")) {
				lines = lines + " -> " + routeName(plan.getRemark());
				stops += plan.getEndTime() - plan.getLength();
			}
			// Keeps the plan's place in the Vector, which handleResultItem hands on as
			// selectedProposal.
			row.put("PlanIndex", i);
			row.put("FangAnNumber", "方案" + (i + 1) + ":");
			row.put("HuanCheng", lines);
			row.put("Stations", "乘车:" + stops + "站");
			rows.add(row);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, rows, R.layout.hcresult_list,
				new String[] { "FangAnNumber", "HuanCheng", "Stations" },
				new int[] { R.id.colume1, R.id.colume2, R.id.colume3 });
		adapter.setViewBinder(new BusProposalResultViewBinder(this));
		resultListView.setAdapter(adapter);
		fromToTip.setText(result.startName + " -> " + result.endName + "\n乘车方案");
	}

	/** "12(A->B)" gives "12路". */
	static String routeName(String route) {
		// Only the text before the first "(" is kept, and "路" is added only when it is missing, so
		// "12路(A->B)" gives "12路", not "12路路".
		String name = (String) AppConfig.split(route, "(").elementAt(0);
		return name.endsWith("路") ? name : name + "路";
	}

	static void handleResultItem(BusProposalResulteActivity activity, HashMap row) {
		// The index travels through the shared SearchState, not the intent; the detail reads it
		// together with the saved result.
		SearchState.selectedProposal = ((Integer) row.get("PlanIndex")).intValue();
		Intent intent = new Intent();
		intent.setClass(activity, BusProposalDetailActivity.class);
		// Started for a result with request code 0.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the ones matched in onOptionsItemSelected.
		menu.add(0, 1, 0, "添加收藏");
		menu.add(0, 2, 0, "重新查询");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			// As on the station-pair results: the login prompt is shown until routeSortMode
			// reaches tabCount, otherwise the pair is collected at once.
			if (AppConfig.routeSortMode < AppConfig.tabCount && !MyCollectionActivity.remoteSync
					&& !HttpRequest.isPhoneIdAssigned() && AppConfig.enableNews
					&& RegisterActivity.isLoginSupported()) {
				// Each prompt raises the saved count, so once it reaches tabCount the pair is
				// collected at once.
				AppConfig.routeSortMode++;
				ApplicationSetup.saveConfig(this);
				new AlertDialog.Builder(this).setTitle("提示").setMessage(AppConfig.collectLoginTip)
						.setPositiveButton("登录", new BusProposalResultRegisterDialogListener(this))
						.setNegativeButton("本地保存", new BusProposalResultRetryDialogListener(this))
						.setCancelable(true).create().show();
			} else {
				addToCollection();
			}
		} else if (item.getItemId() == 2) {
			retry();
		}
		// Both branches still pass the item on to the base handler.
		return super.onOptionsItemSelected(item);
	}

	/** Keeps the two ends as a favourite pair, on the server too when favourites sync. */
	final void addToCollection() {
		// The pair is built from currentParam's names, not from the saved result's names.
		BusLineQuery2 pair = new BusLineQuery2();
		pair.setFromStation(SearchState.currentParam.startName);
		pair.setToStation(SearchState.currentParam.endName);
		// The upload runs in a task and its outcome is not read here; the local save below happens
		// either way.
		if (MyCollectionActivity.remoteSync) {
			CollectionRequest request = new CollectionRequest();
			request.setCollectionType(2);
			request.setItem(pair);
			// Request code 51 with collection type 2 and no callback.
			collectRequest = new HttpRequest(AppConfig.busServerUrl, 51, request, null);
			new BusProposalResultLoadTask(this).execute();
		}
		// needsReload is set whatever the outcome; the toast shows only when addStationFavorite
		// reports the pair as added.
		MyCollectionActivity.needsReload = true;
		if (MyCollectionActivity.addStationFavorite(this, pair)) {
			Toast.makeText(this, "增加了一条收藏：\n" + pair.getFromStation() + "->" + pair.getToStation(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onResponse(int code) {
		// Any failure code closes the progress dialog and shows the read error toast; the code
		// itself is not read.
		dismissProgress();
		Toast.makeText(this, getResources().getString(R.string.reading_exception), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onResponseData(int code, byte[] data) {
		// Only stores the bytes and sends message 1 to uiHandler; no view is touched here.
		responseBytes = data;
		uiHandler.sendMessage(uiHandler.obtainMessage(1));
	}

	@Override
	protected void onDestroy() {
		// Closes a progress dialog that may still be showing before the activity is torn down.
		dismissProgress();
		super.onDestroy();
	}
}
