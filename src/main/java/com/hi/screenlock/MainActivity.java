/*
 * Lock screen driven by a horizontal swipe. mainLayout follows the finger, while leftLayout, which
 * holds the inflated pin view, rests one screen width off the left edge and slides in step with
 * it. On release, a swipe shorter than half the screen springs back. A longer swipe to the right
 * reveals the pin panel and sets touchState to 19, which stops further tracking. A longer swipe to
 * the left springs back and shows a toast. onStart and onStop open and close the analytics
 * sessions, and onCreate starts an update check.
 */
package com.hi.screenlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.update.CheckUpdateService;
import com.hi.screenlock.util.DebugLog;

public class MainActivity extends Activity implements Animation.AnimationListener {

	private int downX;
	private int downY;
	private RelativeLayout mainLayout;
	private RelativeLayout leftLayout;
	/**
	 * 16 means swipes are tracked. 19 is set once the pin panel is revealed and is never reset
	 * here, so later gestures are ignored.
	 */
	int touchState = 16;
	private int screenWidth;
	private View clockView;
	private View pinView;
	private boolean pinEnabled = true;
	private boolean unlocked = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mainLayout = (RelativeLayout) findViewById(R.id.view1);
		leftLayout = (RelativeLayout) findViewById(R.id.view_left);
		if (pinEnabled) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pinView = inflater.inflate(R.layout.pin_view, leftLayout);
			// A negative offset of one screen width parks the pin panel just beyond the left edge.
			setLayoutOffset(leftLayout, -screenWidth);
		}
		clockView = findViewById(R.id.clock);
		clockView.setOnTouchListener(new HomeButtonTouchListener(this));
		CheckUpdateService.startCheck(this, true, false, false, null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Event_start_mainActivity");
		EasyTracker.getInstance().activityStart(this);
		DebugLog.log("App", "MainActivityOnStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		FlurryAgent.onEndSession(this);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int moveX = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getRawX();
			if (touchState == 16) {
				// Example: screen width 1080 and a drag of 300 px to the right give the main
				// layout a margin of 300 and the panel a margin of -780, so both move together.
				setLayoutOffset(mainLayout, moveX - downX);
				if (pinEnabled) {
					setLayoutOffset(leftLayout, -screenWidth + (moveX - downX));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == 16) {
				int deltaX = (int) event.getRawX() - downX;
				// Integer half width; for 1080 the threshold is 540 px.
				if (Math.abs(deltaX) < screenWidth / 2) {
					slideGroup(mainLayout, mainLayout.getLeft(), 0);
					if (pinEnabled) {
						animateGroupTo(leftLayout, -screenWidth);
					}
				} else if (deltaX > 0) {
					if (pinEnabled) {
						touchState = 19;
						unlocked = true;
						slideGroup(mainLayout, mainLayout.getLeft(), screenWidth);
						animateGroupTo(leftLayout, 0);
					}
				} else {
					if (pinEnabled) {
						slideGroup(mainLayout, mainLayout.getLeft(), 0);
						animateGroupTo(leftLayout, -screenWidth);
						Toast.makeText(this, "need unlock pin", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Shifts by the left margin and applies the opposite right margin, so the container keeps its
	 * width. The layout params must be MarginLayoutParams, otherwise the cast throws.
	 */
	private static void setLayoutOffset(ViewGroup container, int offset) {
		ViewGroup.LayoutParams params = container.getLayoutParams();
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
		margin.setMargins(offset, 0, -offset, 0);
		container.setLayoutParams(params);
	}
	
	/**
	 * The caller reads from before the margin is reset to 0, so the animation starts where the
	 * drag left the view. fillAfter keeps the final frame because the layout itself stays at 0.
	 */
	private void slideGroup(ViewGroup container, float from, float to) {
		setLayoutOffset(container, 0);
		TranslateAnimation anim = new TranslateAnimation(from, to, 0, 0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setAnimationListener(this);
		container.startAnimation(anim);
	}
	
	/**
	 * No fillAfter here; onAnimationEnd sets the panel's real final margin instead.
	 */
	private void animateGroupTo(ViewGroup container, int offset) {
        setLayoutOffset(container, 0);
        TranslateAnimation anim = new TranslateAnimation(container.getLeft(), offset, 0, 0);
        anim.setDuration(300);
        anim.setAnimationListener(this);
        container.startAnimation(anim);
    }
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Runs after both slide animations. unlocked selects the panel's resting place: 0 keeps it in
	 * view, and -screenWidth hides it again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (pinEnabled) {
			if (!unlocked) {
				setLayoutOffset(leftLayout, -screenWidth);
			} else {
				setLayoutOffset(leftLayout, 0);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
}
