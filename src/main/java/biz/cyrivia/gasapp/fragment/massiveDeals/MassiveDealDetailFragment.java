/*
 * Shows one deal, read from the fragment arguments, as a vertical list laid over a hero image that
 * moves with a parallax effect as the list scrolls. The order is fixed: spacer, pricing and header
 * rows come first, then an optional link button, then an optional merchant card. The private item
 * classes tag each row with a type constant, and the inner adapter uses that same number both to
 * pick a layout and to choose how to bind it. Voting in the header sends the rating on a
 * background thread, then applies the reply on the main thread and redraws only the header row.
 */
package biz.cyrivia.gasapp.fragment.massiveDeals;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.data.massivedeals.Merchant;
import biz.cyrivia.gasapp.json.massiveDeals.MassiveDealKarmaResponse;
import biz.cyrivia.gasapp.util.DateUtil;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.LocationUtil;
import biz.cyrivia.gasapp.util.NumberUtil;
import biz.cyrivia.gasapp.widget.AspectRatioImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements the Instabug fragment interface only to give itself a fixed screen name.
 */
public class MassiveDealDetailFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Public so that callers can tag the transaction that shows this fragment and then pop it by
     * the same key.
     */
    public static final String BACKSTACK_TAG = "_massiveDealDetailFragment";
    /**
     * Argument key under which the caller must put a parcelable MassiveDeal; without it the screen
     * stays an empty list.
     */
    public static final String ARG_MASSIVE_DEAL = "_massiveDeal";

    /**
     * The deal every row binds from; the rating callback changes its score and karma in place
     * before the header is redrawn.
     */
    private MassiveDeal massiveDeal;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;

    private MassiveDealDetailAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Each row type is returned by a ListItem subclass and also used as the RecyclerView view
     * type, so each value must be distinct and must have a matching branch in both
     * onCreateViewHolder and onBindViewHolder.
     */
    private final int TYPE_IMAGE_SPACE = 1;
    private final int TYPE_DEAL_HEADER = 2;
    private final int TYPE_PRICE = 3;
    private final int TYPE_BUTTON = 4;
    private final int TYPE_MERCHANT = 5;

    /**
     * Built once per view and used only to print the expiry date in the pricing row.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Looked up along with the other views but not used anywhere else in this class.
     */
    private FrameLayout flBlocker;
    /**
     * Hero image that sits behind the list; its top margin is driven by the scroll listener.
     */
    private AspectRatioImageView ivHero;

    /**
     * Created on the thread that runs onCreateView, the main thread, so runnables posted from the
     * rating thread run where views may be touched.
     */
    private Handler handler;

    /**
     * Backing list for the adapter; positions in it are adapter positions, so any change must be
     * followed by a notify call.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Running total of vertical scroll, built from the dy deltas, because RecyclerView does not
     * report an absolute offset.
     */
    private int scrollY = 0;

    /**
     * Guards against starting a second rating request while one is pending; it is cleared only
     * inside the posted result runnable.
     */
    private boolean ratingNetworkInFlight = false;

    /**
     * Inflates the layout, reads the deal, wires the adapter, toolbar and scroll listener, and
     * then fills the list. setupList must run last, because it uses the toolbar, adapter and hero
     * view assigned above.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_massive_deals_detail, container, false);

        tbToolbar = v.findViewById(R.id.tbToolbar);
        rvItems = v.findViewById(R.id.rvItems);
        ivHero = v.findViewById(R.id.ivHero);
        flBlocker = v.findViewById(R.id.flLoading);

        // With no arguments the deal stays null, and setupList then leaves the list empty.
        if(getArguments() != null) {
            massiveDeal = getArguments().getParcelable(ARG_MASSIVE_DEAL);
        }

        // Must exist before any vote can be cast, since uploadRating posts its result through it.
        handler = new Handler();

        adapter = new MassiveDealDetailAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Day/month/two-digit year, e.g. a date of 5 March 2024 prints as 05/03/24.
        dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());


        // The listener keeps the hero image lined up with the spacer row at the top of the list.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down adds a positive dy and scrolling back up a negative one, so
                // scrollY returns to 0 at the top.
                scrollY += dy;

                try {

                    // Parallax: move the hero image up at half the scroll speed
                    int amt = (scrollY / 2) * -1;
                    // Integer division rounds toward zero, e.g. scrollY 101 gives 50 and so a top
                    // margin of -50. The cast assumes the hero's parent gives margin layout
                    // params; any failure is caught and logged so that scrolling carries on.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivHero.getLayoutParams();
                    params.topMargin = amt;
                    ivHero.setLayoutParams(params);

                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Runs on every view creation, so a view rebuilt after returning from the back stack gets
        // its rows again.
        setupList();

        return v;

    }

    /**
     * Rebuilds the row list from massiveDeal, sets the toolbar title, starts the hero image load
     * and then refreshes the whole adapter.
     */
    private void setupList(){

        // No deal means no rows and no title; the adapter then reports zero items.
        if(massiveDeal == null){
            return;
        }

        // Clearing first keeps repeated calls from duplicating rows.
        items.clear();

        tbToolbar.setTitle(massiveDeal.getTitle());

        // The spacer is first so that the hero image shows through above the content. Positions
        // then run 0 spacer, 1 pricing, 2 header, with the optional button and merchant rows after
        // them.
        items.add(new SpacerItem());
        items.add(new PricingItem());
        items.add(new HeaderItem());

        // The link button is added only when the deal has a URL, so with a URL but no merchant the
        // list has four rows.
        if(massiveDeal.getUrl() != null){

            String label = massiveDeal.getUrlLabel();
            // A missing label falls back to the default string resource; an empty label is kept as
            // it is.
            if(label == null){
                label = getString(R.string.massive_deal_url_label_default);
            }

            items.add(new ButtonItem(label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = massiveDeal.getUrl();
                    if(url != null){

                        if(!url.contains("http://") && !url.contains("https://")) {
                            url = "http://" + url;
                        }

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);

                    }

                }
            }));

        }

        // The merchant card is always last; it is at position 3 without a link button and at 4
        // with one.
        if(massiveDeal.getMerchant() != null){
            items.add(new MerchantItem(massiveDeal.getMerchant()));
        }

        // Without an image URL the hero view keeps whatever the layout gives it.
        if(massiveDeal.getImageUrl() != null) {
            Glide.with(getContext())
                    .load(massiveDeal.getImageUrl())
                    .into(ivHero);
        }

        // A full refresh is used because the number and types of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends a vote of the given score for this deal, at most one request at a time. The network
     * call runs on a new thread; the result is applied through handler on the main thread, where
     * the local deal, the database copy and the header row are updated only when the server
     * reports success.
     */
    private void uploadRating(final int rating){

        // Voting again for the score the user already holds sends nothing.
        if(massiveDeal.getUserScore() == rating){
            return;
        }

        // While a request is pending, further taps are ignored, not queued.
        if(ratingNetworkInFlight){
            return;
        }

        ratingNetworkInFlight = true;

        // The connection helper call blocks, so it runs off the main thread; its reply may be
        // null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MassiveDealKarmaResponse response = ((MainActivity)getActivity()).getConnectionHelper().submitMassiveDealRating(massiveDeal.getId(), rating);

                // Everything below touches views and the deal, so it is handed back to the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Returns before clearing the in-flight flag when the fragment is no
                        // longer attached to its activity.
                        if(!isAdded()){
                            return;
                        }

                        ratingNetworkInFlight = false;

                        // On failure or a null reply the deal is left unchanged, and the user can
                        // tap again since the flag is now clear.
                        if(response != null && response.isSuccess()){

                            // The new score and the karma returned by the server are stored on the
                            // shared deal object, and the deal is then saved to the database
                            // through the activity before the header row is redrawn.
                            massiveDeal.setUserScore(rating);
                            massiveDeal.setKarmaCache(response.getData().getKarmaCache());

                            ((MainActivity)getActivity()).getDatabase().replaceMassiveDeals(new MassiveDeal[] {massiveDeal});

                            updateParts(new int[] {TYPE_DEAL_HEADER});

                        }

                    }
                });

            }
        }, "RATING_THREAD").start();

    }

    /**
     * Calls notifyItemChanged for every position whose row type is in the given array. With rows
     * [spacer, pricing, header, button, merchant] and types {TYPE_DEAL_HEADER}, only position 2 is
     * redrawn.
     */
    private void updateParts(int[] types){

        for(int i = 0; i < items.size(); i++){

            for(int t = 0; t < types.length; t++){

                if(items.get(i).getItemType() == types[t]){
                    adapter.notifyItemChanged(i);
                }

            }

        }

    }

    /**
     * Reads rows from the fragment's items list and binds them from massiveDeal; all layout choice
     * and casting depend on the type each ListItem reports.
     */
    private class MassiveDealDetailAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // viewType comes from getItemViewType, which is the row's getItemType value, so each
            // branch matches one ListItem subclass.
            if(viewType == TYPE_IMAGE_SPACE){

                View v = getLayoutInflater().inflate(R.layout.listitem_massive_deal_spacer, parent, false);
                return new SpacerViewHolder(v);

            } else if(viewType == TYPE_DEAL_HEADER){

                View v = getLayoutInflater().inflate(R.layout.listitem_massive_deal_detail, parent, false);
                return new HeaderViewHolder(v);

            } else if(viewType == TYPE_PRICE){

                View v = getLayoutInflater().inflate(R.layout.listitem_massive_deal_pricing, parent, false);
                return new PricingViewHolder(v);

            } else if(viewType == TYPE_MERCHANT){

                View v = getLayoutInflater().inflate(R.layout.listitem_massive_deal_merchant, parent, false);
                return new MerchantViewHolder(v);

            } else if(viewType == TYPE_BUTTON){

                View v = getLayoutInflater().inflate(R.layout.listitem_generic_button, parent, false);
                return new ButtonViewHolder(v);

            }

            // A type with no branch above gets null here.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The type is read again from the row so that each branch can cast the holder to the
            // class made for that type.
            int type = items.get(position).getItemType();

            if(type == TYPE_DEAL_HEADER) {

                final HeaderViewHolder hHolder = (HeaderViewHolder) holder;
                hHolder.title.setText(massiveDeal.getTitle());

                // The karma icon is flipped upside down for negative karma: a cache of -3 turns it
                // 180 degrees, while 0 or more leaves it upright.
                int rotation = massiveDeal.getKarmaCache() < 0 ? 180 : 0;
                hHolder.karmaIcon.setRotation(rotation);

                hHolder.karmaCount.setText(NumberUtil.fancyFormatNumber(getContext(), massiveDeal.getKarmaCache()));

                hHolder.karmaLabel.setText(massiveDeal.getKarmaLabel());

                // These defaults hold whenever the user score is not the thumbs-up value, which
                // includes a down vote and no vote yet.
                int voteUpImg = R.drawable.thumbsup_circled_green;
                int voteDownImg = R.drawable.thumbsdown_filled;

                // A user score of 2 is an up vote, 1 a down vote
                if(massiveDeal.getUserScore() == MassiveDeal.SCORE_THUMBS_UP){
                    voteUpImg = R.drawable.thumbsup_filled;
                    voteDownImg = R.drawable.thumbsdown_circled_red;
                }

                hHolder.voteUp.setImageResource(voteUpImg);
                hHolder.voteDown.setImageResource(voteDownImg);

                // Without a merchant the name and logo views keep whatever they had before, which
                // may be left over from an earlier bind of a recycled holder.
                if(massiveDeal.getMerchant() != null){

                    hHolder.merchantName.setText(massiveDeal.getMerchant().getName());

                    // The bitmap is first set normally and then replaced by a circular drawable
                    // made from the same bitmap, so the logo shows as a circle.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(massiveDeal.getMerchant().getBrandThumbPath())
                            .centerCrop()
                            .into(new BitmapImageViewTarget(hHolder.merchantLogo) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    hHolder.merchantLogo.setImageDrawable(circularBitmapDrawable);
                                }
                            });

                }

                hHolder.description.setText(massiveDeal.getLongDescription());

                // Listeners are set again on every bind, so they always call uploadRating with the
                // score for their own button.
                hHolder.voteUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadRating(MassiveDeal.SCORE_THUMBS_UP);
                    }
                });

                hHolder.voteDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadRating(MassiveDeal.SCORE_THUMBS_DOWN);
                    }
                });

            } else if(type == TYPE_PRICE){

                PricingViewHolder pHolder = (PricingViewHolder)holder;
                pHolder.priceHeadline.setText(massiveDeal.getPriceHeadline());
                pHolder.priceSubtitle.setText(massiveDeal.getPriceSubtitle());

                // An end date of zero or less is treated as unset and replaced by the value
                // DateUtil.getEndOfMonth gives for the current time.
                long endDate = massiveDeal.getEndDate();

                if(massiveDeal.getEndDate() <= 0){
                    endDate = DateUtil.getEndOfMonth(System.currentTimeMillis());
                }

                // The difference is measured in days from now to the end date.
                String timeDiff = DateUtil.timeDiffToString(getContext(), System.currentTimeMillis(), endDate, TimeUnit.DAYS);

                String expires;

                // A null difference selects the "expires soon" string; otherwise the text combines
                // the formatted date and the difference.
                if(timeDiff != null) {
                    expires = getString(R.string.massive_deal_detail_expires_format, dateFormat.format(new Date(endDate)), timeDiff);
                } else {
                    expires = getString(R.string.massive_deal_expiry_soon);
                }

                pHolder.expiry.setText(expires);

            } else if(type == TYPE_BUTTON) {

                // Label and click action come from the row object, not the deal, so each button
                // row carries its own behaviour.
                final ButtonItem buttonItem = (ButtonItem)items.get(position);

                ButtonViewHolder bHolder = (ButtonViewHolder)holder;

                bHolder.button.setText(buttonItem.getLabel());
                bHolder.button.setOnClickListener(buttonItem.getOnClickListener());

            } else if(type == TYPE_MERCHANT) {

                final MerchantItem item = (MerchantItem)items.get(position);
                final MerchantViewHolder mHolder = (MerchantViewHolder)holder;

                // The address is used without a null check; an empty string hides the navigate
                // button.
                mHolder.merchantName.setText(item.getMerchant().getName());

                String address = item.getMerchant().getFormattedAddress();
                mHolder.contactAddress.setText(address);

                if(!address.isEmpty()){
                    mHolder.navigate.setVisibility(View.VISIBLE);
                } else {
                    mHolder.navigate.setVisibility(View.GONE);
                }

                // Each contact field that is present adds one line with a trailing newline. For
                // example, a phone number and an email with no website give two lines, and the
                // website button is hidden.
                StringBuilder contact = new StringBuilder();

                if(item.getMerchant().getPhoneNumber() != null && item.getMerchant().getPhoneNumber().length() > 0){
                    contact.append(item.getMerchant().getPhoneNumber()).append("\n");
                    mHolder.call.setVisibility(View.VISIBLE);
                } else {
                    mHolder.call.setVisibility(View.GONE);
                }

                if(item.getMerchant().getEmail() != null && item.getMerchant().getEmail().length() > 0){
                    contact.append(item.getMerchant().getEmail()).append("\n");
                    mHolder.email.setVisibility(View.VISIBLE);
                } else {
                    mHolder.email.setVisibility(View.GONE);
                }

                if(item.getMerchant().getWebsite() != null && item.getMerchant().getWebsite().length() > 0){
                    contact.append(item.getMerchant().getWebsite().replace("http://", "").replace("https://", ""))
                            .append("\n");
                    mHolder.website.setVisibility(View.VISIBLE);
                } else {
                    mHolder.website.setVisibility(View.GONE);
                }

                mHolder.contactOther.setText(contact.toString());

                // Unlike the header logo, this target skips the plain set and goes straight to the
                // circular drawable.
                Glide.with(getContext())
                        .asBitmap()
                        .load(item.getMerchant().getBrandThumbPath())
                        .centerCrop()
                        .into(new BitmapImageViewTarget(mHolder.merchantLogo) {
                            @Override
                            protected void setResource(Bitmap resource) {

                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mHolder.merchantLogo.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                // The placeholder shows until the merchant's hero image loads, or stays if the
                // load fails.
                Glide.with(getContext())
                        .load(item.getMerchant().getHeroImagePath())
                        .placeholder(R.drawable.image_placeholder)
                        .centerCrop()
                        .into(mHolder.hero);

                mHolder.website.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The URL is lowercased before the scheme check, so an upper-case scheme
                        // prefix still counts as present.
                        String url = item.getMerchant().getWebsite().toLowerCase();

                        if(!url.contains("http://") && !url.contains("https://")) {
                            url = "http://" + url;
                        }

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                });

                mHolder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_DIAL opens the dialer with the number filled in; no call is
                        // placed until the user confirms.
                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+item.getMerchant().getPhoneNumber()));
                        startActivity(i);
                    }
                });

                mHolder.email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A mailto: URI with ACTION_VIEW hands the address to a mail app.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + item.getMerchant().getEmail()));
                        startActivity(i);
                    }
                });

                mHolder.navigate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!LocationUtil.launchMapsIntent(getContext(), 0, 0,
                                item.getMerchant().getAddressLine1() + ", " + item.getMerchant().getAddressPostcode())){

                            AlertDialog d = new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.generic_error)
                                    .setMessage(R.string.massive_deal_directions_error_no_app)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .create();

                            d.show();

                        }

                    }
                });

            }

        }

        /**
         * Returning the row's own type is what ties each position to its layout and its branch in
         * onBindViewHolder.
         */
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
     * Holds only the spacer layout; it binds no data, and its height is what reveals the hero
     * image above the list.
     */
    private class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View v){
            super(v);
        }

    }

    /**
     * Caches the header row's views so that rebinding after a rating change does not repeat the
     * findViewById lookups.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView karmaIcon;
        public TextView karmaCount;
        public TextView karmaLabel;
        public ImageButton voteUp;
        public ImageButton voteDown;
        public TextView voteLabel;
        public ImageView merchantLogo;
        public TextView merchantName;
        public TextView description;

        public HeaderViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.tvTitle);
            karmaIcon = v.findViewById(R.id.ivKarmaIcon);
            karmaCount = v.findViewById(R.id.tvKarmaCount);
            karmaLabel = v.findViewById(R.id.tvKarmaLabel);
            voteUp = v.findViewById(R.id.ibVoteUp);
            voteDown = v.findViewById(R.id.ibVoteDown);
            voteLabel = v.findViewById(R.id.tvVoteLabel);
            merchantLogo = v.findViewById(R.id.ivMerchantLogo);
            merchantName = v.findViewById(R.id.tvMerchantName);
            description = v.findViewById(R.id.tvLongDescription);

        }

    }

    /**
     * Views for the price headline, subtitle and expiry text.
     */
    private class PricingViewHolder extends RecyclerView.ViewHolder {

        public TextView priceHeadline;
        public TextView priceSubtitle;
        public TextView expiry;

        public PricingViewHolder(View v){
            super(v);
            priceHeadline = v.findViewById(R.id.tvPriceHeadline);
            priceSubtitle = v.findViewById(R.id.tvPriceSubtitle);
            expiry = v.findViewById(R.id.tvExpiry);
        }

    }

    /**
     * Views for the merchant card; its four action buttons are shown or hidden per bind from the
     * merchant's fields.
     */
    private class MerchantViewHolder extends RecyclerView.ViewHolder {

        public ImageView merchantLogo;
        public TextView merchantName;
        public TextView contactAddress;
        public TextView contactOther;
        public Button website;
        public Button call;
        public Button email;
        public Button navigate;
        public ImageView hero;

        public MerchantViewHolder(View v){
            super(v);

            hero = v.findViewById(R.id.ivHero);
            merchantLogo = v.findViewById(R.id.ivMerchantLogo);
            merchantName = v.findViewById(R.id.tvMerchantName);
            contactAddress = v.findViewById(R.id.tvContactAddress);
            contactOther = v.findViewById(R.id.tvContactOther);
            website = v.findViewById(R.id.btnWebsite);
            call = v.findViewById(R.id.btnCall);
            email = v.findViewById(R.id.btnEmail);
            navigate = v.findViewById(R.id.btnNavigate);

        }

    }

    /**
     * Wraps the generic button layout, with padding and a white background applied in code.
     */
    private class ButtonViewHolder extends RecyclerView.ViewHolder {

        public Button button;

        public ButtonViewHolder(View v) {

            super(v);

            // getDimension returns pixels as a float; the cast drops the fraction, e.g. 16.5
            // becomes 16.
            int padding = (int)getResources().getDimension(R.dimen.padding_medium);
            v.setPadding(padding, padding, padding, padding);
            v.setBackgroundColor(getResources().getColor(R.color.white));

            button = v.findViewById(R.id.btnButton);
        }

    }

    /**
     * Marker row for the spacer; it carries no data.
     */
    private class SpacerItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_IMAGE_SPACE;
        }
    }

    private class HeaderItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_DEAL_HEADER;
        }
    }

    private class PricingItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_PRICE;
        }
    }

    /**
     * Carries the merchant so that the merchant branch in onBindViewHolder reads it from the row
     * and not from the deal.
     */
    private class MerchantItem extends ListItem {

        private Merchant merchant;

        public MerchantItem(Merchant merchant){
            this.merchant = merchant;
        }

        public Merchant getMerchant() {
            return merchant;
        }

        @Override
        public int getItemType() {
            return TYPE_MERCHANT;
        }
    }

    /**
     * Row with its own label and click listener; setupList creates one only when the deal has a
     * URL.
     */
    private class ButtonItem extends ListItem {

        private String label;
        private View.OnClickListener onClickListener;

        public ButtonItem(String label, View.OnClickListener onClickListener) {
            this.label = label;
            this.onClickListener = onClickListener;
        }

        public String getLabel() {
            return label;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_BUTTON;
        }
    }

    /**
     * The fixed string is the class's full name, so it names this screen for Instabug.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealDetailFragment";
    }

}
