/*
 * Shows a paged list of deals in a RecyclerView, filled from the network or from a local database
 * cache depending on how long ago the last network load was saved in shared preferences. Network
 * loads run on a background thread and post back to the main thread through the handler. While a
 * load is in flight a loading row sits at the end of the list, and a generation counter drops
 * responses made stale by a later clearing reload. Scrolling to the last row asks for the next
 * page, and swipe-to-refresh clears everything and starts again from page one. A self-rescheduling
 * runnable, posted in onStart and removed in onStop, refreshes the location and resets the reload
 * timestamp when the user has moved more than 2 km.
 */
package biz.cyrivia.gasapp.fragment.massiveDeals;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.massiveDeals.MassiveDealsResponse;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.LocationUtil;
import biz.cyrivia.gasapp.util.LocationUtil.LatitudeLongitude;
import biz.cyrivia.gasapp.util.NumberUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MassiveDealsListFragment extends BaseNavFragment {

    /**
     * Row kinds returned by each ListItem's getItemType and used directly as RecyclerView view
     * types; the adapter maps each one to its own layout and holder.
     */
    private final int TYPE_DEAL = 1, TYPE_LOADING=2, TYPE_SORT=3, TYPE_EMPTY_MESSAGE=4;
    /**
     * Used only for the database offset; the size of a network page is whatever the response
     * holds.
     */
    private final int MAX_ITEMS_PER_PAGE = 20;
    /**
     * 60,000 ms between runs of updateLocationRunnable.
     */
    private final long LOCATION_UPDATE_PERIOD = 1000 * 60; // every 60 seconds
    /**
     * 120,000 ms: a saved reload younger than this makes onCreateView read the database instead of
     * the network.
     */
    private final long MAXIMUM_RELOAD_TIME = 1000 * 60 * 2; // every 2 mins

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    /**
     * Backs the adapter directly, so every change here is paired with the matching notify call to
     * keep adapter positions equal to list indices.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private DealAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * One-based page number: clearing loads reset it to 1 and getNextPage increments it before
     * each paged request.
     */
    private int page = 1;
    private int ordering = MassiveDeal.ORDERING_DISTANCE; // 1=distance,2=rating
    /**
     * Set only after a network response that held deals, so content read from the database alone
     * never triggers network paging.
     */
    private boolean loadedFromNetwork = false;
    private boolean isRefreshing = false;
    private SwipeRefreshLayout srlRefresh;
    /**
     * networkInFlight stops overlapping requests; shouldGetMoreItems turns false once a network
     * page comes back empty, ending paging until the next clearing load.
     */
    private boolean networkInFlight = false, shouldGetMoreItems=true;
    /**
     * Each clearing load increments this value, and each request captures it so that a response
     * for an older value is thrown away.
     */
    private int loadGeneration = 0;
    private int scrollY = 0;
    private Handler handler;
    private int paddingMedium = 0;
    private boolean nagged = false;
    /**
     * -1 means no deep link; only ids above zero make onResume look for a matching deal.
     */
    private int deeplinkItemId = -1;
    private SharedPreferences sharedPreferences;

    private LocationManager locationManager;
    private LatitudeLongitude latitudeLongitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_massive_list, container, false);
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar navigation icon acts as the activity's back action.
                MassiveDealsListFragment.this.getActivity().onBackPressed();
            }
        });
        // Created in onCreateView, so it posts to the main thread; network results and the
        // location runnable both run through it.
        handler = new Handler();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        deeplinkItemId = preferences.getInt("_argLaunchItemId", -1);
        // The launch id is removed right after it is read, so a later view creation does not act
        // on it again.
        preferences.edit().remove("_argLaunchItemId").apply();

        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);

        srlRefresh = rootView.findViewById(R.id.srfRefresh);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // true clears the list, the cached deals and the paging state before fetching page
                // one.
                getMassiveDealsFromNetwork(true);
            }
        });

        adapter = new DealAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.setBackgroundColor(getResources().getColor(R.color.white));
        rvItems.addItemDecoration(new MassiveDealSortDecoration());
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps a running sum of vertical deltas; it is not reset when the list is
                // cleared.
                scrollY+=dy;
                onRecyclerScrolled();
            }
        });

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Decide if to get the deals from the network or database
        long lastReload = sharedPreferences.getLong("_massiveDealLastReload", 0L);
        // items is a field, so when the view is rebuilt on the same fragment instance the existing
        // rows are kept and nothing is reloaded.
        if(items.size()==0){
            // Example: a missing timestamp reads as 0, which is always older than now minus
            // 120,000, so the network is used; a reload saved 90 s ago is newer, so the cached
            // deals are read instead.
            if (lastReload < (System.currentTimeMillis() - MAXIMUM_RELOAD_TIME)) {
                getMassiveDealsFromNetwork(true);
            } else {
                getMassiveDealsFromDatabase();
            }
        }

        // The location prompt is shown at most once per 86,400,000 ms (24 hours).
        final Long lastNagTime = preferences.getLong("LOC_NAG", -1L);
        final Long nowTime = System.currentTimeMillis();

        if (lastNagTime < 0 || ((nowTime - lastNagTime) > (1000 * 60 * 60 * 24))) {
            // The timestamp is written before asking, so a declined prompt is not repeated until a
            // day has passed.
            preferences.edit().putLong("LOC_NAG", nowTime).apply();
            boolean hasLocationPermissions = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED);
            // Asks when the permission is missing or when the user's master switch is off; the
            // switch defaults to the current permission state.
            if (!hasLocationPermissions || !preferences.getBoolean("_locationMasterSwitch", hasLocationPermissions)) {
                String[] perms = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION };
                ((MainActivity) getActivity()).requestPermissions(perms,
                        "For the best experience please enable location. Without location enabled we won't be able to show you the nearest deals accurately.",
                        new MainActivity.OnPermissionRequestListener() {
                            @Override
                            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                                // Only the first grant result decides the master switch and the
                                // reload.
                                preferences.edit().putBoolean("_locationMasterSwitch", (grantResults[0] == PackageManager.PERMISSION_GRANTED)).apply();
                                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    // On a grant, the location is read first so the clearing
                                    // reload that follows can send coordinates with its request.
                                    MassiveDealsListFragment.this.updateLocation();
                                    isRefreshing = true;
                                    MassiveDealsListFragment.this.getMassiveDealsFromNetwork(true);
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
            }
        }

        return rootView;
    }

    /**
     * Reschedules itself every LOCATION_UPDATE_PERIOD, so it repeats only between onStart, which
     * posts it, and onStop, which removes it.
     */
    private Runnable updateLocationRunnable = new Runnable() {
        @Override
        public void run() {
            updateLocation();
            handler.postDelayed(this, LOCATION_UPDATE_PERIOD);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        handler.post(updateLocationRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(updateLocationRunnable);
    }

    private void updateLocation() {
        // Needs both the stored switch, here defaulting to false, and the fine-location
        // permission; otherwise the stored location is left unchanged.
        if (sharedPreferences.getBoolean("_locationMasterSwitch", false) && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The LocationManager is looked up once and cached; if the service lookup returns null
            // the method logs and returns.
            if (locationManager == null) {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                if (locationManager == null) {
                    Log.e("MASSIVE-DEALS", "Location Manager was NULL.");
                    return;
                }
            }
            // Uses whatever last known fix LocationUtil returns; a null fix changes nothing.
            Location location = LocationUtil.getLastKnownLocation(locationManager);
            if (location != null) {
                float prevLatitude = 0, prevLongitude = 0;
                boolean hadLocation = false;
                if (latitudeLongitude != null) {
                    hadLocation = true;
                    prevLatitude = latitudeLongitude.getLatitude();
                    prevLongitude = latitudeLongitude.getLongitude();
                }
                // Replaced on every successful read and narrowed to floats.
                latitudeLongitude = new LatitudeLongitude((float) location.getLatitude(), (float) location.getLongitude());

                /**
                 * If the user moved further than 2km then reset the update threshold
                 */
                if (hadLocation) {
                    // Example: a previous fix 3 km from the new one gives 3 > 2, so the timestamp
                    // is removed and the next onCreateView loads from the network; no reload
                    // starts here.
                    float kmDiff = LocationUtil.getDistanceFromLatitudeLongitude(prevLatitude, prevLongitude, latitudeLongitude.getLatitude(), latitudeLongitude.getLongitude());
                    if (kmDiff > 2) {
                        sharedPreferences.edit().remove("_massiveDealLastReload").apply();
                    }
                }
            }
        }
    }

    private void onRecyclerScrolled() {
        /*
         * Subtract one as we account for the dynamically added progress spinner
         */
        final int lastItemVisiblePos = layoutManager.findLastVisibleItemPosition();
        // Positions are zero-based, so with 20 rows a last visible position of 19 reaches the end;
        // on an empty list both sides are -1, and getNextPage's guards stop any request.
        if (lastItemVisiblePos>=items.size()-1) {
            // this will only ever initiate the download and will only ever download a new 'page' if a download isn't already in flight
            getNextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location is refreshed on every resume as well as on the periodic timer.
        updateLocation();

        // Only deals already in the list are searched; nothing happens when no loaded deal
        // matches.
        if (this.deeplinkItemId > 0) {
            deeplinksMoveToItem();
        }
    }

    private void deeplinksMoveToItem() {
        Log.d("DEEPLINK", "Checking for matching deals id");
        // Skips non-deal rows and opens the detail screen for the first deal whose id matches,
        // then stops.
        for (ListItem listItem : items) {
            if(!(listItem instanceof DealItem)) {
                continue;
            }
            DealItem dealItem = (DealItem) listItem;
            if (dealItem.getMassiveDeal().getId() == deeplinkItemId) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("_massiveDeal", dealItem.getMassiveDeal());
                MassiveDealDetailFragment fragment = new MassiveDealDetailFragment();
                fragment.setArguments(bundle);
                ((MainActivity)getActivity()).navigate(fragment, "_MainFragment");
                return;
            }
        }
    }

    private void getNextPage() {
        // No paging while a request is running, after an empty page, or before any network page
        // has loaded.
        if(this.networkInFlight || !shouldGetMoreItems || !loadedFromNetwork) {
            // if a network call is in flight OR there are no more items to load then don't attempt to proceed
            // This can be false if the request came from the database immediately on oncreateview()
            return;
        }
        // increment the page to the value of the until now ready to load page.
        // The get next page has to increment the page by one but the current page value may already be a 'new' page
        page ++;
        getMassiveDealsFromNetwork(false);
    }

    private void getMassiveDealsFromNetwork(final boolean clear) {
        // The cached deals are cleared as soon as the request starts, before the response arrives.
        if(clear) {
            this.items.clear();
            this.adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).getDatabase().clearMassiveDeals();
            page = 1;
            shouldGetMoreItems = true;
            loadGeneration++;
        }
        // Captured after any clearing increment so the response can tell whether a newer clearing
        // load has replaced it.
        final int generation = loadGeneration;
        this.networkInFlight = true;
        // The loading row goes at the end, and its index is reused to remove it; a newer clearing
        // load that reshapes the list also changes the generation, so this index is never used
        // after that.
        final int newLoadingItemPosition = this.items.size();
        this.items.add(new LoadingItem());
        this.adapter.notifyItemInserted(newLoadingItemPosition);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and reads latitudeLongitude, page and ordering at that
                // moment.
                final MassiveDealsResponse response =  ((MainActivity)getActivity()).getConnectionHelper().getMassiveDeals(latitudeLongitude, page, ordering);
                // List and view changes must happen on the main thread, so the result is posted
                // back through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the fragment is no longer attached, since views and
                        // getActivity would not be usable.
                        if(!MassiveDealsListFragment.this.isAdded()) {
                            return;
                        }
                        // A clearing load started after this request replaces its results.
                        if (generation != loadGeneration) {
                            return;
                        }
                        networkInFlight = false;
                        srlRefresh.setRefreshing(false);
                        isRefreshing = false;
                        // The loading row is removed first, so the new deals take its index and
                        // the rows after it.
                        items.remove(newLoadingItemPosition);
                        adapter.notifyItemRemoved(newLoadingItemPosition);
                        if (response != null) {
                            if (response.getData() != null) {
                                // A page with no deals ends paging; null data leaves both flags as
                                // they are.
                                if (response.getData().length > 0) {
                                    loadedFromNetwork = true;
                                    for (int i = 0; i < response.getData().length; i++) {
                                        items.add(new DealItem(TYPE_DEAL, response.getData()[i]));
                                    }
                                    adapter.notifyItemRangeInserted(newLoadingItemPosition, response.getData().length);

                                    /*
                                     * Cache this response locally to SQLITE
                                     */
                                    ((MainActivity) getActivity()).getDatabase().replaceMassiveDeals(response.getData());
                                    sharedPreferences.edit().putLong("_massiveDealLastReload", System.currentTimeMillis()).apply();
                                } else {
                                    shouldGetMoreItems=false;
                                }
                            }
                        } else {
                            // network request failed, fall back to the cached deals
                            getMassiveDealsFromDatabase();
                        }

                        // If no deal row is present after the update, an empty-message row is
                        // appended so the list is not blank.
                        boolean hasDeals = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getItemType() == TYPE_DEAL) {
                                hasDeals = true;
                                break;
                            }
                        }

                        if (!hasDeals) {
                            int position = items.size();
                            items.add(new EmptyMessageItem());
                            adapter.notifyItemInserted(position);
                        }
                    }
                });
            }
        }, "MASSIVE_DEAL_NETWORK_THREAD").start();
    }

    private void getMassiveDealsFromDatabase() {
        // Example: page 3 gives offset (3-1)*20 = 40, reading at most 20 cached deals from there
        // in the current ordering.
        int offset = (page-1)*MAX_ITEMS_PER_PAGE;
        int positionStart = items.size();

        // Reads the database on the calling thread, which is the main thread in every call shown.
        MassiveDeal[] massiveDeals = ((MainActivity)getActivity()).getDatabase().getMassiveDeals(offset,MAX_ITEMS_PER_PAGE,ordering);
        for (int i = 0; i < massiveDeals.length; i++) {
            items.add(new DealItem(TYPE_DEAL, massiveDeals[i]));
        }
        // Appends after the existing rows; a zero count is still valid.
        adapter.notifyItemRangeInserted(positionStart, massiveDeals.length);
    }

    private int getLoadingItemPosition(){
        // Searches from the end because the loading row is always appended last; returns -1 when
        // there is none.
        for(int i=items.size()-1; i>=0; i--){
            if(items.get(i).getItemType()==TYPE_LOADING){
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getPageTitle() {
        return "Merchant";
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealsListFragment";
    }

    /**
     * Marker rows that carry no data; only their type decides the layout.
     */
    private class LoadingItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_LOADING;
        }
    }

    private class OrderingItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_SORT;
        }
    }

    private class EmptyMessageItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_EMPTY_MESSAGE;
        }
    }

    /**
     * The row type comes from the caller, and every caller shown passes TYPE_DEAL.
     */
    public static class DealItem extends ListItem {

        private int itemTypeId;
        private MassiveDeal massiveDeal;

        public DealItem(int dealType, MassiveDeal massiveDeal) {
            this.itemTypeId = dealType;
            this.massiveDeal = massiveDeal;
        }

        public MassiveDeal getMassiveDeal() {
            return massiveDeal;
        }

        @Override
        public int getItemType() {
            return itemTypeId;
        }

    }

    /**
     * Reads the fragment's items list directly, so item counts and types always match the list's
     * current contents.
     */
    private class DealAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType==TYPE_DEAL) {
                View view = getLayoutInflater().inflate(R.layout.listitem_massivedeal_item, parent, false);
                return new DealViewHolder(view);
            } else if(viewType==TYPE_SORT) {
                View view = getLayoutInflater().inflate(R.layout.listitem_massivedeal_sort, parent, false);
                return new OrderingViewHolder(view);
            } else if(viewType==TYPE_EMPTY_MESSAGE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_empty, parent, false);
                return new EmptyMessageViewHolder(view);
            }  else if(viewType==TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Loading rows need no binding because their layout is static.
            int viewHolderType = items.get(position).getItemType();

            if(viewHolderType==TYPE_DEAL) {
                DealItem item = (DealItem) items.get(position);
                // Binding goes through the public static method so other screens can render the
                // same deal row.
                populateMassiveDealListItemView(getContext(), item.getMassiveDeal(), (DealViewHolder) holder, latitudeLongitude);
            } else if(viewHolderType==TYPE_SORT) {
                OrderingViewHolder orderingViewHolder = (OrderingViewHolder) holder;
                String txt = "";
                // Any ordering other than distance is labelled as rating.
                if(ordering==MassiveDeal.ORDERING_DISTANCE) {
                    txt = getString(R.string.massive_deal_sort_distance);
                } else {
                    txt = getString(R.string.massive_deal_sort_rating);
                }
                orderingViewHolder.title.setText(txt);
            } else if(viewHolderType==TYPE_EMPTY_MESSAGE){
                EmptyMessageViewHolder emptyMessageViewHolder = (EmptyMessageViewHolder) holder;
                emptyMessageViewHolder.title.setText(R.string.massive_deals_empty_message);;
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
     * Looks each child view up once per holder, so recycled rows are rebound without further
     * lookups.
     */
    public static class DealViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView description;
        public TextView priceHeadline;
        public ImageView merchantLogo;
        public TextView merchantName;
        public ImageView karma;
        public TextView karmaCount;
        public ImageView voted;
        public TextView votedLabel;
        public View votedDivider;
        public LinearLayout distanceContainer;
        public TextView distance;

        public DealViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            title = view.findViewById(R.id.tvTitle);
            description = view.findViewById(R.id.tvDescription);
            priceHeadline = view.findViewById(R.id.tvPriceHeadline);
            merchantLogo = view.findViewById(R.id.ivMerchantLogo);
            merchantName = view.findViewById(R.id.tvMerchantName);
            karma = view.findViewById(R.id.ivKarma);
            karmaCount = view.findViewById(R.id.tvKarma);
            voted = view.findViewById(R.id.ivVoted);
            votedLabel = view.findViewById(R.id.tvVoted);
            votedDivider = view.findViewById(R.id.vVotedDivider);
            distanceContainer = view.findViewById(R.id.llDistance);
            distance = view.findViewById(R.id.tvDistance);
        }
    }

    /**
     * Binds one deal into a holder; because holders are recycled, every view it changes is set on
     * every branch. context must be a MainActivity, because the click handler casts it to one.
     */
    public static void populateMassiveDealListItemView(final Context context, final MassiveDeal deal, DealViewHolder dHolder, LatitudeLongitude latitudeLongitude) {
        // At most two decimals with trailing zeros dropped: 1.234 becomes "1.23" and 2.0 becomes
        // "2".
        DecimalFormat priceFormat = new DecimalFormat("0.##");

        dHolder.title.setText(deal.getTitle());
        dHolder.description.setText(deal.getShortDescription());
        dHolder.priceHeadline.setText(deal.getPriceHeadline());

        dHolder.karmaCount.setText(NumberUtil.fancyFormatNumber(context, deal.getKarmaCache()));
        // Any nonzero user score shows the vote icon; a thumbs-down score turns it 180 degrees and
        // other scores leave it upright.
        if (deal.getUserScore() != 0) {
            dHolder.votedDivider.setVisibility(View.VISIBLE);
            dHolder.voted.setVisibility(View.VISIBLE);

            int rotation = 0;
            if (deal.getUserScore() == MassiveDeal.SCORE_THUMBS_DOWN) {
                rotation = 180;
            }
            dHolder.voted.setRotation(rotation);
        } else {
            dHolder.votedDivider.setVisibility(View.GONE);
            dHolder.voted.setVisibility(View.GONE);
        }

        // Prefers the thumbnail URL, then the full image URL, and shows the placeholder when both
        // are null.
        String imageUrl = null;
        if (deal.getThumbUrl() != null) {
            imageUrl = deal.getThumbUrl();
        } else if (deal.getImageUrl() != null) {
            imageUrl = deal.getImageUrl();
        }

        if (imageUrl != null) {
            Glide.with(context).asBitmap().load(imageUrl).centerCrop().into(new ImageViewTarget<Bitmap>(dHolder.image) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Corner radius is 20% of the shorter side: a 300x200 bitmap gets a 40 px
                    // radius.
                    float finalRadius = Math.min(resource.getWidth(), resource.getHeight()) * 0.2f;
                    RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    roundDrawable.setCornerRadius(finalRadius);
                    dHolder.image.setImageDrawable(roundDrawable);
                }
            });
        } else {
            dHolder.image.setImageResource(R.drawable.image_placeholder);
        }

        // The distance is converted from kilometres to miles before formatting; when the formatted
        // text reads "NaN", the distance row is hidden.
        String distance = priceFormat.format(LocationUtil.convertKilometresToMiles(deal.getDistance()));
        if (distance.equalsIgnoreCase("NaN")) {
            distance = null;
        }

        if (distance != null) {
            dHolder.distanceContainer.setVisibility(View.VISIBLE);
            dHolder.distance.setText(context.getString(R.string.massive_deal_item_distance_miles, distance));
        } else {
            dHolder.distanceContainer.setVisibility(View.GONE);
        }

        // Resetting the name and logo and cancelling any pending Glide load stops a recycled
        // holder from showing the previous deal's merchant.
        dHolder.merchantName.setText("");
        Glide.with(context).clear(dHolder.merchantLogo);
        dHolder.merchantLogo.setImageResource(R.drawable.ic_logo_placeholder);
        if (deal.getMerchant() != null) {
            dHolder.merchantName.setText(deal.getMerchant().getName());

            String merchantBrandUrl = null;
            // Prefers the brand thumbnail over the full brand image; with neither, the placeholder
            // logo stays.
            if (deal.getMerchant().getBrandThumbPath() != null) {
                merchantBrandUrl = deal.getMerchant().getBrandThumbPath();
            } else if (deal.getMerchant().getBrandImagePath() != null) {
                merchantBrandUrl = deal.getMerchant().getBrandImagePath();
            }

            if (merchantBrandUrl != null) {
                Glide.with(context).asBitmap().load(merchantBrandUrl).centerCrop().into(new BitmapImageViewTarget(dHolder.merchantLogo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The merchant logo is cut to a circle, whereas the deal image gets
                        // rounded corners.
                        circularBitmapDrawable.setCircular(true);
                        dHolder.merchantLogo.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }

        dHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking opens the detail fragment with this deal passed as a parcelable, in the
                // same way as the deep-link path.
                Bundle bundle = new Bundle();
                bundle.putParcelable("_massiveDeal", deal);
                MassiveDealDetailFragment fragment = new MassiveDealDetailFragment();
                fragment.setArguments(bundle);
                ((MainActivity) context).navigate(fragment, "_MainFragment");
            }
        });
    }

    private class EmptyMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public EmptyMessageViewHolder(View view) {
            super(view);
            // The root of the inflated layout itself is used as the TextView, so that layout's
            // root has to be a TextView.
            title = (TextView) view;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    private class OrderingViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public OrderingViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Adds medium padding on all four sides, and only to sort rows; every other row keeps zero
     * offsets.
     */
    private class MassiveDealSortDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int type = parent.getChildViewHolder(view).getItemViewType();
            if (type==TYPE_SORT) {
                outRect.top = paddingMedium;
                outRect.left = paddingMedium;
                outRect.right = paddingMedium;
                outRect.bottom = paddingMedium;
            }
        }
    }

    public void scrollToTop() {
        // Only scrolls while attached; any exception from the scroll is printed and ignored.
        if(this.isAdded()) {
            try {
                rvItems.smoothScrollToPosition(0);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
