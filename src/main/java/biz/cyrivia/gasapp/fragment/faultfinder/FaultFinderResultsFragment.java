/*
 * Shows fault-finder results for one appliance: header details come from the fragment arguments,
 * then a background request for advanced results fills a short post list, a horizontal video list
 * and a summary pie chart. The network call runs on a plain thread, and its result is posted back
 * through a Handler created in onCreateView, so every list and view update happens on the main
 * thread. Both adapters read postItems and videoItems directly, so those lists change only inside
 * that posted runnable, each change followed by notifyDataSetChanged. Buttons navigate through
 * MainActivity to compose, details, video viewer or full post screens. The manual button downloads
 * a PDF behind a progress dialog whose state lives in fields shared by handleDownload, its
 * callbacks and showProgressDialog.
 */
package biz.cyrivia.gasapp.fragment.faultfinder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.knowledgebase.AdvancedResultsPieItem;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseVideo;
import biz.cyrivia.gasapp.decoration.LazySpaceDecoration;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseComposeFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.helper.PDFHelper;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseAdvancedResultsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public class FaultFinderResultsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed to every navigate call in this class, and also the log tag when there
     * is no network.
     */
    public static final String BACKSTACK_TAG = "_faultFinderResults";

    /**
     * Argument keys written by newInstance and read back in onCreateView; each key pairs with one
     * field of the same meaning.
     */
    private static final String ARG_GC_NUMBER = "_gcNumber";
    private static final String ARG_IMAGE_URI = "_imageUri";
    private static final String ARG_MAKE_ID = "_makeId";
    private static final String ARG_MODEL_ID = "_modelId";
    private static final String ARG_MAKE = "_make";
    private static final String ARG_MODEL = "_model";
    private static final String ARG_TYPE_ID = "_typeId";
    private static final String ARG_TYPE = "_type";
    private static final String ARG_PDF_ID = "_pdfId";

    /**
     * Created with no Looper argument in onCreateView, so it posts to the thread that inflated the
     * view, which is the main thread; the fetch and download callbacks rely on it to touch views.
     */
    private Handler handler;

    private AppCompatImageView ivBoilerImage;
    private AppCompatTextView tvBoilerMake, tvBoilerModel, tvBoilerNumber, tvNoVideos;
    private AppCompatButton btnPostMore;
    private PieChart summaryPieChart;
    private RecyclerView rvRecordedFaults, rvFaultVideos;

    /**
     * Each of postAdapter and videoAdapter reads its backing list by index, so the adapters and
     * lists must stay in step.
     */
    private KnowledgebasePostAdapter postAdapter;
    private final ArrayList<ListItem> postItems = new ArrayList<>();
    /**
     * videoItems and videos are filled in the same loop and hold the same videos in the same
     * order. A tapped row's position therefore indexes both, and the whole videos list goes to the
     * viewer.
     */
    private final ArrayList<ListItem> videoItems = new ArrayList<>();
    private final ArrayList<KnowledgebaseVideo> videos = new ArrayList<>();

    private Uri imageUri;
    private String gcNumber, make, model, type;
    private int makeId, modelId, typeId, pdfId;
    /**
     * Full post array from the last response that carried posts, while postItems shows at most
     * three; stays null until such a response arrives.
     */
    private KnowledgebasePost postCache[] = null;
    private KnowledgebaseVideoAdapter videoAdapter;

    /**
     * Packs every value into the arguments bundle so it survives fragment recreation. Int values
     * read back as 0 if a key is missing.
     */
    public static FaultFinderResultsFragment newInstance(String gcNumber, Uri imageUri, int makeId, int modelId, String make, String model, int typeId, String type, int pdfId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_GC_NUMBER, gcNumber);
        bundle.putParcelable(ARG_IMAGE_URI, imageUri);
        bundle.putInt(ARG_MAKE_ID, makeId);
        bundle.putInt(ARG_MODEL_ID, modelId);
        bundle.putString(ARG_MODEL, model);
        bundle.putString(ARG_MAKE, make);
        bundle.putInt(ARG_TYPE_ID, typeId);
        bundle.putString(ARG_TYPE, type);
        bundle.putInt(ARG_PDF_ID, pdfId);
        FaultFinderResultsFragment fragment = new FaultFinderResultsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container here; the fragment manager adds the returned root itself.
        View rootView = inflater.inflate(R.layout.fragment_fault_finder_result, container, false);

        handler = new Handler();

        ivBoilerImage = rootView.findViewById(R.id.iv_boiler_image);
        tvBoilerMake = rootView.findViewById(R.id.tv_boiler_make);
        tvBoilerModel = rootView.findViewById(R.id.tv_boiler_model);
        tvBoilerNumber = rootView.findViewById(R.id.tv_boiler_number);
        tvNoVideos = rootView.findViewById(R.id.tv_fault_no_videos);
        summaryPieChart = rootView.findViewById(R.id.summary_pie_chart);
        rvRecordedFaults = rootView.findViewById(R.id.rv_recorded_faults);
        rvFaultVideos = rootView.findViewById(R.id.rv_fault_videos);
        postAdapter = new KnowledgebasePostAdapter();

        // Recorded faults scroll vertically with a divider between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rvRecordedFaults.setAdapter(postAdapter);
        rvRecordedFaults.setLayoutManager(layoutManager);
        rvRecordedFaults.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        videoAdapter = new KnowledgebaseVideoAdapter();
        // Videos scroll horizontally, spaced by the small padding dimension rather than dividers.
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        rvFaultVideos.setAdapter(videoAdapter);
        rvFaultVideos.setLayoutManager(videoLayoutManager);

        rvFaultVideos.addItemDecoration(new LazySpaceDecoration(getResources().getDimension(R.dimen.padding_small)));

        btnPostMore = rootView.findViewById(R.id.btn_post_more);
        // Opens the full post list with the whole cached array, not just the three rows shown
        // here.
        btnPostMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArray("_posts", postCache);
                Fragment fragment = new FaultFinderResultPostFragment();
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
            }
        });

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        rootView.findViewById(R.id.bt_view_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manual URL and the local file name both derive from pdfId; for example pdfId
                // 42 downloads to appliance_42.pdf. Passing force as false lets PDFHelper decide
                // whether to download again.
                String pdfUrl = ((MainActivity)getActivity()).getConnectionHelper().getAppliancePDFPath(pdfId);
                handleDownload(pdfUrl, "appliance_" + pdfId + ".pdf", false, pdfId);
            }
        });

        rootView.findViewById(R.id.bt_post_fault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting a fault needs a signed-in user with a non-empty profile picture
                // thumbnail URI, and then a stored ID card flag. Each missing step shows its own
                // dialog instead of navigating.
                AppUser currentUser = AuthenticationManager.getUser(getActivity());

                if (currentUser != null && currentUser.getProfilePictureThumbUri() != null && currentUser.getProfilePictureThumbUri().length() > 0) {

                    if(hasValidIDCard()) {

                        KnowledgebaseComposeFragment knowledgebaseComposeFragment = new KnowledgebaseComposeFragment();
                        Bundle args = new Bundle();

                        // The compose screen takes every value as a string, so the numeric ids are
                        // converted; for example modelId 17 becomes "17".
                        args.putString("_applianceType", type);
                        args.putString("_applianceMake", make);
                        args.putString("_applianceModel", model);
                        args.putString("_applianceId", String.valueOf(modelId));
                        args.putString("_applianceCategoryId", String.valueOf(typeId));
                        args.putString("_applianceBrandId", String.valueOf(makeId));
                        knowledgebaseComposeFragment.setArguments(args);

                        ((MainActivity) requireActivity()).navigate(knowledgebaseComposeFragment, FaultFinderResultsFragment.BACKSTACK_TAG);

                    }

                    else {
                        showIDCardMsg();
                    }

                } else {
                    // Shown when there is no user, or the user has no profile picture thumbnail;
                    // the dialog only dismisses itself.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.warning_no_prof_title))
                            .setMessage(getString(R.string.warning_no_prof_msg))
                            .setNegative("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_NOWAYDIALOG");
                }
            }
        });

        // Arguments are read after the listeners are set but before setupUI and
        // fetchAdvancedResults. Both of those use these fields, and the listeners read them only
        // later, on click.
        imageUri = requireArguments().getParcelable(ARG_IMAGE_URI);
        gcNumber = requireArguments().getString(ARG_GC_NUMBER);
        makeId = requireArguments().getInt(ARG_MAKE_ID);
        modelId = requireArguments().getInt(ARG_MODEL_ID);
        make = requireArguments().getString(ARG_MAKE);
        model = requireArguments().getString(ARG_MODEL);
        typeId = requireArguments().getInt(ARG_TYPE_ID);
        type = requireArguments().getString(ARG_TYPE);
        pdfId = requireArguments().getInt(ARG_PDF_ID);

        // setupUI fills the header straight away; the lists and chart stay empty until the
        // background fetch posts its result.
        setupUI();
        fetchAdvancedResults();

        return rootView;

    }

    /**
     * Reads the ID card flag from default shared preferences. If the flag was never stored, the
     * result is false.
     */
    private boolean hasValidIDCard()
    {
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(requireActivity());
        return sharedPreferences.getBoolean("_id_card_status", false);
    }

    /**
     * Asks MainActivity to re-check the ID card status, then offers two ways on. Upload opens
     * SettingsFragment, and "no card" leads to showEmailOption.
     */
    public void showIDCardMsg(){

        ((MainActivity) requireActivity()).checkIDCardStatus();
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());

        ExplodingAlertDialog alert = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.id_card_needed))
                .setMessage(getString(R.string.id_card_needed_msg))
                .setPositive(getString(R.string.uploadID), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsFragment uploadID = new SettingsFragment();
                        ((MainActivity) requireActivity()).navigate(uploadID, BACKSTACK_TAG);
                        dialog.dismiss();
                    }
                })
                .setNegative(getString(R.string.no_card), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showEmailOption();
                    }
                })
                .build();

                alert.show(getChildFragmentManager(), "_PERMISSIONDIALOG");

    }

    /**
     * Offers to email support using a mailto intent, with the address taken from a string
     * resource. A chooser lets the user pick the mail app.
     */
    public void showEmailOption(){


        ExplodingAlertDialog alert = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.id_card_needed))
                .setMessage(getString(R.string.id_card_email))
                .setPositive(getString(R.string.email_gs), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       // Uri.fromParts builds the mailto URI from scheme and address, so the
                       // address needs no manual encoding.
                       Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                               "mailto",getString(R.string.support), null));
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_gs)));
                        dialog.dismiss();
                    }
                })
                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build();

        alert.show(getChildFragmentManager(), "_PERMISSIONDIALOG");

    }

    /**
     * Loads posts, videos and pie data for the make, model and PDF ids. With no network it only
     * logs, and the lists and chart keep their empty state with no retry.
     */
    private void fetchAdvancedResults() {

        if (ConnectionHelper.isNetworkAvailable(requireContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A blocking call, so it runs on the new thread. Only the handler's runnable
                    // below touches fields the adapters read.
                    final KnowledgebaseAdvancedResultsResponse response = ((MainActivity) requireActivity()).getConnectionHelper().getApplianceAdvancedResults(makeId, modelId, pdfId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null response leaves every list, button and chart as it was.
                            if (response != null) {

                                if (response.getPosts() != null) {
                                    postCache = response.getPosts();
                                    postItems.clear();
                                    // Shows at most three posts. For example, 5 posts give 3 rows
                                    // and a visible "more" button, while exactly 3 posts give 3
                                    // rows and hide the button.
                                    for (int i = 0; i < Math.min(response.getPosts().length, 3); i++) {
                                        KnowledgebasePost post = response.getPosts()[i];
                                        postItems.add(new PostItem(post));
                                    }
                                    btnPostMore.setVisibility(response.getPosts().length > 3 ? View.VISIBLE : View.GONE);
                                    postAdapter.notifyDataSetChanged();
                                }

                                if (response.getVideos() != null) {
                                    // Both lists are cleared before refilling, so a second
                                    // response replaces the earlier videos instead of appending to
                                    // them.
                                    videoItems.clear();
                                    videos.clear();
                                    for (KnowledgebaseVideo video : response.getVideos()) {
                                        videoItems.add(new VideoItem(video));
                                        videos.add(video);
                                    }

                                    // INVISIBLE, rather than GONE, keeps the list's layout space
                                    // while the no-videos text shows in its place.
                                    if(videos.size() > 0) {
                                        rvFaultVideos.setVisibility(View.VISIBLE);
                                        tvNoVideos.setVisibility(View.INVISIBLE);
                                    }

                                    else {
                                        rvFaultVideos.setVisibility(View.INVISIBLE);
                                        tvNoVideos.setVisibility(View.VISIBLE);
                                    }
                                    
                                    videoAdapter.notifyDataSetChanged();
                                }

                                // A response without pie data leaves the chart with whatever data
                                // it already had, or none.
                                if (response.getPie() != null) {
                                    setupPieChart(response.getPie());
                                }

                            }
                        }
                    });

                }
            }).start();
        }

        else {
            Log.e(BACKSTACK_TAG, "No network");
        }

    }

    /**
     * Fills the header from the argument fields. The image view is made visible only when a URI
     * was passed and Glide then loads into it.
     */
    private void setupUI() {

        if (imageUri != null) {
            ivBoilerImage.setVisibility(View.VISIBLE);
            Glide.with(requireContext())
                    .load(imageUri)
                    .into(ivBoilerImage);
        }

        tvBoilerMake.setText(make);
        tvBoilerModel.setText(model);

        // A null or empty GC number clears the text, so the label prefix never shows alone.
        if (gcNumber != null && !gcNumber.isEmpty()) {
            tvBoilerNumber.setText("GC Number: " + gcNumber);
        }

        else {
            tvBoilerNumber.setText("");
        }
    }

    /**
     * Draws the summary as a full pie: a hole radius of 0 with no transparent ring, no entry
     * labels on the slices, and values shown as percentages.
     */
    private void setupPieChart(AdvancedResultsPieItem[] pieItems) {
        summaryPieChart.setUsePercentValues(true);
        summaryPieChart.setDrawEntryLabels(false);

        Description description = summaryPieChart.getDescription();
        description.setEnabled(false);

        summaryPieChart.setRotationEnabled(true);
        // Friction coefficient for the spin after a drag; the chart can be rotated and tapped to
        // highlight a slice.
        summaryPieChart.setDragDecelerationFrictionCoef(0.9F);
        summaryPieChart.setRotationAngle(0);
        summaryPieChart.setHighlightPerTapEnabled(true);
        summaryPieChart.setHoleRadius(0);
        summaryPieChart.setTransparentCircleRadius(0);

        Legend legend = summaryPieChart.getLegend();
        legend.setWordWrapEnabled(true);

        ArrayList<PieEntry> entries = new ArrayList<>();
        Map<String, Integer> labels = new LinkedHashMap<>();
        Map<String, Integer> labelColours = new HashMap<>();
        ArrayList<Integer> colours = new ArrayList<>();

        // Labels go into a map, so a repeated label keeps only its last value and colour. The chart
        // entries then follow the order in which each label first appears from the server.
        for (AdvancedResultsPieItem pieItem : pieItems) {
            labels.put(pieItem.getLabel(), pieItem.getValue());
            // Color.parseColor needs the server colour without its '#', for example "FF0000"
            // becomes "#FF0000". A malformed string makes parseColor throw
            // IllegalArgumentException.
            labelColours.put(pieItem.getLabel(), Color.parseColor("#" + pieItem.getColour()));
        }

        // Entries and colours are appended in the same loop, so colour i always belongs to slice i
        // in the data set.
        for (String label : labels.keySet()) {
            entries.add(new PieEntry(labels.get(label), label));
            colours.add(labelColours.get(label));
        }

        // The empty label keeps a data set title out of the legend.
        PieDataSet ds = new PieDataSet(entries, "");
        ds.setValueTextSize(12F);
        ds.setColors(colours);

        PieData pieData = new PieData(ds);
        pieData.setDrawValues(true);
        // With percent values on, each slice shows its share of the total; for example values 2
        // and 3 display as 40% and 60%.
        pieData.setValueFormatter(new PercentFormatter());

        summaryPieChart.setData(pieData);
        summaryPieChart.invalidate();
    }

    /**
     * Row model for both adapters. Its type constants double as RecyclerView view types, and each
     * adapter chooses its layout from them.
     */
    public abstract class ListItem {

        public static final int TYPE_POST = 1;
        public static final int TYPE_LOADING = 2;
        public static final int TYPE_VIDEO = 3;

        public abstract int getItemType();
    }

    /**
     * Wraps one post for the recorded-faults list; it is the only kind of item added to postItems.
     */
    private class PostItem extends ListItem {

        private KnowledgebasePost post;

        public PostItem(KnowledgebasePost post) {
            this.post = post;
        }

        public KnowledgebasePost getPost() {
            return post;
        }

        @Override
        public int getItemType() {
            return ListItem.TYPE_POST;
        }
    }

    /**
     * Wraps one video for the horizontal list; it is the only kind of item added to videoItems.
     */
    private class VideoItem extends ListItem {

        private KnowledgebaseVideo video;

        public VideoItem(KnowledgebaseVideo video) {
            this.video = video;
        }

        public KnowledgebaseVideo getVideo() {
            return video;
        }

        @Override
        public int getItemType() {
            return ListItem.TYPE_VIDEO;
        }
    }

    private class LoadingItem extends ListItem {

        @Override
        public int getItemType() {
            return ListItem.TYPE_LOADING;
        }
    }

    /**
     * Row view for one post. A tap opens the details screen for the post at the row's current
     * position in postItems.
     */
    public class PostHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvDesc, tvSubmitterInfo, tvStatus, tvNoImage;
        private AppCompatImageView ivImage;

        public PostHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_image);
            tvDesc = itemView.findViewById(R.id.tv_title);
            tvSubmitterInfo = itemView.findViewById(R.id.tv_submitter_info);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvNoImage = itemView.findViewById(R.id.tv_no_image);

            itemView.findViewById(R.id.click_target).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or a layout is
                    // pending, and the tap is then ignored.
                    int position = getAbsoluteAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The cast holds because only PostItems are ever added to postItems.
                        PostItem postItem = (PostItem) postItems.get(position);
                        KnowledgebasePost post = postItem.getPost();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("_post", post);
                        KnowledgebaseDetailsFragment fragment = new KnowledgebaseDetailsFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity) requireActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                }
            });
        }
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {

        public View view;

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Row view for one video. A tap opens the viewer on the full videos list, starting at this
     * row's position.
     */
    public class VideoHolder extends RecyclerView.ViewHolder{

        private AppCompatTextView tvTitle, tvCategory, tvDescription;
        private AppCompatImageView ivVideoThumb;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);

            ivVideoThumb = itemView.findViewById(R.id.iv_video_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvDescription = itemView.findViewById(R.id.tv_desc);

            itemView.findViewById(R.id.click_target).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This position indexes videos as well, because videoItems and videos are
                    // built in the same order.
                    int position = getAbsoluteAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        VideoItem item = (VideoItem) videoItems.get(position);
                        ((MainActivity) requireActivity()).navigate(VideoViewerFragment.newInstance(position, videos), BACKSTACK_TAG);
                    }
                }
            });
        }
    }

    /**
     * Adapter for the recorded-faults list, backed by postItems.
     */
    private class KnowledgebasePostAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case ListItem.TYPE_POST:
                    View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_advanced_results_post_item, parent, false);
                    return new PostHolder(view);
                // Any view type other than TYPE_POST falls through to the loading layout.
                default:
                case ListItem.TYPE_LOADING:
                    view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                    return new LoadingHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position is re-read from the holder's layout position, and postItems is indexed
            // with it.
            position = holder.getLayoutPosition();
            int viewType = postItems.get(position).getItemType();

            if (viewType == ListItem.TYPE_POST) {
                PostHolder postHolder = (PostHolder) holder;
                PostItem item = (PostItem) postItems.get(position);
                KnowledgebasePost post = item.getPost();
                postHolder.tvDesc.setText(post.getTitle());
                // The submitter line reads as given name, family name, then the created date in
                // the app's UI date format.
                postHolder.tvSubmitterInfo.setText(post.getGivenName() + " " + post.getFamilyName() + " - " + GasAppConfig.getUIDateFormatter().format(post.getCreatedDate()));

                // Both branches set the image and the no-image label. Holders are recycled, so a
                // row without images would otherwise keep the previous post's thumbnail.
                if (post.getImages().size() > 0) {
                    postHolder.tvNoImage.setVisibility(View.GONE);
                    // Shows the first image's thumbnail, with the placeholder shown while it loads
                    // and if it fails.
                    Glide.with(requireContext())
                            .load(post.getImages().get(0).getThumb())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .into(postHolder.ivImage);
                }

                else {
                    postHolder.tvNoImage.setVisibility(View.VISIBLE);
                    postHolder.ivImage.setImageResource(R.drawable.image_placeholder);
                }

                // Any resolution value above zero counts as answered; zero or below shows the
                // awaiting state with a red cross.
                if (post.getResolution() > 0) {
                    postHolder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept_answer, 0, 0, 0);
                    postHolder.tvStatus.setText("Answered");
                }

                else {
                    postHolder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cross_red, 0, 0, 0);
                    postHolder.tvStatus.setText("Awaiting Answer");
                }

            }
        }

        @Override
        public int getItemCount() {
            return postItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return postItems.get(position).getItemType();
        }
    }

    /**
     * Adapter for the horizontal video list, backed by videoItems. It inflates the video layout
     * only for TYPE_VIDEO and the loading layout otherwise.
     */
    private class KnowledgebaseVideoAdapter extends RecyclerView.Adapter{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;

            if (viewType == ListItem.TYPE_VIDEO) {
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_fault_finder_video_item, parent, false);
                vh = new VideoHolder(view);
            }

            else {
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                vh = new LoadingHolder(view);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            position = holder.getLayoutPosition();
            int viewType = videoItems.get(position).getItemType();

            if(viewType == ListItem.TYPE_VIDEO) {
                VideoItem item = (VideoItem) videoItems.get(position);
                VideoHolder videoHolder = (VideoHolder) holder;
                // The thumbnail is requested through Glide on every bind, so a recycled holder
                // gets the new video's image.
                Glide.with(requireContext())
                        .load(item.video.getVideoThumb())
                        .into(videoHolder.ivVideoThumb);
                videoHolder.tvTitle.setText(item.getVideo().getTitle());
                videoHolder.tvCategory.setText(item.getVideo().getCategory());
                videoHolder.tvDescription.setText(item.getVideo().getDescription());
            }
        }

        @Override
        public int getItemCount() {
            return videoItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return videoItems.get(position).getItemType();
        }
    }

    /**
     * Starts a PDF download behind a progress dialog. It stores pdfPath in lastPDFRequested, and
     * the callbacks compare each reported path with it. Updates for any other request are dropped,
     * so only the latest request moves or closes the dialog.
     */
    private void handleDownload(final String pdfPath, final String filename, boolean force, final int pdfID) {
        dialogMessage = "Downloading...";
        showProgressDialog();
        this.lastPDFRequested = pdfPath;

        ConnectionHelper.DownloadCallback downloadCallback = new ConnectionHelper.DownloadCallback() {
            @Override
            public void onProgress(final long downloaded, final long totalSize, String filePath) {
                // Skips the update if the fragment is detached, the dialog is gone or hidden, or
                // the path is not the latest request. It also skips updates within 500 ms of the
                // last applied one.
                if (!FaultFinderResultsFragment.this.isAdded() || progressDialog == null || !progressDialog.isShowing() || !lastPDFRequested.equals(filePath) || (lastProgressUpdate + 500 >= System.currentTimeMillis()))
                    return;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Converts bytes to a whole percentage; for example 2,500,000 of
                            // 10,000,000 gives 25. A totalSize of 0 divides by zero in float,
                            // which casts to Integer.MAX_VALUE or 0.
                            dialogProgress = (int) (((float) downloaded) / ((float) totalSize) * 100f);
                            // The dialog starts indeterminate; the first real update switches it
                            // to a 0–100 bar.
                            if (progressDialog.isIndeterminate()) {
                                progressDialog.setIndeterminate(false);
                                progressDialog.setMax(100);
                            }
                            progressDialog.setProgress(dialogProgress);
                            // The timestamp is taken after the update is applied on the main
                            // thread, so the 500 ms gap counts from the last visible change.
                            lastProgressUpdate = System.currentTimeMillis();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String reason) {
                // The cache path is the cache dir string with the file name appended directly. If
                // that file exists, it is deleted and the method returns before logging.
                File existingFile = new File(PDFHelper.getPDFCacheDir((MainActivity)FaultFinderResultsFragment.this.getActivity()) + filename);
                if (existingFile.exists())  //Only delete if it exists already
                {
                    existingFile.delete();
                    return;
                }

                if (!FaultFinderResultsFragment.this.isAdded()) return;
                Log.e("DOWNLOAD", "Error: " + reason + " (" + code + ")");
            }

            @Override
            public void setCall(Call call) {
                // Keeps the in-flight call so that cancelling the progress dialog can abort it.
                networkCall = call;
            }
        };

        PDFHelper.OnDownloadListener downloadListener = new PDFHelper.OnDownloadListener() {
            @Override
            public void onSuccess(String filePath, String requestedFilePath) {
                // Uses the same guards as the progress updates: a finish for a request that is no
                // longer the latest is ignored and leaves the dialog open.
                if (!FaultFinderResultsFragment.this.isAdded() || progressDialog == null || !progressDialog.isShowing() || !lastPDFRequested.equals(requestedFilePath))
                    return;
                try
                {
                    progressDialog.dismiss();
                    // The dialog is dismissed before the viewer opens; pdfID is passed along with
                    // the file path.
                    PDFHelper.showPDF((MainActivity)getActivity(), filePath, BACKSTACK_TAG, pdfID);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String reason) {
                Log.e("ERROR", "Error: " + reason);
                try
                {
                    // The dialog is closed on any listener error. Exceptions are caught, so a
                    // dialog that was never shown or is already gone cannot crash the callback.
                    progressDialog.dismiss();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        // Hands both callbacks to PDFHelper, together with the force flag, which decides whether
        // an existing download is reused.
        PDFHelper.handleDownload((MainActivity)getActivity(), pdfPath, filename, downloadCallback, downloadListener, force);
    }


    /**
     * Download dialog state shared by handleDownload, its callbacks and showProgressDialog.
     */
    private ProgressDialog progressDialog;
    private String dialogMessage = null;
    private int dialogProgress = -1;
    private Call networkCall;
    /**
     * Starts empty, so no callback matches a path until the first download is requested.
     */
    private String lastPDFRequested = "";
    /**
     * Starts at 0, so the first progress report always passes the 500 ms throttle.
     */
    private long lastProgressUpdate = 0;


    /**
     * Builds a new horizontal dialog on each call, replacing the field. It stays indeterminate
     * until the first progress update arrives.
     */
    private void showProgressDialog()
    {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // networkCall is null until setCall runs, and cancelling before then only closes
                // the dialog.
                if (networkCall != null)
                    ((MainActivity) getActivity()).getConnectionHelper().cancelCall(networkCall);
            }
        });
        progressDialog.show();
    }

    /**
     * Returns the fully qualified class name as a fixed string, so it stays the same even if the
     * class is renamed.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderResultsFragment";
    }
}
