/*
 * Checks the sign-in dialog that the game opens with message types 0 and 1: goTo feeds addresses
 * to the dialog's WebViewClient as page navigation would, and the tests check which answers reach
 * the game, how often they do, and when the dialog closes.
 */
package com.velberia.mobile3d.iloli91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest
{
    private static final String PAGE = "https://sign-in.example/authorize?client_id=1";

    private WeiboDialog dialog;
    private WebView webView;

    private void open(int type)
    {
        // Each test starts a fresh activity, and its message opens a WeiboDialog that loads PAGE.
        GameTests.start().ReceiveSpecialMessageFromGameApp(type, PAGE);
        dialog = (WeiboDialog) ShadowDialog.getLatestDialog();
        webView = (WebView) GameTests.content(dialog);
    }

    private void goTo(String url)
    {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calls the client directly, as the WebView does before following a link.
        client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void sinaCodeGoesBackToTheGameOnce()
    {
        open(0);
        assertTrue(dialog.isShowing());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        goTo("https://back.example/cb?code=abc123");
        // The same answer arrives twice, and the dialog's completed flag lets only the first
        // through.
        goTo("https://back.example/cb?code=abc123");
        // The game gets the message type and only the code value, not the whole address.
        assertEquals(List.of("SendSpecialMessage 0 abc123"), GameTests.engineLog("SendSpecialMessage"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void qqCodeIsSentWithItsType()
    {
        open(1);
        goTo("https://back.example/cb?code=q9");
        assertEquals(List.of("SendSpecialMessage 1 q9"), GameTests.engineLog("SendSpecialMessage"));
    }

    @Test
    public void errorAnswerSendsNothing()
    {
        open(0);
        // error_code= contains code=, so the dialog treats the address as an answer and closes,
        // yet the game gets nothing.
        goTo("https://back.example/cb?error_code=21330");
        assertEquals(List.of(), GameTests.engineLog("SendSpecialMessage"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ordinaryAddressLoadsInThePage()
    {
        open(0);
        goTo("https://sign-in.example/next");
        // An address without code= loads in the same WebView, and the dialog stays open.
        assertEquals("https://sign-in.example/next", shadowOf(webView).getLastLoadedUrl());
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), GameTests.engineLog("SendSpecialMessage"));
    }
}
