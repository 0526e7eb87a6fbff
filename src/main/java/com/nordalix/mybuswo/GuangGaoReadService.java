/*
 * Fetches and caches advertisements. onStartCommand decodes an AdvertRequest from the
 * GeneralParamVector extra, keeps only the type/key items not listed in the static loadedParams,
 * adds them there, builds an HttpRequest for them and posts sendTask. Results come back through
 * the DataCallback methods, which store the status and bytes in adType and adData and post
 * updateTask on the service's Handler. findMatchingAds selects entries from the static ads vector
 * for a request, and sendAdBroadcast announces the current request under the same extra name.
 */
package com.nordalix.mybuswo;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AdItem;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.DataCallback;

import java.util.Vector;

public class GuangGaoReadService extends Service implements DataCallback {
    public static Vector ads = new Vector();// 记录广告数据
    /**
     * Pairs are added here before their response arrives; onStartCommand skips any pair already
     * listed.
     */
    public static AdvertRequest loadedParams = new AdvertRequest();
    /**
     * Created with no Looper argument, so posted tasks run on the thread that constructed the
     * service, which for an Android service is the main thread.
     */
    private Handler handler = new Handler();
    HttpRequest request = null;
    AdvertRequest requestParams;// 查询广告时传进来的参数
    byte[] adData;// 接收到的广告信息
    int adType;
    
    Runnable updateTask = new StartImageLoadRunnable(this);
    Runnable sendTask = new ServiceThreadStarter(this);
    
    BitmapLoadRunnable  loader;

    /**
     * 按请求参数，返回对应的数据集合
     */
    public static Vector findMatchingAds(AdvertRequest params) {
        // For each requested item, in request order, appends every ad with the same type and a key
        // equal when case is ignored. A pair requested twice yields its ads twice, and no match
        // gives an empty vector. onStartCommand, by contrast, compares keys case-sensitively.
        Vector result = new Vector();
        Vector reqItems = params.getItems();
        for (int i = 0; i < reqItems.size(); i++) {
            AdvertItem req = (AdvertItem) reqItems.elementAt(i);
            for (int j = 0; j < ads.size(); j++) {
                AdItem item = (AdItem) ads.elementAt(j);
                if (item.getType() == req.getType()
                        && item.getKey().equalsIgnoreCase(req.getKey())) {
                    result.addElement(item);
                }
            }
        }
        return result;
    }

    /**
     * 把查询参数广播出去
     */
    static void sendAdBroadcast(GuangGaoReadService service) {
        // Carries requestParams, which holds the request from the latest onStartCommand, under the
        // same GeneralParamVector extra that onStartCommand reads.
        Intent intent = new Intent(AppConfig.adBroadcastAction);
        Bundle bundle = new Bundle();
        bundle.putByteArray("GeneralParamVector", service.requestParams.toBytes());
        intent.putExtras(bundle);
        service.sendBroadcast(intent);
    }

    @Override
    public final void onResponse(int s) {
        adType = s;
        // Clears adData so updateTask does not see bytes from an earlier response.
        adData = null;
        handler.post(updateTask);
    }

    @Override
    public final void onResponseData(int status, byte[] data) {
    	adType = status;
        adData = data;
        handler.post(updateTask);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        System.out.println("服务onBind");
        // Returning null means the service cannot be bound and works only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("服务onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        System.out.println("服务onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("服务onStartCommand");
        try {
            // A null intent or undecodable bytes throw here and are swallowed by the empty catch,
            // so nothing is requested.
            byte[] data = intent.getByteArrayExtra("GeneralParamVector");
            requestParams = AdvertRequest.fromBytes(data);
            AdvertRequest params = requestParams;
            AdvertRequest smallParam = new AdvertRequest();
            // Example: with type 1 key A already in loadedParams, a request for (1, A) and (2, B)
            // leaves only (2, B) in smallParam.
            for (int i = 0; i < params.getItems().size(); i++) {
                AdvertItem ai = (AdvertItem) params.getItems()
                        .elementAt(i);
                boolean found = false;
                for (int i2 = 0; i2 < loadedParams.getItems().size(); i2++) {
                    AdvertItem ai2 = (AdvertItem) loadedParams.getItems()
                            .elementAt(i2);
                    if (ai2.getType() == ai.getType()
                            && ai2.getKey().equals(ai.getKey())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    smallParam.getItems().addElement(ai);
                }
            }
            if (smallParam.getItems().size() > 0) {
                // The new pairs are marked loaded before the request is sent, so later starts do
                // not ask for them again even if this request fails.
                loadedParams.getItems().addAll(smallParam.getItems());

                // Request 155 carries only the filtered items and names this service as the
                // callback.
                request = new HttpRequest(AppConfig.busServerUrl,
                        155, smallParam, this);
                handler.post(sendTask);
            }

        } catch (Exception e) {
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
