/*
 * Loads the user's previous orders and shows them as a tappable list. On each onResume,
 * fetchOrders shows a blocking overlay, calls the activity's connection helper on a worker thread,
 * and posts the response back through a Handler created on the main thread. There the fragment
 * checks it is still added, hides the overlay, and on success setupList rebuilds the shared items
 * list and refreshes the adapter. The adapter renders rows from items by view type, and tapping an
 * order row navigates to PreviousOrderDetailsFragment for that order.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Order;
import biz.cyrivia.gasapp.json.wolseley.OrdersResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class WolseleyPreviousFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Serves both as the log tag for fetch failures and as the back-stack tag passed to navigate
     * when an order row is tapped.
     */
    public final static String BACKSTACK_TAG = "_wolseleyPreviousFragment";
    private RecyclerView rvItems;
    private FrameLayout blocker;
    private Toolbar tbToolbar;
    private ArrayList<ListItem> items;
    private WolseleyPreviousFragment.WolseleyOrdersAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    private boolean networkInFlight = false;
    /**
     * View type reported by OrderItem. The adapter inflates the loading row for any other type, so
     * a new ListItem type needs its own branch in both onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_ORDER_ITEM = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_previous_orders, container, false);

        rvItems = root.findViewById(R.id.rv_items);
        blocker = root.findViewById(R.id.flLoading);
        tbToolbar = root.findViewById(R.id.tbToolbar);
        // The back arrow hands off to the activity's back handling instead of removing the
        // fragment itself.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        // The no-argument Handler binds to the creating thread's Looper, which is the main thread
        // here, so runnables posted from the fetch thread may touch views.
        handler = new Handler();
        // The list is only created when absent. If the view is rebuilt while this instance is
        // kept, the new adapter shows the earlier rows until the next fetch replaces them.
        if(items == null)
            items = new ArrayList<>();
        adapter = new WolseleyPreviousFragment.WolseleyOrdersAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from an order's detail screen.
        fetchOrders();
    }

    private void fetchOrders() {
        // The overlay stays up until the posted callback hides it.
        blocker.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread because this call returns the response directly and
                // blocks until it is ready.
                final OrdersResponse response = ((MainActivity)getActivity()).getConnectionHelper().fetchWolseleyOrders();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after the fragment has been removed, and
                        // returning here avoids touching its views once it is detached.
                        if(!isAdded())
                            return;

                        // The overlay is hidden for every outcome. A null or failed response is
                        // only logged, and the rows already shown stay.
                        blocker.setVisibility(View.GONE);
                        if(response != null) {
                            if(response.isSuccess()) {
                                Order[] orders = response.getData();
                                setupList(orders);
                            } else {
                                Log.e(BACKSTACK_TAG, "Fetch orders response error: " + response.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Fetch orders response was null");
                        }
                    }
                });
            }
        }).start();
    }

    private void setupList(Order[] orders) {
        // Clearing before adding makes each fetch replace the rows instead of appending to them,
        // so repeated resumes never duplicate orders.
        items.clear();
        for(Order r : orders) {
            items.add(new OrderItem(r));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getInstabugName() {
        // A literal instead of getClass().getName(), so the reported name stays the same if the
        // class is renamed or moved.
        return "biz.cyrivia.gasapp.fragment.wolseley.WolseleyPreviousFragment";
    }

    /**
     * A raw adapter type, so holders and items are cast in onBindViewHolder according to the view
     * type that getItemViewType reported.
     */
    private class WolseleyOrdersAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType != TYPE_ORDER_ITEM) {
                return new WolseleyOrdersAdapter.LoadingHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false));
            } else {
                return new WolseleyPreviousFragment.WolseleyOrdersAdapter.OrderViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_order_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ListItem item = items.get(position);
            // Rows of any other type are left as inflated, with nothing bound.
            if(item.getItemType() == TYPE_ORDER_ITEM) {
                final WolseleyPreviousFragment.OrderItem orderItem = (WolseleyPreviousFragment.OrderItem)item;
                final WolseleyPreviousFragment.WolseleyOrdersAdapter.OrderViewHolder oviewHolder = (WolseleyPreviousFragment.WolseleyOrdersAdapter.OrderViewHolder)holder;

                oviewHolder.tvTitle.setText(orderItem.order.getOrderDate());
                // The number prefix is added only when the order has a number, giving "<number>:
                // <count and date text>" or just the count and date text.
                String orderNo = "";
                if(orderItem.order.getOrderNumber() != null) {
                    orderNo = orderItem.order.getOrderNumber() + ": ";
                }
                oviewHolder.tvSubtitle.setText(orderNo + orderItem.order.getItemCountAndDateText());

                // The listener is set again on every bind, so a recycled row always opens the
                // order it currently shows.
                oviewHolder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)getActivity()).navigate(PreviousOrderDetailsFragment.newInstance(orderItem.order), BACKSTACK_TAG);
                    }
                });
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

        public class OrderViewHolder extends RecyclerView.ViewHolder {

            ConstraintLayout clRoot;
            AppCompatTextView tvTitle;
            AppCompatTextView tvSubtitle;

            public OrderViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment. It wraps one Order and always reports
     * TYPE_ORDER_ITEM.
     */
    private static class OrderItem extends ListItem {
        Order order;

        OrderItem(Order po) {
            this.order = po;
        }

        @Override
        public int getItemType() {
            return TYPE_ORDER_ITEM;
        }
    }
}
