// Stand-in for Alipay's client code (com.alipay.secure_pay), which no registry serves under this
// package. Payment is not rebuilt: the order is built from the product and always answers unpaid,
// which the user is told in a Toast.
package com.alipay.secure_pay;

import android.app.Activity;
import android.widget.Toast;

public class AlixPay
{
    private final Activity mActivity;

    public AlixPay(Activity activity)
    {
        mActivity = activity;
    }

    public void callAlipay(Products product)
    {
        String order = "subject=\"" + product.subject + "\"&body=\"" + product.body
                + "\"&total_fee=\"" + product.price + "\"";
        Toast.makeText(mActivity, "支付宝订单未支付: " + order, Toast.LENGTH_LONG).show();
    }
}
