/*
 * Checks Main and two small plug-ins: starting Main makes it Unity's current activity and begins
 * Play Games set-up, the clipboard helper reads plain text only, and the toast manager maps
 * anchors and lengths.
 */
package jp.co.zenledex.lib.Unagi;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import jp.co.zenledex.lib.GPGS.UNGameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Main main = Robolectric.buildActivity(Main.class).setup().get();

    @Test
    public void startMakesMainTheUnityActivityAndSetsUpPlayGames() {
        assertSame(main, UnityPlayer.currentActivity);
        UNGameHelper.signIn();
        // Sign-in stays in progress because the main looper is never idled here.
        assertTrue(UNGameHelper.isInProgress());
    }

    @Test
    public void clipboardKeepsPlainText() {
        assertNull(Clipboard.ReadPlainText(main));
        // Writing null leaves nothing readable.
        Clipboard.WritePlainText(main, null);
        assertNull(Clipboard.ReadPlainText(main));
        Clipboard.WritePlainText(main, "copied");
        assertEquals("copied", Clipboard.ReadPlainText(main));
        main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/y")));
        // A clip holding a URI rather than text reads as null.
        assertNull(Clipboard.ReadPlainText(main));
    }

    @Test
    public void toastShowsMessageAtAnchorForTime() {
        DRToastManager.initialize();
        // Each pair is an anchor and its expected gravity: 0 is top, 1 centre, 2 bottom, and an
        // unknown 9 falls back to top.
        int[][] cases = {{0, Gravity.TOP}, {1, Gravity.CENTER}, {2, Gravity.BOTTOM}, {9, Gravity.TOP}};
        for (int[] c : cases) {
            // The length argument is the anchor mod 2, so odd anchors expect LENGTH_LONG; anchor 1
            // gives 1 and a long toast.
            DRToastManager.showMessage("hello " + c[0], c[0], c[0] % 2);
            Toast toast = ShadowToast.getLatestToast();
            assertEquals("hello " + c[0], ShadowToast.getTextOfLatestToast());
            assertEquals(c[1], toast.getGravity());
            assertEquals(c[0] % 2 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, toast.getDuration());
        }
    }
}
