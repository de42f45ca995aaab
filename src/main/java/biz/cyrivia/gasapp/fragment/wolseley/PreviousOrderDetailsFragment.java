/*
 * Shows one previously placed order: the Order parcelled into the arguments by newInstance
 * supplies the header fields, and on each resume a background thread asks the host activity's
 * connection helper for that order's line items. The result is posted back to the main thread
 * through handler, which checks that the fragment is still added, hides the loading blocker, and
 * then either calls setupUI on success or logs the error. setupUI fills the header views and
 * rebuilds the items list as alternating divider and item rows, which the inner adapter renders by
 * item type. onCreateView must run before onResume, because the fetch uses the handler, blocker
 * and orderDetails it sets up.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Order;
import biz.cyrivia.gasapp.data.wolseley.OrderItem;
import biz.cyrivia.gasapp.data.wolseley.WolseleyBasketItem;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.wolseley.PreviousOrderItemsResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * Fragment for the details of the selected previously placed order
 */
public class PreviousOrderDetailsFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Argument key under which newInstance stores the Order; onCreateView reads it back with the
     * same key.
     */
    private static final String ARG_ORDER = "_title";
    /**
     * View-type codes returned by each ListItem's getItemType; the adapter uses them both to pick
     * a row layout and to decide which rows get data bound.
     */
    private static final int TYPE_ORDER_ITEM = 1;
    private static final int TYPE_DIVIDER_ITEM = 2;

    /**
     * Fragment tag to identify the fragment on the backstack
     */
    public static final String BACKSTACK_TAG = "_previousOrderDetailsFragment";

    // Views
    private RecyclerView rvItems;
    private TextView tvOrderDate;
    private TextView tvOrderNumber;
    private TextView tvTotal;
    private FrameLayout blocker;
    private TextView tvCollectFromName;
    private TextView tvCollectFromAddress;
    private TextView tvCollectFromPostcode;
    private Button btViewMoreDetails;
    private Toolbar tbToolbar;
    private TextView tvAbsoluteTotal;
    private TextView tvEmail;
    private TextView tvPhone;
    private TextView tvOrderRef;
    private ConstraintLayout clOrderRefContainer;

    // Flags
    private boolean networkInFlight = false;

    // Data
    private Handler handler;
    /**
     * Flattened row model for the RecyclerView, which the adapter reads directly; onCreateView
     * only allocates it when it is null, so an existing list is reused when the view is recreated.
     */
    private ArrayList<ListItem> items;
    private LinearLayoutManager layoutManager;
    private OrderItemsAdapter adapter;
    private WolseleyBasketItem[] basketItems;
    private Order orderDetails;


    /**
     * The order travels as a Parcelable in the arguments Bundle, so it is still available when the
     * framework recreates the fragment.
     */
    public static PreviousOrderDetailsFragment newInstance(Order order) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        PreviousOrderDetailsFragment fragment = new PreviousOrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(R.layout.fragment_previous_order_details, container, false);

        rvItems = fragmentView.findViewById(R.id.rv_items);
        blocker = fragmentView.findViewById(R.id.flLoading);
        btViewMoreDetails = fragmentView.findViewById(R.id.bt_order);
        tvOrderDate = fragmentView.findViewById(R.id.tv_order_date);
        tvTotal = fragmentView.findViewById(R.id.tv_basket_total);
        tvOrderNumber = fragmentView.findViewById(R.id.tv_order_number);
        tvCollectFromName = fragmentView.findViewById(R.id.tv_order_branch_name);
        tvCollectFromAddress = fragmentView.findViewById(R.id.tv_branch_address1);
        tvCollectFromPostcode = fragmentView.findViewById(R.id.tv_branch_postcode);
        tbToolbar = fragmentView.findViewById(R.id.tbToolbar);
        tvAbsoluteTotal = fragmentView.findViewById(R.id.tv_absolute_total);
        tvEmail = fragmentView.findViewById(R.id.tv_email);
        tvPhone = fragmentView.findViewById(R.id.tv_phone);
        tvOrderRef = fragmentView.findViewById(R.id.tvOrderRef);
        clOrderRefContainer = fragmentView.findViewById(R.id.clOrderRefContainer);

        // Toolbar navigation goes through the host's back handling; the cast requires the host
        // activity to be a MainActivity.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Created on the main thread inside onCreateView, so runnables that the fetch thread posts
        // to it run on the main thread, where views may be touched.
        handler = new Handler();

        if (items == null) {
            items = new ArrayList<>();
        }
        // Requires arguments that hold the order, because both the fetch and setupUI dereference
        // orderDetails.
        orderDetails = getArguments().getParcelable(ARG_ORDER);

        adapter = new OrderItemsAdapter();

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Opens a fixed web page in a browser; if no activity can handle the VIEW intent, the
        // exception is only printed and the click has no other effect.
        fragmentView.findViewById(R.id.bt_view_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wolseley.co.uk/"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the items again; setupUI
        // clears the old rows before adding new ones.
        fetchBasketProductDetails();
    }

    private void fetchBasketProductDetails() {
        // The blocker covers the screen before the request starts and is hidden on the main thread
        // once the request returns, whatever its outcome.
        blocker.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call made off the main thread, using the id of the order taken
                // from the arguments.
                final PreviousOrderItemsResponse response = ((MainActivity) getActivity()).getConnectionHelper().fetchOrderDetails(orderDetails.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The fragment may have been detached while the request was running;
                        // returning here keeps the code from touching views or calling getString
                        // on a detached fragment.
                        if (!isAdded()) {
                            return;
                        }

                        blocker.setVisibility(View.GONE);

                        // A null response and an unsuccessful one are both only logged, so the
                        // list keeps whatever rows it already had.
                        if (response != null) {
                            if (response.isSuccess()) {
                                setupUI(response.getData());
                            } else {
                                Log.e(BACKSTACK_TAG, "Fetch order items response error: " + response.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Fetch order items response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Header text fields are overwritten only when the order value is non-null, so a missing value
     * leaves the layout's existing text in place. The order reference view is hidden when the
     * reference is null or empty.
     */
    private void setupUI(OrderItem[] orderItems) {
        tvOrderDate.setText(orderDetails.getOrderDate());
        if (orderDetails.getOrderNumber() != null) {
            tvOrderNumber.setText(orderDetails.getOrderNumber());
        }
        if (orderDetails.getBranchName() != null) {
            tvCollectFromName.setText(orderDetails.getBranchName());
        }
        if (orderDetails.getAddress1() != null) {
            tvCollectFromAddress.setText(orderDetails.getAddress1());
        }
        if (orderDetails.getPostcode() != null) {
            tvCollectFromPostcode.setText(orderDetails.getPostcode());
        }
        if (orderDetails.getEmail() != null) {
            tvEmail.setText(orderDetails.getEmail());
        }
        if (orderDetails.getPhone() != null) {
            tvPhone.setText(orderDetails.getPhone());
        }

        if (orderDetails.getOrderRef() == null || orderDetails.getOrderRef().isEmpty()) {
            tvOrderRef.setVisibility(View.GONE);
        } else {
            tvOrderRef.setText(getString(R.string.order_ref, orderDetails.getOrderRef()));
            tvOrderRef.setVisibility(View.VISIBLE);
        }

        tvTotal.setText(getString(R.string.price_text, orderDetails.getTotal()));
        // The second total is the order total multiplied by 1.2, for example 10.00 becomes 12.00;
        // both totals are formatted through the price_text string.
        tvAbsoluteTotal.setText(getString(R.string.price_text, orderDetails.getTotal() * 1.2));

        // The details are fetched again on every resume, so drop the previous rows first
        items.clear();
        // Each item is followed by a divider, with one extra divider at the top; for example, two
        // order items give five rows: divider, A, divider, B, divider. A null array leaves the
        // list empty, with no dividers.
        if (orderItems != null) {
            items.add(new DividerItem());
            for (OrderItem item : orderItems) {
                items.add(new OrderListItem(item));
                items.add(new DividerItem());
            }
        }

        // A full refresh is used because the whole list is rebuilt rather than changed row by row.
        adapter.notifyDataSetChanged();
    }

    private void showError(String message) {
        ExplodingAlertDialog.Builder errorDialogBuilder = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message);

        ExplodingAlertDialog errorDialog = errorDialogBuilder.build();
        errorDialog.show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    /**
     * Reads the outer items list directly: getItemViewType returns each row's own type code, and
     * onCreateViewHolder maps that code to a layout.
     */
    private class OrderItemsAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_ORDER_ITEM:
                    return new OrderListItemViewHolder(getActivity()
                            .getLayoutInflater()
                            .inflate(R.layout.listitem_basket_checkout_item, parent, false));
                case TYPE_DIVIDER_ITEM:
                    return new DividerViewHolder(getActivity()
                            .getLayoutInflater()
                            .inflate(R.layout.listitem_form_divider, parent, false));
            }
            // Any view type other than the two known codes falls back to the loading layout.
            return new LoadingHolder(getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.listitem_loading, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);
            // Only order-item rows need binding; divider and loading holders have nothing to fill
            // in.
            switch (item.getItemType()) {

                case TYPE_ORDER_ITEM:

                    OrderListItem orderItem = ((OrderListItem) item);
                    OrderListItemViewHolder orderItemHolder = (OrderListItemViewHolder) holder;

                    orderItemHolder.tvName.setText(orderItem.orderItem.getDescription());
                    Log.d(BACKSTACK_TAG, "product code: " + orderItem.orderItem.getProductCode());
                    orderItemHolder.tvCode.setText(orderItem.orderItem.getProductCode());
                    // The line total is the unit price times the quantity, for example 2.50 × 4 =
                    // 10.00.
                    double price = (orderItem.orderItem.getPrice() * orderItem.orderItem.getQuantity());
                    orderItemHolder.tvTotal.setText(getString(R.string.price_text, price));
                    orderItemHolder.tvQuantity.setText(String.valueOf(orderItem.orderItem.getQuantity()));

                    // Holders are recycled, so visibility is set in both branches; Glide shows the
                    // flame placeholder until the image arrives.
                    if (orderItem.orderItem.getImageUrl() != null) {
                        orderItemHolder.ivImage.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load(orderItem.orderItem.getImageUrl())
                                .placeholder(R.drawable.ic_placeholder_flame)
                                .into(orderItemHolder.ivImage);
                    } else {
                        orderItemHolder.ivImage.setVisibility(View.GONE);
                    }

                    // This row reuses the checkout item layout, so the price is forced visible and
                    // the remove icon is hidden.
                    orderItemHolder.tvTotal.setVisibility(View.VISIBLE);
                    orderItemHolder.ivRemove.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        public class OrderListItemViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView tvName;
            AppCompatTextView tvQty;
            AppCompatTextView tvTotal;
            AppCompatTextView tvStock;
            AppCompatTextView tvQuantity;
            AppCompatTextView tvCode;
            ImageView ivImage;
            ImageView ivRemove;
            ConstraintLayout clRoot;

            /**
             * The layout's quantity spinner is hidden and a plain quantity text is shown in its
             * place, because rows here only display the ordered quantity.
             */
            public OrderListItemViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                tvCode = itemView.findViewById(R.id.tv_code);
                tvStock = itemView.findViewById(R.id.tv_stock);
                tvTotal = itemView.findViewById(R.id.tv_price);
                tvQty = itemView.findViewById(R.id.tv_qty_title);
                ivImage = itemView.findViewById(R.id.iv_image);
                ivRemove = itemView.findViewById(R.id.iv_remove);
                tvQuantity = itemView.findViewById(R.id.tv_quantity);

                Spinner spQuantity = itemView.findViewById(R.id.sp_quantity);
                spQuantity.setVisibility(View.GONE);

                tvQuantity.setVisibility(View.VISIBLE);

                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }

        /**
         * The loading item.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(View itemView) {
                super(itemView);
            }
        }

        public class DividerViewHolder extends RecyclerView.ViewHolder {
            public DividerViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Row that wraps one OrderItem; the adapter binds its fields into an OrderListItemViewHolder.
     */
    private static class OrderListItem extends ListItem {
        OrderItem orderItem;

        OrderListItem(OrderItem item) {
            orderItem = item;
        }

        @Override
        public int getItemType() {
            return TYPE_ORDER_ITEM;
        }
    }

    /**
     * Data-less row that the adapter inflates as a divider and never binds.
     */
    public static class DividerItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_DIVIDER_ITEM;
        }
    }

    /**
     * Fixed name under which Instabug reports this screen.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.PreviousOrderDetailsFragment";
    }
}
