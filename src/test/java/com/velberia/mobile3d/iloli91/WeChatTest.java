/*
 * Checks what the activity sends to WeChat: text and image messages from the game, and web pages
 * from WechatSendAppContent, must start an activity in the com.tencent.mm package aimed at the
 * timeline scene, with the content and a thumbnail in its extras. Without WeChat installed, with
 * empty text, or with an unreadable image, nothing is started.
 */
package com.velberia.mobile3d.iloli91;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest
{
    private static final int TIMELINE = 1;
    private static final String NOT_INSTALLED = "不安装微信，程序猿GG也没有办法哦！";

    private static MainActivity startWithWeChat()
    {
        MainActivity activity = GameTests.start();
        // Installing a package named com.tencent.mm is how the activity is made to find WeChat.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        return activity;
    }

    private static Intent sent(MainActivity activity)
    {
        // Takes the next started activity, so each call checks one send.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getPackage());
        // The -1 default makes a missing scene extra fail.
        assertEquals(TIMELINE, intent.getIntExtra("scene", -1));
        return intent;
    }

    @Test
    public void textGoesToTheTimeline()
    {
        MainActivity activity = startWithWeChat();
        activity.ReceiveSpecialMessageFromGameApp(2, "hello");
        Intent intent = sent(activity);
        assertEquals("hello", intent.getStringExtra("text"));
        // For a text message, the transaction id must start with text.
        assertTrue(intent.getStringExtra("transaction").startsWith("text"));
    }

    @Test
    public void imageGoesWithItsPathAndAThumbnail() throws IOException
    {
        MainActivity activity = startWithWeChat();
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // A 40 by 20 PNG is written to the cache dir for type 3 to open by its path.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.ReceiveSpecialMessageFromGameApp(3, file.getPath());
        Intent intent = sent(activity);
        assertEquals(file.getPath(), intent.getStringExtra("imagePath"));
        byte[] thumb = intent.getByteArrayExtra("thumbData");
        // A 40-wide image still yields a 150-wide thumbnail, so the thumbnail width doesn't follow
        // the source.
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void webPageGoesWithTheIconAsThumbnail()
    {
        MainActivity activity = startWithWeChat();
        activity.WechatSendAppContent("Title", "Play with me", "https://game.example/");
        Intent intent = sent(activity);
        assertEquals("Title", intent.getStringExtra("title"));
        assertEquals("Play with me", intent.getStringExtra("description"));
        assertEquals("https://game.example/", intent.getStringExtra("webpageUrl"));
        byte[] thumb = intent.getByteArrayExtra("thumbData");
        // The icon thumbnail is expected to be 48 pixels wide.
        assertEquals(48, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void nothingIsSentWithoutWeChatTextOrImage()
    {
        MainActivity activity = GameTests.start();
        activity.ReceiveSpecialMessageFromGameApp(2, "hello");
        // Without com.tencent.mm installed, the activity toasts NOT_INSTALLED and sends nothing.
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = startWithWeChat();
        // Empty text is not sent.
        activity.ReceiveSpecialMessageFromGameApp(2, "");
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.ReceiveSpecialMessageFromGameApp(3, "/no/such.png");
        // A path that can't be opened ends in a toast quoting it, and nothing is sent.
        assertEquals("打开图片\"/no/such.png\"失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
