// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. Told how sign-in ended.
package com.nd.commplatform;

public class NdMiscCallbackListener
{
    public interface OnLoginProcessListener
    {
        public void finishLoginProcess(int code);
    }
}
