package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client's intent service (the library is not served): takes the intents
 * the GCM service app delivers. A registration result stores or clears the registration ID
 * before the subclass hears of it; a message is handed on as it came.
 */
public abstract class GCMBaseIntentService extends IntentService
{
	public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService ()
	{
		super ("GCMIntentService");
	}

	protected abstract void onMessage (Context context, Intent intent);

	protected abstract void onError (Context context, String errorId);

	protected abstract void onRegistered (Context context, String registrationId);

	protected abstract void onUnregistered (Context context, String registrationId);

	/**
	 * Asked first for every failed registration. True leaves the error to a later register, which
	 * this stand-in does not make itself; false passes it on to onError.
	 */
	protected boolean onRecoverableError (Context context, String errorId)
	{
		return true;
	}

	@Override
	protected final void onHandleIntent (Intent intent)
	{
		String action = intent.getAction ();
		if (INTENT_FROM_GCM_MESSAGE.equals (action))
		{
			onMessage (this, intent);
		}
		else if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals (action))
		{
			String registrationId = intent.getStringExtra ("registration_id");
			String unregistered = intent.getStringExtra ("unregistered");
			String error = intent.getStringExtra ("error");
			if (registrationId != null)
			{
				GCMRegistrar.setRegistrationId (this, registrationId);
				onRegistered (this, registrationId);
			}
			else if (unregistered != null)
			{
				String oldId = GCMRegistrar.getRegistrationId (this);
				GCMRegistrar.setRegistrationId (this, "");
				onUnregistered (this, oldId);
			}
			else if (!onRecoverableError (this, error))
			{
				onError (this, error);
			}
		}
	}
}
