// Stand-in for NVIDIA's bridge from the engine to Java (com.nvidia.devtech), which no registry
// serves: it keeps the activity the engine calls back into.
package com.nvidia.devtech;

import android.app.Activity;

public class Android_Java_Interface
{
    private static Activity instance = null;

    public static void SetInstance(Activity activity)
    {
        instance = activity;
    }
}
