// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. The app's id and key on the platform.
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo
{
    private int appId;
    private String appKey;
    private Context ctx;

    public void setAppId(int appId)
    {
        this.appId = appId;
    }

    public void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    public void setCtx(Context ctx)
    {
        this.ctx = ctx;
    }
}
