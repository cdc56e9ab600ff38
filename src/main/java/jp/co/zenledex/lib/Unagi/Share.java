/*
 * Connects Unity to Twitter, Facebook and the Line app for sign-in, session checks, account lookup
 * and posting, and reports outcomes back to Unity as JSON. config supplies the Twitter keys and
 * must come before initialize, which sets up the Facebook SDK and, only when keys exist, the
 * Twitter client. Until initialize finishes, every sns method except snsClearAuthSession reports
 * Not initialized. Each sns call picks a per-service delegate by SNS code, and SDK callbacks send
 * a status and message to the named Unity object. Activity results must pass through
 * onActivityResult for login and dialog results to reach those callbacks.
 */
package jp.co.zenledex.lib.Unagi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.unity3d.player.UnityPlayer;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Share {
	/**
	 * Built by config; when still null at initialize, Twitter is never set up and twAuthClient
	 * stays null.
	 */
	private static TwitterAuthConfig twAuthConfig = null;
	private static TwitterAuthClient twAuthClient = null;
	/**
	 * Created in initialize and shared by the Facebook login and share dialog callbacks;
	 * onActivityResult feeds it.
	 */
	private static CallbackManager fbCbManager = null;
	private static ShareDialog shareDialog = null;
	/**
	 * Set only on the UI thread at the end of initialize; gates every sns entry point.
	 */
	private static boolean initialized = false;

	/**
	 * Names of the methods on the Unity object that receive each kind of result through
	 * UnitySendMessage.
	 */
	private static class OperationCallbackName {
		static final String onInitialized = "EmitOnInitialized";
		static final String onAuthorizationFinished = "EmitOnAuthorizationFinished";
		static final String onAuthorizationChecked = "EmitOnAuthorizationChecked";
		static final String onAccountGetFinished = "EmitOnAccountGetFinished";
		static final String onPostFinished = "EmitOnPostFinished";
	}

	/**
	 * Values sent under status. CONTINUED marks a post handed to the Line app, whose final outcome
	 * is not reported back.
	 */
	private static class OperationStatus {
		static final int SUCCESS = 0;
		static final int FAILED = 1;
		static final int CANCELED = 2;
		static final int CONTINUED = 3;
	}

	/**
	 * Integer codes Unity passes as snsType; the same codes are sent back as platform in account
	 * results.
	 */
	static class SupportedSNS {
		protected static final int Twitter = 1;
		protected static final int Facebook = 2;
		protected static final int Line = 3;
	}

	/**
	 * Bundles one post request so the UI-thread runnable and the delegates get every field as a
	 * single object; dataSize is the number of bytes of data decoded as an image.
	 */
	private static class PostOptions {
		String description = "";
		String url = "";
		byte[] data = null;
		long dataSize = 0;
		boolean implicit = false;
	}

	/**
	 * Resource strings named twitter_api_key and twitter_secret take precedence over the
	 * arguments. getIdentifier returns 0 when a name is missing, and only then are k or s used.
	 * For example, with only twitter_api_key defined, the key comes from resources and the secret
	 * from s. Must be called before initialize for Twitter to be enabled.
	 */
	public static void config(String k, String s) {
		Activity activity = UnityPlayer.currentActivity;
		Resources resources = activity.getResources();
		int id = 0;

		id = resources.getIdentifier("twitter_api_key", "string", activity.getPackageName());
		String twApiKey = (id != 0)? resources.getString(id) : k;

		id = resources.getIdentifier("twitter_secret", "string", activity.getPackageName());
		String twSecret = (id != 0)? resources.getString(id) : s;

		twAuthConfig = new TwitterAuthConfig(twApiKey, twSecret);
	}

	public static void initialize(final String callback) {
		// A repeat call succeeds at once without setting up the SDKs again.
		if (initialized) {
			notifyResult(callback, OperationCallbackName.onInitialized,
					OperationStatus.SUCCESS, "OK");
			return;
		}

		final Activity unityActivity = UnityPlayer.currentActivity;
		// SDK setup runs on the UI thread, so the success notice is sent from there after setup,
		// usually after this method has returned.
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FacebookSdk.sdkInitialize(unityActivity.getApplicationContext());
				fbCbManager = CallbackManager.Factory.create();

				if (twAuthConfig != null) {
					Fabric.with(unityActivity.getApplicationContext(),
						new com.twitter.sdk.android.Twitter(twAuthConfig));
					twAuthClient = new TwitterAuthClient();
				}

				initialized = true;
				notifyResult(callback, OperationCallbackName.onInitialized,
						OperationStatus.SUCCESS, "OK");
			}
		});
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * UnitySendMessage calls the method named method on the Unity object named cb, passing the
	 * JSON text as its single argument.
	 */
	static void notify(String cb, String method, Map content) {
		JSONObject jsonObject = new JSONObject(content);
		UnityPlayer.UnitySendMessage(
				cb,
				method,
				jsonObject.toString());

	}

	static void notifyNotInitialized(String cb, String method) {
		notifyResult(cb, method, OperationStatus.FAILED, "Not initialized");
	}

	static void notifyResult(String cb, String method, int status, String message) {
		notifyResult(cb, method, status, message, null);
	}

	/**
	 * Unity always gets status and message keys, plus content when it is given. For example,
	 * notifyResult(cb, m, 1, "Failed") sends an object with status 1 and message Failed.
	 */
	static void notifyResult(String cb, String method, int status, String message, Map content) {
		Map result = new HashMap();
		result.put("status", status);
		result.put("message", message);
		if (content != null) {
			result.put("content", content);
		}

		notify(cb, method, result);
	}

	/**
	 * Each client exists only after initialize, and Twitter only when it was configured, hence the
	 * null checks; Main forwards every activity result here.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (fbCbManager != null) {
			fbCbManager.onActivityResult(requestCode, resultCode, data);
		}

		if (twAuthClient != null) {
			twAuthClient.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Takes no action; Main calls it from its own onCreate.
	 */
	public static void onCreate(Bundle savedInstanceState) {

	}

	public static void snsAuthorize(final int snsType, final String cb) {
		if (!initialized) {
			notifyNotInitialized(cb, OperationCallbackName.onAuthorizationFinished);
			return;
		}

		// Line has no sign-in step, so that case and any unknown code start nothing and send no
		// result.
		switch (snsType) {
			case SupportedSNS.Twitter:
				TwitterDelegate.beginToAuthorize(cb);
				break;
			case SupportedSNS.Facebook:
				FacebookDelegate.beginToAuthorize(cb);
				break;
			case SupportedSNS.Line:
				break;
		}
	}

	public static void snsClearAuthSession(final int snsType) {
		if (!initialized) {
			return;
		}

		// Clearing runs silently: no result is sent for any service, and Line or unknown codes do
		// nothing.
		switch (snsType) {
			case SupportedSNS.Twitter:
				TwitterDelegate.beginToClearAuthSession();
				break;
			case SupportedSNS.Facebook:
				FacebookDelegate.beginToClearAuthSession();
				break;
			case SupportedSNS.Line:
				break;
		}
	}

	public static void snsGetAccount(final int snsType, final String cb) {
		if (!initialized) {
			notifyNotInitialized(cb, OperationCallbackName.onAccountGetFinished);
			return;
		}

		// Unknown codes match no case and send no result; Line reports FAILED because there is no
		// account to read.
		switch (snsType) {
			case SupportedSNS.Twitter:
				TwitterDelegate.beginToGetUserProperties(cb);
				break;
			case SupportedSNS.Facebook:
				FacebookDelegate.beginToGetUserProperties(cb);
				break;
			case SupportedSNS.Line:
				notifyResult(cb, OperationCallbackName.onAccountGetFinished,
						OperationStatus.FAILED, "GetUserProperties is not supported.");
				break;
		}
	}

	public static void snsIsAuthorized(final int snsType, final String cb) {
		if (!initialized) {
			notifyNotInitialized(cb, OperationCallbackName.onAuthorizationChecked);
			return;
		}

		switch (snsType) {
			case SupportedSNS.Twitter:
				TwitterDelegate.beginToQueryAuthorized(cb);
				break;
			case SupportedSNS.Facebook:
				FacebookDelegate.beginToQueryAuthorized(cb);
				break;
			// Line is reported as authorized with SUCCESS because it needs no sign-in; only this
			// method answers unknown codes with FAILED.
			case SupportedSNS.Line:
				notifyResult(cb, OperationCallbackName.onAuthorizationChecked,
						OperationStatus.SUCCESS, "No authorization required for Line");
				break;
			default:
				notifyResult(cb, OperationCallbackName.onAuthorizationChecked,
						OperationStatus.FAILED, "Unknown SNS type");
				break;
		}
	}

	public static void snsPost(final int snsType,
							   final String cb,
							   final String desc,
							   final String url) {
		// A text-only post is the same as passing no image bytes, a size of 0 and implicit false.
		snsPost(snsType, cb, desc, url, null, 0);
	}

	public static void snsPost(final int snsType,
							   final String cb,
							   final String desc,
							   final String url,
							   final byte[] data,
							   final long dataSize) {
		// Defaults implicit to false, so the service's own compose or share dialog is used.
		snsPost(snsType, cb, desc, url, data, dataSize, false);
	}

	public static void snsPost(final int snsType,
							   final String cb,
							   final String desc,
							   final String url,
							   final byte[] data,
							   final long dataSize,
							   final boolean implicit) {
		if (!initialized) {
			notifyNotInitialized(cb, OperationCallbackName.onPostFinished);
			return;
		}

		final PostOptions options = new PostOptions();
		options.description = desc;
		options.url = url;
		options.data = data;
		options.dataSize = dataSize;
		options.implicit = implicit;

		Activity activity = UnityPlayer.currentActivity;
		// Posting runs on the UI thread because the Twitter composer, the Facebook dialog and the
		// Line launch all start UI; unknown codes post nothing and send no result.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (snsType) {
					case SupportedSNS.Twitter:
						TwitterDelegate.beginToPost(cb, options);
						break;
					case SupportedSNS.Facebook:
						FacebookDelegate.beginToPost(cb, options);
						break;
					case SupportedSNS.Line:
						Activity activity = UnityPlayer.currentActivity;
						PackageManager manager = activity.getPackageManager();
						Intent app = manager.getLaunchIntentForPackage("jp.naver.line.android");
						if (app != null) {
							String statusMessage = "";
							if (data != null) {
								statusMessage = "Posting image bytes is not supported for Line";
							}

							notifyResult(cb, OperationCallbackName.onPostFinished,
									OperationStatus.CONTINUED, statusMessage);

							String lineUrl = "line://msg/text/" + desc;
							if (url != null && !url.isEmpty()) {
								lineUrl = lineUrl + " " + url;
							}

							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(lineUrl));
							activity.startActivity(intent);
						} else {
							// FAILED is sent when the launch intent lookup returns null, which
							// means the Line app is not installed.
							notifyResult(cb, OperationCallbackName.onPostFinished,
									OperationStatus.FAILED,
									"line app (jp.naver.line.android) is not installed");
						}
						break;
				}
			}
		});
	}

	/**
	 * Reports a Twitter sign-in result to the Unity object named at construction; only SUCCESS or
	 * FAILED is ever sent.
	 */
	private static class TwitterLoginCallback extends Callback<TwitterSession>
	{
		public String callbackObjectName = null;

		public TwitterLoginCallback(String objectName) {
			callbackObjectName = objectName;
		}

		@Override
		public void success(Result<TwitterSession> result)
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onAuthorizationFinished,
					OperationStatus.SUCCESS,
					"OK");
		}

		@Override
		public void failure(TwitterException ex)
		{
			notifyResult(
				callbackObjectName,
				OperationCallbackName.onAuthorizationFinished,
				OperationStatus.FAILED,
				ex.getMessage());
		}
	}

	/**
	 * Reports the result of an API status update, or a failure raised directly by beginToPost, as
	 * onPostFinished.
	 */
	private static class TwitterShareCallback extends Callback<Tweet>
	{
		public String callbackObjectName = null;

		public TwitterShareCallback(String objectName) {
			callbackObjectName = objectName;
		}

		@Override
		public void success(Result result)
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onPostFinished,
					OperationStatus.SUCCESS,
					"OK");
		}

		@Override
		public void failure(TwitterException ex)
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onPostFinished,
					OperationStatus.FAILED,
					ex.getMessage());
		}
	}

	/**
	 * Maps a Facebook login outcome to a status, with a user cancel becoming CANCELED.
	 */
	private static class FacebookLoginCallback implements FacebookCallback<LoginResult>
	{
		public String callbackObjectName = null;

		public FacebookLoginCallback(String objectName) {
			callbackObjectName = objectName;
		}

		@Override
		public void onSuccess(LoginResult result)
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onAuthorizationFinished,
					OperationStatus.SUCCESS,
					"OK");
		}

		@Override
		public void onCancel()
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onAuthorizationFinished,
					OperationStatus.CANCELED,
					"Canceled");
		}

		@Override
		public void onError(FacebookException ex)
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onAuthorizationFinished,
					OperationStatus.FAILED,
					ex.getMessage());
		}
	}

	/**
	 * Reports a Facebook share outcome from ShareApi or the share dialog; beginToPost also calls
	 * it directly to report checks that fail before any sharing starts.
	 */
	private static class FacebookShareCallback implements FacebookCallback<Sharer.Result>
	{
		public String callbackObjectName = null;

		public FacebookShareCallback(String objectName) {
			callbackObjectName = objectName;
		}

		@Override
		public void onSuccess(Sharer.Result result)
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onPostFinished,
					OperationStatus.SUCCESS,
					"OK");
		}

		@Override
		public void onCancel()
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onPostFinished,
					OperationStatus.CANCELED,
					"Canceled");
		}

		@Override
		public void onError(FacebookException ex)
		{
			notifyResult(
					callbackObjectName,
					OperationCallbackName.onPostFinished,
					OperationStatus.FAILED,
					ex.getMessage());
		}
	}

	/**
	 * Twitter side of each sns operation; its methods use the SDK's active session or
	 * twAuthClient, so Share must have been configured and initialized first.
	 */
	private static class TwitterDelegate {
		static void beginToAuthorize(String cb) {
			final String callback = cb;
			final Activity unityActivity = UnityPlayer.currentActivity;
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// twAuthClient exists only when config ran before initialize; the result comes
					// back through TwitterLoginCallback once Share.onActivityResult forwards the
					// activity result.
					twAuthClient.authorize(unityActivity, new TwitterLoginCallback(callback));
				}
			});
		}

		static void beginToClearAuthSession() {
			Activity unityActivity = UnityPlayer.currentActivity;
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					com.twitter.sdk.android.Twitter.getSessionManager().clearActiveSession();
				}
			});
		}

		static void beginToGetUserProperties(String cb) {
			// Runs on the calling thread and reads the active session directly. The id is sent as
			// a string, and the token and secret keys are added only when present.
			TwitterSession session = Twitter.getSessionManager().getActiveSession();

			Map properties = new HashMap();

			properties.put("platform", SupportedSNS.Twitter);
			properties.put("id", String.valueOf(session.getUserId()));
			properties.put("name", session.getUserName());

			TwitterAuthToken tokens = session.getAuthToken();

			if (tokens.token != null) {
				properties.put("access_token", tokens.token);
			}

			if (tokens.secret != null) {
				properties.put("access_token_secret", tokens.secret);
			}

			notifyResult(
				cb,
				OperationCallbackName.onAccountGetFinished,
				OperationStatus.SUCCESS,
				"OK",
				properties);
		}

		static void beginToPost(String cb, PostOptions options) {
			String message = options.description;
			// Example: description "Hi" with url "abc" gives "Hi abc"; with a null or empty url,
			// the message is just "Hi".
			if (options.url != null && options.url.length() > 0) {
				message = options.description + " " + options.url;
			}

			// Implicit posts go straight to the API with no UI, and non-implicit posts open the
			// composer.
			if (options.implicit) {
				if (options.data != null && options.data.length > 0) {
					// fail it, because twitter doesn't support implicit image sharing.
					TwitterShareCallback callback = new TwitterShareCallback(cb);
					callback.failure(new TwitterException("twitter doesn't support implicit image sharing."));
				} else {
					// post text message
					TwitterSession session = Twitter.getSessionManager().getActiveSession();
					StatusesService service = Twitter.getApiClient(session).getStatusesService();
					// Only the text is set, and the other parameters are null or false. The call
					// is queued to run asynchronously, and TwitterShareCallback turns its response
					// into onPostFinished.
					Call<Tweet> call = service.update(message,
							null, false, null, null,
							null, false, null, null);
					TwitterShareCallback callback = new TwitterShareCallback(cb);
					call.enqueue(callback);
				}
			} else {
				// The composer path sends no result to Unity.
				Activity activity = UnityPlayer.currentActivity;
				TweetComposer.Builder builder = new TweetComposer.Builder(activity)
						.text(message);

				if (options.data != null && options.data.length > 0) {
					// The image is decoded from the first dataSize bytes, written as PNG to
					// share.png at the external storage root and attached by file URI; each post
					// overwrites the same file.
					String path = Environment.getExternalStorageDirectory().toString();
					File file = new File(path, "share.png");

					Bitmap image = BitmapFactory.decodeByteArray(options.data, 0, (int) options.dataSize);
					try {
						FileOutputStream out = new FileOutputStream(file);
						image.compress(Bitmap.CompressFormat.PNG, 0, out);
					} catch(Exception e) {
						// fail it, because the image could not be written.
						TwitterShareCallback callback = new TwitterShareCallback(cb);
						callback.failure(new TwitterException(e.getMessage()));
						// Returning here skips the composer, so a failed write gives one FAILED
						// result and no UI.
						return;
					}

					builder.image(Uri.fromFile(file));
				}

				builder.show();
			}
		}

		static void beginToQueryAuthorized(String cb) {
			// Authorized means only that an active session exists; the token is not checked with
			// the server.
			TwitterSession session = Twitter.getSessionManager().getActiveSession();
			if (session != null) {
				notifyResult(cb, OperationCallbackName.onAuthorizationChecked,
							 OperationStatus.SUCCESS, "OK");
			} else {
				notifyResult(cb, OperationCallbackName.onAuthorizationChecked,
							 OperationStatus.FAILED, "Failed");
			}
		}
	}

	/**
	 * Facebook side of each operation; login and dialog results arrive through fbCbManager, so
	 * they depend on Share.onActivityResult.
	 */
	private static class FacebookDelegate {
		static void beginToAuthorize(String cb) {
			final String callback = cb;
			final Activity unityActivity = UnityPlayer.currentActivity;
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginManager loginManager = LoginManager.getInstance();
					// The login callback is registered on the shared callback manager before login
					// starts. The publish_actions permission requested here is the same one
					// beginToQueryAuthorized checks later.
					loginManager.registerCallback(fbCbManager, new FacebookLoginCallback(callback));
					loginManager.logInWithPublishPermissions(unityActivity,
							Arrays.asList("publish_actions"));
				}
			});
		}

		static void beginToClearAuthSession() {
			Activity unityActivity = UnityPlayer.currentActivity;
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginManager.getInstance().logOut();
				}
			});
		}

		static void beginToGetUserProperties(final String cb) {
			AccessToken token = AccessToken.getCurrentAccessToken();
			// Without a current token no request is made. Otherwise only id and name are
			// requested, and the Graph callback hands the JSON to handleUserPropertyGetResult.
			if (token == null) {
				notifyResult(cb, OperationCallbackName.onAccountGetFinished,
						OperationStatus.FAILED, "AccessToken is not found.");
				return;
			}

			GraphRequest request = GraphRequest.newMeRequest(token,
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject json,
												GraphResponse response) {
							handleUserPropertyGetResult(cb, json);
						}
					});
			Bundle bundle = new Bundle();
			bundle.putString("fields", "id,name");
			request.setParameters(bundle);
			request.executeAsync();
		}

		static void beginToPost(final String cb,
								final PostOptions options) {
			// A post needs a URL or an image, and the description is never used on Facebook. For
			// example, an empty url with null data fails before any SDK call.
			if ((options.url == null || options.url.isEmpty()) &&
					(options.data == null || options.data.length == 0)) {
				FacebookShareCallback callback = new FacebookShareCallback(cb);
				callback.onError(new FacebookException("Facebook SDK requires image or URL or any sharing subject."));
				return;
			}

			ShareContent content = null;
			// Image bytes take precedence: when both an image and a URL are given, a photo is
			// shared and the URL is dropped.
			if (options.data != null && options.data.length > 0) {
				if (!ShareDialog.canShow(SharePhotoContent.class)) {
					FacebookShareCallback callback = new FacebookShareCallback(cb);
					callback.onError(new FacebookException(
							"no permission for SharePhotoContent"));
					return;
				}

				Bitmap image = BitmapFactory.decodeByteArray(options.data, 0,
						(int)options.dataSize);
				SharePhoto photo = new SharePhoto.Builder().
						setBitmap(image).
						build();
				SharePhotoContent.Builder builder = new SharePhotoContent.Builder().
						addPhoto(photo);
				content = builder.build();
			} else {
				if (!ShareDialog.canShow(ShareLinkContent.class)) {
					FacebookShareCallback callback = new FacebookShareCallback(cb);
					callback.onError(new FacebookException(
							"no permission for ShareLinkContent"));
					return;
				}

				Uri url = Uri.parse(options.url);
				ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
						.setContentUrl(url);
				content = builder.build();
			}

			// canShow is checked on both paths. Implicit posts share through ShareApi with no UI;
			// others show a dialog whose result comes back through fbCbManager.
			if (options.implicit) {
				ShareApi api = new ShareApi(content);
				api.share(new FacebookShareCallback(cb));
			} else {
				Activity unityActivity = UnityPlayer.currentActivity;
				// A new dialog is made for each post and kept in the static shareDialog field.
				shareDialog = new ShareDialog(unityActivity);
				shareDialog.registerCallback(fbCbManager, new FacebookShareCallback(cb));
				shareDialog.show(content);
			}
		}

        static void beginToQueryAuthorized(String cb) {
            final String callback = cb;
            final Activity unityActivity = UnityPlayer.currentActivity;
            // Authorized only when a current token exists and lists publish_actions; a token
            // without that permission reports FAILED, just like no token.
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    if (token != null) {
                        if (token.getPermissions().contains("publish_actions")) {
                            notifyResult(callback,
                                    OperationCallbackName.onAuthorizationChecked,
                                    OperationStatus.SUCCESS, "OK");
                        } else {
							notifyResult(callback,
                                OperationCallbackName.onAuthorizationChecked,
                                OperationStatus.FAILED, "Failed");
                        }
                    } else {
                        notifyResult(callback,
                                OperationCallbackName.onAuthorizationChecked,
                                OperationStatus.FAILED, "Failed");
                    }
                }
            });
        }

		private static void handleUserPropertyGetResult(String cb,
														JSONObject data) {
			// Token keys are preset to empty strings so they always appear, unlike the Twitter
			// result, where they may be absent; access_token_secret is never filled.
			Map properties = new HashMap();
			try {
				properties.put("platform", SupportedSNS.Facebook);
				properties.put("id", data.getString("id"));
				properties.put("name", data.getString("name"));
				properties.put("access_token", "");
				properties.put("access_token_secret", "");
			} catch(JSONException e) {
				// A missing id or name makes getString throw, which is reported as FAILED with the
				// JSON error text.
				notifyResult(cb, OperationCallbackName.onAccountGetFinished,
						OperationStatus.FAILED, String.format("Fetching JSON value was failed: %s",
								e.getMessage()));
				return;
			}

			// access_token is filled from the token that is current at this point, after the Graph
			// request has returned.
			AccessToken token = AccessToken.getCurrentAccessToken();
			if (token != null) {
				properties.put("access_token", token.getToken());
			}

			notifyResult(cb, OperationCallbackName.onAccountGetFinished,
				OperationStatus.SUCCESS, "OK", properties);
		}
	}
}
