/*
 * A started service that loads news titles: each start command resets the shared news list, seeds
 * the title list with one default entry, builds an HTTP request (code 1010) with a data provider
 * and posts a first attempt through its handler. Responses come back through the DataCallback
 * methods, which store the code and payload in fields and post resultRunnable to the same handler.
 * Outcomes go to listeners as broadcasts on AppConfig.newsTitleAction carrying a "Msg" extra. When
 * retry() hits its limit it clears AppState2.updating, broadcasts "FAILED" and stops the service.
 */
package com.nordalix.mybuswo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState2;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.NewsItem;

import java.util.Vector;

public class NewsTitleService
extends Service
implements DataCallback
{
    /**
     * Public static, so other code reads it without binding; replaced with a new empty Vector on
     * every start command.
     */
    public static Vector newsItems;
    /**
     * Public static and shared across starts; initTitles replaces it with a new one-entry list
     * rather than clearing it in place.
     */
    public static Vector titleItems;
    /**
     * Holds the last callback's values until resultRunnable runs; a second callback before that
     * post runs overwrites them.
     */
    int resultCode;
    byte[] responseData;
    NewsTitleDataLoader dataHandler;
    /**
     * Created when the service is constructed, so it posts to that thread's looper, the main
     * thread for an Android service.
     */
    private Handler handler = new Handler();
    HttpRequest requestTask = null;
    /**
     * Counts posted attempts; retry() fails once it reaches 2.
     */
    public int retryCount = 0;
    /**
     * Both runnables receive this service so they can reach its fields and methods.
     */
    Runnable resultRunnable = new NewsTitleServiceStarter(this);
    Runnable retryRunnable = new NewsTitleServiceThreadStarter(this);
    
    static {
        newsItems = null;
        titleItems = null;
    }
    
    public NewsTitleService() {
    }
    
    // Gives up after one retry; otherwise schedules another attempt.
    final void retry() {
        // retryCount is reset to 0 before the first call, so the first call posts an attempt, the
        // second posts the retry and the third gives up. That makes at most one attempt plus one retry.
        if (this.retryCount == 2) {
            AppState2.updating = false;
            this.sendResultBroadcast("FAILED");
            this.stopSelf();
        } else {
            ++this.retryCount;
            this.handler.post(this.retryRunnable);
        }
    }
    
    /**
     * Static bridge that lets code outside this class send a result broadcast through the private
     * method.
     */
    static void access$200(NewsTitleService service, String string) {
        service.sendResultBroadcast(string);
    }
    
    private void sendResultBroadcast(String string) {
        Intent intent = new Intent(AppConfig.newsTitleAction);
        Bundle bundle = new Bundle();
        bundle.putString("Msg", string);
        intent.putExtras(bundle);
        this.sendBroadcast(intent);
    }
    
    /**
     * Always builds a new list with exactly one item (id "13", the default image,
     * AppConfig.weiboCnUrl); the cast assumes default_img is a bitmap drawable, otherwise it
     * throws ClassCastException.
     */
    public static void initTitles(Context context) {
        titleItems = new Vector();
        NewsItem newsItem = new NewsItem();
        newsItem.setImage(((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_img)).getBitmap());
        newsItem.setId("13");
        newsItem.setUrl(AppConfig.weiboCnUrl);
        titleItems.addElement(newsItem);
    }
    
    /**
     * Reseeds when the list is null or empty, so callers never receive null or an empty list.
     */
    public static Vector getTitles(Context context) {
        if (titleItems == null || titleItems.size() == 0) {
            NewsTitleService.initTitles(context);
        }
        return titleItems;
    }
    
    @Override
    public final void onResponse(int n) {
        this.resultCode = n;
        // Cleared so resultRunnable never sees a payload left over from an earlier response.
        this.responseData = null;
        this.handler.post(this.resultRunnable);
    }
    
    @Override
    public final void onResponseData(int n, byte[] arrby) {
        this.resultCode = n;
        this.responseData = arrby;
        this.handler.post(this.resultRunnable);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("\u670d\u52a1onBind");
        // Binding is not supported; the service is only started.
        return null;
    }
    
    @Override
    public void onCreate() {
        System.out.println("\u670d\u52a1onCreate");
    }
    
    @Override
    public void onStart(Intent intent, int n) {
        System.out.println("\u670d\u52a1onStart");
        super.onStart(intent, n);
    }
    
    @Override
    public int onStartCommand(Intent intent, int n, int n2) {
        System.out.println("\u670d\u52a1onStartCommand");
        newsItems = new Vector();
        NewsTitleService.initTitles(this);
        NewsTitleServiceDataProvider newsTitleServiceDataProvider = new NewsTitleServiceDataProvider(this);
        // Reset before retry() so a restart after an earlier failure does not find 2 and fail at
        // once; the request is also built before the first attempt is posted.
        this.retryCount = 0;
        this.requestTask = new HttpRequest(AppConfig.busServerUrl, 1010, newsTitleServiceDataProvider, this);
        this.retry();
        return super.onStartCommand(intent, n, n2);
    }
}
