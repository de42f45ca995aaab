/*
 * Displays a single product image full screen in a zoomable TouchImageView. newInstance stores the
 * image URL as a string argument, and onCreateView reads it back and hands it to Glide, which
 * shows a placeholder while the image loads. The toolbar's navigation button returns through the
 * host activity's back handling, which requires the host to be a MainActivity.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;
import com.ortiz.touch.TouchImageView;

/**
 * Simple fragment to show an image in full screen, with a close button and pinch to zoom
 */
public class ProductImageFullScreenFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Public key used both by newInstance when storing the URL and by onCreateView when reading it
     * back.
     */
    public static final String ARG_IMAGE_PATH = "_argImagePath";

    private TouchImageView ivImage;
    private Toolbar tbToolbar;
    private String imageUrl;

    public static ProductImageFullScreenFragment newInstance(String imageUrl) {

        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imageUrl);
        ProductImageFullScreenFragment fragment = new ProductImageFullScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(R.layout.fragment_product_image_fullscreen, container, false);

        ivImage = fragmentView.findViewById(R.id.ivImage);
        tbToolbar = fragmentView.findViewById(R.id.tbToolbar);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Without arguments, imageUrl stays null and is still passed to Glide below.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMAGE_PATH);
        }

        // Loads into the zoomable view using the fragment's context, and shows the flame
        // placeholder until the image is ready.
        Glide.with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.ic_placeholder_flame)
                .into(ivImage);

        return fragmentView;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.ProductImageFullScreenFragment";
    }
}
