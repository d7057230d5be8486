/*
 * Routes logs and error reports according to build flags, and the first flag that matches wins.
 * Development sends debug lines to Crashlytics. Staging turns reported errors into thrown
 * RuntimeExceptions. Release sends errors to Crashlytics, and debuggable builds write to Logcat.
 * Error reports and Crashlytics sends also record a UaEvent through Ua. The UaBuilder they return
 * lets callers flush Ua or pass the event's name, message and properties on to the application.
 */
package com.obvirix.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obvirix.LocoApplication;
import com.obvirix.models.UaEvent;
import com.obvirix.util.functions.BuildUtils;

import java.util.HashMap;

public class LogWrapper
{
	public static void logDebug(String clazz, String msg)
	{
		// In development the Crashlytics path also records a UaEvent through trackException.
		// Logcat output is skipped for a null or empty message.
		if(BuildUtils.isDevelopment)
			LogWrapper.sendToCrashlytics("debug", clazz, msg, null);
		else if(BuildUtils.isDebuggable && msg != null && !msg.isEmpty())
			Log.d(clazz, msg);
	}

	public static void logDebugWithThrowable(String clazz, String msg, Throwable error)
	{
		if(BuildUtils.isDevelopment)
			LogWrapper.sendToCrashlytics("debug", clazz, msg, error);
		else if(BuildUtils.isDebuggable)
			Log.d(clazz, msg, error);
	}

	public static void logError(String clazz, String msg)
	{
		LogWrapper.reportError(clazz, msg, null);
	}

	public static void reportError(String clazz, String msg, HashMap props)
	{
		// The staging throw happens before the tracking call, so staging builds record no UaEvent
		// for reported errors.
		if(BuildUtils.isStaging)
			throw new RuntimeException(clazz + msg);
		else if(BuildUtils.isRelease)
			sendToCrashlytics("error", clazz, msg, null);
		else if(BuildUtils.isDebuggable)
			Log.e(clazz, msg);

		trackMessageWithProps(clazz, msg, props);
	}

	public static void reportErrorWithThrowable(String clazz, String msg, Throwable error)
	{
		if(BuildUtils.isStaging)
            throw new RuntimeException(clazz + msg, error);
		else if(BuildUtils.isRelease)
			sendToCrashlytics("error", clazz, msg, error);
		else if(BuildUtils.isDebuggable)
			Log.e(clazz, msg, error);

		trackException(clazz, msg, error);
	}

	public static void reportException(Throwable error)
	{
        // Built before the branch so that a staging throw carries this call site's trace, with the
        // original error as its cause.
        RuntimeException r = new RuntimeException("creating trace", error);
		if(BuildUtils.isStaging)
			throw r;
		else if(BuildUtils.isRelease)
			Crashlytics.getInstance().core.logException(error);
		else if(BuildUtils.isDebuggable)
			error.printStackTrace();
		// Runs in every build that did not throw, so a debuggable build prints the trace twice.
		error.printStackTrace();
		trackException("FATAL_EXCEPTION", "", error);
	}

	private static void sendToCrashlytics(String level, String clazz, String msg, Throwable t)
	{
        if(t != null)
            msg += "\n" + Log.getStackTraceString(t);
		Crashlytics.getInstance().core.log(level + " " + clazz + " " + msg);
		trackException(clazz, msg, t);
	}

    public static UaBuilder trackEvent(String name, HashMap props)
    {
        return trackEventDetailed(name, null, null, props);
    }

	public static UaBuilder trackMessage(String name, String msg)
	{
        return trackEventDetailed(name, msg, (Throwable)null, null);
    }

    public static UaBuilder trackException(String name, String msg, Throwable throwable)
	{
        return trackEventDetailed(name, msg, throwable, null);
	}

    public static UaBuilder trackMessageWithProps(String name, String msg, HashMap props)
	{
        return trackEventDetailed(name, msg, null, props);
	}

    public static UaBuilder trackEventDetailed(String name, String msg, Throwable throwable, HashMap props)
	{
		Ua ua = Ua.getInstance();
		// Catches every Throwable, so a failure while logging never reaches the caller and a
		// UaBuilder is still returned.
		try
        {
            String stacktrace = "";
            if(throwable != null)
                stacktrace = Log.getStackTraceString(throwable);

			UaEvent event = new UaEvent(name, msg, stacktrace);
            if(props != null) event.addProperties(props);
            ua.log(event);
		}
		catch(Throwable exception)
		{
			exception.printStackTrace();
		}

        return new UaBuilder(Ua.getInstance(), name, throwable, props, msg);
	}

    /**
     * Holds one event's details after it has been logged. flush calls Ua's flush, and dispatch
     * hands the name, message and properties to the application, without logging the event again.
     */
    public static class UaBuilder
    {
        Ua ua;
        String name;
        Throwable error;
        HashMap properties;
        String message;

        public UaBuilder(Ua instance, String eventName, Throwable error, HashMap properties, String msg)
        {
            this.name = eventName;
            this.error = error;
            this.properties = properties;
            this.message = msg;
            this.ua = instance;
        }

        public UaBuilder flush()
        {
            ua.flush();
            return this;
        }

        public UaBuilder dispatch()
        {
            LocoApplication.getInstance().addEventProperties(this.name, this.message, properties);
            return this;
        }
    }
}
