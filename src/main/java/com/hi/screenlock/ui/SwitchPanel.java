/*
 * Builds a panel of quick controls from a layout. It has toggle buttons whose selected state
 * mirrors airplane, wifi, bluetooth and silent settings, plus seek bars for screen brightness and
 * volume. It also has shortcuts that open dialer, camera, clock and calculator apps, a
 * camera-flash torch, and buttons that send music commands. One click listener routes every tap by
 * comparing the view reference. The torch keeps state in camera and flashOn until it is turned off
 * or the panel is detached, and music state lives in musicRunning and showPlayIcon.
 */
package com.hi.screenlock.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.R;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

import java.util.List;

public class SwitchPanel extends LinearLayout implements SurfaceHolder.Callback, View.OnClickListener{
	private ImageView airplaneButton, wifiButton, bluetoothButton, silentButton, rewindButton, playStopButton, forwardButton, cameraButton, phoneCallButton, clockButton, calculatorButton, lightButton;
	/**
	 * True while the play/stop button shows its play image; it flips on every press that reaches
	 * the send step, not on any state reported by the player.
	 */
	private boolean showPlayIcon = true;
	private LinearLayout switchPanelView;
	/**
	 * Set in initViews and cast to Activity in setBrightness, so brightness changes need the panel
	 * to be built with an Activity context.
	 */
	Context context;
	private SeekBar brightnessSeekBar;
	private SeekBar volumeSeekBar;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only after a torch start that got through startPreview; cleared when the torch is
	 * stopped from the button or on detach.
	 */
	private boolean flashOn;
	private Camera camera;
	private boolean musicRunning;
	private LayoutInflater layoutInflater;
	public SwitchPanel(Context context) {
		super(context);
	      initViews(context);
	}
	public SwitchPanel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews(context);
	}
	public SwitchPanel(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		initViews(context);
	}
	/**
	 * All three constructors end here. The steps run in this order: inflate, look up views, preset
	 * toggle states, attach listeners, set up seek bars, then set up the preview surface.
	 */
	private  void initViews(Context context) {
	      try {           
	           this.context = context;
	           layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           layoutInflater.inflate(R.layout.switch_panel_view, this);
	       } catch (Exception e){
	           DebugLog.log("SwitchPanel", "InflateException");
	       }   
		switchPanelView = (LinearLayout) findViewById(R.id.switch_panel_view);
		airplaneButton = (ImageView) findViewById(R.id.airplane);
		wifiButton = (ImageView) findViewById(R.id.wifi);
		bluetoothButton = (ImageView) findViewById(R.id.bluetooth);
		silentButton = (ImageView) findViewById(R.id.silent);
		// One try covers all four reads, so a failure in one skips the reads after it and leaves
		// those buttons in their default unselected state.
		try{
			bluetoothButton.setSelected(SystemUtils.isBluetoothEnabled());
			silentButton.setSelected(SystemUtils.isSilentMode(this.context));
			airplaneButton.setSelected(SystemUtils.isAirplaneModeOn(this.context));
			wifiButton.setSelected(SystemUtils.isWifiEnabled(this.context));
		}catch(Exception e){
			
		}
		rewindButton = (ImageView) findViewById(R.id.control_music_rewind);
		playStopButton = (ImageView) findViewById(R.id.control_music_play_stop);
		forwardButton = (ImageView) findViewById(R.id.control_music_forward);
		cameraButton = (ImageView) findViewById(R.id.sq_camera);
		phoneCallButton = (ImageView) findViewById(R.id.phonecall);
		clockButton = (ImageView) findViewById(R.id.clock);
		calculatorButton = (ImageView) findViewById(R.id.calculator);
		lightButton = (ImageView) findViewById(R.id.light);
		
		// The same listener serves every control; onClick tells them apart by reference, so each
		// view must be looked up before this point.
		switchPanelView.setOnClickListener(this);
		airplaneButton.setOnClickListener(this);
		wifiButton.setOnClickListener(this);
		bluetoothButton.setOnClickListener(this);
		silentButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		phoneCallButton.setOnClickListener(this);
		clockButton.setOnClickListener(this);
		calculatorButton.setOnClickListener(this);
		lightButton.setOnClickListener(this);
		
		rewindButton.setOnClickListener(this);
		playStopButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		
		brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar);
		// A range of 0 to 255 matches the divide by 255 in setBrightness, so progress maps
		// straight onto a brightness fraction.
		brightnessSeekBar.setMax(255);
		brightnessSeekBar.setProgress(SystemUtils.getScreenBrightness(context));
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(SwitchPanel.this));
		
		volumeSeekBar = (SeekBar) findViewById(R.id.seekbar_volume);
		volumeSeekBar.setMax(255);
		volumeSeekBar.setProgress(SystemUtils.getVolumeLevel(context));
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(SwitchPanel.this));
		// A 1x1 transparent surface drawn on top is handed to the camera as its preview display
		// when the torch is lit, so it takes almost no room on screen.
		SurfaceView sfPreview = (SurfaceView) findViewById(R.id.sfPreview);
		ViewGroup.LayoutParams params = sfPreview.getLayoutParams();
		params.width = 1;
		params.height = 1;
		sfPreview.setLayoutParams(params);
		sfPreview.setZOrderOnTop(true);
		surfaceHolder = sfPreview.getHolder();
		// The callbacks below are empty; the torch code uses this holder directly when it starts
		// the preview.
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
	}

	// Lets the seek bar listener change the brightness.
	static void applyBrightness(SwitchPanel panel, int brightness) {
		panel.setBrightness(brightness);
	}

	/**
	 * Applies the level to this window first, then writes it to the system setting. A failed
	 * system write is logged and reported, but the window change has already taken effect.
	 */
	private void setBrightness(int brightness) {
		WindowManager.LayoutParams windowLayoutParams = ((Activity) context).getWindow().getAttributes();
		// Maps 0..255 onto the window's 0..1 fraction, for example 64 gives about 0.25 and 192
		// gives about 0.75.
		windowLayoutParams.screenBrightness = (float) (brightness / 255.0);
		((Activity) context).getWindow().setAttributes(windowLayoutParams);
		try {
			SystemUtils.setScreenBrightness(context.getContentResolver(), brightness);
		} catch (Exception e) {
			DebugLog.logLabeledEvent("SwitchPanel", "setBrightness", e.getMessage(), 1L);
			EasyTracker.getTracker().trackException(e.getMessage(), false);
		}
		DebugLog.log("SwitchPanel", "setBrightness");
	}

	@Override
	public void onClick(View view) {
			// Each branch is a separate if on view identity, so at most one of them matches a
			// given tap.
			if (view == airplaneButton) {
				// The airplane toggle is tried only below API 17; newer systems get a toast and
				// the button state is left alone.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					boolean state = airplaneButton.isSelected();
					SystemUtils.setAirplaneMode(context, !state);
					airplaneButton.setSelected(!state);
				}
				else {
					Toast.makeText(context, R.string.unsupport_airplane_setting, Toast.LENGTH_SHORT).show();
					DebugLog.log("SwitchPanel", "unsupport_airplane_setting");
				}
				DebugLog.log("SwitchPanel", "mAirPlane");
			}

			if (view == wifiButton){


				// The button is reselected only after the set call returns, so if the call throws,
				// the button keeps its old state.
				try {
					boolean state = wifiButton.isSelected();
					SystemUtils.setWifiEnabled(context, !state);
					wifiButton.setSelected(!state);
					DebugLog.log("SwitchPanel", "mWifi");
				} catch (Exception e) {
					DebugLog
					.log("SwitchPanel", "Exception_" + "setWifiEnable");
				}
			}
			if (view == bluetoothButton) {
				boolean state = bluetoothButton.isSelected();
				SystemUtils.setBluetoothEnabled(!state);
				bluetoothButton.setSelected(!state);
				DebugLog.log("SwitchPanel", "mBlueTooth");
			}
			if (view == silentButton) {
				boolean state = silentButton.isSelected();
				// set sound mode
				SystemUtils.setSilentMode(context, !state);
				// Turning silent on also dims the screen to 64, and turning it off raises it to
				// 192. The seek bar is moved to match so the panel stays consistent with the
				// window.
				if (!state) {
					setBrightness(64);
					brightnessSeekBar.setProgress(64);
				}else{
					setBrightness(192);
					brightnessSeekBar.setProgress(192);
				}
				silentButton.setSelected(!state);
				DebugLog.log("SwitchPanel", "mMoon");
			}
			if (view == phoneCallButton) {
				SystemUtils.openDialer(context);
				DebugLog.log("SwitchPanel", "mPhoneCall");
			}
			if (view == cameraButton) {
				SystemUtils.startCamera(context);
				DebugLog.log("SwitchPanel", "mCamera");
			}
			if (view == clockButton) {
				SystemUtils.openClock(context);
				DebugLog.log("SwitchPanel", "mAlarm");
			}
			if (view == calculatorButton) {
				SystemUtils.openCalculator(context);
				DebugLog.log("SwitchPanel", "mCalculator");
			}
			if (view == lightButton) {
				// Devices without a flash get the same toast as a failed torch attempt.
				if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
				{
					try{
						if (flashOn) {
							camera.stopPreview();
							camera.release();
							camera = null;
							flashOn = false;

						} else {
							// A camera still held from before is reused rather than opened a
							// second time.
							if (camera == null) {
								camera = Camera.open();
							}
							Camera.Parameters parameters = camera.getParameters();
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(parameters);
							// The torch is lit by setting torch flash mode and starting a preview
							// onto the tiny surface.
							camera.setPreviewDisplay(surfaceHolder);
							camera.startPreview();
							flashOn = true;
						}
						DebugLog.log("SwitchPanel", "mLight");
					}
					catch(Exception e){
						// On any failure the camera, if held, is stopped and released so it is not
						// left open. flashOn is not changed here.
						if (camera != null) {
							camera.stopPreview();
							camera.release();
							camera = null;
						}
						Toast.makeText(context, R.string.unsupport_camera_flashlight,
								Toast.LENGTH_SHORT).show();
						DebugLog.log("SwitchPanel", "unsupport_camera_flashlight");
					}
				}
				else{
					Toast.makeText(context, R.string.unsupport_camera_flashlight,
							Toast.LENGTH_SHORT).show();
					DebugLog.log("SwitchPanel", "unsupport_camera_flashlight");
				}
			}
			if (view == playStopButton) {
				// Only the first press checks for music playing or a running player process (from
				// Android 8 only this app's own services are listed). If none is found, nothing is
				// sent. Once a player is found, musicRunning is never reset here, so later presses
				// skip the check.
				if (musicRunning == false) {
					ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
					boolean musicFound = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
					musicRunning = musicFound;
					for (ActivityManager.RunningServiceInfo info : services){
						if (info.process.contains("htc.music") || info.process.contains("android.app.music") || info.process.contains("google.android.music") || info.process.contains("maxmpz.audioplayer")){
							musicRunning = true;
							musicFound = true;
							break;
						}
					}
					if (musicFound == false){
						Toast.makeText(getContext(), getResources().getString(R.string.panel_unopen_music_app), Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Each command goes out two ways: as a broadcast using the stock music service
				// command actions, and as a service start aimed at one fixed player package with a
				// cmd extra. Whichever app listens acts on it.
				context.sendBroadcast(new Intent("com.android.music.musicservicecommand.togglepause"));
				context.startService(new Intent("com.maxmpz.audioplayer.API_COMMAND").setPackage("com.maxmpz.audioplayer").putExtra("cmd", 1));
				// The image alternates with each press, so it shows the opposite of the previous
				// press, not the player's real state.
				if (showPlayIcon){
					playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.cc_music_pause_press));
					showPlayIcon = false;
				}
				else{
					playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.cc_music_play_press_ios));
					showPlayIcon = true;
				}
			}
			if (view == forwardButton) {
				// Next and previous skip the player check and are always sent.
				context.sendBroadcast(new Intent("com.android.music.musicservicecommand.next"));
				context.startService(new Intent("com.maxmpz.audioplayer.API_COMMAND").setPackage("com.maxmpz.audioplayer").putExtra("cmd", 4));
			}
			if (view == rewindButton) {
				context.sendBroadcast(new Intent("com.android.music.musicservicecommand.previous"));
				context.startService(new Intent("com.maxmpz.audioplayer.API_COMMAND").setPackage("com.maxmpz.audioplayer").putExtra("cmd", 5));
			}
	}

	/**
	 * Only the listed buttons and the brightness bar are switched. The silent button, music
	 * buttons and volume bar keep their current clickability.
	 */
	public final void setControlsClickable(boolean clickable) {
		airplaneButton.setClickable(clickable);
		wifiButton.setClickable(clickable);
		bluetoothButton.setClickable(clickable);
		cameraButton.setClickable(clickable);
		phoneCallButton.setClickable(clickable);
		clockButton.setClickable(clickable);
		calculatorButton.setClickable(clickable);
		lightButton.setClickable(clickable);
		brightnessSeekBar.setClickable(clickable);
		brightnessSeekBar.setEnabled(clickable);
	}

	/**
	 * These empty callbacks exist because the panel registers itself on the preview holder; the
	 * torch does not react to surface events.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
    }

	/** A torch left on is turned off and its camera released when the panel goes away. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			flashOn = false;
		}
	}
	
	   /**
	    * While the panel is not shown, every touch is intercepted so its children receive none.
	    * Once it is visible, touches pass through to them as usual.
	    */
	   @Override
	   public boolean onInterceptTouchEvent(MotionEvent ev)
	   {
	      return !isShown();
	   }
}
