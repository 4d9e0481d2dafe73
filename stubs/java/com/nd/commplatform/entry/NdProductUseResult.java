// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. The answer of using a held product.
package com.nd.commplatform.entry;

public class NdProductUseResult
{
    private final boolean success;
    private final String errDesc;

    public NdProductUseResult(boolean success, String errDesc)
    {
        this.success = success;
        this.errDesc = errDesc;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getErrDesc()
    {
        return errDesc;
    }
}
