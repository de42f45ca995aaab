/*
 * Drives the shop screen for a linked trade account: each resume or swipe refresh loads
 * subscription data on a background thread and posts the result through a main-thread Handler. The
 * result picks one of four layouts: no application, waiting for a decision, application rejected,
 * or a linked account. The linked-account case then fetches the catalogue, stores it and lists it.
 * Each layout is a flat ArrayList of ListItem rows that is cleared and refilled, and the inner
 * adapter maps each row's integer type to a view holder. A pending deeplink item id is read once
 * from default SharedPreferences and opened when the catalogue arrives.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;
import biz.cyrivia.gasapp.json.wolseley.CatalogueResponse;
import biz.cyrivia.gasapp.json.wolseley.ProductDetailsResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every screen state is a list of ListItem rows. Each row's getItemType constant chooses both the
 * holder that onCreateViewHolder inflates and the cast that onBindViewHolder applies, so each
 * constant below must stay unique and match one item class.
 */
public class WolseleyHomeFragment extends BaseNavFragment {

    /**
     * TAG is used as the log tag and is also the second argument to every navigate call from this
     * screen; BACKSTACK_TAG exposes the same value.
     */
    private static final String TAG = "_wolseleyHomeFragment";
    public static final String BACKSTACK_TAG = TAG;

    private static final int TYPE_LOGO_ITEM = 1;
    private static final int TYPE_HEADING_ITEM = 2;
    private static final int TYPE_TEXT_ITEM = 3;
    private static final int TYPE_BUTTON_ITEM = 4;
    private static final int TYPE_LINK_TEXT_ITEM = 5;
    private static final int TYPE_BRANCH_ITEM = 6;
    private static final int TYPE_CATALOGUE_ITEM = 7;
    private static final int TYPE_BLUE_HEADING_ITEM = 8;
    private static final int TYPE_SECTION_ITEM = 9;
    private static final int TYPE_SEARCH_ITEM = 10;
    private static final int TYPE_DIVIDER_ITEM = 11;

    private int columnSize = 1;
    private ArrayList<ListItem> items;
    private RecyclerView rvItems;
    private WolseleyHomeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout srfRefresh;

    private FrameLayout blocker;
    private Handler handler;
    private Toolbar tbToolbar;

    private boolean networkInFlight = false;
    private boolean isRefresh = false;
    private boolean shouldBotherToRefresh = true;

    /**
     * A value of -1 or 0 means no deeplink is pending, because fetchCatalogue only acts when the
     * id is greater than 0.
     */
    private int deeplinkItemId = -1;

    public WolseleyHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_wolseley_home, container, false);

        srfRefresh = rootView.findViewById(R.id.srfRefresh);
        rvItems = rootView.findViewById(R.id.rvItems);

        blocker = rootView.findViewById(R.id.flLoading);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves exactly like the system back button.
                getActivity().onBackPressed();
            }
        });

        // The no-argument Handler binds to the looper of the thread that runs onCreateView, which
        // is the main thread, so the posts made from worker threads touch views on the UI thread.
        handler = new Handler();

        // The list is a fragment field and is only created once, so it outlives a destroyed view;
        // each new view gets a new adapter over the same list until the next setup method clears
        // and refills it.
        if (items == null) {
            items = new ArrayList<>();
        }

        // read and clear any pending deeplink item id
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The key is removed straight after it is read, so a later onCreateView reads -1 and the
        // same deeplink is not opened twice.
        deeplinkItemId = prefs.getInt("_argLaunchItemId", -1);
        prefs.edit().remove("_argLaunchItemId").apply();

        adapter = new WolseleyHomeAdapter();

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // The list is empty at this point; rows appear only after getSubscriptionData has posted
        // its result and a setup method has called notifyDataSetChanged.
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                shouldBotherToRefresh = true;
                isRefresh = true;

                // A swipe re-runs the whole subscription check, not just the catalogue fetch, so
                // the layout can switch state; the spinner is stopped in the posted result
                // handler.
                getSubscriptionData();

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Every return to this screen reloads the subscription data, so a state changed on another
        // screen, such as a submitted link application, shows up here.
        getSubscriptionData();

    }

    @Override
    public String getPageTitle() {

        return "Shop";
    }

    /**
     * Shows the blocker, calls the connection helper on a new thread, then posts the response back
     * to the main thread. Each call starts its own thread, so a resume and a swipe close together
     * can both post results, and whichever arrives last sets the layout.
     */
    private void getSubscriptionData() {

        // show the blocker
        blocker.setVisibility(View.VISIBLE);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The blocking network call runs off the main thread; the host activity must be a
                // MainActivity for the cast to succeed.
                final SubscriptionDataResponse finalResponse = ((MainActivity) getActivity()).getConnectionHelper().getSubscriptionData();

                // handle response
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The fragment may have been detached while the request ran; returning
                        // early leaves views and the activity alone, and the blocker belongs to a
                        // view that is no longer shown.
                        if (!isAdded()) {
                            return;
                        }

                        // hide the blocker
                        blocker.setVisibility(View.GONE);

                        // Clears the pull-to-refresh spinner on every outcome, including failures,
                        // so a swipe never leaves it spinning.
                        srfRefresh.setRefreshing(false);

                        if (finalResponse != null) {

                            if (finalResponse.isSuccess()) {

                                SubscriptionDataResponse.SubscriptionData data = finalResponse.getData();

                                // The account field is a string: the literal "false" means no
                                // linked account, and any other value is treated as the account
                                // number and logged as such.
                                if (data.getWolseleyAccount().equals("false")) {

                                    if (data.getWolseleyApplied()) {

                                        // A null rejection reason and an empty one are both
                                        // handled as no decision yet. For example, applied true
                                        // and rejected "" gives the waiting layout, while rejected
                                        // "Invalid number" gives the rejected layout with that
                                        // text.
                                        if (data.getWolseleyRejected() != null && data.getWolseleyRejected().length() > 0) {
                                            Log.d(TAG, "Application rejected: " + data.getWolseleyRejected());
                                            setupApplicationRejectedUi(data.getWolseleyRejected());
                                        } else {
                                            Log.d(TAG, "Application sent, no decision yet");
                                            setupWaitingForDecisionUi();
                                        }
                                    } else {
                                        Log.d(TAG, "No linked account found");
                                        setupNoApplicationUi();
                                    }
                                } else {
                                    Log.d(TAG, "Linked account found - account no: " + data.getWolseleyAccount());
                                    // Only the linked-account branch makes a second request; the
                                    // other three branches build their rows at once from the
                                    // subscription data alone.
                                    fetchCatalogue();
                                }

                            } else {
                                // On this failure, and on the null response below, the rows
                                // already shown are kept, because no setup method runs. The two
                                // messages differ only in their trailing dots: four for an
                                // unsuccessful response, three for a null one.
                                Snackbar.make(blocker, "Could not load Subscription data, please try again later....", Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            Snackbar.make(blocker, "Could not load Subscription data, please try again later...", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        thread.start();

    }

    private void fetchProductDetails(final String productCode) {

        // show the blocker
        blocker.setVisibility(View.VISIBLE);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final ProductDetailsResponse finalResponse = ((MainActivity) getActivity()).getConnectionHelper().fetchProductDetails(productCode);

                // handle response
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) {
                            return;
                        }

                        // hide the blocker
                        blocker.setVisibility(View.GONE);

                        if (finalResponse != null) {

                            if (finalResponse.isSuccess()) {

                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

                                String defaultBranchCode = preferences.getString("_defaultBranchCode", "");

                                if (defaultBranchCode == null || defaultBranchCode.isEmpty()) {
                                    showError("Please select a default branch before selecting a product");
                                }


                            } else {

                                showError(finalResponse.getError());

                                Log.e(TAG, "Fetch product details response error: " + finalResponse.getError());
                            }
                        } else {

                            showError("There was a problem finding this product, please try again later");

                            Log.e(TAG, "Fetch product details response was null");
                        }

                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Shows a modal error dialog through the child fragment manager with the generic error title
     * and the given message; it is used for search input errors in the adapter.
     */
    private void showError(String message) {

        ExplodingAlertDialog dlg = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message)
                .build();

        dlg.show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    /**
     * Fetches the catalogue off the main thread, stores it in the database in place of the
     * previous one, and builds the linked-account list from it; a pending deeplink item is then
     * opened.
     */
    private void fetchCatalogue() {

        // show the blocker
        blocker.setVisibility(View.VISIBLE);

        // On a failed or null response the fetch only logs, so the rows built before this call
        // stay on screen and the blocker is hidden.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final CatalogueResponse finalResponse = ((MainActivity) getActivity()).getConnectionHelper().fetchWolseleyCatalogue(0);

                // handle response
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) {
                            return;
                        }

                        // hide the blocker
                        blocker.setVisibility(View.GONE);

                        if (finalResponse != null) {

                            if (finalResponse.isSuccess()) {

                                CatalogueItem[] catalogueItems = finalResponse.getData();

                                // The stored catalogue is only replaced when data is present, so a
                                // successful response with a null list keeps the previous rows in
                                // the database.
                                if (catalogueItems != null) {
                                    ((MainActivity) getActivity()).getDatabase().replaceWolseleyCatalogue(catalogueItems);
                                } else {
                                    Log.e("WOLSELEY_HOME", "Catalogue list is null");
                                }

                                // Runs even when the list is null; setupHasAccountUi then shows
                                // the branch, search and section rows with no catalogue rows
                                // between them.
                                setupHasAccountUi(catalogueItems);

                                // A pending deeplink item opens as a tap on its row would, once.
                                if (deeplinkItemId > 0 && catalogueItems != null) {
                                    // The loop does not stop at the first match, so every entry
                                    // whose id equals the pending id triggers a navigate call.
                                    for (CatalogueItem catalogueItem : catalogueItems) {
                                        if (catalogueItem.getId() == deeplinkItemId) {
                                            ((MainActivity) getActivity()).navigate(CataloguePageFragment.newInstance(catalogueItem.getTitle(), catalogueItem.getId()), TAG);
                                        }
                                    }
                                    // Cleared after a scan whether or not a match was found. If
                                    // the list is null or the fetch fails, the id stays pending,
                                    // so a later successful fetch from resume or a swipe while
                                    // this fragment lives can still open it.
                                    deeplinkItemId = -1;
                                }

                            } else {
                                Log.e("WOLSELEY_HOME", "Fetch catalogue response error: " + finalResponse.getError());
                            }
                        } else {
                            Log.e("WOLSELEY_HOME", "Fetch catalogue response was null");
                        }
                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Layout for a user who has neither linked an account nor applied: a logo, a heading,
     * explanatory text, a button leading to the link screen and an underlined text link leading to
     * the application screen.
     */
    private void setupNoApplicationUi() {

        // Every setup method clears before adding, so repeated resumes replace the rows instead of
        // appending duplicate screens.
        items.clear();

        items.add(new LogoItem(R.drawable.wolseley_logo));

        items.add(new BlueHeadingItem(getString(R.string.wolseley_link_account_title)));

        items.add(new TextItem(getString(R.string.wolseley_link_account_text)));

        items.add(
                new ButtonItem(true, getString(R.string.wolseley_link_account_now),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ((MainActivity) getActivity()).navigate(new LinkWolseleyAccountFragment(), TAG);

                            }
                        }

                ));

        items.add(new LinkTextItem(getString(R.string.wolseley_no_account_prompt),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) getActivity()).navigate(new ApplyForWolseleyAccountFragment(), TAG);

                    }
                })
        );

        // A full data-set change is signalled because the list is rebuilt wholesale and no
        // per-position changes are tracked.
        adapter.notifyDataSetChanged();
    }

    /**
     * Layout after an application has been sent but not decided: logo, heading and text only, with
     * no actions.
     */
    private void setupWaitingForDecisionUi() {

        items.clear();

        items.add(new LogoItem(R.drawable.wolseley_logo));

        items.add(new BlueHeadingItem(getString(R.string.wolseley_form_submitted_title)));

        items.add(new TextItem(getString(R.string.wolseley_form_submitted_text)));

        adapter.notifyDataSetChanged();
    }

    /**
     * Layout for a rejected application; it offers both retrying the link and creating a new
     * account.
     */
    private void setupApplicationRejectedUi(String reason) {

        items.clear();

        items.add(new LogoItem(R.drawable.wolseley_logo));

        items.add(new BlueHeadingItem(getString(R.string.wolseley_submission_rejected_title)));

        // The reason from the server is appended as-is: a reason of "Account not found" gives a
        // message ending in "following reasons: Account not found".
        items.add(new TextItem("Your request to link your Wolseley account to Gas App UK has been rejected for the following reasons: " + reason));

        items.add(

                new ButtonItem(true, getString(R.string.wolseley_try_again),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ((MainActivity) getActivity()).navigate(new LinkWolseleyAccountFragment(), TAG);

                            }
                        }

                ));

        items.add(
                new ButtonItem(true, getString(R.string.wolseley_create_account),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ((MainActivity) getActivity()).navigate(new ApplyForWolseleyAccountFragment(), TAG);

                            }
                        }

                ));

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the linked-account layout in a fixed order: logo, branch row, search row, heading,
     * then a divider before each catalogue row, and finally a divider, previous orders, a divider,
     * link settings and a closing divider. For 3 catalogue items this gives 4 + 3×2 + 5 = 15 rows;
     * for a null or empty list it gives 9.
     */
    private void setupHasAccountUi(CatalogueItem[] catalogueItems) {

        items.clear();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        items.add(new LogoItem(R.drawable.wolseley_logo));

        int basketCount = 0;

        // Checks only that the key exists; an empty stored code still goes to the branch lookup,
        // and the database result decides what is shown.
        if (preferences.contains("_defaultBranchCode")) {

            // The branch is resolved from the local database, not the network, so a stored code
            // with no matching branch row gives null.
            Branch defaultBranch = ((MainActivity) getActivity()).getDatabase().getWolseleyBranch(preferences.getString("_defaultBranchCode", ""));

            if (defaultBranch != null) {

                // The basket count is the number of basket items stored for the default branch;
                // wrapping the array in an ArrayList yields the same value as its length.
                basketCount = new ArrayList<>(Arrays.asList(((MainActivity) getActivity()).getDatabase().getBasketItemsForBranch(defaultBranch.getBranchCode()))).size();
            }

            // A branch row is added even when the lookup returned null, and it then binds as the
            // select-a-branch prompt with a count of 0.
            items.add(new BranchItem(defaultBranch, basketCount));
        } else {
            items.add(new BranchItem(null, 0));
        }

        items.add(new SearchItem());

        items.add(new HeadingItem(getString(R.string.wolseley_categories_title)));

        // A divider goes before each catalogue row, and the single divider after the loop closes
        // the last one, so consecutive catalogue rows always have exactly one divider between
        // them.
        if (catalogueItems != null) {
            for (CatalogueItem catalogueItem : catalogueItems) {

                items.add(new DividerItem());

                items.add(new CatalogueListItem(catalogueItem));
            }
        }

        items.add(new DividerItem());

        items.add(new SectionItem("View previous orders",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) getActivity()).navigate(new WolseleyPreviousFragment(), TAG);

                    }
                })
        );

        items.add(new DividerItem());

        items.add(new SectionItem("Wolseley link settings",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) getActivity()).navigate(new LinkSettingsFragment(), TAG);

                    }
                })
        );

        items.add(new DividerItem());

        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the fragment's items list. getItemViewType returns the row's own type constant,
     * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts both the row and
     * the holder on that same constant, so a mismatched pair would fail the cast.
     */
    private class WolseleyHomeAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each of the eleven type constants has its own case here; only a type outside that
            // set reaches the default.
            switch (viewType) {

                case TYPE_LOGO_ITEM:
                    return new LogoViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_logo_item, parent, false));

                case TYPE_HEADING_ITEM:
                    return new HeadingViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_heading_item, parent, false));

                case TYPE_TEXT_ITEM:
                    return new TextViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_text_item, parent, false));

                case TYPE_BUTTON_ITEM:
                    return new ButtonViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_button_item, parent, false));

                case TYPE_LINK_TEXT_ITEM:
                    return new LinkTextViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_link_text_item, parent, false));

                case TYPE_BRANCH_ITEM:
                    return new BranchViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_wolseley_home_branch_item, parent, false));

                case TYPE_CATALOGUE_ITEM:
                    return new CatalogueItemViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_product_item, parent, false));

                case TYPE_BLUE_HEADING_ITEM:
                    return new BlueHeadingViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_blue_bg_heading_item, parent, false));

                case TYPE_SEARCH_ITEM:
                    return new SearchItemViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_search_item, parent, false));

                case TYPE_SECTION_ITEM:
                    return new SectionItemViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_settings_item, parent, false));

                case TYPE_DIVIDER_ITEM:
                    return new DividerViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_form_divider, parent, false));

                // Any unknown type gets a plain loading-layout holder rather than an exception;
                // onBindViewHolder's default binds nothing to it.
                default:
                    return new LoadingHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Rows are read from the shared fragment list at bind time, so the list must only
            // change on the main thread followed by a notify call, which every setup method does.
            final ListItem item = items.get(position);

            switch (item.getItemType()) {

                case TYPE_LOGO_ITEM:
                    final LogoItem logoItem = (LogoItem) item;
                    final LogoViewHolder logoViewHolder = (LogoViewHolder) holder;
                    logoViewHolder.ivLogo.setImageResource(logoItem.logoDrawableId);
                    // The listener returns false, which leaves the long press unconsumed so
                    // default long-press handling still applies.
                    logoViewHolder.ivLogo.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });
                    break;

                case TYPE_HEADING_ITEM:
                    HeadingItem headingItem = (HeadingItem) item;
                    HeadingViewHolder headingViewHolder = (HeadingViewHolder) holder;
                    headingViewHolder.tvTitle.setText(headingItem.title);
                    break;

                case TYPE_TEXT_ITEM:
                    TextItem textItem = (TextItem) item;
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    textViewHolder.tvText.setText(textItem.text);
                    break;

                case TYPE_BUTTON_ITEM:
                    final ButtonItem buttonItem = (ButtonItem) item;
                    final ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
                    buttonHolder.button.setEnabled(buttonItem.isEnabled);
                    buttonHolder.button.setText(buttonItem.title);
                    buttonHolder.button.setOnClickListener(buttonItem.clickListener);
                    break;

                case TYPE_LINK_TEXT_ITEM:
                    final LinkTextItem linkTextItem = (LinkTextItem) item;
                    final LinkTextViewHolder linkViewHolder = (LinkTextViewHolder) holder;
                    linkViewHolder.tvLinkText.setText(linkTextItem.text);
                    linkViewHolder.tvLinkText.setOnClickListener(linkTextItem.clickListener);
                    break;

                case TYPE_BRANCH_ITEM:
                    final BranchItem branchItem = (BranchItem) item;
                    final BranchViewHolder branchViewHolder = (BranchViewHolder) holder;
                    branchViewHolder.tvTitle.setText("Branch");
                    // With no branch the basket listener is not set in this bind, and the badge is
                    // hidden in both cases where there is nothing to count.
                    if (branchItem.branch != null) {
                        branchViewHolder.tvSubtitle.setText(branchItem.branch.getBranchName());
                        // The basket icon opens the basket screen for whatever branch is current;
                        // the row itself does not pass the branch on.
                        branchViewHolder.ivBasket.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity) getActivity()).navigate(new WolseleyBasketFragment(), TAG);
                            }
                        });

                        // The badge is shown only for a positive count: 3 items shows "3", while 0
                        // hides the badge completely instead of showing a zero.
                        if (branchItem.basketTotal > 0) {
                            branchViewHolder.tvBasketTotal.setVisibility(View.VISIBLE);
                            branchViewHolder.tvBasketTotal.setText(Integer.toString(branchItem.basketTotal));
                        } else {
                            branchViewHolder.tvBasketTotal.setVisibility(View.GONE);
                        }
                    } else {
                        branchViewHolder.tvSubtitle.setText("To start shopping select your branch");
                        branchViewHolder.tvBasketTotal.setVisibility(View.GONE);
                    }
                    // Tapping the branch name always opens the branch chooser, whether or not a
                    // default branch is set, so the same row both prompts for and changes the
                    // branch.
                    branchViewHolder.tvSubtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) getActivity()).navigate(BranchChooserFragment.newInstance(false, null), TAG);
                        }
                    });
                    break;

                case TYPE_CATALOGUE_ITEM:
                    final CatalogueListItem catalogueListItem = (CatalogueListItem) item;
                    final CatalogueItemViewHolder catalogueItemViewHolder = (CatalogueItemViewHolder) holder;
                    catalogueItemViewHolder.tvTitle.setText(catalogueListItem.catalogueItem.getTitle());
                    // A null or empty product code hides the subtitle line, so rows without a code
                    // collapse to the title alone.
                    if (catalogueListItem.catalogueItem.getProductCode() != null && !catalogueListItem.catalogueItem.getProductCode().isEmpty()) {
                        catalogueItemViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
                        catalogueItemViewHolder.tvSubtitle.setText(catalogueListItem.catalogueItem.getProductCode());
                    } else {
                        catalogueItemViewHolder.tvSubtitle.setVisibility(View.GONE);
                    }
                    // Only a null path hides the image; any non-null path, even an empty one,
                    // makes the view visible and is handed to Glide.
                    if (catalogueListItem.catalogueItem.getImagePath() != null) {
                        catalogueItemViewHolder.ivImage.setVisibility(View.VISIBLE);
                        // Load the image using Glide
                        Glide.with(getContext()).load(catalogueListItem.catalogueItem.getImagePath()).into(catalogueItemViewHolder.ivImage);
                    } else {
                        catalogueItemViewHolder.ivImage.setVisibility(View.GONE);
                    }
                    // Opens the catalogue page with the item's title and id, the same call
                    // fetchCatalogue uses for a pending deeplink, so both routes reach the same
                    // screen.
                    catalogueItemViewHolder.clRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((MainActivity) getActivity()).navigate(CataloguePageFragment.newInstance(catalogueListItem.catalogueItem.getTitle(), catalogueListItem.catalogueItem.getId()), TAG);
                        }
                    });
                    break;

                case TYPE_BLUE_HEADING_ITEM:
                    final BlueHeadingItem blueHeadingItem = (BlueHeadingItem) item;
                    final BlueHeadingViewHolder blueHeadingViewHolder = (BlueHeadingViewHolder) holder;
                    blueHeadingViewHolder.tvTitle.setText(blueHeadingItem.title);
                    break;

                case TYPE_SECTION_ITEM:
                    final SectionItem sectionItem = (SectionItem) item;
                    final SectionItemViewHolder sectionViewHolder = (SectionItemViewHolder) holder;
                    sectionViewHolder.tvTitle.setText(sectionItem.text);
                    sectionViewHolder.clRoot.setOnClickListener(sectionItem.clickListener);
                    break;

                case TYPE_SEARCH_ITEM:
                    final SearchItem searchItem = (SearchItem) item;

                    final SearchItemViewHolder searchHolder = (SearchItemViewHolder) holder;

                    // The search term is read from the EditText when tapped, not stored in the
                    // row, so typed text lives only in the view. An empty field shows the error
                    // dialog instead of navigating.
                    searchHolder.searchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (searchHolder.etSearchTerm.getText() != null && !searchHolder.etSearchTerm.getText().toString().isEmpty()) {

                                ((MainActivity)getActivity()).navigate(SearchResultsFragment.newInstance(String.valueOf(searchHolder.etSearchTerm.getText())), TAG);
                            }else{
                                showError("Please enter a product name or description to search");
                            }
                        }
                    });

                    break;

                // Divider rows land here; their layout is static, so nothing needs binding.
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returning the row's own constant keeps holder creation and binding in step with the
         * items list order.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        /**
         * Holder for the default branch of onCreateViewHolder; it has no fields because nothing is
         * ever bound to it.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(View itemView) {

                super(itemView);
            }
        }

        public class DividerViewHolder extends RecyclerView.ViewHolder {

            public DividerViewHolder(View itemView) {

                super(itemView);
            }
        }

        public class SearchItemViewHolder extends RecyclerView.ViewHolder {

            AppCompatEditText etSearchTerm;
            AppCompatButton searchButton;

            public SearchItemViewHolder(View itemView) {

                super(itemView);
                etSearchTerm = itemView.findViewById(R.id.et_search);
                searchButton = itemView.findViewById(R.id.bt_search);
            }
        }

        public class LogoViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView ivLogo;

            public LogoViewHolder(View itemView) {

                super(itemView);

                ivLogo = itemView.findViewById(R.id.iv_logo);
            }
        }

        public class HeadingViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle;

            public HeadingViewHolder(View itemView) {

                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }

        public class TextViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvText;

            public TextViewHolder(View itemView) {

                super(itemView);

                tvText = itemView.findViewById(R.id.tv_text);
            }
        }

        public class SectionItemViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle;
            ConstraintLayout clRoot;

            public SectionItemViewHolder(View itemView) {

                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_title);
                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }

        public class ButtonViewHolder extends RecyclerView.ViewHolder {

            AppCompatButton button;

            public ButtonViewHolder(View itemView) {

                super(itemView);

                button = itemView.findViewById(R.id.button);
            }
        }

        public class BranchViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle, tvSubtitle, tvBasketTotal;
            ImageView ivBasket;
            ConstraintLayout clRoot;

            public BranchViewHolder(View itemView) {

                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_branch_title);
                tvSubtitle = itemView.findViewById(R.id.tv_branch_name);
                tvBasketTotal = itemView.findViewById(R.id.tv_total_badge);
                ivBasket = itemView.findViewById(R.id.iv_basket);
                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }

        public class BlueHeadingViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle;

            public BlueHeadingViewHolder(View itemView) {

                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }

        public class LinkTextViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvLinkText;

            public LinkTextViewHolder(View itemView) {

                super(itemView);

                tvLinkText = itemView.findViewById(R.id.tv_text);
                // OR-ing in the underline flag keeps the paint flags already set by the layout
                // while making the text look like a link.
                tvLinkText.setPaintFlags(tvLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        public class CatalogueItemViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle, tvSubtitle;
            AppCompatImageView ivImage;
            ConstraintLayout clRoot;

            public CatalogueItemViewHolder(View itemView) {

                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
                ivImage = itemView.findViewById(R.id.iv_image);
                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }
    }

    /**
     * Each row class below carries only the data its holder binds and reports a fixed type
     * constant; there are eleven of them, one for each constant at the top of the class.
     */
    private static class HeadingItem extends ListItem {

        String title;

        HeadingItem(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return TYPE_HEADING_ITEM;
        }
    }

    /**
     * Public unlike the other row classes, but like the search row it carries no data and only
     * reports its type.
     */
    public static class DividerItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_DIVIDER_ITEM;
        }
    }

    private static class BlueHeadingItem extends ListItem {

        String title;

        BlueHeadingItem(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return TYPE_BLUE_HEADING_ITEM;
        }
    }

    private static class SearchItem extends ListItem {

        @Override
        public int getItemType() {
            return TYPE_SEARCH_ITEM;
        }
    }

    private static class TextItem extends ListItem {

        String text;

        TextItem(String text) {
            this.text = text;
        }

        @Override
        public int getItemType() {
            return TYPE_TEXT_ITEM;
        }
    }

    private static class LinkTextItem extends ListItem {

        String text;
        View.OnClickListener clickListener;


        LinkTextItem(String text, View.OnClickListener clickListener) {
            this.text = text;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_LINK_TEXT_ITEM;
        }
    }

    private static class SectionItem extends ListItem {

        String text;
        View.OnClickListener clickListener;


        SectionItem(String text, View.OnClickListener clickListener) {
            this.text = text;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_SECTION_ITEM;
        }
    }

    private static class ButtonItem extends ListItem {

        boolean isEnabled;

        String title;

        View.OnClickListener clickListener;

        ButtonItem(boolean isEnabled, String title, View.OnClickListener clickListener) {
            this.isEnabled = isEnabled;
            this.title = title;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_BUTTON_ITEM;
        }
    }

    private static class LogoItem extends ListItem {

        int logoDrawableId;

        LogoItem(int drawableId) {
            this.logoDrawableId = drawableId;
        }

        @Override
        public int getItemType() {
            return TYPE_LOGO_ITEM;
        }
    }

    /**
     * A null branch means no usable default branch, and the adapter then shows the selection
     * prompt; basketTotal only matters when the branch is non-null.
     */
    private static class BranchItem extends ListItem {

        Branch branch;
        int basketTotal;

        BranchItem(Branch branch, int basketTotal) {
            this.branch = branch;
            this.basketTotal = basketTotal;
        }

        @Override
        public int getItemType() {
            return TYPE_BRANCH_ITEM;
        }
    }

    /**
     * Wraps a catalogue entry so the adapter can read its title, product code, image path and id
     * when binding and on tap.
     */
    private static class CatalogueListItem extends ListItem {

        CatalogueItem catalogueItem;

        CatalogueListItem(CatalogueItem catalogueItem) {
            this.catalogueItem = catalogueItem;
        }

        @Override
        public int getItemType() {
            return TYPE_CATALOGUE_ITEM;
        }
    }

    /**
     * The name is a string literal, not derived from getClass(), so it will not follow a rename or
     * a package move of this class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.WolseleyHomeFragment";
    }
}
