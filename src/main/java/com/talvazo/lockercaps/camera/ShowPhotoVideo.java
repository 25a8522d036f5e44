/*
 * Shows the content URI from the launching intent as a still image or as a video with playback
 * controls, picked by the intent's MIME type. The views are built in code inside one
 * RelativeLayout that fills the window and centers its single child.
 */
package com.talvazo.lockercaps.camera;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class ShowPhotoVideo extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams relLayoutParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParm.addRule(RelativeLayout.CENTER_IN_PARENT);

        Uri contentUri = this.getIntent().getData();
        String mimeType = this.getIntent().getType();
        if (mimeType.equals("image/*")){
            ImageView imgView = new ImageView(this);
            imgView.setImageURI(contentUri);
            imgView.setLayoutParams(relLayoutParm);
            rl.addView(imgView);
        } else {
            // The controller and the video view are linked both ways: the controller anchors to
            // the view and drives it as its player, and the view gets the controller as its
            // controls.
            MediaController mController = new MediaController(this);
            VideoView videoView = new VideoView(this);
            mController.setAnchorView(videoView);
            mController.setMediaPlayer(videoView);
            videoView.setMediaController(mController);
            videoView.setVideoURI(contentUri);
            videoView.start();
            videoView.setLayoutParams(relLayoutParm);
            rl.addView(videoView);
        }

        // The same match-parent, centered params serve as both the children's params and the
        // root's.
        this.setContentView(rl, relLayoutParm);
    }
}
