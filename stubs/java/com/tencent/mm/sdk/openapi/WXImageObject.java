// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
// An image file to share.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXImageObject implements WXMediaMessage.IMediaObject
{
    private String imagePath;

    public void setImagePath(String path)
    {
        imagePath = path;
    }

    public void putInto(Intent intent)
    {
        intent.putExtra("kind", "image").putExtra("imagePath", imagePath);
    }
}
