/*
 * Drives MainActivity's platform flows against NdCommplatform, whose sign-in succeeds at once and
 * whose purchases stay unpaid until setPaysForTest(true). Results are read from the ND log tag,
 * from the engine log, and from held, the count of products still held.
 */
package com.velberia.mobile3d.iloli91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.KeyEvent;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdPagination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest
{
    private static final String ND = "NdCommplatform";

    /**
     * Asks for a held-products page with a default NdPagination; the listener runs inside the
     * call, so size is set before the call returns, and the one-element array lets the lambda
     * write to it.
     */
    private static int held(MainActivity activity)
    {
        final int[] size = new int[1];
        NdCommplatform.getInstance().ndGetUserProductList(new NdPagination(), activity,
                (code, page) -> size[0] = page.getList().size());
        return size[0];
    }

    @Test
    public void paidPurchaseIsUsedAndSentToTheGame()
    {
        MainActivity activity = GameTests.start();
        activity.login91();
        NdCommplatform.getInstance().setPaysForTest(true);

        activity.BuyCommodity(7);
        // A paid purchase must end with the game told type 4 and the id 0007 for commodity 7.
        assertEquals(List.of("SendSpecialMessage 4 0007"), GameTests.engineLog("SendSpecialMessage"));
        // Nothing is left held, which shows the bought product was also used.
        assertEquals(0, held(activity));
    }

    @Test
    public void purchaseWithoutSignInOrPaymentSendsNothing()
    {
        MainActivity activity = GameTests.start();
        // Not signed in yet, so this call must start sign-in, which NdCommplatform completes at
        // once.
        activity.BuyCommodity(7);
        assertTrue(GameTests.logged(ND, "ndLogin"));
        assertTrue(activity.isLogined91());
        assertEquals(0, held(activity));

        activity.BuyCommodity(7);
        // Signed in but unpaid: the failure is logged under its tag with NdCommplatform's unpaid
        // description of the product id.
        assertTrue(GameTests.logged("购买失败.....获取错误描述：", "未支付: 106791-20130716-145722135-32"));
        assertEquals(0, held(activity));
        assertEquals(List.of(), GameTests.engineLog("SendSpecialMessage"));
    }

    @Test
    public void heldProductNotInTheListSendsNothing()
    {
        MainActivity activity = GameTests.start();
        activity.login91();
        NdCommplatform.getInstance().setPaysForTest(true);

        // Buys directly with an id the activity doesn't use, handing over the activity's own
        // purchase callback, so a paid answer arrives for a product that the matching step can't
        // find.
        NdCommplatform.getInstance().ndBuyCommodity("other-product", "", 1, activity, activity.ndBuyCallback);
        assertEquals(List.of(), GameTests.engineLog("SendSpecialMessage"));
        assertTrue(GameTests.logged("没有找到匹配。。。。当前要消耗的产品ID", "other-product"));
    }

    @Test
    public void pagesOpenWhenSignedInElseSignInStarts()
    {
        MainActivity activity = GameTests.start();
        Runnable[] enter = { activity::enter91Platform, activity::enter91UserFeedback, activity::enter18183BBS };
        String[] pages = { "ndEnterPlatform", "ndUserFeedback", "ndEnterAppBBS" };
        for (int i = 0; i < enter.length; i++)
        {
            // Each entry point starts signed out with an empty log; clearing the log also drops
            // the ndInit line written at start.
            NdCommplatform.getInstance().resetForTest();
            ShadowLog.clear();
            enter[i].run();
            assertEquals(List.of("ndLogin"), GameTests.log(ND));
            enter[i].run();
            // The first call only signs in, and the second call, now signed in, opens that entry
            // point's page.
            assertEquals(List.of("ndLogin", pages[i]), GameTests.log(ND));
        }
    }

    @Test
    public void returnFromBackgroundOpensThePausePageOnce()
    {
        ActivityController<MainActivity> controller = GameTests.launch();
        controller.pause().stop().restart().start().resume();
        // With the shadow ActivityManager's default process list, a round trip through the
        // background opens no pause page.
        assertFalse(GameTests.log(ND).contains("ndPause"));

        ActivityManager manager = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
        // With no running processes listed, the next stop-and-resume must open the pause page.
        shadowOf(manager).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        controller.pause().stop().restart().start().resume();
        // A pause without a stop must not open the page again, so the count stays at one.
        controller.pause().resume();
        assertEquals(1, GameTests.log(ND).stream().filter(msg -> msg.equals("ndPause")).count());
    }

    @Test
    public void backRunsTheExitFlow()
    {
        MainActivity activity = GameTests.start();
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A key other than back leaves the process alive.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(GameTests.log(ND).contains("ndExit"));
        // ndExit completes its listener at once, and the exit flow ends by killing the process,
        // which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void updateCheckFindsNoNewVersion()
    {
        GameTests.start();
        // ndAppVersionUpdate answers UPDATESTATUS_NONE, and starting the activity must log that
        // under the same tag.
        assertTrue(GameTests.logged("UPDATESTATUS_NONE", "....无新版本...."));
    }
}
