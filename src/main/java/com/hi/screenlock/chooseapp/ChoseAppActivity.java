/*
 * Screen for picking one launcher app. onCreate shows a progress dialog, starts AppLoadTask, and
 * wires up the list adapter and the Done and Cancel listeners. The task fills appList and sets
 * loaded when it finishes. ItemClick moves the checked mark to the tapped item and records it in
 * selectedItem and clickedItem, and DoneClickListener later saves that item.
 */
package com.hi.screenlock.chooseapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hi.screenlock.R;

import java.util.ArrayList;

public class ChoseAppActivity extends Activity {
    private LinearLayout buttonLayout;
    private ListView listView;
    public static String switchAction = "SWITCH_CHOSE_NOTIFICATION_APP";
    private AppLoadTask loadTask;
    AppListAdapter adapter;
    ProgressDialog progressDialog;
    ArrayList appList;

    /** 在列表中被选中的应用程序 */
    AppInfo selectedItem = null;
    /** 在列表中被点击了的条目 */
    AppInfo clickedItem;
    /**
     * Set only by the loader when it finishes; until then the Done button does nothing.
     */
    boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //无标题栏
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(ChoseAppActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null){
                actionBar.setTitle(R.string.filter_phone_app_title);
                actionBar.setBackgroundDrawable(getResources()
                        .getDrawable( R.drawable.preference_title_bg));
                actionBar.setDisplayHomeAsUpEnabled(true);  //显示返回键
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
                    actionBar.setHomeButtonEnabled(true);
                }
            }
        }
        setContentView(R.layout.applist_activity);
        listView = (ListView) findViewById(R.id.appList);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        appList = new ArrayList();
        loadTask = new AppLoadTask(ChoseAppActivity.this);
        // On Honeycomb and later the task runs on the thread pool executor instead of the default
        // serial one, so other AsyncTasks cannot hold it up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        } else {
            loadTask.execute();
        }
        buttonLayout.setVisibility(View.VISIBLE);
        Button doneBtn = (Button) findViewById(R.id.done);
        doneBtn.setOnClickListener(new DoneClickListener(this));
        Button cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        // Creating the adapter after the task starts still works, because onPostExecute runs on
        // the main thread only after onCreate returns.
        adapter = new AppListAdapter(ChoseAppActivity.this, appList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops the scan if the activity goes away; onPostExecute then
        // never runs, so the progress dialog is dismissed here.
        loadTask.cancel(true);
        loadTask = null;
        progressDialog.dismiss();
    }

    /** 点击appList item */
    public void ItemClick(View v) {
        // The row tag set by the adapter is the tapped AppInfo; clickedItem is what Done later
        // saves.
        clickedItem = (AppInfo) v.getTag();
        int temPos = clickedItem.position;
        AppInfo newSelectedItem = (AppInfo) appList.get(temPos);
        newSelectedItem.checked = true;
        if (selectedItem != null) {
            // Tapping the app that is already selected changes nothing, and it stays checked.
            if (newSelectedItem.position == selectedItem.position) {
                return;
            }
            // Example: with position 2 selected, tapping position 5 checks 5, unchecks 2 and
            // redraws both rows.
            selectedItem.checked = false;
            int oldPos = selectedItem.position;
            appList.set(oldPos, selectedItem);
        }
        appList.set(temPos, newSelectedItem);
        selectedItem = newSelectedItem;
        adapter.notifyDataSetChanged();
    }
}
