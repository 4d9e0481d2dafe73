// Stand-in for NVIDIA's GL activity framework (com.nvidia.devtech), which no registry serves.
// It keeps only what MainActivity uses: systemInit() creates the game's view, a plain focusable
// SurfaceView with no renderer, and starts the engine by calling init().
package com.nvidia.devtech;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public abstract class NvGLES2Activity extends Activity
{
    protected boolean wantsMultitouch = false;
    protected View view = null;

    public boolean systemInit()
    {
        view = new SurfaceView(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return init();
    }

    public boolean inputEvent(int action, float x, float y, MotionEvent event)
    {
        return false;
    }

    public abstract boolean init();
}
