/*
 * Lists affirmation images fetched with the image_affirmations request and returns the one tapped.
 * The adapter starts empty, and getImages adds the server's list when it arrives. Each row is an
 * AffirmationImageView sized from the item's width and height before the image loader fills it. A
 * tap serialises the item with SAMapper, sets it as the OK result and finishes.
 */
package com.teldatia.clinician.screens.mulitpatient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatia.clinician.jsonmapped.ImageAffirmation;
import com.teldatia.clinician.jsonmapped.ImageAffirmationsResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRNoDrawActivity;

import java.util.HashMap;

/**
 * Lists the affirmation images the server offers; the tapped one goes back to the caller as JSON
 * in the "imageAffirmationJSON" extra.
 */
public class ImageAffirmationPicker extends RRNoDrawActivity {
    private ArrayAdapter<ImageAffirmation> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        mAdapter = new ArrayAdapter<ImageAffirmation>(this, 0) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Recycled rows are reused; every convertView here was created by this adapter, so
                // the cast holds.
                AffirmationImageView image = convertView != null ? (AffirmationImageView) convertView
                        : new AffirmationImageView(getContext());
                ImageAffirmation ia = getItem(position);
                // Sizes are set before displayImage so the row has the right height while the
                // image is still loading.
                image.setRawImageWidth(ia.imageWidth);
                image.setRawImageHeight(ia.imageHeight);
                ImageLoader.getInstance().displayImage(ia.imageUrl, image);
                return image;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The caller receives the whole item as JSON, not just its URL.
            setResult(RESULT_OK, new Intent().putExtra("imageAffirmationJSON",
                    new SAMapper<>().toJSON(mAdapter.getItem(position))));
            finish();
        });
        getImages();
    }

    private void getImages() {
        new SAHTTPRequest<>("image_affirmations", null, app.getCredentials(), new SAHTTPDelegate<ImageAffirmationsResponse>() {
            @Override
            public void requestSuccess(ImageAffirmationsResponse response, int tag) {
                // addAll also refreshes the list, because an ArrayAdapter notifies on change by
                // default.
                mAdapter.addAll(response.imageAffirmations);
            }

            @Override
            public void requestFailed(FailureType type, String message, int tag, HashMap<String, Object> data) {
                // Retry repeats the whole request through the base class's network failure
                // handling.
                genericNetworkFailureWithRetry(type, () -> getImages());
            }
        }, 1, ImageAffirmationsResponse.class, app);
    }
}
