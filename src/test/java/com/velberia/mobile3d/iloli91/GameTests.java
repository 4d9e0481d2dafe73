/*
 * Helpers shared by the tests: launch resets the NdCommplatform singleton and then builds
 * MainActivity through Robolectric's full setup, and the log helpers read back what ShadowLog
 * captured by tag, with the engine's calls logged under LOLI2.
 */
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
        // NdCommplatform is one instance for the whole run, so without this reset the sign-in,
        // payment mode and holdings would carry over from the previous test.
        NdCommplatform.getInstance().resetForTest();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity start()
    {
        return launch().get();
    }

    static List<String> log(String tag)
    {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            lines.add(item.msg);
        }
        return lines;
    }

    static boolean logged(String tag, String msg)
    {
        // Matches a whole message, not part of one.
        return log(tag).contains(msg);
    }

    /** What the engine stand-in logged, the lines that start with prefix. */
    static List<String> engineLog(String prefix)
    {
        List<String> lines = log("LOLI2");
        // Drops the lines not starting with prefix; an empty prefix keeps every line, which the
        // overload below relies on.
        lines.removeIf(line -> !line.startsWith(prefix));
        return lines;
    }

    static List<String> engineLog()
    {
        return engineLog("");
    }

    static View content(Dialog dialog)
    {
        // android.R.id.content is the frame setContentView fills; child 0 is the view the dialog
        // was given.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
