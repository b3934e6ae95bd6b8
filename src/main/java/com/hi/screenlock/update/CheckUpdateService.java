package com.hi.screenlock.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.hi.screenlock.util.DebugLog2;
import com.hi.screenlock.util.NetUtils;
import com.hi.screenlock.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the update information and the notice from the update server. A check the user asked
 * for answers its ResultReceiver (0 with the result, 1 when the server cannot be read); the silent
 * check at start opens CheckUpdateActivity on the fetched result when a newer version is out and
 * hands the notice to UpdateHandler. The daily alarm of a notice sends ACTION_PUSH_MESSAGE.
 */
public class CheckUpdateService extends IntentService {
    static final String ACTION_CHECK_UPDATE = "com.hi.screenlock.ACTION_CHECK_UPDATE";
    static final String ACTION_PUSH_MESSAGE = "com.kk.launcher.ACTION_PUSH_MESSAGE";
    static final int NOTICE_NOTIFICATION_ID = 1001;
    private UpdateHandler handler;

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    public static void startCheck(Context context, boolean checkVersion, boolean useCache, boolean userRequest, ResultReceiver receiver) {
        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.setAction(ACTION_CHECK_UPDATE);
        intent.putExtra("check_version", checkVersion);
        intent.putExtra("use_cache", useCache);
        intent.putExtra("user_request", userRequest);
        intent.putExtra("receiver", receiver);
        context.startService(intent);
    }

    public static void checkUpdate(Context context, boolean checkVersion, boolean useCache, boolean userRequest, ResultReceiver receiver) {
        startCheck(context, checkVersion, useCache, userRequest, receiver);
    }

    public static String getUpdateUrl(Context context) {
        return "http://203.0.113.10/hi_ios_locker/update/" + context.getPackageName() + ".txt";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new UpdateHandler(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            // the daily repeat of a notice, until its show count is used up (-1: no limit)
            if (PrefsProvider.getInstance(this).getPreferences().getInt("notice_show_times", 0) != 0)
                showNotice(intent.getStringExtra("title"));
            return;
        }
        if (!ACTION_CHECK_UPDATE.equals(intent.getAction())) return;
        boolean useCache = intent.getBooleanExtra("use_cache", false);
        boolean userRequest = intent.getBooleanExtra("user_request", false);
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        SharedPreferences prefs = PrefsProvider.getInstance(this).getPreferences();
        JSONObject json;
        try {
            String info = useCache ? prefs.getString("update_info", null) : null;
            if (info == null) {
                info = NetUtils.httpGet(getUpdateUrl(this), new Bundle());
                prefs.edit().putString("update_info", info).commit();
            }
            json = new JSONObject(info);
        } catch (IOException e) {
            DebugLog2.log("CheckUpdateService", "check failed " + e);
            if (receiver != null) receiver.send(1, null);
            return;
        } catch (JSONException e) {
            DebugLog2.log("CheckUpdateService", "bad update info " + e);
            if (receiver != null) receiver.send(1, null);
            return;
        }
        if (intent.getBooleanExtra("check_version", true)) {
            Bundle result = new Bundle();
            result.putString("change_log", json.optString("change_log", null));
            result.putString("http_url", json.optString("http_url", null));
            result.putString("market_url", json.optString("market_url", null));
            result.putBoolean("is_latest", json.optInt("version_code", 0) <= SystemUtils.getCachedVersionCode(this));
            if (receiver != null) {
                receiver.send(0, result);
            } else if (!result.getBoolean("is_latest")) {
                // the silent check shows the newer version on the result it has just fetched
                Intent updateIntent = new Intent(this, CheckUpdateActivity.class);
                updateIntent.putExtra("use_cache", true);
                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(updateIntent);
            }
        }
        if (!userRequest) {
            JSONObject notice = json.optJSONObject("notice");
            Bundle bundle = new Bundle();
            bundle.putInt("notice_id", notice != null ? notice.optInt("id", -1) : -1);
            if (notice != null) {
                bundle.putString("notice_title", notice.optString("title"));
                bundle.putString("notice_content", notice.optString("content"));
                bundle.putInt("notice_show_times", notice.optInt("show_times", 1));
                bundle.putInt("notice_min_version", notice.optInt("min_version", 0));
                bundle.putInt("notice_max_version", notice.optInt("max_version", 0));
                bundle.putInt("notice_free_paid_all_users", notice.optInt("free_paid_all_users", 0));
            }
            handler.obtainMessage(0, bundle).sendToTarget();
        }
    }

    /** Posts the stored notice as a notification that opens it in CheckUpdateActivity. */
    public void showNotice(String title) {
        String message = PrefsProvider.getInstance(this).getPreferences().getString("notice_show_msg", "");
        Intent intent = new Intent(this, CheckUpdateActivity.class);
        intent.putExtra("extra_push_message", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTICE_NOTIFICATION_ID, notification);
    }
}
