package com.hi.screenlock.weather;

/**
 * Exception for failures while fetching weather data. Holds a string resource
 * ID and a boolean whether the operation is allowed to be retried.
 *
 **/
public final class WeatherException extends Exception {

    private int errorCode;
    private boolean retryable;

    /**
     * Every constructor stores the given code and retry flag; the message and cause go to
     * Exception.
     */
    public WeatherException(boolean retryable, int errorCode) {
        this(retryable, errorCode, null, null);
    }

    public WeatherException(boolean retryable, int errorCode, String message) {
        this(retryable, errorCode, message, null);
    }

    public WeatherException(boolean retryable, int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.retryable = retryable;
     
    }

}
