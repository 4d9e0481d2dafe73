// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. Told when one of the platform's own pages is done.
package com.nd.commplatform;

import android.content.Context;

public class NdPageCallbackListener
{
    public static abstract class OnPauseCompleteListener
    {
        public OnPauseCompleteListener(Context context)
        {
        }

        public abstract void onComplete();
    }

    public static abstract class OnExitCompleteListener
    {
        public OnExitCompleteListener(Context context)
        {
        }

        public abstract void onComplete();
    }
}
