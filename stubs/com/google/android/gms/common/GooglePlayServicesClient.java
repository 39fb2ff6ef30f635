package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for the Play services client callbacks (the real library is not served): the calls
 * that a connection makes back to its listeners.
 */
public interface GooglePlayServicesClient
{
	interface ConnectionCallbacks
	{
		void onConnected (Bundle connectionHint);

		void onDisconnected ();
	}

	interface OnConnectionFailedListener
	{
		void onConnectionFailed (int errorCode);
	}
}
