/*
 * Checks the progress indicator's overlay window: creating it in small and large styles, its
 * window flags, hiding and showing, moving its centre, re-centring, and disposing of it. overlay()
 * drains the main looper first, then finds the overlay among all window views by its
 * RelativeLayout root. Each check therefore sees the work the helper posted to the main thread.
 */
package jp.co.zenledex.lib.Indicator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.co.zenledex.lib.Unagi.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UNIndicatorHelperTest {
    private static RelativeLayout overlay() {
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout found = null;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof RelativeLayout) {
                // Fails if a second RelativeLayout window exists, so creating again must replace
                // the earlier overlay rather than stack another.
                assertNull("one overlay window", found);
                found = (RelativeLayout) view;
            }
        }
        return found;
    }

    @Test
    public void indicatorWindowShowsMovesAndGoes() {
        Robolectric.buildActivity(Main.class).setup();
        UNIndicatorHelper.create(UNIndicatorHelper.StyleSmall);
        int small = ((ProgressBar) overlay().getChildAt(0)).getMinWidth();
        UNIndicatorHelper.create(UNIndicatorHelper.StyleLarge);
        RelativeLayout layout = overlay();
        ProgressBar bar = (ProgressBar) layout.getChildAt(0);
        // The large style yields a wider bar than the small one.
        assertTrue(bar.getMinWidth() > small);
        int flags = ((WindowManager.LayoutParams) layout.getLayoutParams()).flags;
        // Only the two flag bits are compared; any other flags the window carries are masked off.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));

        UNIndicatorHelper.hide();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        UNIndicatorHelper.show();
        assertEquals(View.VISIBLE, bar.getVisibility());

        UNIndicatorHelper.setCenter(200, 100);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar.getLayoutParams();
        // setCenter takes the centre point, so each margin is the point minus half the bar; a bar
        // 40 wide at x 200 gets a left margin of 180.
        assertEquals(200 - bar.getWidth() / 2, params.leftMargin);
        assertEquals(100 - bar.getHeight() / 2, params.topMargin);
        UNIndicatorHelper.putInCenter();
        int[] rules = ((RelativeLayout.LayoutParams) bar.getLayoutParams()).getRules();
        // putInCenter switches to both centring rules and clears the margin set above.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);
        assertEquals(0, ((RelativeLayout.LayoutParams) bar.getLayoutParams()).leftMargin);

        UNIndicatorHelper.dispose();
        assertNull(overlay());
        // A second dispose, and a hide after dispose, must not throw.
        UNIndicatorHelper.dispose();
        UNIndicatorHelper.hide();
    }
}
