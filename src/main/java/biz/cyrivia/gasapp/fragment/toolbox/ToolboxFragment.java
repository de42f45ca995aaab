/*
 * Shows a fixed vertical menu of tools, each row holding an icon, a label and its own click
 * action. setupList builds the rows each time the view is created, and the adapter binds each
 * row's icon, label and listener. Most actions first pass a premium check and navigate only when
 * it returns true. Every resume fetches the essentials list on a background thread and keeps it
 * for the insurance entry. That entry opens the URL of the essential with id 35 in a web viewer,
 * or shows an error toast when no such essential is held.
 */
package biz.cyrivia.gasapp.fragment.toolbox;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.recruitment.Essential;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.livelounge.LiveLoungeFragment;
import biz.cyrivia.gasapp.fragment.newsroom.NewsRoomFragment;
import biz.cyrivia.gasapp.fragment.settings.reminders.RemindersListFragment;
import biz.cyrivia.gasapp.fragment.sterling.LearningQuestionsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.CalculatorsFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.json.recruitment.EssentialListResponse;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.ListUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import java.util.ArrayList;

public class ToolboxFragment extends BaseNavFragment {

    /**
     * Back-stack tag used when navigating to the insurance web viewer, and passed to most premium
     * checks.
     */
    public static final String BACKSTACK_TAG = "toolboxFragment";

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private ToolboxAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * View type for menu rows; rows of any other type get an empty placeholder holder.
     */
    private final int TYPE_ITEM = 1;

    /**
     * Menu rows in display order; setupList rebuilds them each time the view is created.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private Handler handler;
    /**
     * Essentials from the last successful fetch. Null until a fetch succeeds, and left unchanged
     * when a later fetch fails.
     */
    private ArrayList<Essential> essentials;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_toolbox, container, false);

        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);

        // The adapter must exist before setupList runs, because setupList ends by notifying it.
        adapter = new ToolboxAdapter();
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Created on the main thread so the fetch reply can update essentials there. onResume uses
        // it, and it runs only after onCreateView has set it.
        handler = new Handler();

        // The navigation icon goes back through the activity's back handling.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        setupList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the insurance link follows the latest server data.
        getEssentialsFromNetwork();
    }

    /**
     * Builds nine rows, or ten when the live lounge preference is set.
     */
    private void setupList() {
        // The items field outlives the view, so clearing it keeps a recreated view from showing
        // each entry twice.
        items.clear();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // Opens the appliance types screen in manuals mode, with no premium check.
        items.add(new ToolboxItem(R.drawable.ic_menu_manuals, getString(R.string.toolbox_manuals), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putBoolean("_fromManuals", true);

                Fragment fragment = new ApplianceTypesFragment();
                fragment.setArguments(args);

                ((MainActivity)getActivity()).navigate(fragment, "_MainFragment");
            }
        }));

        items.add(new ToolboxItem(R.drawable.ic_menu_video_library, getString(R.string.toolbox_videos), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkUpgradeWithDialog guards this entry and navigation happens only when it
                // returns true. It receives the activity, this fragment and this fragment's
                // back-stack tag.
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                    VideosFragment fragment = new VideosFragment();

                    ((MainActivity)getActivity()).navigate(fragment, "_MainFragment");
                }
            }
        }));

        items.add(new ToolboxItem(R.drawable.ic_menu_calculators, getString(R.string.toolbox_calculators), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                    CalculatorsFragment fragment = new CalculatorsFragment();

                    ((MainActivity)getActivity()).navigate(fragment, "_MainFragment");
                }
            }
        }));

        items.add(new ToolboxItem(R.drawable.ic_menu_technical_contacts, getString(R.string.toolbox_contact_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                    ContactsFragment fragment = new ContactsFragment();

                    ((MainActivity)getActivity()).navigate(fragment, "_MainFragment");
                }
            }
        }));

        items.add(new ToolboxItem(R.drawable.ic_menu_reference_pdfs, getString(R.string.toolbox_reference_pdfs), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                    ReferencePDFFragment fragment = new ReferencePDFFragment();

                    ((MainActivity)getActivity()).navigate(fragment, "_MainFragment");
                }
            }
        }));

        items.add(new ToolboxItem(R.drawable.ic_menu_business_reminders, getString(R.string.reminders_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other guarded entries, the check here receives "_MainFragment"
                // instead of this fragment's tag, and the activity is taken with getActivity.
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), ToolboxFragment.this, "_MainFragment")) {
                    RemindersListFragment fragment = new RemindersListFragment();

                    ((MainActivity) getActivity()).navigate(fragment, "_MainFragment");
                }
            }
        }));

        // The live lounge row is added only when the default shared preferences hold true under
        // "_haveLiveLounge"; a missing key counts as false.
        if (preferences.getBoolean("_haveLiveLounge", false)) {
            items.add(new ToolboxItem(R.drawable.ic_menu_live_lounge, getString(R.string.toolbox_live_lounge_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                        LiveLoungeFragment fragment = new LiveLoungeFragment();

                        ((MainActivity) getActivity()).navigate(fragment, "_MainFragment");
                    }
                }
            }));
        }

        items.add(new ToolboxItem(R.drawable.ic_menu_sterling, getString(R.string.learning_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                    LearningQuestionsFragment fragment = new LearningQuestionsFragment();

                    ((MainActivity) getActivity()).navigate(fragment, "_MainFragment");
                }
            }
        }));

        items.add(new ToolboxItem(R.drawable.ic_menu_insurance_discount, getString(R.string.menu_insurance_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                    boolean foundLink = false;

                    // Scans the whole list. Each essential whose id is 35 opens a web viewer with
                    // the menu title and that essential's URL, navigating with this fragment's
                    // tag.
                    if (essentials != null) {
                        for (int i = 0; i < essentials.size(); i++) {
                            if (essentials.get(i).getId() == 35) {
                                // Found our insurance link
                                Bundle args = new Bundle();
                                args.putString("_title", getString(R.string.menu_insurance_title));
                                args.putString("_url", essentials.get(i).getUrl());

                                WebViewerFragment fragment = new WebViewerFragment();
                                fragment.setArguments(args);

                                ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);

                                foundLink = true;
                            }
                        }
                    }

                    // Reached when no fetch has succeeded yet or the fetched list holds no
                    // matching id.
                    if (!foundLink) {
                        Toast.makeText(requireContext(), getString(R.string.generic_error_network_unknown), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }));

        items.add(new ToolboxItem(R.drawable.ic_menu_newsroom, getString(R.string.main_menu_news_room), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ToolboxFragment.this, ToolboxFragment.BACKSTACK_TAG)) {
                    NewsRoomFragment fragment = new NewsRoomFragment();

                    ((MainActivity)getActivity()).navigate(fragment, "_MainFragment");
                }
            }
        }));

        // A single full notify after all rows are added.
        adapter.notifyDataSetChanged();
    }

    private void getEssentialsFromNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests essentials from offset 0, with -1 as the second argument, off the main
                // thread.
                final EssentialListResponse response = ((MainActivity)getActivity()).getConnectionHelper().getEssentialsItems(0, -1);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is dropped if the fragment is no longer attached.
                        if (!isAdded())
                            return;

                        // Only a non-null, successful response replaces the stored list.
                        if (response != null && response.isSuccess()) {
                            essentials = response.getData();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getPageTitle() {
        return "Tool Box";
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox" + ".ToolboxFragment";
    }

    private class ToolboxAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_toolbox_item, parent, false);

                return new ToolboxItemViewHolder(view);
            }

            // Rows of any other type get a bare view with nothing bound to it.
            return new ListUtil.DummyViewHolder(new View(getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only menu rows are bound; each gets the icon, label and listener built for it in
            // setupList.
            if (holder.getItemViewType() == TYPE_ITEM) {
                ToolboxItem item = (ToolboxItem)items.get(position);
                ToolboxItemViewHolder content = (ToolboxItemViewHolder)holder;

                content.icon.setImageResource(item.getIconRes());
                content.title.setText(item.getLabel());

                // Puts the row's own action on the whole item view, replacing any listener left
                // from an earlier binding of the recycled holder.
                content.itemView.setOnClickListener(item.getClickListener());
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * A menu row holding its icon resource, its label text and the action run when the row is
     * tapped.
     */
    private class ToolboxItem extends ListItem {

        private int iconRes;
        private String label;
        private View.OnClickListener clickListener;

        public ToolboxItem(int iconRes, String label, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.label = label;
            this.clickListener = clickListener;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_ITEM;
        }
    }

    /**
     * Holds the icon and title views of one menu row layout, looked up once when the holder is
     * created.
     */
    private class ToolboxItemViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView icon;
        public AppCompatTextView title;

        public ToolboxItemViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.ivIcon);
            title = view.findViewById(R.id.tvTitle);
        }
    }
}
