/*
 * Extends Timber's debug tree to raise verbose, debug and info messages to error priority on
 * devices whose manufacturer string is HUAWEI or samsung. It also appends the calling line number
 * to each automatic tag.
 */
package com.daltanor.cherry.core.utils;

import android.os.Build;
import android.util.Log;

import timber.log.Timber;

public class DebugLogTree extends Timber.DebugTree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // The match is exact and case-sensitive, so any other spelling of the manufacturer keeps
        // the original priority.
        if (Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("samsung")) {
            // On these manufacturers, verbose/debug/info logs are raised to error level
            if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
                priority = Log.ERROR;
            }
        }
        super.log(priority, tag, message, t);
    }

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return super.createStackElementTag(element)
                + " - " + element.getLineNumber();
    }

}
