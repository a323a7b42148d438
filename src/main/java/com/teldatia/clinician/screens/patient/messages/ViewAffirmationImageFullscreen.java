/*
 * Builds its whole layout from one AffirmationImageView. The view gets its raw width and height
 * from the "image_width" and "image_height" extras before any image arrives. The "image_url" extra
 * is then handed to the shared ImageLoader, which fills that same view.
 */
package com.teldatia.clinician.screens.patient.messages;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.screens.mulitpatient.AffirmationImageView;

/**
 * Shows the affirmation image of the "image_url" extra across the screen.
 */
public class ViewAffirmationImageFullscreen extends RRNoDrawActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AffirmationImageView image = new AffirmationImageView(this);
        // A missing width or height extra reaches the view as 0.
        image.setRawImageWidth(getIntent().getIntExtra("image_width", 0));
        image.setRawImageHeight(getIntent().getIntExtra("image_height", 0));
        setContentView(image);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image_url"), image);
    }
}
