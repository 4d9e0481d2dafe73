/*
 * Checks what the activity sends the engine for touches: each onTouch log line is the hex of
 * Java-serialized bytes, which lastTouch reads back as the finger count followed by id, event, x
 * and y for each finger. The asserts pin 3 for a finger going down, 2 for one staying down or
 * moving, and 1 for one lifting or cancelled.
 */
package com.velberia.mobile3d.iloli91;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchTest
{
    /**
     * One down time serves every event; none of the asserts depend on it.
     */
    private final long downTime = SystemClock.uptimeMillis();

    @Test
    public void oneFingerDownMoveUp()
    {
        MainActivity activity = GameTests.start();

        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals("1|0,3,10.0,20.0", lastTouch());
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE, 15, 25, 0));
        assertEquals("1|0,2,15.0,25.0", lastTouch());
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, 15, 25, 0));
        assertEquals("1|0,1,15.0,25.0", lastTouch());

        // After the only finger has lifted, a move has no finger down and must send nothing.
        int sent = GameTests.engineLog("onTouch ").size();
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE, 16, 26, 0));
        assertEquals(sent, GameTests.engineLog("onTouch ").size());
    }

    @Test
    public void secondFingerHasItsOwnIdAndIndex()
    {
        MainActivity activity = GameTests.start();

        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN));
        // Pointer down at index 1: finger 1 is new (3) while finger 0 stays down (2).
        assertEquals("2|0,2,10.0,20.0|1,3,30.0,40.0", lastTouch());
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP));
        // Pointer up at index 1 lifts only finger 1; finger 0 still reports 2.
        assertEquals("2|0,2,10.0,20.0|1,1,30.0,40.0", lastTouch());
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE, 11, 21, 0));
        // The lifted finger is gone from the next event, so the count drops to 1.
        assertEquals("1|0,2,11.0,21.0", lastTouch());
    }

    @Test
    public void cancelEndsEveryFingerBeforeTheNextGesture()
    {
        MainActivity activity = GameTests.start();

        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN));
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_CANCEL));
        // Cancel ends both fingers, and each is reported as lifted.
        assertEquals("2|0,1,10.0,20.0|1,1,30.0,40.0", lastTouch());

        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 50, 60, 0));
        // A fresh down reports one new finger, with nothing left over from the cancelled gesture.
        assertEquals("1|0,3,50.0,60.0", lastTouch());
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE, 55, 65, 0));
        assertEquals("1|0,2,55.0,65.0", lastTouch());
    }

    /** Finger id 0 at (10, 20) and finger id 1, index 1, at (30, 40). */
    private MotionEvent twoFingers(int action)
    {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 lands at (10, 20) and finger 1 at (30, 40).
            coords[i].x = 10 + 20 * i;
            coords[i].y = 20 + 20 * i;
        }
        // OR-ing 1 shifted by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so
        // POINTER_DOWN and POINTER_UP name the second finger; the arguments after coords are meta
        // state, button state, x and y precision, device id, edge flags, source and flags.
        return MotionEvent.obtain(downTime, downTime, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The last bytes the engine got, read back: the count, then id, event, x, y per finger. */
    private static String lastTouch()
    {
        List<String> lines = GameTests.engineLog("onTouch ");
        String hex = lines.get(lines.size() - 1).substring("onTouch ".length());
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            // Two hex digits make one byte; parseInt gives 0 to 255 and the cast keeps the same 8
            // bits, so ff becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // ObjectInputStream reads and checks a serialization header first, so the logged bytes
        // must start with one.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)))
        {
            int n = in.readInt();
            StringBuilder text = new StringBuilder().append(n);
            for (int i = 0; i < n; i++)
            {
                text.append('|').append(in.readInt()).append(',').append(in.readInt())
                        .append(',').append(in.readFloat()).append(',').append(in.readFloat());
            }
            return text.toString();
        }
        catch (java.io.IOException e)
        {
            // A decoding failure fails the test.
            throw new AssertionError(e);
        }
    }
}
