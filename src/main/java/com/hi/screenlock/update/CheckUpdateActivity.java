package com.hi.screenlock.update;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hi.screenlock.R;

public class CheckUpdateActivity extends Activity
{

    boolean destroyed;
    TextView messageView;
    Button cancelButton;
    Button okButton;
    Button midButton;
    private TextView titleView;
    private ResultReceiver resultReceiver;
	private final String TAG = "hi_" + "CheckUpdateActivity";
    public CheckUpdateActivity()
    {
        destroyed = false;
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
                    String changeLog = resultData.getString("change_log");
                    String httpUrl = resultData.getString("http_url");
                    String marketUrl = resultData.getString("market_url");
                    boolean isLatest = resultData.getBoolean("is_latest");
                    if(isLatest) {
                    	messageView.setText(R.string.check_update_is_latest_msg);
                    }else {
                        if(changeLog != null) {
                        	messageView.setText(Html.fromHtml(changeLog));
                            midButton.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(marketUrl)) {
                        	okButton.setVisibility(View.VISIBLE);
                        	okButton.setText(R.string.button_playstore);
                        	okButton.setOnClickListener(new PlayStoreClickListener(CheckUpdateActivity.this, marketUrl));
                        }
                        if(!TextUtils.isEmpty(httpUrl)) {
                        	cancelButton.setVisibility(View.VISIBLE);
                        	cancelButton.setText(R.string.download);
                        	cancelButton.setOnClickListener(new DownloadClickListener(CheckUpdateActivity.this, httpUrl));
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
        requestWindowFeature(1);
        setContentView(R.layout.check_update_version_activity);

        titleView = (TextView)findViewById(R.id.custom_title);
        messageView = (TextView)findViewById(R.id.message);
        midButton = (Button)findViewById(R.id.btn_mid);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        okButton = (Button)findViewById(R.id.btn_ok);
        if(getIntent().getBooleanExtra("extra_push_message", false)) {
            SharedPreferences prefs = PrefsProvider.getInstance(this).getPreferences();
            String showMsg = prefs.getString("notice_show_msg", "");
            titleView.setText(R.string.tip);
            messageView.setText(showMsg);
            midButton.setOnClickListener(new NoticeClickListener(this, prefs));
        } else {
            titleView.setText(R.string.check_update_title);
            messageView.setText(R.string.checking_update);
            midButton.setOnClickListener(new FinishClickListener(this));
            boolean useCache = getIntent().getBooleanExtra("use_cache", false);
            CheckUpdateService.checkUpdate(this, true, useCache, true, resultReceiver);
        }
    }

    public void onDestroy()
    {
        destroyed = true;
        super.onDestroy();
    }

}
