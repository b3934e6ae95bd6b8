/*
 * Full-screen lock screen: a ViewPager holds a blank page at each end around the lock view, plus
 * an optional PIN page, and reaching an end page or entering the PIN unlocks. While alive it shows
 * wifi, battery and signal state from two receivers and a telephony listener, can shift the
 * wallpaper from accelerometer readings, and watches key chords for an urgent unlock. onCreate
 * tells LockService it is running and stores its pid in "sp_lock"; onDestroy reverses this and
 * broadcasts the kill-locker action that LockServiceReceiver turns into a delayed
 * KillLockerProcessTask. unlock() broadcasts the pass action to stop the service's polling, runs
 * any pending action and finishes.
 */
package com.hi.screenlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.ui.LockScreenView;
import com.hi.screenlock.ui.OnPinwordResultListener;
import com.hi.screenlock.ui.PinView;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.StoragePaths;
import com.hi.screenlock.wallpaper.WallpaperBitmaps;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScreenLockActivity extends Activity implements SensorEventListener, ViewPager.OnPageChangeListener{
	/** To hold the entire layout of the page */
    private List pageViews;
    ViewPager viewPager;
    /**
     * Index of the page shown; starts on the lock view (size minus 2) and is updated by
     * onPageSelected.
     */
    int currentPageIndex;
    /** To hold the reference of background layout */
    private ImageView wallpaperView;
	/**
	 * True from the end of onCreate until onDestroy; being static, it is one value for all
	 * instances.
	 */
	public static boolean active = false;
    /** To hold the reference of status bar layout */
    private RelativeLayout statusBar;
    private RelativeLayout bottomBar;
    
    private LockScreenView lockView;
    
	public static boolean enabled = true; 
    private boolean pinEnabled;
    

	private SensorManager sensorManager;

	/** Declare the battery icon status bar views */
    ImageView wifiIcon;
    TextView batteryText;
    LinearLayout batteryBg;
    private LinearLayout batteryIcon;
    ImageView batteryCharge;;
    LinearLayout.LayoutParams batteryParams;
    
    /**
     * Static, so the pool made by one unlock can still be reached, and released, at the next
     * unlock.
     */
    static SoundPool soundPool = null;
    static int unlockSoundId = 0;
    
    /** background scroll view params */
    float tiltX, tiltY;
    
    /**
     * Flags for the back plus volume-down chord that dispatchKeyEvent checks when urgent unlock
     * mode is 2.
     */
    private boolean backKeyDown = false;
    private boolean volumeDownKeyDown = false;
    /**
     * backKeyHeld and volumeUpKeyDown track a second, independent back plus volume-up chord.
     */
    private boolean backKeyHeld = false;
    private boolean volumeUpKeyDown = false;
    /**
     * Read from pre_urgent_unlock: 2 enables the back and volume chords, 1 enables holding a
     * volume key, any other value turns urgent unlock off.
     */
    private int urgentUnlockIndex;
    
    /**
     * Last percent from the battery receiver; updateBatteryView sizes the gauge from this field,
     * not from its level argument.
     */
    public int batteryPercent;
    //used to compute accelerometer values
    List tiltXHistory = new ArrayList();
    /**
     * Each history list holds at most the last 20 accelerometer readings for its axis.
     */
    List tiltYHistory = new ArrayList();
    
    ImageView signalLevel1;
	ImageView signalLevel2;
	ImageView signalLevel3;
	ImageView signalLevel4;
	ImageView signalLevel5;

	/** Determine if the lock screen will display background in transparency mode */
	private boolean wallpaperMode = false;

    private long startTime;
    int lockCount;
    
    TextView operatorName;
    /**
     * Kept so onDestroy can stop the updates by passing it with LISTEN_NONE.
     */
    private PhoneStateListener signalListener;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature and window flags are set before setContentView, which
		// requestWindowFeature requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// fullscreen mode, honor the status_bar preference
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("android_status_bar", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			//clear the FULLSCREEN before add more flags to set full screen
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Keeps the system status bar visible when the android_status_bar preference is on.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		
		// With sys_wallpaper on, the theme shows the system wallpaper behind the window, the
		// bottom bar is hidden and the image view is cleared instead of loaded below.
		wallpaperMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sys_wallpaper", false);
		if (wallpaperMode) {
			// setTheme runs before setContentView so the inflated layout uses the chosen theme.
			setTheme(R.style.LockTheme_ShowWallpaper);
		} else {
			setTheme(R.style.LockTheme);
		}
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_screen_lock);
		wallpaperView = (ImageView)findViewById(R.id.root);
		bottomBar = (RelativeLayout)findViewById(R.id.bottom);
		
		if(null != bottomBar && wallpaperMode){
			bottomBar.setVisibility(View.GONE);
		}
		 
		//initilize ui status bar
		statusBar = (RelativeLayout)findViewById(R.id.status_bar);
        wifiIcon = (ImageView)findViewById(R.id.wifi_icon);
        batteryText = (TextView)findViewById(R.id.battery_level);
        batteryBg = (LinearLayout)findViewById(R.id.battery_icon_bg);
        batteryIcon = (LinearLayout) findViewById(R.id.battery_icon);
        batteryCharge = (ImageView) findViewById(R.id.battery_charge);
        operatorName = (TextView) findViewById(R.id.operator_name);
        signalLevel1 = (ImageView) findViewById(R.id.signal_level_1);
		signalLevel2 = (ImageView) findViewById(R.id.signal_level_2);
		signalLevel3 = (ImageView) findViewById(R.id.signal_level_3);
		signalLevel4 = (ImageView) findViewById(R.id.signal_level_4);
		signalLevel5 = (ImageView) findViewById(R.id.signal_level_5);
		
		IntentFilter batteryIntentFilter = new IntentFilter();
		batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Both receivers are unregistered in onDestroy; battery-changed is a sticky broadcast, so
		// the battery view is filled as soon as the receiver is registered.
		registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		registerReceiver(batteryReceiver, batteryIntentFilter);
		// TELEPHONY SERVICE
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(signalListener = new PhoneStateListener(){
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // 0-31 asu, 99 unknown, as 0-5 bars
                int asu = signalStrength.getGsmSignalStrength();
                // Integer division maps 0-31 onto 0-5 bars: asu 31 gives 5, asu 15 gives 75/31 =
                // 2, asu 6 gives 0, and 99 (unknown) also gives 0.
                updateSignalLevel(asu == 99 ? 0 : asu * 5 / 31);
            }
		 
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		// The app's own status bar shows exactly when the system one was hidden above.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("android_status_bar", false)) {
	        statusBar.setVisibility(View.VISIBLE);
		} else {
			statusBar.setVisibility(View.GONE);
		}
		
		viewPager = (ViewPager) findViewById(R.id.viewpage);
        pageViews = new ArrayList();
        // add two invisible pages to enable sliding
        View page0 = new View(this);
        // Page order is blank, lock view, blank; onPageSelected turns a swipe onto either blank
        // end page into an unlock.
        page0.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(page0);
        
        lockView = new LockScreenView(this,wallpaperView,statusBar);
        pageViews.add(lockView);
        
        View page2 = new View(this);
        page2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(page2);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        pinEnabled = prefs.getBoolean("enable_pin_view", false);
        final String pinCodeStr = prefs.getString("key_pin_code", "");
        // The PIN page counts as enabled only when the preference is on and a non-empty code is
        // stored; otherwise the preference is written back as false.
        pinEnabled = pinEnabled && !pinCodeStr.equals("");

        if(pinEnabled) {
        	PinView pinview = new PinView(this,new OnPinwordResultListener(){
        		@Override
                public void onResult(boolean success) {
                    if(success){
                    	unlock();
                    }
                }
        	});
            // Index 1 puts the PIN page between the first blank page and the lock view, giving
            // blank, PIN, lock view, blank.
            pageViews.add(1, pinview);
        } else {
            // if pin is not enabled, always init this option to disable
            prefs.edit().putBoolean("enable_pin_view", false).commit();
        }
        // Size minus 2 is always the lock view: index 1 with three pages, index 2 with four.
        currentPageIndex = pageViews.size() - 2;
        viewPager.setAdapter(new LockPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentPageIndex);
		
        viewPager.setOnPageChangeListener(this);
		
		if (wallpaperMode) {
			try {
				wallpaperView.setImageDrawable(null);
				// Parallax enlarges the image 1.2 times on each axis; onSensorChanged then moves
				// it with negative padding.
				boolean enable3d = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_parallax_3d", false);
				if(enable3d){
					try {
		                wallpaperView.setScaleY(1.2f);
		                wallpaperView.setScaleX(1.2f);
					} catch (Exception e) {
					    DebugLog.log(ScreenLockActivity.class.getSimpleName(), "exception_setScale");
					}
				}
			} catch (Exception e) {
			} catch (Error e) {
			}
		}else{
			//set background
			SharedPreferences wallpaperPrefs = getSharedPreferences("wallpaper_perfs", Context.MODE_MULTI_PROCESS);
			// key_wallpaper_action 1 loads a drawable by name and 2 decodes a saved temp.png sized
			// to the screen; any other value leaves the image from the layout.
			switch (wallpaperPrefs.getInt("key_wallpaper_action", 0)) {
			case 1:
				//assets/other wallpaper lib
				String skinName = wallpaperPrefs.getString("key_wallpaper_imagename", null);
				if (skinName != null) {
			        int id = getResources().getIdentifier(skinName, "drawable", getPackageName());
			        // getIdentifier returns 0 for an unknown name, so a missing drawable leaves
			        // the image unchanged.
			        if (id > 0)
			        {
			            wallpaperView.setImageResource(id);
			        }
				}
				break;
			case 2:
				//custom wallpaper saved as temp.png
				Point point = WallpaperBitmaps.getScreenSize(getWindowManager().getDefaultDisplay());
				int screenWidth = point.x;
				int screenHeight = point.y;
				String wallpaperFile = StoragePaths.getWallpaperDirectory() + "/temp.png";
				Bitmap wallpaperBmp = WallpaperBitmaps.decodeBitmap(wallpaperFile,
						screenWidth, screenHeight);
				
				// If the first file cannot be decoded, temp.png in the app directory's Wallpapers
				// folder is tried, and that folder is created when absent.
				if (wallpaperBmp == null) {
					File wallpaperDir = new File(StoragePaths.getAppDirectory()
							+ "Wallpapers/");
					if (!wallpaperDir.exists()) {
						wallpaperDir.mkdir();
					}
					wallpaperFile = wallpaperDir + "/temp.png";
					wallpaperBmp = WallpaperBitmaps.decodeBitmap(wallpaperFile, screenWidth, screenHeight);
					
				}
				if (wallpaperBmp != null) {
	                BitmapDrawable bitmapDrawable = new BitmapDrawable(wallpaperBmp);
					wallpaperView.setImageDrawable(bitmapDrawable);
				} else {
					// Resource id 0 clears the image.
					wallpaperView.setImageResource(0);
				}
				break;
			}
		}
		this.active = true;
		
		// The default "2" selects the chord mode; a stored value that is not an integer makes
		// parseInt throw here.
		urgentUnlockIndex= Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pre_urgent_unlock", "2"));
		
		// startWithFlag gets true here and false in onDestroy, marking the start and end of the
		// activity's life.
		LockService.startWithFlag(this, true);
		// The pid lets KillLockerProcessTask kill this process after the kill-locker broadcast
		// from onDestroy.
		getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit().putInt("key_locker_pid", android.os.Process.myPid()).commit();
    
    }

	/** Shows the wifi icon in the status bar only while connected */
	private void setWifiIconVisible(boolean visible) {
		if (visible) {
			wifiIcon.setVisibility(View.VISIBLE);
		} else {
			wifiIcon.setVisibility(View.GONE);
		}
	}

	private void updateBatteryView(int level, boolean charging) {
		batteryText.setText(Integer.toString(level) + "%");
		int fullWidth = getResources().getDimensionPixelOffset(R.dimen.battery_energy_width);
		batteryParams = (LinearLayout.LayoutParams) batteryBg.getLayoutParams();
		// The full gauge width is scaled by the percent: a full width of 40 px at 55 percent gives
		// 40 * 55 / 100 = 22 px; the layout params object is changed in place.
		batteryParams.width = fullWidth * batteryPercent / 100;
		if (charging) {
			batteryCharge.setImageResource(R.drawable.battery_charge_on);
		} else {
			batteryCharge.setImageResource(R.drawable.battery_charge);
		}
	}

	/** Disables the signal bars up to the given level */
	private void updateSignalLevel(int level) {
		signalLevel1.setEnabled(true);
		signalLevel2.setEnabled(true);
		signalLevel3.setEnabled(true);
		signalLevel4.setEnabled(true);
		signalLevel5.setEnabled(true);
		// Level 0 leaves all five bars enabled, level 3 disables bars 1 to 3, and 5 or more
		// disables all of them.
		if (level > 0) {
			signalLevel1.setEnabled(false);
		}
		if (level >= 2) {
			signalLevel2.setEnabled(false);
		}
		if (level >= 3) {
			signalLevel3.setEnabled(false);
		}
		if (level >= 4) {
			signalLevel4.setEnabled(false);
		}
		if (level >= 5) {
			signalLevel5.setEnabled(false);
		}
	}
    
    
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}
    
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


	 @Override
	 protected void onStart() {
	     super.onStart();
         // The lock view is refreshed each time the activity becomes visible; the analytics
         // sessions started here end in onStop.
         if (lockView != null) {
        	 lockView.refresh();
         }
	     FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	     FlurryAgent.logEvent("Event_start_ScreenLockActivity");
            EasyTracker.getInstance().activityStart(this);
	 }
	 
	 @Override
	 protected void onStop() {
         super.onStop();
         EasyTracker.getInstance().activityStop(this);
	     FlurryAgent.onEndSession(this);
	}
	 
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (lockView != null) {
        	 // LockScreenView.reset is static and runs only when a lock view was built.
        	 LockScreenView.reset();
         }
		if (wifiReceiver != null) {
			unregisterReceiver(wifiReceiver);
		}
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
		active = false;
		// Reverses the startWithFlag(true) of onCreate; the broadcast then has LockServiceReceiver
		// schedule KillLockerProcessTask, which kills the pid stored in onCreate 500 ms later.
		LockService.startWithFlag(this, false);
		this.sendBroadcast(new Intent("com.kk.locker.action_kill_locker_process"));
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consuming search and back keeps the default back handling from finishing the lock
	    // screen.
	    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}


	public void onPageScrollStateChanged(int state) {
	}
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	public void onPageSelected(int position) {
	    // Reaching the first blank page unlocks when there is no PIN; with a PIN the pager snaps
	    // to the PIN page and any pending action from unlockWith is dropped.
	    if (position == 0) {
	        // unlock if the page has slided to the top
	        if(!pinEnabled) {
                unlock();
	        } else {
	            viewPager.setCurrentItem(1);
	            pendingAction = 0;
	        }
	    }
	   
	    // The last blank page also unlocks when there is no PIN; with a PIN it snaps back to the
	    // lock view, so with four pages index 3 returns to index 2.
	    if (position == pageViews.size() - 1 ) {
	        // unlock if the page has slided to the top
	        if(!pinEnabled) {
                unlock();
	        } else {
                viewPager.setCurrentItem(pageViews.size() - 2);
	        }
	    }
	    currentPageIndex = position;
	}
	
	final void unlock(){
	    // The pass broadcast goes first: when the service flag allows, LockServiceReceiver stops
	    // ForegroundAppPoller and sets lockPassed, without which the poller would relaunch this
	    // activity.
	    sendBroadcast(new Intent("com.hi.screenlock.ACTION_SCREEN_LOCK_PASS"));
        boolean playSound = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_locksound_button", false);

        if (playSound) {

            // API 10 and below play through a MediaPlayer that releases itself when playback
            // completes.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Using old media player code and priority setting
                MediaPlayer player = MediaPlayer.create(this,
                        R.raw.unlock);

                if (null != player) {
                    player.setOnCompletionListener(
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                    player.start();
                }
            } else {
                // using new sound pool; the one from the last unlock is released
                if (soundPool != null) {
                    soundPool.release();
                }
                // A one-stream pool is made for each unlock; loading is asynchronous, so playback
                // starts from the load-complete callback.
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
                unlockSoundId = soundPool.load(getApplicationContext(),
                        R.raw.unlock, 1);
                soundPool.setOnLoadCompleteListener(
                        new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundpool, int sampleId, int status) {
                                soundPool.play(unlockSoundId, 1, 1,
                                        0, 0, 1);
                            }
                        });
            }

        }
        
        Intent intent = new Intent();
        // pendingAction 1 opens the messaging app through the mms-sms type and 2 opens the dialer;
        // failures such as no matching activity are ignored, and the action is cleared so it runs
        // once.
        switch (pendingAction) {
        case 1:
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("vnd.android-dir/mms-sms");
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
            break;
        case 2:
            intent.setAction(Intent.ACTION_CALL_BUTTON);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
            break;
        }
        pendingAction = 0;
        System.gc();
        // finish is overridden below to apply the chosen exit animation.
        finish();
	}
	
	public static void launch(Context context) {
		Intent intent = new Intent(context,ScreenLockActivity.class);
		// NEW_TASK is needed because callers such as ForegroundAppPoller and ScreenOffCheckTask
		// pass a Service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			/**
			 *  transition left <-> right, averaged over the last 20 readings
			 */
			float tiltXTmp = event.values[0];
			// values[0] is the x axis; the oldest reading is dropped at 20, so the average covers
			// the latest 20.
			if (tiltXHistory.size() == 20) {
				tiltXHistory.remove(0);
			}
			tiltXHistory.add(tiltXTmp);
			tiltX = average(tiltXHistory);
			
			/**
			 *  transition up <-> down, averaged over the last 20 readings
			 */
			float tiltYTmp = event.values[2];
			// values[2] is the z axis, averaged the same way.
			if (tiltYHistory.size() == 20) {
				tiltYHistory.remove(0);
			}
			tiltYHistory.add(tiltYTmp);
			tiltY = average(tiltYHistory);
			float width = (float) getScreenDisplay().getWidth();
			float scale = (float) getScreenDisplay().getHeight()/width;   
			// Negative padding pushes the image past the view edges, and tilt moves opposite sides
			// in opposite directions. With tiltX 2: left = 30 - 130 = -100 and right = -30 - 130 =
			// -160. With tiltY 0 on a 1080 x 1920 screen, scale = 1.778, so top = round(-346.7) =
			// -347 and bottom = round(-115.6) = -116.
			int left = Math.round(((tiltX *15 -130)));
			int top=Math.round((tiltY*15f-130f*scale*1.5f));
			int right=Math.round((-tiltX*15f-130f));
			int bottom=Math.round((-tiltY*15f-130f*scale*0.5f));
			wallpaperView.setPadding(left, top,right,bottom);
			wallpaperView.invalidate();
			break;
		default:
			break;
		}
	}
	
	private Display getScreenDisplay() {
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay();
	}
	
	/**
	 * Called only right after an add, so the list holds 1 to 20 values; for example [1, 2, 3] sums
	 * to 6 and returns 2.
	 */
	private static Float average(List<Float> list) {
		Float total = (float)0;
		Iterator it = null;
		if (!list.isEmpty()) {
			it = list.iterator();
		}
		Float value;
		while (it.hasNext()) {
			value = (Float) it.next();
			total = total + value;
		}
		total = total / list.size();
		return total;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is registered only when parallax is on, at the fastest rate, and
		// unregistered in onPause, so readings stop whenever the activity is not in front.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_parallax_3d", false)){
			if (null == sensorManager) {
				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			}
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_FASTEST); //SENSOR_DELAY_FASTEST
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if(null != sensorManager){
			sensorManager.unregisterListener(this);
		}
	}
	
	/**
	 * Action to run after the next unlock: 0 for none, 1 for messaging, 2 for the dialer.
	 */
	private int pendingAction;
	public final void unlockWith(int action) {
	    // Without a PIN, or before the pager exists, the action runs at once; with a PIN the pager
	    // moves to the PIN page and the action waits for a successful PIN, whose listener calls
	    // unlock.
	    if(null == viewPager || !pinEnabled ) {
            pendingAction = action;
    	    unlock();
	    } else {
	        viewPager.setCurrentItem(1);
	        pendingAction = action;
	    }
	}
	
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				NetworkInfo network = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Only wifi network info is used and the icon follows its connected state; events
				// without network info or for other network types change nothing.
				if (null == network) {
					return;
				}
				// Next, ensure we have Wifi
				if (network.getType() != ConnectivityManager.TYPE_WIFI) {
					return;
				}
				setWifiIconVisible(network.isConnected());
			}
			return;
		}
	};
	
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// The long cast keeps level * 100 from overflowing; level 45 on scale 50 gives 4500 /
			// 50 = 90 percent.
			int percent = (int) ((long) level * 100 /  (long) scale);
			batteryPercent = percent;
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);  
			// Only AC and USB count as charging; any other value, including -1 when the extra is
			// absent, shows the idle icon.
			boolean isCharging = (plugged == BatteryManager.BATTERY_PLUGGED_AC)  
			                || (plugged == BatteryManager.BATTERY_PLUGGED_USB); 
			updateBatteryView(percent, isCharging);
		}
		}
	};
	
	  //拦截按键事件  
    @SuppressLint("NewApi")
	@Override  
    public boolean dispatchKeyEvent(KeyEvent event) {
    	int keyCode = event.getKeyCode();
    	// Mode 2: pressing back and volume down, then releasing either one, unlocks, for example
    	// back down, volume-down down, volume-down up. Releasing one key while the other was never
    	// pressed, or any other key, resets the pair. Events still go to the default dispatch at
    	// the end.
    	if(urgentUnlockIndex == 2){
    		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
    			backKeyDown = true;
            } else if (keyCode==KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN ){
            	volumeDownKeyDown = true;
            }else if((keyCode==KeyEvent.KEYCODE_VOLUME_DOWN && !backKeyDown) || (keyCode == KeyEvent.KEYCODE_BACK && !volumeDownKeyDown)){
            	backKeyDown = false;
            	volumeDownKeyDown = false;
            }else if(backKeyDown && volumeDownKeyDown && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP){
            	unlock();
            	backKeyDown = false;
            	volumeDownKeyDown = false;
            }else{
            	backKeyDown = false;
            	volumeDownKeyDown = false;
            }
    		
    		// The same logic runs for back plus volume up with its own flags, so either chord
    		// unlocks.
    		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
    			backKeyHeld = true;
            } else if (keyCode==KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN ){
            	volumeUpKeyDown = true;
            }else if((keyCode==KeyEvent.KEYCODE_VOLUME_UP && !backKeyHeld) || (keyCode == KeyEvent.KEYCODE_BACK && !volumeUpKeyDown)){
            	backKeyHeld = false;
            	volumeUpKeyDown = false;
            }else if(backKeyHeld && volumeUpKeyDown && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP){
            	unlock();
            	backKeyHeld = false;
            	volumeUpKeyDown = false;
            }else{
            	backKeyHeld = false;
            	volumeUpKeyDown = false;
            }
            
    	}
          if(urgentUnlockIndex == 1){
        	// Mode 1: a volume key held until its 15th repeat event unlocks, and that event is
        	// consumed; all other events are dispatched normally.
        	if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount()==15) {
     	       Log.v("screenlock","urgentUnlockIndex == 1");
         	   unlock();
            }else if (keyCode==KeyEvent.KEYCODE_VOLUME_UP && event.getRepeatCount()==15){
            	Log.v("screenlock","urgentUnlockIndex == 1");
            	unlock();
            }else{
          	    return super.dispatchKeyEvent(event);
            }
          }else{
        	  return super.dispatchKeyEvent(event);
          }
          return true;
    } 


	@Override
	public void finish() {
		super.finish();
		// pre_unlock_anim 1, 2 or 3 picks the exit animation, which is set right after
		// super.finish as the platform requires; any other number keeps the default, and a
		// non-numeric value makes parseInt throw.
		String lockAnim = PreferenceManager.getDefaultSharedPreferences(this).getString("pre_unlock_anim", "0");
		switch(Integer.parseInt(lockAnim)){
		case 1:
	    	overridePendingTransition(R.anim.lock_screen_exit_tv,  
	    			R.anim.lock_screen_exit_tv); 
	    	break;
		case 2:
	    	overridePendingTransition(R.anim.lock_screen_exit_rotate,  
	    			R.anim.lock_screen_exit_rotate);
	    	break;
		case 3:
	    	overridePendingTransition(R.anim.lock_screen_exit_alpha,  
	    			R.anim.lock_screen_exit_alpha); 
	    	break;
		}
	}
	
}
