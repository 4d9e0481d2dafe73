/*
 * Plays one video in a full-screen dialog: the VideoView is built and given the address when the
 * dialog is created, playback starts at once, and the end of playback or a playback error is what
 * closes the dialog.
 */
package com.velberia.mobile3d.iloli91;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the startup video full screen and closes when it ends or can't be played.
 */
public class StartUpVideoDialog extends Dialog
{
    private final Uri mVideoUri;

    public StartUpVideoDialog(Context context, Uri videoUri)
    {
        // The black fullscreen theme with no title bar gives the whole screen to the video.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mVideoUri = videoUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        VideoView videoView = new VideoView(getContext());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                dismiss();
                // Returning true tells VideoView the error is handled, so it shows no error alert
                // of its own.
                return true;
            }
        });
        setContentView(videoView);
        videoView.setVideoURI(mVideoUri);
        videoView.start();
    }
}
