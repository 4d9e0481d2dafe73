package com.velberia.textinput;

import android.text.Editable;
import android.text.TextWatcher;

import com.velberia.mobile3d.iloli91.MainActivity;

/**
 * Sends the edits of the field to the game. The text the game already has is the origin; after a
 * change, each character removed from its end is one deleteBackward(), and what was added at the
 * end goes through insertText(). The field's new text is then the origin.
 */
public class KGTextInputWraper implements TextWatcher
{
    private final MainActivity mMainActivity;
    private String mOriginText = "";

    public KGTextInputWraper(MainActivity mainActivity)
    {
        mMainActivity = mainActivity;
    }

    public void setOriginText(String originText)
    {
        mOriginText = originText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String text = s.toString();
        int common = 0;
        while (common < mOriginText.length() && common < text.length()
                && mOriginText.charAt(common) == text.charAt(common))
        {
            common++;
        }
        // A character is never split: the engine deletes whole characters.
        if (common > 0 && Character.isHighSurrogate(mOriginText.charAt(common - 1)))
        {
            common--;
        }
        for (int i = mOriginText.codePointCount(common, mOriginText.length()); i > 0; i--)
        {
            mMainActivity.deleteBackward();
        }
        if (common < text.length())
        {
            mMainActivity.insertText(text.substring(common));
        }
        mOriginText = text;
    }
}
