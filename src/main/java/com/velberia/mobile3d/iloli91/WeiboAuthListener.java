package com.velberia.mobile3d.iloli91;

/**
 * Told the address that carries the Weibo sign-in answer ("code=" or "error_code=" in it).
 */
public interface WeiboAuthListener
{
    public void onComplete(String values);
}
