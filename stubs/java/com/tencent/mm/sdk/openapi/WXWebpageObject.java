// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
// A web page to share.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXWebpageObject implements WXMediaMessage.IMediaObject
{
    public String webpageUrl;

    public void putInto(Intent intent)
    {
        intent.putExtra("kind", "webpage").putExtra("webpageUrl", webpageUrl);
    }
}
