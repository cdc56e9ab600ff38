package jp.co.zenledex.lib.GPGS;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Bridges Google Play Games sign-in and achievements to Unity; results are sent back as
 * UnitySendMessage calls naming the class and methods given to setupCallback.
 */
public class UNGameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {
	// Request code to use when launching the resolution activity
	private static final int RC_RESOLVE_CONNECTION = 1000;
	// Request code to use when launching the sign-in activity
	private static final int RC_SIGN_IN            = 1001;
	// Request code to use when launching the achievements activity
	private static final int RC_ACHIEVEMENTS       = 1002;

    private static UNGameHelper mInstance = null;

	// The game helper object needs to be initialized before using most of plugin methods.
	public static UNGameHelper getInstance() {
        // Created on first use; every static entry point goes through this one instance.
        if (mInstance == null) {
            mInstance = new UNGameHelper();
        }

		return mInstance;
	}

	// 実績を解除する
	public static void unlockAchievement(String achievementId) {
		getInstance()._unlockAchievement(achievementId);
	}
	
	// 実績を解除する（string_id指定）
	// リソース値が見つからない場合はエラーログを出力する
	public static void unlockAchievement(String achievementIdStr, String type) {
		getInstance()._unlockAchievement(achievementIdStr, type);
	}

	// 実績の達成度を加算する
	// increment_cntで指定した回数分、達成度が加算される
	public static void incrementAchievement(String achievementId, int increment_cnt) {
		getInstance()._incrementAchievement(achievementId, increment_cnt);
	}
	
	// 実績の達成度を加算する（string_id指定）
	// increment_cntで指定した回数分、達成度が加算される
	public static void incrementAchievement(String achievementIdStr, String type, int increment_cnt) {
		getInstance()._incrementAchievement(achievementIdStr, type, increment_cnt);
	}

	// 実績ビューを表示する
	public static void showAchievement() {
		getInstance()._showAchievement();
	}

	// サインインしているかどうか
	public static boolean isSignedIn() {
		return getInstance()._isSignedIn();
	}

	// サインインの状態を表す
	/// 接続確立中はisSignedIn()がfalseを返す。
	public static boolean isInProgress() {
		// Requires setup() to have run first, since the client is used here without a null check.
		return getInstance().mGoogleApiClient.isConnecting();
	}

	// サインインする
	// @note 多重で接続している場合でも、複数回signIn()をコールする
	// @warning ユーザ操作があった場合のみコールする
	public static void signIn() {
		getInstance()._signIn();
	}

	// サインアウトする
	public static void signOut() {
		getInstance()._signOut();
	}

	// コールバック先を設定する
	// @note signIn()等のコール前に指定する
	public static void setupCallback(String callback,
									 String connect_org,
									 String connection_suspend_org,
									 String connection_failed_org,
									 String activity_result_failed_org) {
		// Each call replaces all five names; a null name turns that notification off.
		getInstance().mCallbackClass = callback;
		getInstance().mConnected = connect_org;
		getInstance().mConnectionSuspended = connection_suspend_org;
		getInstance().mConnectionFailed = connection_failed_org;
		getInstance().mActivityResultError = activity_result_failed_org;
	}

	// Use this method to build the google api client for the given activity.
	public void setup(Activity activity) {
		// Builds the client but does not connect it; connecting happens only through signIn().
		// Calling this again replaces the client.
		mActivity = activity;

		GoogleApiClient.Builder builder;

		Games.GamesOptions gameOptions = Games.GamesOptions.builder().build();

		builder = new GoogleApiClient.Builder(mActivity, this, this);
		builder.addApi(Games.API, gameOptions);

		builder.addScope(Games.SCOPE_GAMES);

		mGoogleApiClient = builder.build();
	}

	/**
	 * This class is not an Activity, so the host activity must forward its results here for
	 * RC_RESOLVE_CONNECTION, RC_SIGN_IN and RC_ACHIEVEMENTS to be handled.
	 */
	public void onActivityResult(int request, int response, Intent data) {
		// The request code is always in the payload, whatever branch runs below.
		HashMap<String, String> errorValueMap = new HashMap<String, String>();
		errorValueMap.put(JSON_KEY_REQUEST_CODE, String.valueOf(request));

		if (request == RC_RESOLVE_CONNECTION) {
			// Returned from the resolution activity
			mResolvingConnectionFailure = false;
			errorValueMap.put(JSON_KEY_ACTIVITY_RESULT_CODE, String.valueOf(response));
		} else if ((request == RC_SIGN_IN) || (request == RC_ACHIEVEMENTS)) {
			// RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER are activity results. So other reason will be to handled gpgs_result_code.
			if ((response == Activity.RESULT_OK) || (response == Activity.RESULT_CANCELED) || (response == Activity.RESULT_FIRST_USER)) {
				errorValueMap.put(JSON_KEY_ACTIVITY_RESULT_CODE, String.valueOf(response));
			} else {
				errorValueMap.put(JSON_KEY_GPGS_RESULT_CODE, String.valueOf(response));
			}

			// 10001: reconnect required
			if ((response == 10001) && _isSignedIn()) {
				// Disconnect only while still connected; this forces a new signIn().
				mGoogleApiClient.disconnect();
			}
		} else {
			errorValueMap.put(JSON_KEY_ERROR_MESSAGE, "Unexpected request code.");
		}

		// Without both names set, the result is dropped without any notice.
		if ((mCallbackClass != null) && (mActivityResultError != null)) {
			JSONObject joErrorValueMap = new JSONObject(errorValueMap);
			UnityPlayer.UnitySendMessage(mCallbackClass, mActivityResultError, joErrorValueMap.toString());
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if ((mCallbackClass != null) && (mConnected != null)) {
			UnityPlayer.UnitySendMessage(mCallbackClass, mConnected, "");
		}
	}

	// JSON key of the request code
	final private String JSON_KEY_REQUEST_CODE = "request_code";
	// JSON key of the connection suspended cause
	final private String JSON_KEY_CONNECTION_SUSPENDED_CAUSE = "connection_suspended_cause";
	// JSON key of the connection error code
	final private String JSON_KEY_CONNECTION_ERROR_CODE = "connection_error_code";
	// JSON key of the activity result code
	final private String JSON_KEY_ACTIVITY_RESULT_CODE = "result_code";
	// JSON key of the gpgs result code
	final private String JSON_KEY_GPGS_RESULT_CODE = "gpgs_result_code";
	// JSON key of the error message
	final private String JSON_KEY_ERROR_MESSAGE = "error_message";

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		HashMap<String, String> errorValueMap = new HashMap<String, String>();

		errorValueMap.put(JSON_KEY_CONNECTION_ERROR_CODE, String.valueOf(result.getErrorCode()));

		// While a resolution is already showing, a further failure is reported at once and no
		// second resolution is launched.
		if (mResolvingConnectionFailure) {
			// already resolving
			if ((mCallbackClass != null) && (mConnectionFailed != null)) {
				errorValueMap.put(JSON_KEY_ERROR_MESSAGE, "onConnectionFailed() was called then middle of resolving connection.");
				JSONObject joErrorValueMap = new JSONObject(errorValueMap);
				// Notify to application of sign-in is failed.
				UnityPlayer.UnitySendMessage(mCallbackClass, mConnectionFailed, joErrorValueMap.toString());
			}
			return;
		}

        // Launch the sign-in flow if the error that can be resolved will be incurred.
        mResolvingConnectionFailure = true;
		if (result.hasResolution()) {
			try {
				// Launch an Activity to resolve the connection failure.
				result.startResolutionForResult(mActivity, RC_RESOLVE_CONNECTION);
                errorValueMap.put(JSON_KEY_ERROR_MESSAGE, result.getErrorMessage());
			} catch (IntentSender.SendIntentException e) {
				// The resolution never started, so this failure must be reported below and a later
				// one may retry.
				mResolvingConnectionFailure = false;

                errorValueMap.put(JSON_KEY_ERROR_MESSAGE, e.getMessage());
			}
		} else {
			Log.d("GPGS", "No way to resolve connection...");

			mResolvingConnectionFailure = false;
			// if resolution does not exist, GameHelper only notify to client.
			errorValueMap.put(JSON_KEY_ERROR_MESSAGE, GoogleApiAvailability.getInstance().getErrorString(result.getErrorCode()));
		}

		// Sent only when no resolution is pending. For example, a failure without a resolution is
		// reported here with its error string.
		if (!mResolvingConnectionFailure && (mCallbackClass != null) && (mConnectionFailed != null)) {
			JSONObject joErrorValueMap = new JSONObject(errorValueMap);
			// Notify to application of sign-in is failed.
			UnityPlayer.UnitySendMessage(mCallbackClass, mConnectionFailed, joErrorValueMap.toString());
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Only the method name is checked; mCallbackClass is passed as set by setupCallback.
		if ((mConnectionSuspended == null)) {
			return;
		}

		HashMap<String, String> errorValueMap = new HashMap<String, String>();
		// Store the error code in the error value map.
		errorValueMap.put(JSON_KEY_CONNECTION_SUSPENDED_CAUSE, String.valueOf(cause));
		errorValueMap.put(JSON_KEY_ERROR_MESSAGE, "Connection has suspended, please check suspended cause.");

		JSONObject joErrorValueMap = new JSONObject(errorValueMap);
		// Notify to application.
		UnityPlayer.UnitySendMessage(mCallbackClass, mConnectionSuspended, joErrorValueMap.toString());
	}

	// サインアウトのコールバック
	@Override
	public void onResult(Result result) {
		// Only a successful sign-out disconnects; a failed one leaves the client connected.
		if (result.getStatus().isSuccess()) {
			mGoogleApiClient.disconnect();
		}
	}

	// G+APIの開放
	public void onStop() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	// 実績を解除する
	private void _unlockAchievement(String achievementId) {
		// Calls made while not connected are dropped, not queued.
		if (_isSignedIn()) {
			Games.Achievements.unlock(mGoogleApiClient, achievementId);
		}
	}

	// 実績を解除する（string_id指定）
	private void _unlockAchievement(String achievementIdStr, String type) {
		// Null when the name has no resource of that type, or when setup() has not run.
		String real_achievement_id = getRealAchievementIdFromResources(achievementIdStr, type);

		if (real_achievement_id != null) {
			UNGameHelper.getInstance()._unlockAchievement(real_achievement_id);
		} else {
			Log.e("UNGameHelper", achievementIdStr + " is not found in " + type + ".");
		}
	}

	// 実績の達成度を加算する
	private void _incrementAchievement(String achievementId, int increment_cnt) {
		if (_isSignedIn()) {
			Games.Achievements.increment(mGoogleApiClient, achievementId, increment_cnt);
		}
	}

	// 実績の達成度を加算する（string_id指定）
	private void _incrementAchievement(String achievementIdStr, String type, int increment_cnt) {
		String real_achievement_id = getRealAchievementIdFromResources(achievementIdStr, type);

		if (real_achievement_id != null) {
			UNGameHelper.getInstance()._incrementAchievement(real_achievement_id, increment_cnt);
		} else {
			Log.e("UNGameHelper", achievementIdStr + " is not found in " + type + ".");
		}
	}

	// 実績ビューを表示
	private void _showAchievement() {
		if (_isSignedIn()) {
			// The viewer's result comes back through the forwarded onActivityResult with
			// RC_ACHIEVEMENTS.
			mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_ACHIEVEMENTS);
		}
	}

	// サインインを取得
	private boolean _isSignedIn() {
		// False before setup() and while a connection is still being made.
		return (mGoogleApiClient != null) && (mGoogleApiClient.isConnected());
	}

    // サインインする
    /// signInはユーザ操作の場合のみコールする
    private void _signIn() {
        // Does nothing before setup().
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    // サインアウトする
	private void _signOut() {
		if (_isSignedIn()) {
			// The outcome arrives in onResult, which does the disconnect.
			Games.signOut(mGoogleApiClient).setResultCallback(this);
		}
	}

	// 実績IDをResouceから文字列で取得する
	private String getRealAchievementIdFromResources(String achievementIdStr, String type) {
		String real_achievement_id = null;

		if (mActivity != null) {
			Resources resources = mActivity.getResources();

			if (resources != null) {
				// getIdentifier returns 0 when nothing matches. For example, name "ach_a" with
				// type "string" looks up R.string.ach_a in this app's package.
				int res_id = resources.getIdentifier(achievementIdStr, type, mActivity.getPackageName());

				if (res_id != 0) {
					real_achievement_id = mActivity.getString(res_id);
				}
			}
		}

		return real_achievement_id;
	}

	private GoogleApiClient mGoogleApiClient = null;

	private Activity mActivity = null;

	// 接続失敗の解決中かどうか
	private boolean mResolvingConnectionFailure = false;

	// コールバック用クラス名を保持
	private String mCallbackClass = null;

	// 接続完了時のコールバック文字列を保持
	private String mConnected = null;

	// サスペンド時のコールバック文字列を保持
	private String mConnectionSuspended = null;

	// 接続失敗時のコールバック文字列を保持
	private String mConnectionFailed = null;

	// アクティビティ処理失敗時のコールバック文字列を保持
	private String mActivityResultError = null;

	/**
	 * Constructor for SDK-Wrapper
	 */
	private UNGameHelper() {
	}
}
