/*
 * Runs after a search response arrives and acts on its response code. For code 146 the bytes
 * decode into a payload whose type picks the outcome. Type 1 lists direct routes with real-time
 * refresh; type 2 stores the plan in the shared SearchState and hands over to the plan result
 * screen. Type 3 shows transfer results, and any other type, or empty data, shows a no-plan
 * message and closes. For code 145 the bytes are real-time data that update the listed rows, and
 * refreshing is started again. Any exception closes the activity.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.BusPlanResult;
import com.nordalix.mybuswo.defines.LineInfoList2;
import com.nordalix.mybuswo.defines.OrderInfo;
import com.nordalix.mybuswo.defines.StationListParser2;
import com.nordalix.mybuswo.defines.SyncPayload;
import com.nordalix.mybuswo.mapsearch.SearchState;

final class ResultLoadRunnable implements Runnable {
    final HcResultActivity activity;

    ResultLoadRunnable(HcResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            // The progress dialog is dismissed before any branch, so every outcome, including a
            // later error, starts with it gone.
            activity.dismissProgress();

            // Only codes 146 and 145 are handled; any other code does nothing beyond the
            // dismissal.
            if(activity.responseCode3 == 146) {
                // Null or empty data means no plan: a toast naming the start and end is shown and
                // the activity closes.
                if(activity.responseData3 == null || activity.responseData3.length == 0) {
                    String tip = "\u6ca1\u6709\u4ece " + activity.searchParam.startName + " \u5230 " + activity.searchParam.endName + " \u7684\u6362\u4e58\u65b9\u6848";
                    Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    SyncPayload payload = SyncPayload.fromBytes(activity.responseData3);

                    // When the search came from the map, types 1 to 3 are also kept in SearchState
                    // together with the query parameters.
                    if(activity.fromMap && (payload.getType() == 1 || payload.getType() == 2 || payload.getType() == 3)) {
                        SearchState.payload = payload;
                        SearchState.selectedItem = activity.searchParam;
                    }

                    if(payload.getType() == 1) {
                        activity.autoRefresh = true;
                        activity.busRoutes = payload.getBusQuery().getRoutes();
                        // Routes are appended to lineInfos rather than replacing it. The count
                        // from updateResults decides what happens next: above zero starts
                        // refreshing, while zero shows the no-plan toast and returns before the
                        // header is set.
                        activity.lineInfos.addAll(activity.busRoutes);
                        int count = activity.updateResults();

                        if(count > 0) {
                            activity.startRefresh(false);
                        } else {
                            String tip = "\u6ca1\u6709\u4ece " + activity.searchParam.startName + " \u5230 " + activity.searchParam.endName + " \u7684\u6362\u4e58\u65b9\u6848";
                            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                            activity.finish();
                            return;
                        }

                        // The header shows 'start -> end', a second line ending with the start
                        // name, and the rtime icon on its left.
                        activity.showRefreshSpeed();
                        String tip = "" + activity.searchParam.startName + " -> " + activity.searchParam.endName + "\n" + "\u76f4\u8fbe\u8f66\u8f86\u6b64\u65f6\u8ddd" + activity.searchParam.startName;
                        Drawable img = activity.getResources().getDrawable(R.drawable.rtime);
                        activity.fromToTip.setText(tip);
                        activity.fromToTip.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else if(payload.getType() == 2) {
                        activity.autoRefresh = false;
                        BusPlanResult routeInfo = payload.getRouteInfo();

                        // Result codes -1 and 0 each show their own toast and close before
                        // anything is written to SearchState.
                        if(routeInfo.getResultCode() == -1) {
                            Toast.makeText(activity, "2\u70b9\u8ddd\u79bb\u592a\u8fd1", Toast.LENGTH_SHORT).show();
                            activity.finish();
                            return;
                        }

                        if(routeInfo.getResultCode() == 0) {
                            Toast.makeText(activity, "\u65e0\u4e58\u8f66\u65b9\u6848", Toast.LENGTH_SHORT).show();
                            activity.finish();
                            return;
                        }

                        // The plan's names and coordinates are copied in a fixed order:
                        // planValue1/4 take the start and end names, 2/3 startX/startY, and 5/6
                        // endX/endY. They are then mirrored into value1 to value6.
                        SearchState.payload = payload;
                        SearchState.payload.setRouteInfo(routeInfo);
                        SearchState.planValue1 = routeInfo.startName;
                        SearchState.planValue2 = routeInfo.startX;
                        SearchState.planValue3 = routeInfo.startY;
                        SearchState.planValue4 = routeInfo.endName;
                        SearchState.planValue5 = routeInfo.endX;
                        SearchState.planValue6 = routeInfo.endY;

                        // Both flags are only ever set here; when needsFetch is false they keep
                        // their earlier values.
                        if(activity.needsFetch) {
                            SearchState.fetchFlag = true;
                            SearchState.reloadFlag = true;
                        }

                        SearchState.value1 = SearchState.planValue1;
                        SearchState.value2 = SearchState.planValue2;
                        SearchState.value3 = SearchState.planValue3;
                        SearchState.value4 = SearchState.planValue4;
                        SearchState.value5 = SearchState.planValue5;
                        SearchState.value6 = SearchState.planValue6;
                        // A new OrderInfo replaces selectedItem, holding only the plan's start and
                        // end names.
                        SearchState.selectedItem = new OrderInfo();
                        SearchState.selectedItem.startName = SearchState.value1;
                        SearchState.selectedItem.endName = SearchState.value4;
                        Intent intent = new Intent();
                        // The plan screen is started before this activity finishes, and resultMode
                        // is reset to 0 after both calls.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(activity, BusProposalResulteActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        SearchState.resultMode = 0;
                    } else if(payload.getType() == 3) {
                        // With auto refresh off, later taps read rows from the list view instead
                        // of resultItems.
                        activity.autoRefresh = false;
                        LineInfoList2 lineInfo = payload.getLineInfoList();
                        HcResultActivity.showTransferResult(activity, lineInfo);
                    } else {
                        String tip = "\u6ca1\u6709\u4ece " + activity.searchParam.startName + " \u5230 " + activity.searchParam.endName + " \u7684\u6362\u4e58\u65b9\u6848";
                        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }
            } else if(activity.responseCode3 == 145) {
                // A response while refreshing counts one tick. At maxTickCount the counter resets
                // and cancelTask is posted; e.g. with maxTickCount 3 and a count of 0, the third
                // such response posts the cancel. When not refreshing, the counter goes back to 0.
                if(activity.responseData3 != null && activity.responseData3.length != 0) {
                    if(!activity.refreshing) {
                        activity.refreshCount = 0;
                    } else {
                        activity.refreshCount++;

                        if(activity.refreshCount >= activity.maxTickCount) {
                            activity.refreshCount = 0;
                            activity.refreshHandler.post(activity.cancelTask);
                        }
                    }

                    // The parsed data replaces realtimeSource before updateResults recomputes the
                    // rows.
                    activity.realtimeSource = StationListParser2.parse(activity.responseData3);
                    activity.updateResults();
                }

                // This is called even when the data was null or empty, unlike the parsing above.
                activity.startRefresh(true);
            }
        } catch(Exception e) {
            // Any failure, such as undecodable bytes, closes the activity with no message.
            activity.finish();
        }
    }
}
