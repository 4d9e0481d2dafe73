package com.velberia.textinput;

import android.content.Context;
import android.widget.EditText;

/**
 * The field the game types into. It lies under the game's view; MainActivity refills it from the
 * game's text and attaches a KGTextInputWraper while the keyboard is open.
 */
public class KGEditText extends EditText
{
    public KGEditText(Context context)
    {
        super(context);
    }
}
