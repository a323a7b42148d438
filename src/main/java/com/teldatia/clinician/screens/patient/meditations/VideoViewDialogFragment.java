package com.teldatia.clinician.screens.patient.meditations;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.PackagedMeditation;

/**
 * Plays a meditation's video in a dialog titled with its name.
 */
public class VideoViewDialogFragment extends DialogFragment {

    private PackagedMeditation mMeditation;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static VideoViewDialogFragment newInstance(PackagedMeditation meditation, DialogInterface.OnDismissListener onDismissListener) {
        VideoViewDialogFragment fragment = new VideoViewDialogFragment();
        fragment.mMeditation = meditation;
        fragment.mOnDismissListener = onDismissListener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VideoView video = new VideoView(requireContext());
        if (mMeditation.videoUrl != null) {
            video.setVideoURI(Uri.parse(mMeditation.videoUrl));
            video.start();
        }
        return new AlertDialog.Builder(requireContext()).setTitle(mMeditation.name).setView(video)
                .setPositiveButton(R.string.done, null).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
