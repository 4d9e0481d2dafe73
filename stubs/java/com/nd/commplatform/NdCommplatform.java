// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. Init completes at once and sign-in succeeds. The platform's own pages are not
// rebuilt: each is logged and its listener told it is done. A purchase answers unpaid unless a
// test's own call set the stand-in to pay; a paid purchase adds to the signed-in user's holdings,
// which the held-products list and using a holding work on. The version check finds no new version.
package com.nd.commplatform;

import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdProductUseResult;
import com.nd.commplatform.entry.NdPurchasedProductInfo;
import com.nd.commplatform.entry.NdVirtualPayResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NdCommplatform
{
    private static final String TAG = "NdCommplatform";
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_UNPAID = -1;
    private static final int UPDATESTATUS_NONE = 0;

    private static final NdCommplatform instance = new NdCommplatform();

    private int debugMode = -1;
    private boolean bLogined = false;
    private boolean bPays = false;
    private final Map<String, Integer> holdings = new LinkedHashMap<String, Integer>();

    public static NdCommplatform getInstance()
    {
        return instance;
    }

    /** For tests only: purchases are paid from now on, or unpaid again. */
    public void setPaysForTest(boolean pays)
    {
        bPays = pays;
    }

    /** For tests only: signed out, unpaid, nothing held. */
    public void resetForTest()
    {
        bLogined = false;
        bPays = false;
        holdings.clear();
    }

    public void ndSetDebugMode(int mode)
    {
        debugMode = mode;
    }

    public void ndInit(Context context, NdAppInfo appInfo, OnInitCompleteListener listener)
    {
        Log.i(TAG, "ndInit");
        listener.onComplete(CODE_SUCCESS);
    }

    public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener)
    {
        Log.i(TAG, "ndLogin");
        bLogined = true;
        listener.finishLoginProcess(CODE_SUCCESS);
    }

    public boolean isLogined()
    {
        return bLogined;
    }

    public void ndEnterPlatform(int flag, Context context)
    {
        Log.i(TAG, "ndEnterPlatform");
    }

    public void ndUserFeedback(Context context)
    {
        Log.i(TAG, "ndUserFeedback");
    }

    public void ndEnterAppBBS(Context context, int flag)
    {
        Log.i(TAG, "ndEnterAppBBS");
    }

    public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener)
    {
        Log.i(TAG, "ndPause");
        listener.onComplete();
    }

    public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener)
    {
        Log.i(TAG, "ndExit");
        listener.onComplete();
    }

    public void ndBuyCommodity(String productId, String description, int count, Context context,
            NdCallbackListener<NdVirtualPayResult> listener)
    {
        if (!bPays)
        {
            listener.callback(CODE_UNPAID, new NdVirtualPayResult(null, "未支付: " + productId));
            return;
        }
        Integer held = holdings.get(productId);
        holdings.put(productId, (held == null ? 0 : held) + count);
        listener.callback(CODE_SUCCESS, new NdVirtualPayResult(UUID.randomUUID().toString(), null));
    }

    public void ndGetUserProductList(NdPagination pagination, Context context,
            NdCallbackListener<NdPageList<NdPurchasedProductInfo>> listener)
    {
        List<NdPurchasedProductInfo> list = new ArrayList<NdPurchasedProductInfo>();
        int first = (pagination.getPageIndex() - 1) * pagination.getPageSize();
        int i = 0;
        for (String productId : holdings.keySet())
        {
            if (i >= first && i < first + pagination.getPageSize())
            {
                list.add(new NdPurchasedProductInfo(productId));
            }
            i++;
        }
        listener.callback(CODE_SUCCESS, new NdPageList<NdPurchasedProductInfo>(list));
    }

    public void ndUseHolding(String productId, int count, String description, Context context,
            NdCallbackListener<NdProductUseResult> listener)
    {
        Integer held = holdings.get(productId);
        if (held == null || held < count)
        {
            listener.callback(CODE_SUCCESS, new NdProductUseResult(false, "没有足够的 " + productId));
            return;
        }
        if (held == count)
        {
            holdings.remove(productId);
        }
        else
        {
            holdings.put(productId, held - count);
        }
        listener.callback(CODE_SUCCESS, new NdProductUseResult(true, null));
    }

    public void ndAppVersionUpdate(Context context, NdCallbackListener<Integer> listener)
    {
        listener.callback(CODE_SUCCESS, UPDATESTATUS_NONE);
    }
}
