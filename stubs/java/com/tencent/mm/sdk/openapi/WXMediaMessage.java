// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
// A message: its media object (text, image or web page), title, description and thumbnail.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXMediaMessage
{
    /** What a message carries; it puts its kind and content into the Intent for WeChat. */
    public interface IMediaObject
    {
        public void putInto(Intent intent);
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage()
    {
    }

    public WXMediaMessage(IMediaObject mediaObject)
    {
        this.mediaObject = mediaObject;
    }
}
