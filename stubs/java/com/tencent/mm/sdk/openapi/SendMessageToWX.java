// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
// A request to share a message.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX
{
    public static class Req
    {
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
