/*
 * Shows a progress spinner in a dialog fragment with no title, which the user cannot dismiss.
 * getInstance builds the fragment, onCreateDialog sets up the window and blocks cancelling, and
 * onCreateView supplies the tinted spinner layout. Taps outside and the back key never close it,
 * so the code that shows it must also dismiss it.
 */
package com.tools.photolab.effect.activity.crop_fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import photoeditor.shartine.mobile.R;

public class ProgressDialogFragmentPix extends DialogFragment {

    public static final String TAG = ProgressDialogFragmentPix.class.getSimpleName();

    public static ProgressDialogFragmentPix getInstance() {
        ProgressDialogFragmentPix fragment = new ProgressDialogFragmentPix();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the window gets its content, and that only
        // happens later, when the fragment view is attached.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        // A transparent background hides the default dialog frame, so only the inflated layout
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back and search keys, so neither can close the
                // dialog or act while it is shown. Other keys go on to normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_progress_dialog, null, false);

        ProgressBar pb = v.findViewById(R.id.progress);
        // SRC_IN keeps the spinner's shape but draws it in the accent color instead of its own
        // colors.
        pb.getIndeterminateDrawable().setColorFilter(getContext().getResources().getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        return v;
    }
}
