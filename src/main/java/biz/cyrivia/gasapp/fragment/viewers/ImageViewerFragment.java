/*
 * Pages horizontally through a list of images. Each page is a FullscreenImageFragment with its own
 * toolbar hidden, so only this fragment's toolbar shows. The list and the starting page come from
 * the arguments, normally built by newInstance. onCreateView attaches an ImageAdapter on the child
 * fragment manager and jumps to the start page. ImageData is the Serializable path and URL pair
 * stored in the list.
 */
package biz.cyrivia.gasapp.fragment.viewers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageViewerFragment extends Fragment implements InstabugSpannableFragment {
    public static final String ARG_IMAGES = "_images";
    public static final String ARG_START_POSITION = "_startPos";

    private ViewPager vpContent;
    /**
     * Starts empty, so the pager shows no pages when there are no arguments; otherwise it is
     * replaced by the list from the arguments.
     */
    private ArrayList<ImageData> imageData = new ArrayList<>();
    private int startPosition = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_image_viewer, container, false);

        vpContent = view.findViewById(R.id.vpContent);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (getArguments() != null) {
            // Unchecked cast; newInstance stores an ArrayList with putSerializable.
            imageData = (ArrayList<ImageData>) getArguments().getSerializable(ARG_IMAGES);
            startPosition = getArguments().getInt(ARG_START_POSITION, 0);
        }

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        ImageAdapter adapter = new ImageAdapter(getChildFragmentManager());
        vpContent.setAdapter(adapter);
        // Must follow setAdapter, since the pager can only select an item its adapter provides.
        vpContent.setCurrentItem(startPosition);

        return view;
    }

    public static ImageViewerFragment newInstance(ArrayList<ImageData> images, int startingPosition) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_IMAGES, images);
        args.putInt(ARG_START_POSITION, startingPosition);
        ImageViewerFragment fragment = new ImageViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.viewers.ImageViewerFragment";
    }

    /**
     * Either field may be null. A pair with both set shows the local file first and then the
     * downloaded one.
     */
    public static class ImageData implements Serializable {
        private String path;
        private String url;

        public ImageData(String path, String url) {
            this.path = path;
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private class ImageAdapter extends FragmentPagerAdapter {
        public ImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for pages the pager does not already hold; the position runs from 0 to
            // getCount() - 1.
            ImageData data = imageData.get(position);

            Bundle args = new Bundle();
            // Hides the page's own toolbar because this fragment's toolbar already handles back
            // navigation.
            args.putBoolean(FullscreenImageFragment.ARG_SHOW_TOOLBAR, false);
            if (data.getPath() != null)
                args.putString(FullscreenImageFragment.ARG_IMAGE_PATH, data.getPath());
            if (data.getUrl() != null)
                args.putString(FullscreenImageFragment.ARG_IMAGE_URL, data.getUrl());
            FullscreenImageFragment fragment = new FullscreenImageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Read from the field, so the count tracks whichever list onCreateView assigned.
            return imageData.size();
        }
    }
}
