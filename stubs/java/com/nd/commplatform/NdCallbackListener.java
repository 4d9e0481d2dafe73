// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. Told the answer of a platform call: a code (0 for done) and its result.
package com.nd.commplatform;

public interface NdCallbackListener<T>
{
    public void callback(int code, T t);
}
