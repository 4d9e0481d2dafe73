// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
// Text to share.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXTextObject implements WXMediaMessage.IMediaObject
{
    public String text;

    public void putInto(Intent intent)
    {
        intent.putExtra("kind", "text").putExtra("text", text);
    }
}
