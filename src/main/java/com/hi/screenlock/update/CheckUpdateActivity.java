/*
 * Shows a title-less screen in one of two modes, chosen by the launching intent. With
 * extra_push_message it shows a stored notice from the PrefsProvider preferences, and its close
 * button counts the notice down. Otherwise it starts CheckUpdateService.checkUpdate and waits for
 * the result on resultReceiver, which fills in the message and may show download or Play Store
 * buttons. The destroyed flag, set in onDestroy, stops late results from touching an activity that
 * has finished.
 */
package com.hi.screenlock.update;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hi.screenlock.R;

public class CheckUpdateActivity extends Activity
{

    boolean destroyed;
    TextView messageView;
    Button downloadButton;
    Button playStoreButton;
    Button closeButton;
    private TextView titleView;
    private ResultReceiver resultReceiver;
	private final String TAG = "hi_" + "CheckUpdateActivity";
    public CheckUpdateActivity()
    {
        destroyed = false;
        // new Handler() binds to the looper of the constructing thread, which for an activity is
        // the main thread, so the view updates in onReceiveResult run there.
        resultReceiver = new ResultReceiver(new Handler())
        {

            protected void onReceiveResult(int resultCode, Bundle resultData)
            {

                if(destroyed) return;
                // 1: check failed, 0: result data available, anything else just closes
                if(resultCode == 1) {
                    	Toast.makeText(CheckUpdateActivity.this, R.string.check_update_failed_toast, Toast.LENGTH_SHORT).show();
                		finish();
                }else if(resultCode == 0){
                    // All four keys are optional: a missing string comes back null, and is_latest
                    // defaults to false.
                    String changeLog = resultData.getString("change_log");
                    String httpUrl = resultData.getString("http_url");
                    String marketUrl = resultData.getString("market_url");
                    boolean isLatest = resultData.getBoolean("is_latest");
                    if(isLatest) {
                    	messageView.setText(R.string.check_update_is_latest_msg);
                    }else {
                        // Hiding close when a change log is shown leaves the download and store
                        // buttons as the ways out.
                        if(changeLog != null) {
                        	messageView.setText(Html.fromHtml(changeLog));
                            closeButton.setVisibility(View.GONE);
                        }
                        // Each button appears only for a non-empty URL; TextUtils.isEmpty covers
                        // both null and the empty string.
                        if(!TextUtils.isEmpty(marketUrl)) {
                        	playStoreButton.setVisibility(View.VISIBLE);
                        	playStoreButton.setText(R.string.button_playstore);
                        	playStoreButton.setOnClickListener(new PlayStoreClickListener(CheckUpdateActivity.this, marketUrl));
                        }
                        if(!TextUtils.isEmpty(httpUrl)) {
                        	downloadButton.setVisibility(View.VISIBLE);
                        	downloadButton.setText(R.string.download);
                        	downloadButton.setOnClickListener(new DownloadClickListener(CheckUpdateActivity.this, httpUrl));
                        }
                    }
                }else{
                	finish();
                }
            }

        };
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_update_version_activity);

        titleView = (TextView)findViewById(R.id.custom_title);
        messageView = (TextView)findViewById(R.id.message);
        // The button ids do not match their roles: btn_mid closes, btn_cancel downloads and btn_ok
        // opens the store.
        closeButton = (Button)findViewById(R.id.btn_mid);
        downloadButton = (Button)findViewById(R.id.btn_cancel);
        playStoreButton = (Button)findViewById(R.id.btn_ok);
        if(getIntent().getBooleanExtra("extra_push_message", false)) {
            SharedPreferences prefs = PrefsProvider.getInstance(this).getPreferences();
            String showMsg = prefs.getString("notice_show_msg", "");
            titleView.setText(R.string.tip);
            messageView.setText(showMsg);
            closeButton.setOnClickListener(new NoticeClickListener(this, prefs));
        } else {
            titleView.setText(R.string.check_update_title);
            messageView.setText(R.string.checking_update);
            closeButton.setOnClickListener(new FinishClickListener(this));
            // use_cache is passed to the service as given; the two true arguments are fixed for
            // this screen.
            boolean useCache = getIntent().getBooleanExtra("use_cache", false);
            CheckUpdateService.checkUpdate(this, true, useCache, true, resultReceiver);
        }
    }

    public void onDestroy()
    {
        // Set before super.onDestroy, so any result that arrives afterwards is dropped by the
        // receiver.
        destroyed = true;
        super.onDestroy();
    }

}
