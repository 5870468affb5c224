/*
 * Filters Timber log calls so that only info level and above reach Android's logcat, and for
 * warnings and errors that carry a throwable it also prints the stack trace.
 */
package com.altetro.tyxapp.log;

import android.util.Log;

import timber.log.Timber;

/** A tree which skips verbose and debug messages and prints stack traces of warnings and errors. */
@SuppressWarnings({ "unused" })
public class CrashReportingTree extends Timber.Tree {
    // Timber sends every log call of a planted tree here. The message is written before any stack
    // trace, so the two appear in that order.
    @Override protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        log(priority, tag, message);
        // A throwable passed with INFO or ASSERT priority is dropped, and only the message is
        // printed.
        if (t != null) {
            if (priority == Log.ERROR) {
                logError(t);
            } else if (priority == Log.WARN) {
                logWarning(t);
            }
        }
    }

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public void logWarning(Throwable t){
        t.printStackTrace();
    }
    public void logError(Throwable t){
        t.printStackTrace();
    }
}
