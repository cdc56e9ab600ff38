/*
 * Shows Android toast messages at one of three anchor positions and for one of two durations,
 * using the Activity given at construction. Two small enums turn the integer codes sent by callers
 * into typed values. showMessage maps those values onto the platform's toast length and a gravity
 * value, then shows the toast.
 */
package jp.co.zenledex.lib.Unagi;

import android.app.Activity;
import android.widget.Toast;

import com.valvirio.android_googleplay.WOFFMeliMeloj.UnityPlayerProxyActivitya;

public class DRToast {
    public enum ANCHOR_POS{
    	TOP(0),
		CENTER(1),
		BOTTOM(2);

		private int m_value = 0;

		/**
		 * Unknown codes fall back to TOP, so a bad code never yields null; for example, toEnum(7)
		 * finds no match among 0, 1 and 2 and returns TOP.
		 */
		public static ANCHOR_POS toEnum(int value) {
			for (ANCHOR_POS val : values()) {
				if (val.getValue() == value) {
					return val;
				}
			}
			return TOP;
		}

		ANCHOR_POS(int value) {
			m_value = value;
		}

		public int getValue() {
			return m_value;
		}
	}

	public enum SHOW_TIME{
		SHORT(0),
		LONG(1);

		private int m_value = 0;

		/**
		 * Same lookup as ANCHOR_POS: any code other than 0 or 1 gives SHORT.
		 */
		public static SHOW_TIME toEnum(int value) {
			for (SHOW_TIME val : values()) {
				if (val.getValue() == value) {
					return val;
				}
			}
			return SHORT;
		}
		SHOW_TIME(int value) {
			m_value = value;
		}

		public int getValue() {
			return m_value;
		}
	}

	private Activity m_context = null;

	public DRToast(Activity context) {
		m_context = context;

	}

	/**
	 * Must run on the UI thread, as DRToastManager arranges. anchor_pos must be non-null, because
	 * a switch on a null enum throws NullPointerException.
	 */
	public void showMessage(String message, ANCHOR_POS anchor_pos, SHOW_TIME show_time) {
		int time = Toast.LENGTH_SHORT;
		if (show_time == SHOW_TIME.LONG) {
			time = Toast.LENGTH_LONG;
		}

		// Starts at the TOP value; the switch below then sets the value for the given anchor, and
		// the toast is placed with zero offsets.
		int gravity = UnityPlayerProxyActivitya.c;
		Toast toast = Toast.makeText(m_context, message, time);
		switch (anchor_pos) {
			case TOP:
				gravity = UnityPlayerProxyActivitya.c;
				break;
			case BOTTOM:
				gravity = UnityPlayerProxyActivitya.o;
				break;
			case CENTER:
				gravity = UnityPlayerProxyActivitya.J;
				break;
		}
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
