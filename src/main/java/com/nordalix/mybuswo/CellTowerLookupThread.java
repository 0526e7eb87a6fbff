/*
 * Looks up the phone's location from its serving GSM cell. The constructor reads the cell id, area
 * code, MCC and MNC on the calling thread, and run posts them as JSON to a location service over
 * HTTP. All progress text and errors collect in the output buffer, which LookupResultHandler
 * appends to the activity's resultView once message 1 arrives. The handler is created in the
 * constructor, so the object must be built on a thread with a Looper, normally the UI thread,
 * before start is called.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.nordalix.mybuswo.consts.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

final class CellTowerLookupThread extends Thread {
	final TestLocationActivity activity;
    
	TelephonyManager telephonyManager = null;
    GsmCellLocation cellLocation = null;
    /**
     * The cell values stay 0 when no GSM cell location or operator string is available, and are
     * then sent as 0.
     */
    int cellId = 0;
    int locationAreaCode = 0;
    int mobileCountryCode = 0;
    int mobileNetworkCode = 0;
    
    StringBuffer output = null;
    Handler handler = null;
    CellTowerLookupThread(TestLocationActivity uiActivity, Context context) {
    	activity = uiActivity;
    	handler =  new LookupResultHandler(this);
    	
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);//获取相应的系统服务对象
        if (telephonyManager != null && telephonyManager.getCellLocation() instanceof GsmCellLocation) {
        cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();//获取当前手机基站信息对象
        cellId = cellLocation.getCid();//获取基站identity，用于区分无线小区
        locationAreaCode = cellLocation.getLac();//获取基站位置区域码，用于区分位置区域
        }

        String networkOperator = telephonyManager != null ? telephonyManager.getNetworkOperator() : null;
        // A non-numeric operator string makes Integer.valueOf throw here, and the exception leaves
        // the constructor.
        if (networkOperator != null && networkOperator.length() >= 5) {
        //获取移动国家码 (Mobile Country Code, MCC)
        mobileCountryCode = Integer.valueOf(networkOperator.substring(0, 3));
        //获取移动网络码（Mobile Network Code, MNC）
        mobileNetworkCode = Integer.valueOf(networkOperator.substring(3));
        }
        
        // mobileCountryCode takes the operator string's first three digits and mobileNetworkCode
        // the rest, e.g. "46000" gives 460 and 0; a third MNC digit is kept.
        output = new StringBuffer();
        output.append("cid:" + cellId + "\n");
        output.append("lac:" + locationAreaCode + "\n");
        output.append("mcc:" + mobileCountryCode + "\n");
        output.append("mnc:" + mobileNetworkCode + "\n");
    }
    
    @Override
	public final void run() {
		try {
			final JSONObject all = new JSONObject();
			
			all.put("version", "1.1.0"); 
			all.put("host", "maps.google.com"); 
			all.put("request_address", true);
			// MCC 460 asks for zh_CN addresses; any other code, including 0 when it is unknown,
			// asks for en_US.
			if (mobileCountryCode == 460) {
				all.put("address_language", "zh_CN"); 
			}else{
				all.put("address_language", "en_US");
			}
			final JSONArray cell_towers = new JSONArray();
			final JSONObject cell_towers_obj = new JSONObject();
			cell_towers_obj.put("cell_id", cellId);
			cell_towers_obj.put("location_area_code", locationAreaCode);
			cell_towers_obj.put("mobile_country_code", mobileCountryCode);
			cell_towers_obj.put("mobile_network_code", mobileNetworkCode);
			cell_towers.put(cell_towers_obj);
			all.put("cell_towers", cell_towers);

			final HttpURLConnection connection = HttpRequest.openConnection2("http://" + HttpRequest.carrier("www.google.com") + "/loc/json"); 
			try {
			connection.setDoInput(true); 
			connection.setDoOutput(true); 
			final OutputStream out=connection.getOutputStream();
			out.write(all.toString().getBytes());
			out.flush(); 
			out.close();
			BufferedReader in = null;
			int statusCode = connection.getResponseCode();
			// On a non-200 status the body is not read, so only the failure line is recorded.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				output.append("联网成功\n");  
			    in = new BufferedReader(new InputStreamReader(connection.getInputStream())); 
			}else{
				output.append("联网获取数据失败!\n");
			}
			 
			if (in != null) {
				String line=in.readLine();
				while (line != null) {
					output.append(line); 
					line = in.readLine();
				} 
				in.close();
			}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure, whether while building the JSON or on the connection, appends only the
			// exception message to output.
			output.append(e.getMessage()); 
		}
	
		// Message 1 is sent on success and on failure alike, so the UI always shows whatever
		// output holds.
		Message m = new Message();
        m.what = 1;
        handler.sendMessage(m);
		 
    }

}
