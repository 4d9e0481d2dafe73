/*
 * Checks the keyboard path: opening the keyboard copies the game's text into the KGEditText, edits
 * made through an InputConnection reach the engine as insertText and deleteBackward, and once the
 * keyboard is closed, edits no longer reach the game.
 */
package com.velberia.mobile3d.iloli91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest
{
    @Test
    public void keyboardEditsTheGamesText()
    {
        MainActivity activity = GameTests.start();
        // Sets the game's text before opening, so the field must be filled from it.
        activity.insertText("ab");

        activity.openIMEKeyboard();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        EditText field = activity.getKGEditText();
        assertEquals("ab", field.getText().toString());

        InputConnection ime = field.onCreateInputConnection(new EditorInfo());
        // Committing c after ab leaves a common prefix of 2, so only c is inserted.
        ime.commitText("c", 1);
        assertTrue(GameTests.engineLog().contains("insertText c"));
        assertEquals("abc", activity.getEditString());

        // One char is removed before the cursor: the prefix ab remains, one code point is gone,
        // and one deleteBackward is sent.
        ime.deleteSurroundingText(1, 0);
        List<String> lines = GameTests.engineLog();
        assertEquals("deleteBackward", lines.get(lines.size() - 1));
        assertEquals("ab", activity.getEditString());

        activity.closeIMEKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // After closing, an edit to the field must not change the game's text.
        field.append("x");
        assertEquals("ab", activity.getEditString());
    }

    @Test
    public void replacedTailIsDeletedThenInserted()
    {
        MainActivity activity = GameTests.start();
        activity.insertText("ab\uD83D\uDE00");
        activity.openIMEKeyboard();

        // The old text is a, b and a surrogate pair; ax shares only a, so the tail of b plus the
        // pair is three chars but two code points, giving two deleteBackward calls and then
        // insertText x.
        activity.getKGEditText().setText("ax");
        int size = GameTests.engineLog().size();
        assertEquals(List.of("deleteBackward", "deleteBackward", "insertText x"),
                GameTests.engineLog().subList(size - 3, size));
        assertEquals("ax", activity.getEditString());
    }
}
