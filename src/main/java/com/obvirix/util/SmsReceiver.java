/*
 * Reads the PDUs of incoming SMS messages. For messages whose sender contains a fixed marker,
 * compared in lowercase, it posts the first standalone four-digit code in the body to the default
 * EventBus. Exceptions are caught and logged.
 */
package com.obvirix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.obvirix.events.SmsRecieveEvent;
import com.obvirix.util.functions.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SmsReceiver extends BroadcastReceiver
{
	private static final String TAG;

	static
	{
		TAG = SmsReceiver.class.getSimpleName();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle data = intent.getExtras();

		if(data != null)
		{
			try
			{
				// A missing "pdus" extra makes the loop throw a NullPointerException, which the
				// catch below logs.
				Object[] pdus = (Object[])data.get("pdus");

				for(Object pdu : pdus)
				{
					SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])pdu);

					String sender = smsMessage.getDisplayOriginatingAddress();
					String message = smsMessage.getDisplayMessageBody();

					// This returns rather than continuing, so one PDU from another sender stops
					// processing of the rest of the intent.
					if(!sender.toLowerCase().contains("quizapp"))
						return;

					String code = extractCode(message);
					// Both "" (no match) and null (a failed extraction) skip the post.
					if(!StringUtils.isNullOrEmpty(code))
						EventBus.getDefault().post(new SmsRecieveEvent(code));
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "Exception: " + e.getMessage());
			}
		}
	}

	private String extractCode(String message)
	{
		try
		{
			// Takes the first run of exactly four digits, on any line; longer digit runs are
			// skipped, so a body without one gives "".
			Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
			Matcher matcher = pattern.matcher(message);
			// "ref 123456, code 4821" yields "4821", because the six-digit run has no standalone
			// four-digit group.
			return matcher.find() ? matcher.group(1) : "";
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
