/*
 * Checks what MainActivity does with game messages and alerts: type 4 with a product-info string
 * must reach AlixPay, whose order answers unpaid in a toast; an unknown type 9 may only be logged;
 * CallAlertDialog toasts the game's text.
 */
package com.velberia.mobile3d.iloli91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest
{
    @Test
    public void alipayPurchaseAnswersUnpaid()
    {
        GameTests.start().ReceiveSpecialMessageFromGameApp(4, "ProductInfo={subject=Gem&body=10 gems&total_fee=6.00}");
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The fee comes back as 6.0, not 6.00, since Products.price is a float and the order
        // prints it with Java's float formatting.
        assertTrue(toast, toast.contains("未支付") && toast.contains("\"Gem\"") && toast.contains("\"10 gems\"")
                && toast.contains("\"6.0\""));
    }

    @Test
    public void unknownMessageIsOnlyLogged()
    {
        MainActivity activity = GameTests.start();
        // Clears the toasts from starting, so only a toast caused by the type 9 message would fail
        // the null check.
        ShadowToast.reset();
        // The startup video dialog; if it is still the latest dialog afterwards, type 9 opened
        // none.
        android.app.Dialog video = ShadowDialog.getLatestDialog();
        activity.ReceiveSpecialMessageFromGameApp(9, "what");
        assertTrue(GameTests.logged("接收到错误的消息类型", "what"));
        assertEquals(video, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alertShowsTheGamesText()
    {
        GameTests.start().CallAlertDialog("tip");
        assertEquals("tip", ShadowToast.getTextOfLatestToast());
    }
}
