/*
 * Receives GCM callbacks. Registration and unregistration are forwarded to
 * GCM.registrationIdChanged, and each incoming message becomes a notification that opens Game. A
 * message's loc-key selects a title and a details format from FORMAT_STRINGS, its loc-args fill in
 * the details, and its match_id becomes the notification ID. A message is logged and dropped if it
 * lacks a key or args, has an unknown key, or doesn't fit its format.
 */
package com.obvilor.lib.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.obvilor.QWOP.Game;
import com.obvilor.QWOP.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

public class GCMIntentService extends GCMBaseIntentService
{
	public static String TAG = "com.obvilor.ssg2.GCMIntentService";

	/**
	 * Maps each upper-cased message key to its title, and the key plus _DETAILS to a format whose
	 * %s slots take the message arguments. The map is read-only after class initialization.
	 */
	private static final Map<String, String> FORMAT_STRINGS;
	static
	{
		Map<String, String> strings = new HashMap<String, String>();

		strings.put("CHALLENGE_CREATED",         "New Challenge!");
		strings.put("CHALLENGE_CREATED_DETAILS", "%s has challenged you to play %s!");

		strings.put("MATCH_REJECTED",         "Match Rejected");
		strings.put("MATCH_REJECTED_DETAILS", "%s rejected your challenge on %s.");

		strings.put("MATCH_ACCEPTED",         "Challenge Accepted!");
		strings.put("MATCH_ACCEPTED_DETAILS", "%s accepted your challenge on %s!  Good luck!");

		strings.put("MATCH_WON",         "You won a match!");
		strings.put("MATCH_WON_DETAILS", "You won your match against %s on %s! Nice work!");

		strings.put("MATCH_WON_INACTIVITY",         "Match ended. You win!");
		strings.put("MATCH_WON_INACTIVITY_DETAILS", "You won your match against %s because they took too long!");

		strings.put("MATCH_WON_FORFEIT",         "Match won by forfeit!");
		strings.put("MATCH_WON_FORFEIT_DETAILS", "%s forfeited your match on %s! You win!");

		strings.put("MATCH_LOST",         "You lost a match.");
		strings.put("MATCH_LOST_DETAILS", "Oh shucks, you lost your match against %s on %s!");

		strings.put("MATCH_LOST_INACTIVITY",         "Took too long. You lose.");
		strings.put("MATCH_LOST_INACTIVITY_DETAILS", "You took too long in your match against %s on %s. You lose!");

		strings.put("MATCH_TIED",         "You tied a match!");
		strings.put("MATCH_TIED_DETAILS", "Your match against %s on %s has finished in a tie!");

		strings.put("YOUR_TURN",         "It's your turn to play!");
		strings.put("YOUR_TURN_DETAILS", "It's your turn on %s hole %s against %s.");

		strings.put("NUDGE_USER",         "You can take your turn.");
		strings.put("NUDGE_USER_DETAILS", "A quick reminder: You can take your turn in some matches on SSG2!");

		FORMAT_STRINGS = Collections.unmodifiableMap (strings);
	}

	@Override
	protected void onError (Context context, String id)
	{
    	Log.i (TAG, "Got error " + id);
	}

	@Override
	protected void onMessage (Context context, Intent intent)
	{
		final String messageKey = intent.getStringExtra ("loc-key");
		final String matchId = intent.getStringExtra ("match_id");
		final String messageArgs = intent.getStringExtra ("loc-args");
		Log.i (TAG, messageKey + " " + matchId + " " + messageArgs);

		if ((messageKey != null) && (messageArgs != null))
		{
			// Arguments arrive joined with ':::', so 'A:::B' becomes two arguments, and a string
			// with no separator gives one.
			Object[] args = messageArgs.split (":::");
			// Upper-casing with Locale.ROOT keeps the lookup independent of the device locale, so
			// 'match_won' finds 'You won a match!'.
			final String shortDescription = FORMAT_STRINGS.get (messageKey.toUpperCase (Locale.ROOT));
			if (shortDescription == null)
			{
				Log.e (TAG, "Can't get description for " + messageKey);
			}
			else
			{
				final String detailsKey = messageKey + "_DETAILS";
				final String details = FORMAT_STRINGS.get (detailsKey.toUpperCase (Locale.ROOT));
				if (details == null)
				{
					Log.e (TAG, "Can't get details for " + messageKey);
				}
				else
				{
					String bigContent = null;
					try
					{
						// Each %s takes the next argument in order, so MATCH_WON_DETAILS with
						// 'A:::B' gives 'You won your match against A on B! Nice work!'. Extra
						// arguments are ignored, but too few throw, which the catch below logs.
						bigContent = String.format (details, args);
					}
					catch (IllegalFormatException e)
					{
						Log.e (TAG, "Illegal format for " + messageKey);
					}
					// bigContent stays null only when formatting failed, and then nothing is
					// posted.
					if (bigContent != null)
					{
						postNotification(shortDescription, bigContent, matchId);
					}
				}
			}
		}
		else
		{
			Log.e (TAG, "Somehow the messageKey or args are null");
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId)
	{
		// Returning false tells the base service not to retry after this error.
		return false;
	}

	@Override
	protected void onRegistered (Context context, String id)
	{
		GCM.registrationIdChanged ();
	}

	@Override
	protected void onUnregistered (Context context, String id)
	{
		GCM.registrationIdChanged ();
	}

	private void postNotification (String shortDescription, String bigContent, String matchId)
	{
		NotificationCompat.Builder builder = new NotificationCompat.Builder (this)
				.setSmallIcon (R.drawable.small_notification_icon)
		        .setContentTitle (getResources().getString (R.string.app_name))
		        .setContentText (shortDescription)
	        	.setAutoCancel (true);
		
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle ();
        inboxStyle.setBigContentTitle ("Match Details:");
        inboxStyle.addLine (bigContent);
		builder.setStyle (inboxStyle);


		int notificationID = 100;
		try
		{
			// Using the match ID as the notification ID makes a newer message for the same match
			// replace the older one. A null or non-numeric ID falls back to 100, so all such
			// messages share one notification.
			notificationID = Integer.parseInt (matchId);
		}
		catch (NumberFormatException e)
		{
			// Keep the default ID when the match ID isn't numeric
		}

		Intent resultIntent = new Intent (this, Game.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create (this);
		// Adds the parent activities declared for Game, so Back from the opened screen walks that
		// stack.
		stackBuilder.addParentStack (Game.class);
		stackBuilder.addNextIntent (resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse the same
		// PendingIntent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent (0, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent (resultPendingIntent);

		NotificationManager notificationManager = (NotificationManager)getSystemService (Context.NOTIFICATION_SERVICE);
		notificationManager.notify (notificationID, builder.build ());
	}
}
