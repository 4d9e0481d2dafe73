// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. Told when the platform's init is done.
package com.nd.commplatform;

public abstract class OnInitCompleteListener
{
    protected abstract void onComplete(int ndFlag);

    // Init completes at once here, so a destroyed listener is never called later anyway.
    public void destroy()
    {
    }
}
