package com.nordalix.mybuswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.data.VersionInfo;
import com.nordalix.mybuswo.defines.AdItem;
import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BroadcastSender;
import com.nordalix.mybuswo.defines.CityDialogHelper;
import com.nordalix.mybuswo.defines.CollectionRequest;
import com.nordalix.mybuswo.defines.NewsItem;
import com.nordalix.mybuswo.history.MyCollectionActivity;
import com.nordalix.mybuswo.stub.Advice;
import com.nordalix.mybuswo.stub.CityData;
import com.nordalix.mybuswo.stub.StubServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The start's server commands, sent by the app's own classes to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest {

    private MainTabHostActivity host;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        CityDialogHelper.applyCity(RuntimeEnvironment.getApplication(), "常州市");
        // get() without setup() only constructs the activity; it serves as the Context and as the
        // holder of the request methods.
        host = Robolectric.buildActivity(MainTabHostActivity.class).get();
    }

    @After
    public void tearDown() {
        // These fields are static and outlive the test, so the phone id and fake network that a
        // test sets are put back here.
        HttpRequest.phoneId = HttpRequest.placeholderPhoneId;
        HttpRequest.connectivityManager = null;
        // followRedirects is a JVM-wide HttpURLConnection setting; restoring its default of true
        // keeps any change made during a test from reaching later connections.
        HttpURLConnection.setFollowRedirects(true);
    }

    @Test
    public void versionCheckFindsTheAppCurrent() {
        // A one-element array lets the callback lambda set a flag that the test thread can poll.
        boolean[] told = { false };
        VersionInfo check = new VersionInfo(host, () -> told[0] = true, false, true);
        SearchTestSupport.waitFor(() -> told[0]);
        assertEquals(4, VersionInfo.status);
        assertEquals(VersionInfo.getLocalVersionCode(host), check.currentVersion);
        assertTrue(check.totalBytes > 0);
    }

    @Test
    public void updateDownloadsTheNewerReleaseAndHandsItToTheInstaller() {
        String[] release = CityData.get().app;
        release[0] = String.valueOf(VersionInfo.getLocalVersionCode(host) + 1);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).get();
            boolean[] told = { false };
            VersionInfo update = new VersionInfo(login, () -> told[0] = true, false, true);
            SearchTestSupport.waitFor(() -> told[0]);
            assertEquals(3, VersionInfo.status);
            assertTrue(update.needsUpdate());
            // The download runs on another thread, and the wait ends when status reaches -1. The
            // saved file must then be exactly totalBytes long, the size reported by the check.
            update.startDownload();
            SearchTestSupport.waitFor(() -> VersionInfo.status == -1);
            File apk = new File(Environment.getExternalStorageDirectory(), AppConfig.apkFileName);
            assertEquals(update.totalBytes, apk.length());
            // After the download the app starts an intent with the APK MIME type, which hands the
            // file to the installer.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            release[0] = String.valueOf(VersionInfo.getLocalVersionCode(host));
        }
    }

    @Test
    public void routeCheckStoresTheCitysRoutes() {
        new MainTabInitRunnable(host).run();
        SearchTestSupport.waitFor(() -> AppConfig.cachedRouteNames != null && AppConfig.cachedRouteNames.length == 5);
        assertEquals("0519.7", AppConfig.getRouteVersion(host));
        assertEquals(Arrays.asList("1路", "2路", "3路", "4路", "5路"), Arrays.asList(AppConfig.cachedRouteNames));
    }

    @Test
    public void favouritesOfThisPhoneComeBackAtStart() {
        HttpRequest.phoneId = "13900000050";
        BroadcastSender line = new BroadcastSender();
        line.setLineName("3路");
        line.setDirection(1);
        line.setStationOrder(4);
        line.setStationName("怀德桥");
        CollectionRequest add = new CollectionRequest();
        add.setType(1);
        add.setItem(line);
        new HttpRequest(AppConfig.busServerUrl, 51, add, null).run();
        host.requestCollections();
        // Nothing is waited for here, so requestCollections has loaded the list and set
        // initialized by the time it returns.
        assertTrue(MainTabHostActivity.initialized);
        assertEquals(1, MyCollectionActivity.lineFavorites.size());
        assertEquals("怀德桥", ((BroadcastSender) MyCollectionActivity.lineFavorites.elementAt(0)).getStationName());
        // A different phone id gets an empty list back, which replaces the one loaded above.
        HttpRequest.phoneId = "13900000051";
        host.requestCollections();
        assertEquals(0, MyCollectionActivity.lineFavorites.size());
    }

    @Test
    public void onAWapNetworkThePhoneIdComesFromTheCarrierGateway() {
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network whose extra info is cmwap. NetworkInfo has no public setters
        // for the type name and extra info, so they are set by reflection.
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
        ReflectionHelpers.setField(wap, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(wap, "mExtraInfo", "cmwap");
        shadowOf(connectivity).setActiveNetworkInfo(wap);
        HttpRequest.connectivityManager = connectivity;
        host.readPhoneNumber(host);
        assertEquals(CityData.get().carrierPhone, HttpRequest.phoneId);
    }

    @Test
    public void stationSyncStoresTheCitysStations() {
        // requestLogin syncs before returning. Clearing cachedStations means loadStationNames
        // can't answer from the in-memory array.
        host.requestLogin();
        assertEquals("0519.12", AppConfig.getStationVersion(host));
        AppConfig.cachedStations = null;
        assertTrue(Arrays.asList(AppConfig.loadStationNames(host)).contains("文化宫"));
        // the command URL names the city, so the other city gets its own stations
        CityDialogHelper.applyCity(host, "无锡市");
        host.requestLogin();
        // The station version begins with the chosen city's code: 0519 for 常州市, 0510 for 无锡市.
        assertEquals("0510.12", AppConfig.getStationVersion(host));
        AppConfig.cachedStations = null;
        assertTrue(Arrays.asList(AppConfig.loadStationNames(host)).contains("三阳广场"));
    }

    @Test
    public void unreadRepliesReachTheMoreTabDot() {
        // A phone id used nowhere else in this class; one advice entry with a reply gives an
        // unread count of exactly 1.
        HttpRequest.phoneId = "13900000153";
        Advice.Entry e = new Advice.Entry();
        e.content = "3路能否加密班次";
        e.replyContent = "已转交公交公司";
        Advice.of(HttpRequest.phoneId).add(e);
        host.requestUnreadReplies();
        assertEquals(1, AdviceAndReplyActivity.unreadCount);
    }

    @Test
    public void advertsOfTheRequestedKindLoadWithTheirImages() {
        AdvertItem item = new AdvertItem();
        item.setType(1);
        AdvertRequest request = new AdvertRequest();
        request.getItems().addElement(item);
        // ads and loadedParams are static. Emptying them first means the two ads counted below
        // come only from this request.
        GuangGaoReadService.ads.clear();
        GuangGaoReadService.loadedParams = new AdvertRequest();
        Intent intent = new Intent(host, GuangGaoReadService.class).putExtra("GeneralParamVector", request.toBytes());
        // startCommand hands the intent to the service, which loads on another thread, hence the
        // wait.
        Robolectric.buildService(GuangGaoReadService.class, intent).create().startCommand(0, 1);
        SearchTestSupport.waitFor(() -> GuangGaoReadService.ads.size() == 2);
        assertEquals(2, GuangGaoReadService.ads.size());
        AdItem ad = (AdItem) GuangGaoReadService.ads.elementAt(0);
        assertEquals(1, ad.getType());
        assertTrue(ad.getBitmap().getWidth() > 0);
    }

    @Test
    public void newsTitlesComeWithPicturesForTheTitleTypes() {
        // newsItems is static; clearing it keeps a list from an earlier run from satisfying the
        // assertions.
        NewsTitleService.newsItems = null;
        Robolectric.buildService(NewsTitleService.class, new Intent(host, NewsTitleService.class)).create().startCommand(0, 1);
        SearchTestSupport.waitFor(() -> NewsTitleService.titleItems != null && NewsTitleService.titleItems.size() == 4);
        assertEquals(5, NewsTitleService.newsItems.size());
        assertEquals("常州公交开通5路夜间加班车", ((NewsItem) NewsTitleService.newsItems.elementAt(0)).getTitle());
        // the four title types come with their pictures; the plain news has none
        assertEquals(4, NewsTitleService.titleItems.size());
        assertTrue(((NewsItem) NewsTitleService.titleItems.elementAt(3)).getBitmap().getWidth() > 0);
    }
}
