/*
 * Sends binary POST requests to the bus server and returns the payload bytes; static helpers
 * detect the network type, route WAP traffic through a carrier proxy and look up the phone id.
 * sendRequest sets the phone-id, handset-type and cookie headers and hands body writing to an
 * HttpRequestWriter thread. It then polls the shared volatile fields until a response code, a
 * failure or timeoutMs. A 200 answer is read as an int version followed by either a payload or a
 * UTF error text. Cookies live per host in two static parallel vectors, and run() passes the
 * outcome to a DataCallback.
 */
package com.nordalix.mybuswo.consts;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordalix.mybuswo.MainTabHostActivity;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ByteSerializable;
import com.nordalix.mybuswo.defines.DataCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public final class HttpRequest implements Runnable {
    /**
     * Parallel lists shared by all requests: the cookie at index i of cookieValues belongs to the
     * host at index i of cookieHosts; both are created by the first constructor call.
     */
    private static Vector cookieHosts = null;
    private static Vector cookieValues = null;
    /**
     * Marks that no phone id has been found; phoneId starts equal to it, so isPhoneIdSet is false
     * until a lookup stores another value.
     */
    public static String placeholderPhoneId = "00000000000";
    /**
     * Sent in the mybus-phoneid header in place of phoneId while phoneId still equals the
     * placeholder.
     */
    public static String fallbackPhoneId = placeholderPhoneId;
    public static String handsetType = "null";
    public static String msisdnUrl = "http://" + carrier("203.0.113.1:9004") + "/wapuid/spi/getmsisdn.do";
    public static String mybusUrl = "http://portal.example/mybus.jsp";
    public static String networkName = "";
    /**
     * While null, getNetworkName returns an empty string, so isWapNetwork is false and connections
     * go direct.
     */
    public static ConnectivityManager connectivityManager = null;
    public static String phoneId = "00000000000";
    /**
     * Empty means isLoggedIn returns false.
     */
    public static String phoneNumber = "";
    public static String simSerial = "";
    /** 未选定线路时的线路编号 */
    public static String EMPTY_ID = "0";
    /**
     * Index of this request's host in cookieHosts, or -1 when it has none; a -1 when a Set-Cookie
     * arrives makes the host get appended.
     */
    private int cookieIndex;
    private DataCallback callback;
    private int elapsedMs;
    /**
     * Written by the writer thread and by sendRequest; volatile so the polling loop sees writes
     * from the other thread.
     */
    volatile boolean failed = false;
    /**
     * Holds AppConfig.cityCode as it was when the request was built; run compares it with the
     * current code.
     */
    private String handsetModel = "";
    HttpURLConnection connection = null;
    private DataInputStream inputStream = null;
    /**
     * Polling step; with the 40000 ms limit the wait loop sleeps at most 801 times, reaching 40050
     * ms, before giving up.
     */
    protected int pollIntervalMs = 50;
    DataOutputStream outputStream = null;
    ByteSerializable requestBody;
    int requestId;
    /**
     * Set only by HttpRequestWriter and read by the polling loop in sendRequest.
     */
    volatile boolean responseReady;
    volatile int responseCode;
    /**
     * Used both as the connection's read timeout and as the limit of sendRequest's wait for the
     * writer thread.
     */
    private int timeoutMs = 40000;
    private String url;

    /**
     * Only prepares the request; nothing is sent until execute, sendRequest or run is called. When
     * no network name is found, it broadcasts AppConfig.dataCommErrorAction but still builds the
     * request, and any exception in that check is ignored.
     */
    public HttpRequest(String url, int requestId, ByteSerializable requestBody, DataCallback callback) {
        this.url = url;
        this.requestId = requestId;
        this.requestBody = requestBody;
        this.callback = callback;
        this.handsetModel = AppConfig.cityCode;
        if (cookieHosts == null) {
            cookieHosts = new Vector();
        }
        if (cookieValues == null) {
            cookieValues = new Vector();
        }
        try {
            if (MainTabHostActivity.currentContext != null) {
                String networkName = getNetworkName();
                if (networkName == null || networkName.equals("")) {
                    MainTabHostActivity.currentContext.sendBroadcast(new Intent(AppConfig.dataCommErrorAction));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 代码里写死的外部地址（运营商网关、WAP 代理、基站定位）在运行时换成设置 mybuswo.carrier
     * 给出的主机和端口，默认是 AppConfig.serverBase 所在的本机。
     */
    public static String carrier(String hostPort) {
        return System.getProperty("mybuswo.carrier", AppConfig.serverBase.substring("http://".length()));
    }

    public static boolean canFetchFavorites() {
        return isPhoneIdKnown();
    }

    public static boolean isLoggedIn() {
        return !phoneNumber.equals("");
    }

    public final byte[] execute() {
        return sendRequest();
    }

    public static HttpURLConnection openTimedConnection(String urlString) throws IOException {
        // Only the connect timeout is set here; the read timeout stays at the HttpURLConnection
        // default unless the caller sets it.
        HttpURLConnection conn = openConnection2(urlString);
        conn.setConnectTimeout(5000);
        return conn;
    }

    public static boolean isPhoneIdKnown() {
        // False only when both phoneId and fallbackPhoneId still equal the placeholder; either one
        // differing counts as known.
        if (phoneId.equals(placeholderPhoneId) && fallbackPhoneId.equals(placeholderPhoneId)) {
            return false;
        }
        return true;
    }

    public static HttpURLConnection openConnection2(String urlString) throws IOException {
        String proxyHost = "10.0.0.172";
        String proxyPort = "80";
        // A bare host/path gets the prefix, so the fixed offset 7 used below lands just past the
        // scheme.
        if (!urlString.startsWith("http://")) {
            urlString = "http://" + urlString;
        }
        HttpURLConnection conn;
        if (isWapNetwork()) {
            // WAP access points go through the carrier proxy; the real host travels in x-online-host
            String onlineHost = urlString.substring(0, urlString.indexOf("/", 7));
            String str = "http://" + carrier(proxyHost + ":" + proxyPort);
            urlString = new StringBuilder(String.valueOf(str)).append("/").append(urlString.substring(urlString.indexOf("/", 7) + 1, urlString.length())).toString();
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setRequestProperty("x-online-host", onlineHost.substring("http://".length()));
        } else {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
        }
        return conn;
    }

    public static boolean isPhoneIdSet() {
        // Unlike isPhoneIdKnown, this ignores fallbackPhoneId; isPhoneIdAssigned below makes the
        // same test.
        return !phoneId.equals(placeholderPhoneId);
    }

    public static boolean isPhoneIdAssigned() {
        return !phoneId.equals(placeholderPhoneId);
    }

    public static String getNetworkName() {
        String name = "";
        if (connectivityManager != null) {
            try {
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                if (activeInfo != null) {
                    // Wi-Fi is reported by its type name and any other connection by its extra
                    // info, which for mobile data is the access point name and may be null.
                    name = activeInfo.getTypeName();
                    if (!name.equalsIgnoreCase("wifi")) {
                        name = activeInfo.getExtraInfo();
                    }
                }
            } catch (Exception e) {
            }
        }
        // A null extra info becomes an empty string, so callers never receive null.
        if (name == null) {
            return "";
        }
        return name;
    }

    public static boolean isWapNetwork() {
        String name = getNetworkName();
        // The null test never fails, because getNetworkName never returns null; the three WAP
        // access point names are matched case-insensitively.
        return name != null && (name.equalsIgnoreCase("cmwap") || name.equalsIgnoreCase("3gwap") || name.equalsIgnoreCase("uniwap"));
    }

    public static boolean isCmnetNetwork() {
        String name = getNetworkName();
        return name != null && name.equalsIgnoreCase("cmnet");
    }

    public static String resolvePhoneId() {
        String id = placeholderPhoneId;
        if (AppConfig.cityCode.startsWith("059")) {
            return fetchPhoneIdFromRedirect();
        }
        if (AppConfig.cityCode.startsWith("079")) {
            return fetchPhoneIdFromRedirect();
        }
        if (AppConfig.cityCode.startsWith("077")) {
            return fetchPhoneIdFromWap();
        }
        // id still equals the placeholder here, so any city code without a listed prefix also uses
        // the redirect lookup, and the final return is never reached.
        if (id.equals(placeholderPhoneId)) {
            return fetchPhoneIdFromRedirect();
        }
        return id;
    }

    private static String fetchPhoneIdFromRedirect() {
        String id = placeholderPhoneId;
        HttpURLConnection conn = null;
        try {
            conn = openConnection2("http://" + carrier("203.0.113.2:9977") + "/url.php?code=YOUR_CODE");
            // Redirects are not followed, so the 302 status and its location header stay readable.
            conn.setInstanceFollowRedirects(false);
            if (conn.getResponseCode() == 302) {
                // the redirect target carries the 11-digit number right after "tel" and one separator
                String locationStr = conn.getHeaderField("location");
                if (locationStr != null) {
                    // If tel sits at index 20, the id is characters 24 through 34 of the location;
                    // a location too short for that throws, which is caught and leaves the
                    // placeholder.
                    int tel = locationStr.indexOf("tel");
                    if (tel != -1) {
                        id = locationStr.substring(tel + 3 + 1, tel + 3 + 1 + 11);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return id;
    }

    private static String fetchPhoneIdFromWap() {
        String id = placeholderPhoneId;
        HttpURLConnection conn = null;
        InputStreamReader isr = null;
        try {
            conn = openConnection2("http://" + carrier("203.0.113.3") + "/wap");
            if (conn.getResponseCode() == 200) {
                // The whole body is read one character at a time with the platform default
                // charset.
                isr = new InputStreamReader(conn.getInputStream());
                StringBuffer sb = new StringBuffer("");
                while (true) {
                    int ch = isr.read();
                    if (ch == -1) {
                        break;
                    }
                    sb.append((char) ch);
                }
                String content = sb.toString();
                int endStr_errcode = content.indexOf("</return>");
                // Success means the character just before </return> is 0; the id is then the 11
                // characters right before </uid>. A missing </uid> makes substring throw, which is
                // caught, so the placeholder is returned.
                if (endStr_errcode != -1 && content.charAt(endStr_errcode - 1) == '0') {
                    int endStr_uid = content.indexOf("</uid>");
                    id = content.substring(endStr_uid - 11, endStr_uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return id;
    }

    public final byte[] sendRequest() {
        byte[] b = null;
        int len = 0;
        // Per-call state is reset, so a repeated call does not inherit the previous outcome.
        this.cookieIndex = -1;
        this.responseReady = false;
        this.responseCode = -1;
        this.failed = false;
        try {
            // Turns off HTTP keep-alive for the whole process, not just this connection.
            System.setProperty("http.keepAlive", "false");
            this.connection = openConnection2(this.url);
            this.connection.setDoOutput(true);
            this.connection.setDoInput(true);
            this.connection.setRequestMethod("POST");
            this.connection.setUseCaches(false);
            this.connection.setReadTimeout(this.timeoutMs);
            if (isPhoneIdSet()) {
                this.connection.setRequestProperty("mybus-phoneid", phoneId);
            } else {
                this.connection.setRequestProperty("mybus-phoneid", fallbackPhoneId);
            }
            this.connection.setRequestProperty("handset-type", handsetType);
            String onlineHost = this.url.substring(0, this.url.indexOf("/", 7));
            this.cookieIndex = -1;
            Object cookieValue = null;
            for (int i = 0; i < cookieHosts.size(); i++) {
                if (((String) cookieHosts.elementAt(i)).toString().equals(onlineHost)) {
                    this.cookieIndex = i;
                    cookieValue = cookieValues.elementAt(i);
                    break;
                }
            }
            if (cookieValue != null) {
                this.connection.setRequestProperty("cookie", cookieValue.toString());
            }
            this.connection.setRequestProperty("version", "22-Jun-2001/11:30:00-CST");
            // the body is written on another thread so that a stalled connection can be timed out here
            new Thread(new HttpRequestWriter(this), "线程").start();
            this.elapsedMs = 0;
            // Ends once the writer thread sets responseReady or failed, or after the time limit;
            // the writer thread is not stopped on timeout.
            while (true) {
                try {
                    Thread.sleep((long) this.pollIntervalMs);
                } catch (InterruptedException e) {
                }
                this.elapsedMs += this.pollIntervalMs;
                if (this.elapsedMs > this.timeoutMs) {
                    System.out.println("getOutputStream或getResponseCode超时");
                    break;
                } else if (this.responseReady || this.failed) {
                    if (this.failed) {
                        System.out.println("getOutputStream或getResponseCode异常");
                    }
                    break;
                }
            }
            // A timeout leaves responseCode at -1, so it is handled like any non-200 answer:
            // failed is set and null is returned.
            if (this.responseCode != 200) {
                this.failed = true;
            } else {
                this.inputStream = new DataInputStream(this.connection.getInputStream());
                // A Set-Cookie replaces the host's stored cookie, or the host and cookie are
                // appended to the parallel lists.
                String cookie = this.connection.getHeaderField("set-cookie");
                if (cookie != null) {
                    if (this.cookieIndex == -1) {
                        cookieHosts.addElement(onlineHost);
                        cookieValues.addElement(cookie);
                    } else {
                        cookieValues.setElementAt(cookie, this.cookieIndex);
                    }
                }
                // After the version, a version-1 answer has an int that must be positive, then an
                // int payload length and the payload; a non-positive value in either int yields
                // null without marking failure.
                int version = this.inputStream.readInt();
                // The error text is only printed; b stays null but failed stays false, so run
                // hands null to onResponseData.
                if (version != 1) {
                    String errMsg = this.inputStream.readUTF();
                    System.out.println(errMsg);
                } else if (this.inputStream.readInt() > 0 && (len = this.inputStream.readInt()) > 0) {
                    // the buffer grows with the bytes actually received rather than with the announced length
                    ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(len, 8192));
                    byte[] chunk = new byte[8192];
                    int readLen = 0;
                    try {
                        while (readLen < len) {
                            // Each read asks for at most 8192 bytes and never more than is still
                            // due; for len 20000 that is 8192, 8192 and 3616 when the stream fills
                            // each request.
                            int n = this.inputStream.read(chunk, 0, Math.min(chunk.length, len - readLen));
                            if (n == -1) {
                                break;
                            }
                            received.write(chunk, 0, n);
                            readLen += n;
                        }
                        if (readLen != len) {
                            throw new Exception("预计发送的长度与接收到的实际长度不符.");
                        }
                    } catch (Exception e) {
                        // a short or broken read keeps the partly filled buffer but marks the request as failed
                        this.failed = true;
                    }
                    b = received.toByteArray();
                }
            }
            // Cleanup closes the connection, then the input stream, then the output stream opened
            // by the writer thread, ignoring errors from each close.
            try {
                if (this.connection != null) {
                    this.connection.disconnect();
                    this.connection = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
            } catch (Exception e3) {
            }
            try {
                if (this.outputStream == null) {
                    return b;
                }
                this.outputStream.close();
                this.outputStream = null;
                return b;
            } catch (Exception e4) {
                return b;
            }
        } catch (Exception e5) {
            // An exception while connecting or reading marks the request failed and returns null
            // after the same cleanup.
            this.failed = true;
            try {
                if (this.connection != null) {
                    this.connection.disconnect();
                    this.connection = null;
                }
            } catch (Exception e6) {
            }
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
            } catch (Exception e7) {
            }
            try {
                if (this.outputStream == null) {
                    return null;
                }
                this.outputStream.close();
                this.outputStream = null;
                return null;
            } catch (Exception e8) {
                return null;
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions get the same cleanup and are then rethrown.
            try {
                if (this.connection != null) {
                    this.connection.disconnect();
                    this.connection = null;
                }
            } catch (Exception e9) {
            }
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
            } catch (Exception e10) {
            }
            try {
                if (this.outputStream != null) {
                    this.outputStream.close();
                    this.outputStream = null;
                }
            } catch (Exception e11) {
            }
            throw th;
        }
    }

    public final void run() {
        // Runs the request on the calling thread; the outcome reaches the callback only if one was
        // given.
        byte[] data = sendRequest();
        if (this.callback != null) {
            // a city switch while the request was running makes its answer stale
            if (!(this.handsetModel == null || this.handsetModel.equals("") || this.handsetModel.equals(AppConfig.cityCode))) {
                this.failed = true;
            }
            // On failure, only the request id is reported; exceptions thrown by either callback
            // are printed and not passed on.
            if (this.failed) {
                try {
                    this.callback.onResponse(this.requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.callback.onResponseData(this.requestId, data);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
