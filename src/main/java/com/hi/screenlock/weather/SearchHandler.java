package com.hi.screenlock.weather;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler that restarts the location loader each time it is sent a message.
 * Used in conjunction with a delay to avoid a query for every keystroke.
 * 
 */
final class SearchHandler extends Handler {
	final LocationChooserDialog owner;

	SearchHandler(LocationChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle args = new Bundle();
		// The query is read when the message runs, not when it was queued.
		args.putString("query", owner.query);
		try {
			// Restarting loader 0 drops any running search and starts one with this query.
			owner.getLoaderManager().restartLoader(0, args, owner);
		} catch (Exception e) {
			// Ignored
		}
	}
}
