/*
 * Collects device and app details, an optional online-duration event and cached event logs into
 * one record, then posts it as binary data to a collector host over HTTP, keeping failed payloads
 * in the local database for later retry. uploadCached builds a payload with buildPayload and sends
 * it through doUpload, which stores the whole payload as a history row when the network is down or
 * the send fails. uploadAllHistory later replays those rows one at a time through doUploadHistory
 * and deletes each row once it is accepted. upload turns a host into a URL, posts it via postData
 * and counts success only for one exact response body. Failures feed a static counter, shared by
 * all calls, that decides when HostManager switches to another host.
 */
package com.dataeye.tracking.sdk.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.dataeye.tracking.model.EventRecord;
import com.dataeye.tracking.model.HistoryRecord;
import com.dataeye.tracking.common.StringCodec;
import com.dataeye.tracking.common.TrackingRecord;
import com.dataeye.tracking.sdk.core.AppInfo;
import com.dataeye.tracking.sdk.core.TrackingSdk;
import com.dataeye.tracking.sdk.core.util.CampaignInfo;
import com.dataeye.tracking.sdk.core.util.DeviceInfo;
import com.dataeye.tracking.sdk.core.util.NetworkUtil;
import com.dataeye.tracking.sdk.core.util.PackageInfo;
import com.dataeye.tracking.sdk.core.util.SimInfo;

/**
 * 主要负责数据上传，把缓存里的历史日志上传到服务器
 */
public class DataUploader {
    /**
     * Shared by every client that postData creates, so all uploads use the same retry policy.
     */
    static HttpRequestRetryHandler retryHandler;

    public static String uploadUrlTemplate = "http://%1$s/tracking/async";

    /**
     * Consecutive failures against the current host. It is static, so it persists across uploads;
     * upload resets it to 0 on success and handleUploadFailure resets it when switching hosts.
     */
    private static int failureCount = 0;

    //事件附加信息，构造在线事件时合并到事件属性中
    public static ArrayList extraProviders = new ArrayList();
    /**
     * When null, no "invokelog" entry is added in fillDeviceInfo.
     */
    public static InvokeLog invokeLogger = null;


    static {
        // Created once at class load, before any postData call can use it.
        retryHandler = new UploadRetryHandler();
    }

    /**
     * 构造上报数据：设备信息、在线事件与缓存的事件日志
     */
    public static HistoryRecord buildPayload(Context appContext,
                                             SQLiteDatabase db) {
        // Built in a fixed order: device info first, then the online event, then cached logs, so
        // the online event, when present, comes before the cached events in the list.
        HistoryRecord record = new HistoryRecord();

        fillDeviceInfo(appContext, record);

        appendOnlineEvent(record);

        // This step deletes the loaded agenda logs from the database, so from here the payload is
        // their only copy; doUpload re-stores the whole payload as a history row if sending fails.
        attachCachedRecords(appContext, db, record);

        // Serializes the record once just for the log; postData serializes it again when sending.
        Logger.logMessage("PJ dcsync hexstr： "
                + StringCodec.toHexString(record.toBytes()));

        return record;
    }

    /**
     * 构造一个在线事件
     **/
    public static EventRecord buildOnlineEvent() {
        // Milliseconds to seconds with truncation, e.g. 1,000,000 ms gives trackTime 1000; if the
        // server time is then 1059, onlineTime is 1059 - 1000 + 1 = 60.
        int trackTime = (int) (TrackingSdk.lastTrackOnlineTime / 1000);
        int onlineTime = NetworkUtil.getServerTime() - trackTime + 1;
        EventRecord event = new EventRecord();
        event.eventName = "_DESelf_Online";
        HashMap properties = new HashMap();
        properties.put("trackTime", "" + trackTime);
        properties.put("onlineTime", "" + onlineTime);
        // Providers are merged in list order with putAll, so a later provider overwrites an
        // earlier one's key, and any provider may overwrite trackTime or onlineTime. An element
        // that is not an ExtraInfoProvider throws ClassCastException.
        if (extraProviders != null && extraProviders.size() != 0) {
            for (int i = 0; i < extraProviders.size(); i++) {
                properties.putAll(((ExtraInfoProvider) extraProviders.get(i))
                        .getExtras());
            }
        }
        event.properties = properties;
        // getServerTime is called separately for each field, so timestamp and uploadTime can
        // differ if the clock ticks between calls.
        event.timestamp = NetworkUtil.getServerTime();
        event.uploadTime = NetworkUtil.getServerTime();
        return event;
    }

    public static String postData(String url, TrackingRecord record)
            throws IOException {
        DefaultHttpClient client = null;
        // Stays empty unless the server answers 200, so callers treat "" as failure.
        String responseStr = "";
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // Both the connect and read timeouts are 10 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);

            // Appends the X-Tracking on/off flag to the library's default user agent instead of
            // replacing it.
            String userAgent = HttpProtocolParams.getUserAgent(httpParameters);
            HttpProtocolParams.setUserAgent(httpParameters, userAgent
                    + " X-Tracking/"
                    + ((TrackingSdk.xTrackingEnabled) ? "on" : "off"));
            // A proxy is set only when useProxy is on and the active network's extra info matches
            // a known prefix; otherwise the client connects directly.
            if (TrackingSdk.useProxy) {
                Context context = TrackingSdk.getContext();
                String extraInfo = DataUploader.getNetworkExtraInfo(context);
                HttpHost proxy = getProxyHost(extraInfo);
                if (proxy != null) {
                    httpParameters.setParameter("http.route.default-proxy",
                            proxy);
                }
            }
            client = new DefaultHttpClient(httpParameters);
            client.setHttpRequestRetryHandler(retryHandler);

            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "dataeye-binary-data");
            post.setHeader("X-Tracking", TrackingSdk.xTrackingEnabled ? "on"
                    : "off");
            post.setEntity(new ByteArrayEntity(record.toBytes()));

            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Logger.logMessage("response.getEntity():"
                        + response.getEntity().getContentLength());
                responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                Logger.logMessage("responseStr:" + responseStr);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // Shutting down the connection manager releases the client's connections whether the
            // request succeeded, returned a non-200 status or threw.
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return responseStr;
    }

    public static String formatUrl(String template, String url) {
        // A null or empty host falls back to the built-in default host, so the template always
        // gets a value.
        if (!TextUtils.isEmpty(url)) {
            return String.format(template, url);
        } else {
            return String.format(template, "collector.example");
        }
    }

    private static HttpHost getProxyHost(String networkExtraInfo) {
        if (!TextUtils.isEmpty(networkExtraInfo)) {
            // Matching is on lowercased prefixes, so "CMWAP" and "cmwap:something" both match.
            String extraInfo = networkExtraInfo.toLowerCase();
            if (extraInfo.startsWith("uniwap") || extraInfo.startsWith("3gwap")) {
                return new HttpHost("10.0.0.172", 80);
            } else if (extraInfo.startsWith("cmwap")) {
                return new HttpHost("10.0.0.172", 80);
            } else if (extraInfo.startsWith("ctwap")) {
                return new HttpHost("10.0.0.200", 80);
            }
        }
        // Null means no proxy; postData then leaves the route parameter unset.
        return null;
    }

    private static void attachCachedRecords(Context appContext,
                                            SQLiteDatabase db, HistoryRecord record) {
        // pendingIds is cleared before loading and after deleting, so whatever it holds when
        // passed to deleteAgendaLogs was gathered between those two points.
        LogStore.clearPendingIds();

        ArrayList eventLogs = LogStore.getInstance().loadAgendaLogs(appContext, db);
        if ((eventLogs != null && eventLogs.size() > 0)) {
            if (record.events == null) {
                record.events = new ArrayList();
            }
            record.events.addAll(eventLogs);
            // Clears the loaded list after copying; record.events keeps its own references.
            eventLogs.clear();
        }

        LogStore.getInstance().deleteAgendaLogs(appContext, db,
                LogStore.pendingIds);

        LogStore.clearPendingIds();
    }

    private static void fillDeviceInfo(Context appContext, HistoryRecord payload) {
        payload.appId = AppInfo.getAppId(appContext);
        payload.appVersion = AppInfo.getAppVersion(appContext);
        payload.channelId = AppInfo.getChannelId(appContext);
        payload.sdkVersion = AppInfo.getSdkVersion();
        payload.uuid = UuidProvider.getUuid();

        payload.deviceInfo = new HashMap();

        // With deviceIdDisabled set, MAC, IMEI, IMSI and operator fields are all left out of the
        // map.
        if (!TrackingSdk.deviceIdDisabled) {
            payload.deviceInfo
                    .put("mac", DeviceInfo.getMacAddress(appContext));

            List<String> imeiList = SimInfo.getImeiList(appContext);
            String imei1 = "";
            if (imeiList != null && imeiList.size() > 0) {
                imei1 = imeiList.get(0);
            }

            String imei2 = "";
            // A second IMEI is read only when the list has exactly two entries; with three, only
            // the first is sent.
            if (imeiList != null && imeiList.size() == 2) {
                imei2 = imeiList.get(1);
            }
            // Empty identifiers are not put at all, so the server sees the key missing rather than
            // blank.
            if (!TextUtils.isEmpty(imei1)) {
                payload.deviceInfo.put("imei1", imei1);
            }

            if (!TextUtils.isEmpty(imei2)) {
                payload.deviceInfo.put("imei2", imei2);
            }

            List<String> imsiList = SimInfo.getImsiList(appContext);

            String imsi1 = "";
            if (imsiList != null && imsiList.size() > 0) {
                imsi1 = imsiList.get(0);
            }

            String imsi2 = "";
            if (imsiList != null && imsiList.size() == 2) {
                imsi2 = imsiList.get(1);
            }

            if (!TextUtils.isEmpty(imsi1)) {
                payload.deviceInfo.put("imsi1", imsi1);
            }

            if (!TextUtils.isEmpty(imsi2)) {
                payload.deviceInfo.put("imsi2", imsi2);
            }
            payload.deviceInfo.put("operISO",
                    SimInfo.getOperatorIso(appContext));
            payload.deviceInfo.put("oper",
                    SimInfo.getOperatorName(appContext));
        }

        if (invokeLogger != null) {
            payload.deviceInfo.put("invokelog", invokeLogger.getLogContent());
        }

        // The "" + prefix turns a null value into the string "null" rather than storing a null.
        payload.deviceInfo.put("sessionTime", "" + TrackingSdk.getSessionTime());
        payload.deviceInfo.put("tz", "" + DeviceInfo.getTimeZone());
        payload.deviceInfo.put("pkg",
                "" + PackageInfo.getPackageName(appContext));
        payload.deviceInfo.put("appId", "" + AppInfo.getAppId(appContext));
        payload.deviceInfo.put("sign", PackageInfo.getSign(appContext));
        // The interval is sent only when it differs from 60000, e.g. 30000 is sent and 60000 is
        // not.
        if (TrackingSdk.uploadInterval != 60000) {
            payload.deviceInfo.put("uploadInterval", TrackingSdk.uploadInterval + "");
        }

        // When a config with both key and secret exists, lat and lon are sent as empty strings.
        if ((AppInfo.config != null)
                && !TextUtils.isEmpty(AppInfo.config.appKey)
                && !TextUtils.isEmpty(AppInfo.config.appSecret)) {
            payload.deviceInfo.put("lat", "");
            payload.deviceInfo.put("lon", "");
        }

        payload.deviceInfo
                .put("net", "" + DeviceInfo.getNetworkType(appContext));
        payload.deviceInfo.put("brand", "" + DeviceInfo.getBrand());
        payload.deviceInfo.put("model", "" + DeviceInfo.getModel());
        payload.deviceInfo.put("screen", "" + DeviceInfo.getScreenSize(appContext));

        payload.deviceInfo.put("lang",
                ""
                        + DeviceInfo.getLanguage(appContext));
        payload.deviceInfo.put("adrId", "" + DeviceInfo.getAdrId(appContext));
        payload.deviceInfo.put("os", "" + DeviceInfo.getOsVersion());
        payload.deviceInfo.put("manu", "" + DeviceInfo.getManufacturer());
        payload.deviceInfo.put("cpu", "" + DeviceInfo.getCpuInfo());

        payload.deviceInfo.put("root", "" + DeviceInfo.isRooted());
        payload.deviceInfo.put("sdkVer", "" + AppInfo.getSdkVersion());
        if (!TextUtils.isEmpty(AppInfo.advertisingId)) {
            payload.deviceInfo.put("AdvertisingID", AppInfo.advertisingId);
        }

        // Put without the "" + prefix, so a null campaign id is stored as null in the map.
        payload.deviceInfo.put("compaignId", CampaignInfo.getCampaignId(appContext));
    }

    /**
     * 如果开启了在线跟踪，把在线事件加到请求中
     */
    private static void appendOnlineEvent(HistoryRecord payload) {

        // Both guards must pass: online tracking must be enabled and a last track time recorded;
        // otherwise the payload carries no online event.
        if (!TrackingSdk.onlineTrackingEnabled) {
            Logger.logMessage("not track online , need invoke DCAgent.trackOnline");
            return;
        }

        if (TrackingSdk.lastTrackOnlineTime == 0) {
            Logger.logMessage("not track online , lastTrackOnlineTime = 0");
            return;
        }

        // events may still be null here because fillDeviceInfo does not create it;
        // attachCachedRecords makes the same check.
        if (payload.events == null) {
            payload.events = new ArrayList();
        }

        EventRecord event = buildOnlineEvent();
        Logger.logMessage("online:" + event.properties.toString());
        payload.events.add(event);
    }

    /**
     * 判断网络是否连通
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network both give false.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 把 payload上传服务器,如果出错把该 payload存放到数据库中
     */
    private static boolean doUpload(Context appContext, HistoryRecord payload,
                                    SQLiteDatabase db, String host) {
        // Offline payloads are saved as history straight away so uploadAllHistory can send them
        // later.
        if (!isNetworkAvailable(appContext)) {
            Logger.logMessage("Invoke CacheFactory.doUpload terminate, reason: network not connected ");
            LogStore.getInstance().insertHistoryLog(appContext, db, payload);
            return false;
        }

        isWifiConnected(appContext);

        boolean success = false;
        try {
            // lastUploadTime uses elapsedRealtime, milliseconds since boot, not wall-clock time.
            if (upload(appContext, host, payload)) {
                success = true;
                TrackingSdk.lastUploadTime = SystemClock.elapsedRealtime();
            }
            return success;
        } catch (Throwable e) {
            Logger.logException(
                    "Invoke CacheFactory.doUpload error, reason:"
                            + e.getMessage(), e);
            return false;
        } finally {
            // The finally block runs after the returns above, so any failure, whether false from
            // upload or a thrown error, stores the payload; on success nothing is stored.
            if (!success) {
                LogStore.getInstance().insertHistoryLog(appContext, db, payload);
            }
        }
    }

    private static boolean doUploadHistory(Context appContext,
                                           HistoryRecord payload, String host) {
        // Unlike doUpload, nothing is stored on failure, because the payload already sits in the
        // history table and stays there until uploadAllHistory deletes it.
        if (!isNetworkAvailable(appContext)) {
            Logger.logMessage("Invoke CacheFactory.doUploadHistory terminate, reason: network not connected ");
            return false;
        }

        isWifiConnected(appContext);

        boolean success = false;
        try {
            if (upload(appContext, host, payload)) {
                success = true;
                TrackingSdk.lastUploadTime = SystemClock.elapsedRealtime();
            }
            return success;
        } catch (Throwable e) {
            Logger.logException("Invoke CacheFactory.doUploadHistory error, reason:"
                            + e.getMessage(), e);
            return false;
        }
    }

    public static boolean upload(Context appContext, String host,
                                 TrackingRecord record) {
        boolean success = false;
        String url = formatUrl(uploadUrlTemplate, host);
        // Read before posting so handleUploadFailure can tell whether the failing host is the
        // current one.
        String currentHost = HostManager.loadCurrentHost(appContext);
        try {
            String postResult = postData(url, record);
            if (TextUtils.isEmpty(postResult)) {
                handleUploadFailure(host, currentHost);
                return success;
            }

            // Success requires the body to equal {"code":0} exactly; any other body, including one
            // with extra spaces, counts as failure.
            if (!"{\"code\":0}".equals(postResult)) {
                handleUploadFailure(host, currentHost);
                return success;
            }

            success = true;

            // A success on a host other than the stored one makes that host current.
            if (!currentHost.equals(host)) {
                HostManager.saveCurrentHost(host);
            }
            failureCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            handleUploadFailure(host, currentHost);
        }
        return success;
    }

    /**
     * 上传失败后，当前地址连续失败4次后切换到其他地址进行上传
     */
    private static void handleUploadFailure(String uploadUrl, String currentHost) {
        // Only failures on the current host are counted. Three in a row just return with the count
        // at 1, 2 and 3; the fourth reaches 4, resets the count and switches. A failure on any
        // other host switches at once.
        if (currentHost.equals(uploadUrl)) {
            failureCount++;
            if (failureCount < 4) {
                return;
            }
        }

        failureCount = 0;
        HostManager.switchHost();
    }

    public static boolean isWifiConnected(Context appContext) {
        ConnectivityManager connMgr = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void uploadAsync(Context appContext) {
        Logger.logMessage("Invoke CacheFactory.uploadAsync start [A]");
        try {
            // Only the submission happens here; exceptions thrown while submitting are logged and
            // not passed to the caller.
            TaskQueue
                    .submit(new UploadTask(appContext));
        } catch (Throwable e) {
            Logger.logException(
                    "Acme SDK upload data error(A) , reason"
                            + e.getMessage(), e);
        }
    }

    /**
     * 网络改变时的历史数据上报
     */
    public static void uploadHistoryOnNetworkChange(final Context appContext) {
        {
            Logger.logMessage("Invoke CacheFactory.uploadHistoryDataWhenNetworkChange start [N]");
            SQLiteDatabase sqliteDataBase = null;
            try {
                // The database is opened here and owned by this method, which closes it after the
                // upload.
                sqliteDataBase = LogStore.getDbHelper()
                        .getSQLiteDatabase();
                uploadAllHistory(appContext, sqliteDataBase);
                LogStore.getDbHelper().closeDatabase(sqliteDataBase);
            } catch (Throwable e) {
                Logger.logException("Acme SDK upload data error(N) , reason"
                        + e.getMessage(), e);
            } finally {
                if (sqliteDataBase != null) {
                    try {
                        LogStore.getDbHelper()
                                .closeDatabase(
                                        sqliteDataBase);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    static boolean uploadCached(Context appContext, SQLiteDatabase db) {
        try {
            // The host is read before the payload is built; a failure in upload may change the
            // current host for the next call.
            String host = HostManager.loadCurrentHost(appContext);
            HistoryRecord payload = buildPayload(appContext, db);
            // On failure doUpload stores this payload, including the agenda logs already deleted
            // by buildPayload, as a history row, so those events stay in the database.
            boolean success = doUpload(appContext, payload, db,
                    host);
            String info = success ? "Acme SDK upload data success!(A)"
                    : "Acme SDK upload data fail!(A)";
            Logger.logInfo(info);
            return success;
        } catch (Throwable e) {
            Logger.logException("Acme SDK upload data error(A) , reason:"
                    + e.getMessage(), e);
            return false;
        }
    }

    private static String getNetworkExtraInfo(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                // getExtraInfo may return null; getProxyHost treats null like empty.
                return activeNetInfo.getExtraInfo();
            }
        } catch (Exception e) {
            Logger.logException("invoke DCUtils.getNetworkState error, reason:"
                    + e.getMessage(), e);
        }
        // No available network or any exception gives "", which getProxyHost turns into no proxy.
        return "";
    }

    /**
     * 上传数据库中缓存的所有历史日志到服务器
     */
    static boolean uploadAllHistory(Context appContext,
                                    SQLiteDatabase sqliteDatabase) {
        HashMap historyLogs = LogStore.getInstance().loadHistoryLogs(appContext, sqliteDatabase);
        // An empty table returns false, the same as a failed upload.
        if (historyLogs.size() != 0) {
            Iterator entrys = historyLogs.entrySet().iterator();
            while (entrys.hasNext()) {
                Map.Entry entry = (Map.Entry) entrys.next();
                Integer key = (Integer) entry.getKey();
                HistoryRecord value = (HistoryRecord) entry.getValue();
                // The host is reloaded for each row because a failed upload can switch hosts
                // through handleUploadFailure.
                String host = HostManager.loadCurrentHost(appContext);
                if (doUploadHistory(appContext, value, host)) {
                    // Each row is deleted only after its own upload succeeds, so a later failure
                    // leaves just the unsent rows.
                    LogStore.getInstance().deleteHistoryLog(appContext, sqliteDatabase,
                            key);
                    Logger.logInfo("Acme SDK upload data success!(H)");
                } else {
                    Logger.logInfo("Acme SDK upload data fail!(H)");
                    // Stops at the first failure; the remaining rows stay in the table for a later
                    // call.
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
