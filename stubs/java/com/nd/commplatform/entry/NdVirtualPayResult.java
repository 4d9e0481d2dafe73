// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. The answer of a purchase: its order serial when paid, else why not.
package com.nd.commplatform.entry;

public class NdVirtualPayResult
{
    private final String orderSerial;
    private final String errDesc;

    public NdVirtualPayResult(String orderSerial, String errDesc)
    {
        this.orderSerial = orderSerial;
        this.errDesc = errDesc;
    }

    public String getOrderSerial()
    {
        return orderSerial;
    }

    public String getErrDesc()
    {
        return errDesc;
    }
}
