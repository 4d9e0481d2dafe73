// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
// WeChat counts as installed when the package manager knows its package; a request is handed to
// it as an Intent for that package, carrying the request and its message.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory
{
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature)
    {
        return new IWXAPI()
        {
            private String registeredAppId = appId;

            public boolean registerApp(String appId)
            {
                registeredAppId = appId;
                return isWXAppInstalled();
            }

            public boolean isWXAppInstalled()
            {
                try
                {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    return false;
                }
            }

            public boolean sendReq(SendMessageToWX.Req req)
            {
                WXMediaMessage msg = req.message;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .putExtra("appId", registeredAppId)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", msg.title)
                        .putExtra("description", msg.description)
                        .putExtra("thumbData", msg.thumbData);
                msg.mediaObject.putInto(intent);
                try
                {
                    context.startActivity(intent);
                    return true;
                }
                catch (ActivityNotFoundException e)
                {
                    return false;
                }
            }
        };
    }
}
