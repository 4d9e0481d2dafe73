// Stand-in for Alipay's client code (com.alipay.secure_pay), which no registry serves under this
// package: the product to pay for.
package com.alipay.secure_pay;

public class Products
{
    public String subject;
    public String body;
    public float price;
}
