/*
 * Shows a tutorial-video screen: a thumbnail loaded with Glide opens the video through
 * YouTubeHelper, and a get-started row navigates to MainGridMenuFragment through MainActivity. The
 * subscribing flag is read once from the arguments, and the toolbar's back arrow goes back through
 * the activity.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.helper.YouTubeHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class WelcomeVideoFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_tutorialVideo";

    /**
     * onCreateView reads this flag and then removes it from the arguments, so a later onCreateView
     * on the same instance sees the default false.
     */
    public static final String ARG_IS_SUBSCRIBING = "_isSubscribing";

    public static final String videoUrl = "https://www.youtube.com/watch?v=gwaVeWRPVuo";

    private boolean isSubscribing = false;
    public static final String thumbnailUrl = "https://img.youtube.com/vi/gwaVeWRPVuo/0.jpg";
    public ImageView ivThumbnail;
    public LinearLayout llGetStarted;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        View view = layoutInflater.inflate(biz.cyrivia.gasapp.R.layout.fragment_welcome_video, viewGroup, false);

        if(getArguments() != null) {
            isSubscribing = getArguments().getBoolean(ARG_IS_SUBSCRIBING, false);
            // Removing the key makes the flag apply to the first view creation only.
            getArguments().remove(ARG_IS_SUBSCRIBING);
        }

        llGetStarted = view.findViewById(R.id.llGetStarted);

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ivThumbnail = view.findViewById(R.id.ivTutorial);
        ivThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses getContext, so the launch depends on the fragment still being attached when
                // tapped.
                YouTubeHelper.launchYouTubeVideoUrl(getContext(), videoUrl);
            }
        });
        // The thumbnail is centre-cropped and cross-fades in over the placeholder drawable.
        Glide.with(getActivity())
                .load(thumbnailUrl)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.image_placeholder)
                .into(ivThumbnail);

        llGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new grid menu is built on each tap and passed to navigate with this fragment's
                // BACKSTACK_TAG, not one of MainGridMenuFragment.
                MainGridMenuFragment mainGridMenuFragment = new MainGridMenuFragment();

                ((MainActivity)getActivity()).navigate(mainGridMenuFragment,WelcomeVideoFragment.BACKSTACK_TAG);
            }
        });

        return view;
    }
    /**
     * Reports the fully qualified class name as the screen name used by InstabugSpannableFragment.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.WelcomeVideoFragment";
    }
}
