/*
 * Shows one live-lounge video passed in the arguments: its title, description, thumbnail and an
 * embedded web player. A live video loads the player at once. Any other video shows its thumbnail,
 * and a delayed handler task swaps in the player at the parsed start time. Buttons open the video
 * externally, open a calendar editor and open a question dialog. A receiver, registered when the
 * view is created and unregistered when it is destroyed, shows a snackbar on the
 * question-submitted broadcast. While resumed, pingServer reports watching on a worker thread, and
 * onPause cancels the pending repeat.
 */
package biz.cyrivia.gasapp.fragment.livelounge;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.horrorshow.HorrorShowTempData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.helper.YouTubeHelper;
import biz.cyrivia.gasapp.json.livelounge.LiveLoungeItemResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reports a fixed screen name through getInstabugName for the monitoring interface it implements.
 */
public class VideoDetailsFragment extends Fragment implements InstabugSpannableFragment
{
    /**
     * Key under which the caller must put a serializable LiveLoungeItem in the arguments;
     * onCreateView reads it back from there.
     */
    public static final String ARG_VIDEO = "_the_Video_details";

    public static final String BACKSTACK_TAG = "_video_lounge_DetailsFragment";

    /**
     * Item on screen; stays null when the fragment was created without arguments.
     */
    private LiveLoungeItemResponse.LiveLoungeItem video;

    /**
     * Created on the main thread in onCreateView, so runnables posted to it from pingServer's
     * worker thread run on the main thread.
     */
    private Handler handler;
    //for error dialog
    private boolean isDialogShowing = false;
    /**
     * Read from the saved bundle in onCreateView and written back under the same keys in
     * onSaveInstanceState, so both values survive recreation.
     */
    private String dialogMessage = null;


    private ProgressDialog progressDialog;
    private ProgressBar pbLoading;

    private HorrorShowTempData tempData = null;

    /**
     * Set only when the video is not live and its start date parses; pingServer and onPause both
     * test it for null.
     */
    private Handler mHandler;
    /**
     * Reveals the player and full-screen button once the scheduled start time is reached.
     */
    private Runnable mRunner;
    /**
     * Latest pending ping; kept so onPause can remove it from mHandler.
     */
    private Runnable mPingRunner;

    // UI Components
    private WebView mWebview;
    private ImageView sivImage;
    private Button btnFullScreen;
    private Button btnAddToCalendar;
    /**
     * Its lifetime matches the view's: registered near the end of onCreateView, unregistered in
     * onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.fragment_live_lounge_details, container, false);

        sivImage = v.findViewById(R.id.sivImage);
        pbLoading = v.findViewById(R.id.pbLoading);
        mWebview = v.findViewById(R.id.wvWebView);
        btnFullScreen = v.findViewById(R.id.btnFullScreen);
        btnAddToCalendar = v.findViewById(R.id.btnAddToCalendar);
        handler = new Handler();

        if(getArguments() != null)
        {
            video = (LiveLoungeItemResponse.LiveLoungeItem) getArguments().getSerializable(ARG_VIDEO);
        }

        if (savedInstanceState != null)
        {
            //responding to saved bundle..
            isDialogShowing = savedInstanceState.getBoolean("isDialogShowing");
            dialogMessage = savedInstanceState.getString("dialogMessage");
        }


        ((Toolbar)v.findViewById(R.id.tbToolbar)).setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });
        v.findViewById(R.id.btnAsk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveLoungeQuestionDialog
                .Companion.newInstance(video.getId()).show(getChildFragmentManager(), "_QUESTION_DIALOG");
            }
        });
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                YouTubeHelper.launchYouTubeVideoUrl(getContext(), video.getUrl());
            }
        });

        // Pattern is day/month/four-digit year and 24-hour hour:minute, parsed in the device's
        // default time zone; a string in any other shape throws and leaves startDate null.
        SimpleDateFormat startFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        Date startDate = null;
        try
        {
            startDate = startFormat.parse(video.getStartDate());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // The calendar listener is attached only when the date parsed; otherwise the button has no
        // click handler at all.
        if(startDate != null)
        {
            // Copied into a final local so the anonymous listener can capture it.
            final Date finalStartDate = startDate;
            btnAddToCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // ACTION_EDIT on the events URI opens a calendar editor prefilled with the
                    // title and the start time in epoch milliseconds; nothing is saved unless the
                    // user confirms there.
                    Intent intent = new Intent(Intent.ACTION_EDIT)
                        .setDataAndType(CalendarContract.Events.CONTENT_URI, "vnd.android.cursor.item/event")
                        .putExtra(CalendarContract.Events.TITLE, video.getTitle())
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, finalStartDate.getTime());
                    // startActivity throws when no app handles the intent; catching it keeps the
                    // click from crashing the screen.
                    try
                    {
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }



        if(video != null)
        {
            ((TextView)v.findViewById(R.id.tvTitle)).setText(video.getTitle());
            ((TextView)v.findViewById(R.id.tvDescription)).setText(video.getDescription());

            // The stored thumbnail path is turned into a full URL by the connection helper before
            // loading; with no path, nothing is loaded into sivImage.
            if(video.getBigTumbURL() != null)
            {
                Glide.with(getActivity())
                    .load(((MainActivity)getActivity()).getConnectionHelper().getGasAppUrl(video.getBigTumbURL()))
                    .placeholder(R.drawable.image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            ((MainActivity)getActivity()).getConnectionHelper().getGasAppUrl(video.getBigTumbURL());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            // The spinner is hidden only on a successful load; returning false
                            // lets Glide still place the drawable into sivImage.
                            pbLoading.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .into(sivImage);
            }

        }

        // handleUrlOverrideInternal always returns true, so both overloads cancel every navigation
        // inside the web view. The link is handed to an external ACTION_VIEW activity instead, and
        // a launch failure is only logged.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
                return handleUrlOverrideInternal(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, @NonNull WebResourceRequest request) {
                return handleUrlOverrideInternal(request.getUrl().toString());
            }

            private boolean handleUrlOverrideInternal(String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        ;
                    VideoDetailsFragment.this.startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient());
        // JavaScript is needed for the embedded player; an initial scale of 1 percent with
        // overview mode and a wide viewport zooms the page out to fit the view's width.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setInitialScale(1);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        // if live, show player, else, show image

        if(video.isLive())
        {
            mWebview.loadUrl(video.getUrl());
            mWebview.setVisibility(View.VISIBLE);
            // In both branches the full-screen button starts hidden; only mRunner shows it, once
            // the player appears.
            btnFullScreen.setVisibility(View.GONE);
            sivImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            mWebview.setVisibility(View.GONE);
            btnFullScreen.setVisibility(View.GONE);
            sivImage.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

            try
            {
                Date scheduledStartDate = sdf.parse(video.getStartDate());

                // Milliseconds until the start. If the start passed ten minutes ago this is
                // -600000, and the Handler treats a negative delay as zero, running the task on
                // its next pass.
                long timeToStart = scheduledStartDate.getTime() - System.currentTimeMillis();

                mHandler = new Handler();
                mRunner = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skips touching the views if the fragment is no longer added when the
                        // delayed task fires.
                        if (isAdded())
                        {
                            mWebview.loadUrl(video.getUrl());
                            mWebview.setVisibility(View.VISIBLE);
                            sivImage.setVisibility(View.GONE);
                            btnFullScreen.setVisibility(View.VISIBLE);
                        }
                    }
                };
                mHandler.postDelayed(mRunner, timeToStart);
            }
            catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        }

        if (getActivity() != null)
        {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    Snackbar.make(getView(), getString(R.string.live_lounge_question_submit_success), Snackbar.LENGTH_LONG)
                    .show();
                }
            };

            // Not exported, so only broadcasts sent from within this app reach the receiver.
            IntentFilter filter = new IntentFilter("biz.cyrivia.gasappuk.LL_QUESTION_SUBMIT");

            // API 33 and above take the export flag directly; older versions go through
            // ContextCompat, which applies the same flag where the platform supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                ContextCompat.registerReceiver(getActivity(), broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same activity check as at registration, so unregister is only attempted when a receiver
        // exists.
        if(getActivity() != null && broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Tells the server this video is being watched, then re-posts itself every 60 000 ms while
     * resumed. mHandler is only set for a video that was not yet live, so a live one is reported
     * once per onResume.
     */
    private void pingServer()
    {
        // Each call posts one new delayed task and overwrites mPingRunner, so only the latest
        // pending ping is tracked for removal.
        if (mHandler != null)
        {
            mHandler.postDelayed(mPingRunner = new Runnable() {
                @Override
                public void run() {
                    // repeat every minute
                    if (isAdded())
                    {
                        pingServer();
                    }
                }
            }, 60 * 1000);
        }
        // The report is a network call, so it runs on a fresh thread on every call and never
        // blocks the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ((MainActivity)getActivity()).getConnectionHelper().weAreWatching(video.getId());

                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        isAdded();
                    }
                });
            }
        }).start();
    }

    /**
     * Shows strMessage in a dialog titled with the generic error string, attached to the child
     * fragment manager.
     */
    private void showError(String strMessage)
    {
        // show the alert dialog
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(strMessage)
                .build()
                .show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        pingServer();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Only the pending ping is removed; a queued mRunner still fires later and checks isAdded
        // itself.
        if (mHandler != null && mPingRunner != null)
        {
            mHandler.removeCallbacks(mPingRunner);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("isDialogShowing", isDialogShowing);
        outState.putString("dialogMessage", dialogMessage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getInstabugName()
    {
        // A literal rather than the class's runtime name, so a rename leaves the reported name
        // unchanged.
        return "biz.cyrivia.gasapp.fragment.livelounge.VideoDetailsFragment";
    }
}
