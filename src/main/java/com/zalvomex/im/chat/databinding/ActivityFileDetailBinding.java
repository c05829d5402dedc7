/*
 * Holds the views of the file detail screen: file icon, name, extension, size, an unsupported-type
 * notice, and the download area with its progress bar, counts and button. The constructor looks
 * each one up once by id under the given root. inflate builds the root and bind wraps an existing
 * one, so both end in the same constructor.
 */
package com.zalvomex.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.im.chat.R;

/**
 * View binding of activity_file_detail.xml, written as the generator would write it.
 */
public final class ActivityFileDetailBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivThumbFile;
    @NonNull
    public final TextView tvFileName;
    @NonNull
    public final TextView tvFileExtension;
    @NonNull
    public final TextView tvFileSize;
    @NonNull
    public final TextView tvNotSupport;
    @NonNull
    public final LinearLayout areaTvProgress;
    @NonNull
    public final ProgressBar pbDownloadProgress;
    @NonNull
    public final TextView tvProgressSize;
    @NonNull
    public final TextView tvProgressTotal;
    /**
     * Typed as a plain View, so only View methods such as click listeners and visibility are
     * reachable without a cast.
     */
    @NonNull
    public final View btDownload;
    @NonNull
    public final TextView tvDownloadProgress;

    private ActivityFileDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivThumbFile = rootView.findViewById(R.id.iv_thumb_file);
        tvFileName = rootView.findViewById(R.id.tv_file_name);
        tvFileExtension = rootView.findViewById(R.id.tv_file_extension);
        tvFileSize = rootView.findViewById(R.id.tv_file_size);
        tvNotSupport = rootView.findViewById(R.id.tv_not_support);
        areaTvProgress = rootView.findViewById(R.id.area_tv_progress);
        pbDownloadProgress = rootView.findViewById(R.id.pb_download_progress);
        tvProgressSize = rootView.findViewById(R.id.tv_progress_size);
        tvProgressTotal = rootView.findViewById(R.id.tv_progress_total);
        btDownload = rootView.findViewById(R.id.bt_download);
        tvDownloadProgress = rootView.findViewById(R.id.tv_download_progress);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFileDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, then adds the root by hand when asked; when
        // attachToParent is set, parent must not be null.
        View root = inflater.inflate(R.layout.activity_file_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFileDetailBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws.
        return new ActivityFileDetailBinding((LinearLayout) rootView);
    }
}
