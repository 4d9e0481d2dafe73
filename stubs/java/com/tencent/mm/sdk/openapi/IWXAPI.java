// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
// The app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI
{
    public boolean registerApp(String appId);

    public boolean isWXAppInstalled();

    public boolean sendReq(SendMessageToWX.Req req);
}
