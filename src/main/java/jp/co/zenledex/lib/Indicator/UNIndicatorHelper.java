/*
 * Shows a spinning progress indicator over the current Unity activity by adding a full-screen
 * layout window that holds one ProgressBar through the WindowManager. The static entry points all
 * forward to one lazily made instance, which owns the layout and the bar between create and
 * dispose. create disposes any earlier window first, so this class keeps at most one overlay
 * attached at a time. The positioning, sizing and visibility calls do nothing until create has
 * run. setCenter and setSize read the bar's current width and height, so they use real sizes only
 * after the bar has been laid out.
 */
package jp.co.zenledex.lib.Indicator;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvirio.android_googleplay.WOFFMeliMeloj.UnityPlayerProxyActivitya;
import com.unity3d.player.UnityPlayer;

public class UNIndicatorHelper {
    /* static constants */
    final public static int StyleSmall = 1;
    /**
     * Style codes accepted by create, which getStyle maps to the platform's progress bar style
     * attributes.
     */
    final public static int StyleLarge = 2;
    final public static int StyleSmallInverse = 3;


    /* Singleton */
    private static UNIndicatorHelper mInstance = null;

    private UNIndicatorHelper() {
        // Do nothing.
    }

    /**
     * Builds the single instance on first use and returns that same object on every later call.
     */
    public static UNIndicatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UNIndicatorHelper();
        }
        return mInstance;
    }


    /* private variable */
    private RelativeLayout mRelativeLayout = null;
    /**
     * Both fields are null before create and after dispose, and each instance method checks them
     * before touching the views.
     */
    private ProgressBar mProgress = null;


    /* public static method */
    public static void create(int style) {
        // Detaching any existing overlay first means repeated create calls replace the window
        // instead of stacking new windows on top.
        UNIndicatorHelper.getInstance().dispose();
        UNIndicatorHelper.getInstance()._create(style);
    }

    public static void dispose() {
        UNIndicatorHelper.getInstance()._dispose();
    }

    public static void hide() {
        UNIndicatorHelper.getInstance()._hide();
    }

    public static void putInCenter() {
        UNIndicatorHelper.getInstance()._putInCenter();
    }

    public static void setCenter(float x, float y) {
        UNIndicatorHelper.getInstance()._setCenter(x, y);
    }

    public static void setSize(float width, float height) {
        UNIndicatorHelper.getInstance()._setSize(width, height);
    }

    public static void show() {
        UNIndicatorHelper.getInstance()._show();
    }


    /* private method */
    private Context getContext() {
        // Every view and the WindowManager are taken from the activity Unity is currently running.
        return UnityPlayer.currentActivity;
    }

    /* any style other than small or large falls back to small inverse */
    private int getStyle(int style) {
        // A style of 0 or 4 matches no branch and keeps this default,
        // progressBarStyleSmallInverse.
        int _style = android.R.attr.progressBarStyleSmallInverse;
        if (style == UNIndicatorHelper.StyleSmall)
            _style = android.R.attr.progressBarStyleSmall;
        else if (style == UNIndicatorHelper.StyleLarge)
            _style = android.R.attr.progressBarStyleLarge;
        else if (style == UNIndicatorHelper.StyleSmallInverse)
            _style = android.R.attr.progressBarStyleSmallInverse;
        return _style;
    }

    /**
     * Reached only through create, which disposes first, so these fields never point at an
     * attached window when they are overwritten here.
     */
    private void _create(int style) {
        /* create RelativeLayout */
        mRelativeLayout = new RelativeLayout(getContext());

        /* create ProgressBar */
        mProgress = new ProgressBar(getContext(), null, getStyle(style));

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With no layout rules the bar sits at the layout's top-left corner until putInCenter or
        // setCenter places it.
        mRelativeLayout.addView(mProgress, params);

        /* create WindowManager */
        WindowManager.LayoutParams WMParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    UnityPlayerProxyActivitya.R,
                    PixelFormat.TRANSLUCENT);
        // The window matches its parent in both directions, so the RelativeLayout's centering
        // rules and margins are measured against the whole activity window.
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.addView(mRelativeLayout, WMParams);
    }

    private void _dispose() {
        if (mRelativeLayout != null) {
            /* release objects */
            if (mProgress != null)
                mRelativeLayout.removeView(mProgress);
            // The window is removed through the current activity's WindowManager. The fields are
            // then cleared, so a second dispose finds nothing and does nothing.
            WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(mRelativeLayout);
            mRelativeLayout = null;
            mProgress = null;
        }
    }

    /**
     * INVISIBLE keeps the bar's layout space and size, so setCenter and setSize still compute from
     * real dimensions while it is hidden.
     */
    private void _hide() {
        if (mProgress != null)
            mProgress.setVisibility(View.INVISIBLE); //INVISIBLEとGONEとでは違いがあるので選択に注意
    }

    private void _putInCenter() {
        if (mRelativeLayout != null && mProgress != null) {
            /* remove last Layout */
            mRelativeLayout.removeView(mProgress);
            // Removing the bar and re-adding it with fresh params drops any margins left by
            // setCenter, so only the centering rules apply.
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(UnityPlayerProxyActivitya.O);
            params.addRule(UnityPlayerProxyActivitya.E);
            mRelativeLayout.addView(mProgress, params);
        }
    }

    private void _setCenter(float x, float y) {
        if (mRelativeLayout != null && mProgress != null) {
            /* remove last Layout */
            mRelativeLayout.removeView(mProgress);
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins offset the bar's top-left corner so its middle lands on (x, y). For
            // example, a 100-pixel-wide bar with x = 300 gets leftMargin 300 - 50 = 250. Before
            // layout the width is 0, so the corner itself lands on (x, y).
            params.leftMargin = (int)x-mProgress.getWidth()/2;
            params.topMargin = (int)y-mProgress.getHeight()/2;
            mRelativeLayout.addView(mProgress, params);
        }
    }

    private void _setSize(float width, float height) {
        if (mProgress != null) {
            // Each scale factor is the requested size divided by the current size: a width of 200
            // on a 100-pixel bar gives scaleX 2. Scaling happens about the view's pivot, which
            // defaults to its center, so the bar's layout position does not change.
            mProgress.setScaleX(width/mProgress.getWidth());
            mProgress.setScaleY(height/mProgress.getHeight());
        }
    }

    private void _show() {
        if (mProgress != null)
            mProgress.setVisibility(View.VISIBLE);
    }
}
