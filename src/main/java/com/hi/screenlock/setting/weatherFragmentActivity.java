/*
 * Adds a LocationChooserDialog fragment without a tag when created, and sets no layout of its own.
 */
package com.hi.screenlock.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hi.screenlock.weather.LocationChooserDialog;

public class weatherFragmentActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocationChooserDialog resetDialog = new LocationChooserDialog();
		getSupportFragmentManager().beginTransaction().add(resetDialog,null).commit();
		
	}
}
