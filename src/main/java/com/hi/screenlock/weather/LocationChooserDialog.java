/*
 * Dialog fragment where the user types a location query and picks from search results. Each text
 * change stores the query and, unless a search message is already pending, schedules one through
 * SearchHandler 500 ms later. That handler restarts the loader, and the results reach
 * LocationAdapter through onLoadFinished. Item clicks go to LocationItemClickListener. The adapter
 * is bound from both onAttach and onCreateDialog, because the list view exists only after the
 * dialog is built.
 */
package com.hi.screenlock.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.screenlock.R;

import java.util.List;

/**
 * DialogFragment for choosing a location.
 * 
 */
public final class LocationChooserDialog extends DialogFragment implements
		LoaderManager.LoaderCallbacks<List<WeatherLocation>>, TextWatcher {

	/**
	 * Message 0 on this handler stands for one pending search.
	 */
	private Handler searchHandler = new SearchHandler(this);

	/**
	 * Latest text of the query field, read by SearchHandler when its delayed message fires.
	 */
	String query;

	LocationAdapter adapter;

	private ListView listView;

	@Override
	public Loader<List<WeatherLocation>> onCreateLoader(int id, Bundle args) {
		// Expects args carrying a "query" entry, and the new loader searches with that string.
		return new LocationLoader(args.getString("query"), getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<WeatherLocation>> loader,
			List<WeatherLocation> locations) {
		// A null list shows as the automatic row, since the adapter turns null into an empty list.
		adapter.setLocations(locations);
	}

	@Override
	public void onLoaderReset(Loader<List<WeatherLocation>> loader) {
		adapter.setLocations(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		bindAdapter();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/*
		 * Closing the dialog also closes the hosting activity.
		 */
		getActivity().finish();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(
				new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light));
		View dialogView = inflater.inflate(
				R.layout.weather_dialog_location_chooser, null);

		/*
		 * Get the views we need and set listeners as needed.
		 */
		TextView locationQuery = (TextView) dialogView
				.findViewById(R.id.location_query);
		locationQuery.addTextChangedListener(this);
		listView = (ListView) dialogView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new LocationItemClickListener(this));

		/*
		 * Bind the adapter to the list.
		 */
		bindAdapter();

		/*
		 * Wrap the custom view in an alert dialog.
		 */
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(
				dialogView).create();
		// ADJUST_RESIZE lets the dialog shrink when the soft keyboard opens, keeping the results
		// list in view.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return dialog;
	}

	private void bindAdapter() {
		// The adapter is created once the fragment is added, since its rows inflate from
		// getActivity(). The list gets the adapter only after onCreateDialog has set listView.
		if (isAdded() && adapter == null)
			adapter = new LocationAdapter(this);
		if (adapter != null && listView != null)
			listView.setAdapter(adapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing three letters within 500 ms queues one message, and because it reads query only
		// when it fires, the search uses all three letters.
		query = s.toString();
		// Wait before restarting the loader so fast typing triggers one search
		if (!searchHandler.hasMessages(0))
			searchHandler.sendMessageDelayed(searchHandler.obtainMessage(0),
					500L);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
