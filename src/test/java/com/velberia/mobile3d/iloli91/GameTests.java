package com.velberia.mobile3d.iloli91;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.nd.commplatform.NdCommplatform;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as Robolectric's host does, and reads what the engine stand-in logged. */
final class GameTests
{
    static ActivityController<MainActivity> launch()
    {
        NdCommplatform.getInstance().resetForTest();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity start()
    {
        return launch().get();
    }

    static List<String> engineLog()
    {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LOLI2"))
        {
            lines.add(item.msg);
        }
        return lines;
    }

    static boolean logged(String tag, String msg)
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            if (item.msg.equals(msg))
            {
                return true;
            }
        }
        return false;
    }

    static View content(Dialog dialog)
    {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
