/*
 * Holds one DRToast bound to the Unity activity and lets integer-coded requests show toasts on
 * that activity's UI thread. initialize must run before showMessage, or messages are dropped.
 */
package jp.co.zenledex.lib.Unagi;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class DRToastManager {
	private static DRToastManager m_instance = null;
	private DRToast m_toast = null;

	public static void initialize() {
		if (m_instance == null) {
			m_instance = new DRToastManager();

			// The activity that is current at this moment is kept for every later toast; later
			// calls to initialize do not replace it.
			Activity context = UnityPlayer.currentActivity;
			m_instance.m_toast = new DRToast(context);
		}
	}

	public static void showMessage(final String message,
								   final int anchor_pos,
								   final int show_time) {
		if (m_instance == null) {
			return;
		}

		final DRToast.ANCHOR_POS anchor_pos_value = DRToast.ANCHOR_POS.toEnum(anchor_pos);
		final DRToast.SHOW_TIME show_time_value = DRToast.SHOW_TIME.toEnum(show_time);
		Activity activity = UnityPlayer.currentActivity;
		// Toasts are built on the UI thread, so the request is posted there instead of running on
		// the calling thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				m_instance.m_toast.showMessage(message,
						anchor_pos_value,
						show_time_value);
			}
		});
	}
}
