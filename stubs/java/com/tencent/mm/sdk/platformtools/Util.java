// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves under these names.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util
{
    /** The bitmap's PNG bytes; the bitmap is recycled when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle)
        {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
