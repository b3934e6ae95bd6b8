/*
 * Loader that runs WeatherQuery.search for one fixed query string on a background thread and
 * caches the list it returns. Starting delivers the cached list at once and reloads only when
 * nothing is cached or content has changed, while stopping and resetting cancel any running load.
 */
package com.hi.screenlock.weather;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Asynchronous loader for fetching location results. This loader can start and
 * stop the query internally based on LoaderManager.
 *
 **/
final class LocationLoader extends AsyncTaskLoader<List<WeatherLocation>> {

    private String query;
    private List<WeatherLocation> result;

    public LocationLoader(String query, Context context) {
        super(context);
        this.query = query;
    }

    @Override
    public void deliverResult(List<WeatherLocation> result) {
        setResult(result);
    }

    private void setResult(List<WeatherLocation> result) {
        this.result = result;
        // A result arriving while stopped is kept in result and delivered on the next start.
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            setResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public List<WeatherLocation> loadInBackground() {
        return WeatherQuery.search(query);
    }

    @Override
    protected void onReset() {
        super.onReset();
        cancelLoad();
    }
}
