/*
 * Shows the stored basket for the chosen collection branch, refreshes each line's product details
 * from the server, and lets the user change quantities, remove lines and place the order. Each
 * resume reads the basket from the activity's database and sends the codes and quantities in one
 * request on a background thread. The reply is posted to the main thread through handler, where
 * the matched details are attached and setupUI rebuilds the flat row list. The items list
 * interleaves divider rows with basket rows and backs the RecyclerView adapter. basketItems is the
 * shared model that totals, quantity changes, removal and order submission all read, and each
 * network call shows the blocker overlay first and hides it when the reply is handled while the
 * fragment is attached.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.data.wolseley.WolseleyBasketItem;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.wolseley.CatalogueResponse;
import biz.cyrivia.gasapp.json.wolseley.CheckBasketStockItem;
import biz.cyrivia.gasapp.json.wolseley.ProductDetailsResponse;
import biz.cyrivia.gasapp.json.wolseley.SubmitOrderResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class WolseleyBasketFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Used as the back stack tag when navigating away from this screen and as the log tag for
     * every error logged here.
     */
    public static final String BACKSTACK_TAG = "_wolseleyBasketFragment";
    private static final String ARG_CATEGORY_ID = "_categoryId";
    private static final String ARG_TITLE = "_title";
    /**
     * These values are returned by ListItem.getItemType and double as RecyclerView view types, so
     * each row kind maps to one holder.
     */
    private static final int TYPE_BASKET_ITEM = 1;
    private static final int TYPE_DIVIDER_ITEM = 2;

    private RecyclerView rvItems;
    private WolseleyCatalogueAdapter adapter;
    /**
     * Flat row list shown by the adapter: a divider, then each basket line followed by a divider,
     * so n lines give 2n+1 rows (2 lines give 5) and basket rows sit at odd positions. It is empty
     * when the basket is empty.
     */
    private ArrayList<ListItem> items;
    private FrameLayout blocker;
    private LinearLayoutManager layoutManager;
    private boolean networkInFlight = false;
    /**
     * Basket lines for currentBranchCode, reloaded from the database on every resume and changed
     * in place by quantity changes and removals.
     */
    private ArrayList<WolseleyBasketItem> basketItems;
    private Button btOrder;
    private Button btChangeBranch;
    private TextView tvBranchName;
    /**
     * Branch whose basket is shown; read from default shared preferences when the view is created,
     * and an empty string if no default is stored.
     */
    private String currentBranchCode;
    private AppCompatEditText etOrderRef;
    private AppCompatEditText etCollectionNotes;
    private TextView tvTotal;
    private TextView tvTotalVAT;
    private TextView tvCollectFromTitle;
    private TextView tvCollectFromName;
    private TextView tvCollectFromAddress;
    private TextView tvCollectFromPostcode;
    /**
     * Created on the main thread in onCreateView, so runnables posted from worker threads run
     * where views may be touched.
     */
    private Handler handler;
    /**
     * Sum of price times quantity over basketItems before the 1.2 multiplier, recomputed by
     * calculateTotal.
     */
    private double currentBasketTotal;
    private Toolbar tbToolbar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_wolseley_basket, container, false);

        rvItems = v.findViewById(R.id.rv_items);
        blocker = v.findViewById(R.id.flLoading);
        btOrder = v.findViewById(R.id.bt_order);
        btChangeBranch = v.findViewById(R.id.bt_change_branch);
        tvBranchName = v.findViewById(R.id.tv_branch_name);
        tvTotal = v.findViewById(R.id.tv_basket_total);
        tvTotalVAT = v.findViewById(R.id.tv_basket_total_vat);
        tvCollectFromTitle = v.findViewById(R.id.tv_order_from_title);
        tvCollectFromName = v.findViewById(R.id.tv_collect_branch_name);
        tvCollectFromAddress = v.findViewById(R.id.tv_branch_address);
        tvCollectFromPostcode = v.findViewById(R.id.tv_branch_postcode);
        etOrderRef = v.findViewById(R.id.et_order_ref);
        etCollectionNotes = v.findViewById(R.id.et_collection_notes);

        tbToolbar = v.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        handler = new Handler();

        // The field outlives the view while the fragment instance survives, so only the first view
        // creation allocates the row list.
        if (items == null) {
            items = new ArrayList<>();
        }

        currentBranchCode = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("_defaultBranchCode", "");

        adapter = new WolseleyCatalogueAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        v.findViewById(R.id.tv_faq_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((MainActivity) requireActivity()).navigate(new WolseleyFaqFragment(), BACKSTACK_TAG);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so the basket is reloaded from the
        // database and repriced each time the screen comes back to the foreground.
        fetchBasketProductDetails();
    }

    private void fetchBasketProductDetails() {
        // Snapshot of the database basket, copied into an ArrayList so later removals can shrink
        // it, since Arrays.asList alone is fixed-size.
        basketItems = new ArrayList<>(Arrays.asList(((MainActivity) getActivity()).getDatabase().getBasketItemsForBranch(currentBranchCode)));
        blocker.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Only code and quantity are sent; the reply supplies the current catalogue data
                // for those codes.
                ArrayList<CheckBasketStockItem> stockItems = new ArrayList<>();
                for (WolseleyBasketItem basketItem : basketItems) {
                    stockItems.add(new CheckBasketStockItem(basketItem.getQuantity(), basketItem.getProductCode()));
                }

                // Synchronous network call, which is why it runs on this worker thread.
                final CatalogueResponse response = ((MainActivity) getActivity()).getConnectionHelper().fetchBasketDetails(stockItems);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request was running, and
                        // its views and activity must not be used then.
                        if (!isAdded()) {
                            return;
                        }

                        blocker.setVisibility(View.GONE);

                        if (response != null) {
                            if (response.isSuccess()) {
                                CatalogueItem[] items = response.getData();
                                if (items != null) {
                                    // Details are attached by matching product code. With
                                    // duplicate codes in the reply the last match wins, and a line
                                    // with no match keeps whatever details it already had.
                                    for (WolseleyBasketItem basketItem : basketItems) {
                                        for (CatalogueItem item : items) {
                                            if (item.getProductCode().equals(basketItem.getProductCode())) {
                                                basketItem.setProductDetails(item);
                                            }
                                        }
                                    }
                                } else {
                                    Log.e(BACKSTACK_TAG, "Basket product list is null");
                                }
                                // Rows are rebuilt only on success; on an error or null reply the
                                // blocker is hidden but the previous rows stay as they were.
                                setupUI();
                            } else {
                                Log.e(BACKSTACK_TAG, "Fetch basket product details response error: " + response.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Fetch basket product details response was null");
                        }
                    }
                });
            }
        }).start();

    }

    private void setupUI() {
        // Rows are rebuilt from scratch so reloads and removals never leave stale rows.
        items.clear();

        if (basketItems != null && !basketItems.isEmpty()) {
            items.add(new DividerItem());
            for (WolseleyBasketItem item : basketItems) {
                // currentQuantity starts equal to the stored quantity so the spinner's initial
                // selection is not taken as a user change.
                BasketItem basketItem = new BasketItem(item);
                basketItem.currentQuantity = item.getQuantity();
                items.add(basketItem);
                items.add(new DividerItem());
            }
        }

        adapter.notifyDataSetChanged();

        calculateTotal();

        // Branch details come from the local database; if the code has no stored branch, the text
        // views keep their previous values.
        Branch branch = ((MainActivity) getActivity()).getDatabase().getWolseleyBranch(currentBranchCode);

        if (branch != null) {
            tvBranchName.setText(branch.getBranchName());
            tvCollectFromName.setText(branch.getBranchName());
            tvCollectFromAddress.setText(branch.getAddress1());
            tvCollectFromPostcode.setText(branch.getPostcode());
        }

        // Ordering and changing branch are only offered when the basket has lines; the click
        // listeners are set again on every rebuild, replacing the earlier ones.
        if (basketItems.isEmpty()) {
            btOrder.setVisibility(View.GONE);
            btChangeBranch.setVisibility(View.GONE);
        } else {
            btOrder.setVisibility(View.VISIBLE);
            btOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    submitOrder();
                }
            });
            btChangeBranch.setVisibility(View.VISIBLE);
            btChangeBranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ((MainActivity) getActivity()).navigate(BranchChooserFragment.newInstance(false, null), BACKSTACK_TAG);
                }
            });
        }
    }

    private void calculateTotal() {

        // Reset first because this runs after every reload, removal and quantity change.
        currentBasketTotal = 0;
        if (basketItems != null) {
            for (WolseleyBasketItem basketItem : basketItems) {
                currentBasketTotal += basketItem.getProductDetails().getPrice() * basketItem.getQuantity();
            }
        }

        tvTotal.setText(getString(R.string.price_text, currentBasketTotal));
        tvTotalVAT.setText(getString(R.string.price_text, currentBasketTotal * 1.2));
    }

    private void submitOrder() {
        blocker.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each line carries its code, quantity and current price, plus the fulfilment
                // option chosen below.
                ArrayList<CheckBasketStockItem> stockItems = new ArrayList<>();
                for (WolseleyBasketItem basketItem : basketItems) {
                    CheckBasketStockItem stockItem = new CheckBasketStockItem(basketItem.getQuantity(), basketItem.getProductCode(), basketItem.getProductDetails().getPrice());
                    // When options are shown, the user's chosen option is used if one is set. In
                    // every other case the first ready option is sent, so getReadyOptions must
                    // hold at least one entry.
                    if (basketItem.getProductDetails().getAvailability().isShowOptions()) {
                        if (basketItem.getChosenOption() == null) {
                            stockItem.setOrderOption(basketItem.getProductDetails().getAvailability().getReadyOptions()[0]);
                        } else {
                            stockItem.setOrderOption(basketItem.getChosenOption());
                        }
                    } else {
                        stockItem.setOrderOption(basketItem.getProductDetails().getAvailability().getReadyOptions()[0]);
                    }
                    stockItems.add(stockItem);
                }

                //Order ref and collection notes are sent as null when the field has no text
                String enteredOrderRef = null;
                if (etOrderRef.getText() != null) {
                    enteredOrderRef = etOrderRef.getText().toString();
                }

                String collectionNotes = null;
                if (etCollectionNotes.getText() != null) {
                    collectionNotes = etCollectionNotes.getText().toString();
                }

                // Synchronous submit call, kept on the worker thread like the other requests.
                final SubmitOrderResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitWolseleyOrder(stockItems, enteredOrderRef, collectionNotes);

                // Effectively final copy so the posted runnable can pass the entered reference to
                // the success screen.
                final String finalEnteredOrderRef = enteredOrderRef;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }

                        blocker.setVisibility(View.GONE);

                        if (response != null) {
                            // On success the stored basket is cleared and the third-party order
                            // numbers are joined with spaces for the success screen, which is
                            // shown without a back stack tag. For example, two results give "A1 B2
                            // " with a trailing space.
                            if (response.isSuccess()) {
                                ((MainActivity) getActivity()).getDatabase().clearBasket();
                                StringBuilder orderNumbers = new StringBuilder();
                                for (SubmitOrderResponse.SubmitOrderData data : response.getData()) {
                                    orderNumbers.append(data.getThirdPartyOrderNumber()).append(" ");
                                }
                                ((MainActivity) getActivity()).navigate(SubmissionSuccessFragment.newInstance(orderNumbers.toString(), finalEnteredOrderRef), null);
                            } else {
                                // Fault strings of all results are joined with ", ", so two faults
                                // give "x, y, "; with no data the dialog message is empty.
                                StringBuilder errorMessage = new StringBuilder();
                                if (response.getData() != null) {
                                    for (SubmitOrderResponse.SubmitOrderData data : response.getData()) {
                                        errorMessage.append(data.getFault().getFaultString()).append(", ");
                                    }
                                }
                                Log.e(BACKSTACK_TAG, "Submit order response error message: " + errorMessage.toString());

                                showError(errorMessage.toString());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Submit order response was null");
                            showError("There was a problem submitting your order, please try again later");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Refreshes one line's availability after its quantity changes. positionOfItem is the row's
     * adapter position and is rechecked against items on reply, because the list may have been
     * rebuilt meanwhile.
     */
    private void fetchProductDetails(final String productCode, final int positionOfItem) {
        blocker.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProductDetailsResponse response = ((MainActivity) getActivity()).getConnectionHelper().fetchProductDetails(productCode);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }

                        blocker.setVisibility(View.GONE);

                        if (response != null) {
                            if (response.isSuccess()) {
                                // The reply only replaces availability, while price and title
                                // stay. The updated line, including its new quantity, is then
                                // saved back to the database.
                                if (positionOfItem < items.size() && items.get(positionOfItem) instanceof WolseleyBasketFragment.BasketItem) {
                                    ((BasketItem) items.get(positionOfItem)).basketItem.getProductDetails().setAvailability(response.getData().getAvailability());
                                    ((MainActivity) getActivity()).getDatabase().replaceBasketItem(((BasketItem) items.get(positionOfItem)).basketItem);
                                }
                                // Totals and rows refresh even when the position check failed, so
                                // the new quantity still shows in the total.
                                calculateTotal();
                                adapter.notifyDataSetChanged();
                            } else {
                                Log.e(BACKSTACK_TAG, "Fetch product details response error: " + response.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Fetch product details response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the message in a dialog under the child fragment manager; the remove confirmation uses
     * the same tag.
     */
    private void showError(final String errorMessage) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(errorMessage)
                .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    private void removeItem(final WolseleyBasketItem basketItem) {
        // The in-memory list and rows change only when the database reports the line was removed;
        // the object passed in comes from basketItems itself.
        if (((MainActivity) getActivity()).getDatabase().removeBasketItem(basketItem.getId())) {
            basketItems.remove(basketItem);
            setupUI();
        }
    }

    /**
     * Adapter over items; each row's view type comes straight from its getItemType.
     */
    private class WolseleyCatalogueAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            switch (viewType) {
                case TYPE_BASKET_ITEM: {
                    View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_basket_checkout_item, parent, false);
                    return new BasketItemViewHolder(v);
                }
                case TYPE_DIVIDER_ITEM: {
                    View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_divider, parent, false);
                    return new DividerViewHolder(v);
                }
                // Any unknown view type falls back to a loading row.
                default: {
                    View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                    return new LoadingHolder(v);
                }
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ListItem item = items.get(position);
            // Only basket rows need binding, because divider rows have static content.
            switch (item.getItemType()) {
                case TYPE_BASKET_ITEM: {
                    final BasketItem basketItem = (BasketItem) item;
                    final BasketItemViewHolder bHolder = (BasketItemViewHolder) holder;

                    bHolder.tvName.setText(basketItem.basketItem.getProductDetails().getTitle());

                    bHolder.tvCode.setText(basketItem.basketItem.getProductCode());

                    bHolder.tvStock.setText(basketItem.basketItem.getProductDetails().getAvailability().getStockText());

                    final double itemTotal = basketItem.basketItem.getProductDetails().getPrice() * basketItem.basketItem.getQuantity();
                    bHolder.tvTotal.setText(getString(R.string.price_text, itemTotal));

                    // Spinner position p means quantity p+1, so the 99 entries cover quantities 1
                    // to 99, and a stored quantity outside that range has no matching position.
                    Integer[] quantityArray = new Integer[99];
                    for (int i = 1; i < 100; i++) {
                        quantityArray[i - 1] = i;
                    }

                    ArrayAdapter<Integer> quantityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, quantityArray);

                    bHolder.spQuantity.setAdapter(quantityAdapter);

                    // The listener is set before setSelection, so the programmatic selection may
                    // also reach it; it then finds quantity equal to currentQuantity and skips the
                    // refetch.
                    bHolder.spQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // Example: stored quantity 3 and the user picks position 4. The
                            // quantity becomes 5, which differs from currentQuantity 3, so
                            // availability is refetched for this row. currentQuantity then becomes
                            // 5, so a repeated callback does nothing.
                            basketItem.basketItem.setQuantity(position + 1);
                            if (basketItem.basketItem.getQuantity() != basketItem.currentQuantity) {
                                fetchProductDetails(basketItem.basketItem.getProductCode(), bHolder.getAbsoluteAdapterPosition());
                            }
                            basketItem.currentQuantity = position + 1;
                        }

                        @Override
                        public void onNothingSelected(final AdapterView<?> parent) {

                        }
                    });

                    // Spinner positions are zero-based, so quantity 1 selects position 0.
                    bHolder.spQuantity.setSelection(basketItem.basketItem.getQuantity() - 1);

                    Glide.with(getActivity())
                            .load(basketItem.basketItem.getProductDetails().getImagePath())
                            .placeholder(R.drawable.ic_placeholder_flame)
                            .into(bHolder.ivImage);

                    // Removal asks for confirmation first, and only the positive button deletes
                    // the line.
                    bHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.form_delete))
                                    .setMessage("Are you sure you want to remove this item from your basket?")
                                    .setPositive(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            removeItem(basketItem.basketItem);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegative(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
                        }
                    });

                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(final int position) {
            return items.get(position).getItemType();
        }

        /**
         * Holds the views of one basket row; as an inner class it is created only by the adapter.
         */
        public class BasketItemViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvName;
            AppCompatTextView tvCode;
            AppCompatTextView tvStock;
            AppCompatTextView tvTotal;
            AppCompatTextView tvQty;
            ImageView ivImage;
            ImageView ivRemove;
            Spinner spQuantity;
            ConstraintLayout clRoot;

            public BasketItemViewHolder(View v) {
                super(v);

                tvName = v.findViewById(R.id.tv_name);
                tvCode = v.findViewById(R.id.tv_code);
                tvStock = v.findViewById(R.id.tv_stock);
                tvTotal = v.findViewById(R.id.tv_price);
                tvQty = v.findViewById(R.id.tv_qty_title);
                ivImage = v.findViewById(R.id.iv_image);
                ivRemove = v.findViewById(R.id.iv_remove);
                spQuantity = v.findViewById(R.id.sp_quantity);
                clRoot = v.findViewById(R.id.cl_root);
            }
        }

        /**
         * Divider and loading rows have nothing to bind, so their holders only keep the view.
         */
        public static class DividerViewHolder extends RecyclerView.ViewHolder {

            public DividerViewHolder(final View v) {
                super(v);
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(final View v) {
                super(v);
            }
        }
    }

    /**
     * Row wrapper for one basket line. currentQuantity is the last quantity the row has seen, used
     * to tell a real quantity change from a repeated spinner callback.
     */
    private static class BasketItem extends ListItem {

        WolseleyBasketItem basketItem;
        int currentQuantity = 0;

        BasketItem(final WolseleyBasketItem basketItem) {
            this.basketItem = basketItem;
        }

        @Override
        public int getItemType() {
            return TYPE_BASKET_ITEM;
        }
    }

    /**
     * Stateless separator row placed before, between and after basket lines.
     */
    public static class DividerItem extends ListItem {

        public DividerItem() {
        }

        @Override
        public int getItemType() {
            return TYPE_DIVIDER_ITEM;
        }
    }

    /**
     * Name this screen reports through the InstabugSpannableFragment interface; it is a fixed
     * string, so renaming the class does not change it.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.WolseleyBasketFragment";
    }
}
