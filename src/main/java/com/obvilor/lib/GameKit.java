/*
 * Bridges the Google Play games client and the native game code through a queue of GameKitMessage
 * objects. Games-client callbacks such as sign-in results, disconnects and loaded achievements are
 * turned into messages by sendGamekitMessage. Native methods are not called at that point;
 * processMessages later takes a snapshot of the queue and hands each message to the native method
 * for its type. Every method works through the static appActivity and appHandler, so init must run
 * before any of them. The class also shows and hides the sign-in, setup and waiting overlay views,
 * including when the back button is pressed.
 */
package com.obvilor.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.obvilor.QWOP.R;
import com.obvilor.lib.gamekit.GameKitMessage;
import com.obvilor.lib.gamekit.GameKitMessageType;
import com.obvilor.noodlenews.NoodleGameServices;
import com.obvilor.noodlenews.ObvilorGameActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameKit {
	
	/**
	 * Set true by onSignInSucceeded and false on sign-in failure or disconnect. Only
	 * authenticateLocalPlayer reads it; isAuthenticated and the score and achievement calls check
	 * the activity's own isGameKitSignedIn instead.
	 */
	private static boolean signedIn = false;
	private static String TAG = "GameKit";
	/**
	 * Set by init and read by almost every method without a null check, so calls made before init
	 * throw; only the posted runnables test it for null.
	 */
	public static ObvilorGameActivity appActivity = null;
	public static Context appContext = null;
    public static Handler appHandler = null;
    
	/**
	 * The overlays that switchToScreen and closeAllScreens toggle as a group; the sign-in screen
	 * is not in this set and is shown and hidden on its own.
	 */
	private static final int[] SCREENS = { 
        R.id.nc_gameservices_setup_screen, R.id.nc_gameservices_waiting_screen
	};
	
	/**
	 * Stores the activity, builds the handler and wires the sign-in buttons and connection
	 * callbacks; it looks views up immediately, so the activity's layout must already contain
	 * them.
	 */
	public static void init(ObvilorGameActivity activity) {
        appActivity = activity;
        appContext = activity;

		// A Handler built with no looper argument is bound to the looper of the thread that calls
		// init, so runnables posted to it run on that thread; handleMessage is empty because the
		// handler is only used for post.
		appHandler = new Handler() {
			public void handleMessage(Message msg) {

			}
		};

		appActivity.findViewById(R.id.nc_gameservices_sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appActivity.startGameKitSignin();
            }
        });

		// SRC_IN keeps the shape and transparency of the button background but replaces its
		// colours with the given opaque colour.
		appActivity.findViewById(R.id.nc_gameservices_sign_in_cancel_button).getBackground().setColorFilter(0xffdd4b39,
                PorterDuff.Mode.SRC_IN);
		// Cancelling only hides the sign-in screen; signedIn is unchanged and no message is
		// queued.
		appActivity.findViewById(R.id.nc_gameservices_sign_in_cancel_button).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View view) {
                        appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
                    }
                });

        // A successful connection is only logged here; the signed-in state and player details come
        // from onSignInSucceeded instead.
        appActivity.getGamesClient().registerConnectionCallbacks(new GooglePlayServicesClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                Log.d(TAG, "ON CONNECTED");
            }

            @Override
            public void onDisconnected() {
                Log.d(TAG, "ON DISSSSSCONNECTED");
                // A dropped connection is reported to the native side as a sign-out through the
                // message queue, and the next authenticateLocalPlayer shows the sign-in screen again.
                localPlayerSignedOut();
                signedIn = false;
            }
        });
	}
	
	/**
	 * Each entry is the achievement ID, a semicolon, and "1" if unlocked or "0" otherwise, so an
	 * unlocked achievement "abc" becomes "abc;1". The list reaches native code only on STATUS_OK
	 * and only after the next processMessages; on any other status nothing is queued.
	 */
	public static void loadAchievements() {
		Log.w("GameKit", "loadAchievements");

        appActivity.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
            @Override
            public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
                Log.w("GameKit", "onAchievementsLoaded:" + statusCode);
                if (statusCode == GamesClient.STATUS_OK) {
                    Log.w("GameKit", "Achievement count: " + achievementBuffer.getCount());
                    // Sized to the buffer count, so an account with no achievements still queues a
                    // message with an empty array.
                    String[] playerAchievements = new String[achievementBuffer.getCount()];
                    for (int j = 0; j < achievementBuffer.getCount(); j++) {
                        Achievement achievement = achievementBuffer.get(j);
                        String unlocked = "0";
                        if (achievement.getState() == Achievement.STATE_UNLOCKED) {
                            unlocked = "1";
                        }
                        playerAchievements[j] = achievement.getAchievementId() + ";" + unlocked;
                    }
                    GameKitMessage gamekitMessage = new GameKitMessage(GameKitMessageType.ACHIEVEMENT_LIST);
                    gamekitMessage.setAchievementList(playerAchievements);
                    sendGamekitMessage(gamekitMessage);
                }
                // The buffer is closed on both paths, after its entries have been copied into
                // strings.
                achievementBuffer.close();
            }
        });
	}

    // Keeps track of game kit messages to be sent to the CPP side for processing
    private static List<GameKitMessage> gamekitMessages = new CopyOnWriteArrayList<GameKitMessage>();

    /**
     * Appends to the queue without checking for duplicates; nothing reaches native code until
     * processMessages drains it.
     */
    public static void sendGamekitMessage(GameKitMessage message) {
        gamekitMessages.add(message);
    }
    /**
     * Queues the same sign-out message a disconnect does and hides the sign-in screen, so a failed
     * attempt leaves the player signed out.
     */
    public static void onSignInFailed() {
        Log.w("GameKit", "onSignInFailed");
        localPlayerSignedOut();
        signedIn = false;
        appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
    }

    public static void onSignInSucceeded() {
        Log.w("GameKit", "onSignInSucceeded");
        signedIn = true;
        if(appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).getVisibility() == View.VISIBLE){
            appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
        }
        // The display name is passed for both the name and the alias.
        localPlayerSignedIn(appActivity.getGamesClient().getCurrentPlayerId(), appActivity.getGamesClient().getCurrentPlayer().getDisplayName(),
                appActivity.getGamesClient().getCurrentPlayer().getDisplayName());
    }

    /**
     * Checks the overlays in a fixed order (sign-in, setup, waiting) and hides only the first
     * visible one. It returns true when one was hidden, so the caller can skip its default back
     * handling. Closing the waiting screen also reports cancelled matchmaking to the activity.
     */
    public static boolean onBackPressed() {
        boolean handled = true;
        Log.i("GameKit" , "GameKit onBackPressed");
        if (appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).getVisibility() == View.VISIBLE) {
            Log.i("GameKit" , "GameKit sign_in_screen visible");
            appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
        }else if(appActivity.findViewById(R.id.nc_gameservices_setup_screen).getVisibility() == View.VISIBLE){
            Log.i("GameKit" , "GameKit setup_in_screen visible");
            appActivity.findViewById(R.id.nc_gameservices_setup_screen).setVisibility(View.GONE);
        }
        else if (appActivity.findViewById(R.id.nc_gameservices_waiting_screen).getVisibility() == View.VISIBLE) {
            Log.i("GameKit" , "GameKit waiting_screen visible");
            appActivity.findViewById(R.id.nc_gameservices_waiting_screen).setVisibility(View.GONE);
            appActivity.handleWaitingRoomProblem("Matchmaking cancelled waiting for players.");
        }
        else{
            Log.i("GameKit" , "No gamekit views for back pressed");
            handled = false;
        }
        return handled;
    } // End onBackPressed

    /**
     * Needs both a live client connection and the activity's own signed-in flag; the local
     * signedIn field is not consulted.
     */
    public static boolean isAuthenticated() {
        return appActivity.getGamesClient().isConnected() && appActivity.isGameKitSignedIn();
    }

	/**
	 * Queued rather than sent, so the native side receives the ID, display name and alias only on
	 * the next processMessages, in that argument order.
	 */
	public static void localPlayerSignedIn(String playerId, String displayName, String alias) {
		GameKitMessage msg = new GameKitMessage(GameKitMessageType.LOCAL_AUTHENTICATION);
        msg.setPlayerID(playerId);
        msg.setPlayerAlias(alias);
        msg.setPlayerName(displayName);
	    sendGamekitMessage(msg);
    }

	/**
	 * Reached only from processMessages, which keeps the native sign-in calls out of the
	 * games-client callbacks.
	 */
	private static native void setLocalPlayerIDAndDetails(String playerId, String playerName, String alias);

    public static void localPlayerSignedOut() {
        GameKitMessage msg = new GameKitMessage(GameKitMessageType.LOCAL_UNAUTHENTICATION);
		sendGamekitMessage(msg);
    }

	private static native void localPlayerLoggedout();

    public static void openAchievementsView() {
        // The request codes 10003 here and 10005 below are what the activity's result handler
        // receives when the games UI closes.
        appActivity.startActivityForResult(appActivity.getGamesClient().getAchievementsIntent(), 10003);
	}

    public static void openLeaderboardView(String leaderboardID) {
            appActivity.startActivityForResult(appActivity.getGamesClient().getLeaderboardIntent(leaderboardID), 10005);
    }

	public static void unlockAchievement(String achievementID) {
		Log.d("GameKit", "unlockAchievement: " + achievementID);

		// if you're not signed in yet, nothing happens,
		if (!appActivity.getGamesClient().isConnected() ||   !appActivity.isGameKitSignedIn()) {
            return;
        }

        // The unlock is sent with no completion listener; the local achievement list is not
        // updated until loadAchievements runs again.
        appActivity.getGamesClient().unlockAchievement(achievementID);
	}

    /**
     * Loads up to numScores all-time public top scores. Unlike achievements, the result is passed
     * straight to NoodleGameServices.scoresLoaded from the callback instead of through the message
     * queue. When not signed in, the method returns without ever calling scoresLoaded.
     */
    public static void loadScores(String leaderboardID, int numScores) {
        if(!appActivity.getGamesClient().isConnected() ||   !appActivity.isGameKitSignedIn()) {
            return;
        }
        appActivity.getGamesClient().loadTopScores(new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer, LeaderboardScoreBuffer leaderboardScoreBuffer) {
                // A failed load is reported with no scores and its status code as the error.
                if (statusCode != GamesClient.STATUS_OK) {
                    NoodleGameServices.scoresLoaded(new String[0], statusCode);
                    leaderboardBuffer.close();
                    leaderboardScoreBuffer.close();
                    return;
                }
                String[] scoresToSend = new String[leaderboardScoreBuffer.getCount()];
                // The leaderboard ID is read from the first entry of the leaderboard buffer and
                // reused for every score line.
                Log.d(TAG, leaderboardScoreBuffer.getCount() + " scores in leaderboard " + leaderboardBuffer.get(0).getLeaderboardId());
                for(int j = 0; j < leaderboardScoreBuffer.getCount(); j++) {
                    LeaderboardScore score = leaderboardScoreBuffer.get(j);
                    // Each line is leaderboard ID, raw score and holder's player ID joined by
                    // semicolons, e.g. "lb;1500;p42" for a score of 1500.
                    scoresToSend[j] = leaderboardBuffer.get(0).getLeaderboardId() + ";" + score.getRawScore() + ";" + score.getScoreHolder().getPlayerId();
                    Log.d(TAG, scoresToSend[j]);
                }
                NoodleGameServices.scoresLoaded(scoresToSend, GamesClient.STATUS_OK);
                leaderboardBuffer.close();
                leaderboardScoreBuffer.close();
            }
        }, leaderboardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, numScores);
    }

    /**
     * Submits immediately and ignores the result, so failures are silent; when not signed in the
     * score is dropped.
     */
    public static void submitScore(String leaderboardID, long value) {
        if(!appActivity.getGamesClient().isConnected() ||   !appActivity.isGameKitSignedIn()) {
            return;
        }
        appActivity.getGamesClient().submitScoreImmediate(new OnScoreSubmittedListener() {
            @Override
            public void onScoreSubmitted(int statusCode, SubmitScoreResult submitScoreResult) {
            }
        }, leaderboardID, value);
    }

	public static void authenticateLocalPlayer() {
		Log.v("GameKit", "authenticateLocalPlayer");

        // Set on every call, even when the player is already signed in or the platform is not 0.
        appActivity.hasInitiatedLocalGameKitSignin = true;

		if (signedIn) {
			Log.v(TAG, "authenticateLocalPlayer - player is already authenticated");
		}

		else if (ObvilorGameActivity.getPlatform() == 0) {
			Log.v("GameKit", "authenticateLocalPlayer google");

			// Posted so the view change runs on the handler's thread even when this is called from
			// another thread.
			appHandler.post(new Runnable() {
				public void run() {
					if (appActivity != null) {
						appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.VISIBLE);
					}
				}
			});
			Log.v("GameKit", "authenticateLocalPlayer google finished");
		}
	} // End local authenticate


	public static void disconnectFromMatchmaking() {
        appActivity.disconnectFromRoom();
	}

	/**
	 * Everything runs inside a posted runnable: it resets match state, shows the waiting screen,
	 * then launches the player picker. The picker result goes to the activity under
	 * RC_SELECT_PLAYERS.
	 */
	public static void openMatchmaking() {
		Log.v("GameKit", "openMatchmaking");

		appHandler.post(new Runnable() {
			public void run() {
				if (appActivity != null) {
					appActivity.resetMatchState();

					// launch the player selection screen
					Intent selectPlayersIntent = appActivity.getGamesClient().getSelectPlayersIntent(1, 3);

					switchToScreen(R.id.nc_gameservices_waiting_screen);
					appActivity.startActivityForResult(selectPlayersIntent, ObvilorGameActivity.RC_SELECT_PLAYERS);

				}
			}
		});

	}

	/**
	 * Hides the setup and waiting screens but not the sign-in screen.
	 */
	public static void closeAllScreens() {
		for (int i : SCREENS) {
            appActivity.findViewById(i).setVisibility(View.GONE);
        }
	}

    /**
     * Shows exactly the matching screen and hides the rest; with the waiting screen's ID, setup
     * becomes GONE and waiting VISIBLE, and an ID outside SCREENS hides both.
     */
    public static void switchToScreen(int screenId) {
    	for (int id : SCREENS) {
            appActivity.findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
        }
    }
	
	/**
	 * Always returns 0, whether the data was sent, skipped or failed. Data addressed to the local
	 * player's own ID is not sent. Any exception from the send is logged and swallowed, so the
	 * caller cannot tell a failure from success.
	 */
	public static int sendDataToPlayerID(String playerID, byte[] data, boolean isReliable) {
		try {
			// if you try to send a player data who is yourself -- ignore
			if (playerID.equals(NoodleGameServices.getPlayerID())) {
				Log.v("GameKit.java", "trying to send data to local ID.  Ignoring.");
            }
			else {
				if (isReliable) {
					appActivity.sendReliableDataToPlayerID(data, playerID);
                }
                else {
                    appActivity.sendUnReliableDataToPlayerID(data, playerID);
                }
			}
		} catch (Exception e) {
			Log.d("GameKit.java", "sendDataToPlayerID " + playerID + " exception " + e.getStackTrace());
		}
	    return 0;
    }
	
	public static String getCurrentPlayerID() {
		return appActivity.getGamesClient().getCurrentPlayerId();
	}

    /**
     * Player IDs are first mapped to room participant IDs; a player not found in the room yields
     * "Unknown Player" rather than null.
     */
    public static String getDisplayNameForPlayerID(String playerId) {
        String participantId = appActivity.getParticipantIDFromPlayerID(playerId);
        return participantId == null ? "Unknown Player" : appActivity.getDisplayNameForParticipantID(participantId);
    }

    /**
     * Works on a copy of the queue, so messages added by callbacks during the loop are not in the
     * copy. removeAll then takes out only the copied messages, leaving later ones for the next
     * call. Messages of an unhandled type are removed without being dispatched.
     */
    public static void processMessages() {
        Log.v("GameKit.java", "processMessages");

        if(!gamekitMessages.isEmpty()){
        // iterate through all the GameKit messages, these are messages we need to send back through JNI to the C++ side to process
        List<GameKitMessage> gkBuffer = new ArrayList<GameKitMessage>(gamekitMessages);
        for (Iterator<GameKitMessage> itr = gkBuffer.iterator(); itr.hasNext(); ) {
            GameKitMessage gamekitMessage = itr.next();

            // local authentication
            if (gamekitMessage.getType() == GameKitMessageType.LOCAL_AUTHENTICATION) {

                Log.v("GameKit.java", "processMessages LOCAL_AUTHENTICATION found message for player ID: " + gamekitMessage.getPlayerID());

                setLocalPlayerIDAndDetails(gamekitMessage.getPlayerID(), gamekitMessage.getPlayerName(),  gamekitMessage.getPlayerAlias());

            }

            // local logout
            else if (gamekitMessage.getType() == GameKitMessageType.LOCAL_UNAUTHENTICATION) {
                Log.v("GameKit.java", "processMessages LOCAL_UNAUTHENTICATION found message");

                localPlayerLoggedout();
            }

            // invite
            else if (gamekitMessage.getType() == GameKitMessageType.INVITE) {
                Log.v("GameKit.java", "processMessages INVITE found invite message for match ID: " + gamekitMessage.getMatchID());
                handleInvite(gamekitMessage.getMatchID());
            }

            // player connected
            else if (gamekitMessage.getType() == GameKitMessageType.PLAYER_CONNECTED) {
                Log.v("GameKit.java", "processMessages PLAYER_CONNECTED found match found message for match ID: " + gamekitMessage.getMatchID());
                peerConnected(gamekitMessage.getMatchID(), gamekitMessage.getPlayerID());
            }

            // player disconnected
            else if (gamekitMessage.getType() == GameKitMessageType.PLAYER_DISCONNECTED) {
                Log.v("GameKit.java", "processMessages PLAYER_DISCONNECTED found match found message for match ID: " + gamekitMessage.getMatchID());
                peerDisconnected(gamekitMessage.getMatchID(), gamekitMessage.getPlayerID());
            }

            // matchmaking failed
            else if (gamekitMessage.getType() == GameKitMessageType.MATCHMAKING_FAILED) {
                // All three matchmaking outcomes close the overlays before the native side is
                // told.
                GameKit.closeAllScreens();
                Log.v("GameKit.java", "processMessages MATCHMAKING_FAILED");
                matchmakingFailed(gamekitMessage.getReason());
            }

            // matchmaking cancelled
            else if (gamekitMessage.getType() == GameKitMessageType.MATCHMAKING_CANCELLED) {
                GameKit.closeAllScreens();
                Log.v("GameKit.java", "processMessages matchmaking cancelled");
                matchmakingCancelled();
            }

            // match found
            else if (gamekitMessage.getType() == GameKitMessageType.MATCHFOUND) {
                GameKit.closeAllScreens();
                Log.v("GameKit.java", "processMessages MATCHFOUND found match found message for match ID: " + gamekitMessage.getMatchID());
                // The time taken to find the match is always reported as 0.
                matchFound(gamekitMessage.getMatchID(), 0);
            }
            else if(gamekitMessage.getType() == GameKitMessageType.ACHIEVEMENT_LIST) {
                Log.v("GameKit.java", "processMessages ACHIEVEMENT_LIST message");
                sendAchievementsLoaded(gamekitMessage.getAchievementList());
            }
        }
        
        // now that we've processed the GameKit messages, lets clear them all
        gamekitMessages.removeAll(gkBuffer);
    	}
    } // End process messages

    /**
     * Public native callbacks like this one and peerDisconnected can also be called directly, not
     * only through the queue.
     */
    public static native void matchmakingCancelled();

	public static native void matchmakingFailed(String message);

    private static native void matchFound(String matchId, int timeToFindMatch);

    public static native void peerDisconnected(String matchId, String playerId);

    private static native void peerConnected(String matchId, String playerId);

    // receive data from player
    // actually 3 params, matchId, playerId, data
    public static native void receivedDataFromPlayer(String matchId, String playerId, byte[] data);

    /**
     * The private native methods here are reached only through processMessages.
     */
    private static native void handleInvite(String matchId);

    private static native void sendAchievementsLoaded(String[] achievementList);
} // End GameKit
