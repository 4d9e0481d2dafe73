/*
 * Checks the state right after start: the startup video dialog showing and playing the raw
 * startupvideo resource, the game layout, the engine's first call, the keep-screen-on flag, and a
 * toast shown only while external storage is not mounted.
 */
package com.velberia.mobile3d.iloli91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.velberia.textinput.KGEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    @Test
    public void startShowsTheVideoAndTheGameView()
    {
        MainActivity activity = GameTests.start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StartUpVideoDialog);
        assertTrue(dialog.isShowing());
        VideoView video = (VideoView) GameTests.content(dialog);
        // The expected address joins the package name and the resource's numeric id in the
        // android.resource form.
        assertEquals("android.resource://com.velberia.mobile3d.iloli91/" + R.raw.startupvideo,
                shadowOf(video).getVideoURIString());

        // The activity's content child is the game layout; its child order, with the surface first
        // and the text field second, is pinned here.
        ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(game.getChildAt(0) instanceof SurfaceView);
        assertTrue(game.getChildAt(1) instanceof KGEditText);
        assertEquals("init", GameTests.engineLog().get(0));
        // Masks out one flag bit; a non-zero result means the window keeps the screen on.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void sdCardBranch()
    {
        GameTests.start();
        // No storage state was set, so this start takes the storage-unavailable branch and shows
        // its toast.
        assertEquals("SD卡不可用，程序即将退出", ShadowToast.getTextOfLatestToast());

        // Without this reset, the first start's toast would make the null check below fail.
        ShadowToast.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameTests.start();
        assertNull(ShadowToast.getLatestToast());
    }
}
