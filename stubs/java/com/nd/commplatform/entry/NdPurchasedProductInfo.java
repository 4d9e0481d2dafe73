// Stand-in for the game platform SDK (com.nd.commplatform), a sign-in and billing service that no
// registry serves. A product the signed-in user holds.
package com.nd.commplatform.entry;

public class NdPurchasedProductInfo
{
    private final String productId;

    public NdPurchasedProductInfo(String productId)
    {
        this.productId = productId;
    }

    public String getProductId()
    {
        return productId;
    }
}
