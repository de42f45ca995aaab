/*
 * Fetches the learning categories from the server, lists them, and opens a question screen for the
 * tapped category. When the fragment resumes with an empty list, getQuestionCategories shows a
 * loading overlay and runs the request on a background thread. It posts the result through a
 * Handler, so setupList and showError run on the thread that created the view. setupList refills
 * the shared items list, which the adapter and the row click listeners both read by position. A
 * failed load clears the list and shows an error dialog.
 */
package biz.cyrivia.gasapp.fragment.sterling;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.sterling.LearningCategory;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.sterling.LearningCategoriesResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.ListItem;

import java.util.ArrayList;

public class LearningCategoriesFragment extends BaseNavFragment {

    /**
     * Passed to MainActivity.navigate when a category row opens its questions screen.
     */
    public static final String BACKSTACK_TAG = "_learningCategoriesFragment";
    /**
     * View-type code that every CategoryItem returns and that the adapter checks before inflating,
     * binding or casting a row.
     */
    public static final int TYPE_CATEGORY = 1;

    // Layout
    private FrameLayout flLoading;
    private RecyclerView rvItems;

    // Data
    private Handler handler;
    /**
     * Never null, because it is initialised here and only cleared and refilled afterwards; its
     * positions are the adapter positions.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private QuestionsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_learning_categories, container, false);

        // Built with no looper argument, so it binds to the looper of the thread running
        // onCreateView, and runnables posted from the worker thread run there.
        handler = new Handler();
        flLoading = rootView.findViewById(R.id.flLoading);
        rvItems = rootView.findViewById(R.id.rv_items);
        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        adapter = new QuestionsAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A failed load leaves the list empty, so coming back to this screen retries the fetch,
        // while a loaded list is not fetched again.
        if (items == null || items.isEmpty()) {
            getQuestionCategories();
        }
    }

    private void getQuestionCategories() {
        flLoading.setVisibility(View.VISIBLE);
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread, so the blocking network call does not hold up the
                    // UI; all view work is deferred to the posted runnable.
                    final LearningCategoriesResponse response = ((MainActivity) getActivity()).getConnectionHelper().getLearningQuestionCategories();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The default survives unless the call succeeds with non-null data, so
                            // a null response or a success with null data both show this message.
                            // An unsuccessful response shows the server's error text instead.
                            String errorMessage = "An unknown error has occurred";
                            if (response != null) {
                                if (response.isSuccess()) {
                                    if (response.getData() != null) {
                                        setupList(response.getData());
                                        errorMessage = null;
                                    }
                                } else {
                                    // If the server's error text is null, the block below is
                                    // skipped, so the list is left as it was and no dialog
                                    // appears.
                                    errorMessage = response.getError();
                                }
                            }
                            if (errorMessage != null) {
                                setupList(null);
                                showError(errorMessage);
                            }

                            // Reached on every outcome of the request, so the overlay is always
                            // hidden once a response or null arrives.
                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
            thread.start();
        } else {
            flLoading.setVisibility(View.GONE);
            showError("No network connection available");
        }
    }

    private void setupList(LearningCategory[] data) {
        // The response may arrive after the fragment has been detached; returning here leaves
        // items and the adapter untouched.
        if (!isAdded()) return;

        items.clear();
        if (data != null) {
            for (LearningCategory c : data) {
                items.add(new CategoryItem(c));
            }
        }
        // A full refresh, since the whole list may have been replaced or emptied.
        adapter.notifyDataSetChanged();
    }

    private void showError(String errorMessage) {
        // The dialog is shown through the child fragment manager, which needs the fragment to
        // still be attached.
        if (!isAdded()) return;
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(errorMessage)
                .build().show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    @NonNull
    @Override
    public String getPageTitle() {
        return "Learning with Sterling";
    }

    @NonNull
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.sterling.LearningCategoriesFragment";
    }

    private class QuestionsAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // setupList only ever adds CategoryItem rows, so this branch is taken for every row it
            // produces.
            if (viewType == TYPE_CATEGORY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_learning_category_item, parent, false);
                return new CategoryViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The type check makes the cast below valid: only CategoryItem reports TYPE_CATEGORY.
            if (items.get(position).getItemType() == TYPE_CATEGORY) {
                CategoryItem item = (CategoryItem) items.get(position);
                CategoryViewHolder vh = (CategoryViewHolder) holder;
                vh.tvTitle.setText(item.category.getName());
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
     * An inner class rather than static, so its click listener can read the fragment's items list
     * and activity.
     */
    public class CategoryViewHolder extends  RecyclerView.ViewHolder {
        public TextView tvTitle;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.findViewById(R.id.click_target).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the holder is not bound to an adapter
                    // position, for example during a list change; such taps are ignored rather
                    // than indexing items with -1.
                    final int position = CategoryViewHolder.this.getAbsoluteAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        CategoryItem item = (CategoryItem) items.get(position);
                        Bundle bundle = new Bundle();
                        // The tapped category's id is the only argument handed to the questions
                        // fragment.
                        bundle.putInt("_categoryId", item.category.getId());
                        Fragment fragment = new CategoryQuestionsFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity) requireActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                }
            });
        }
    }

    /**
     * Static, so a row holds only its category and no reference to the fragment; the category
     * field is read directly by the adapter and view holder.
     */
    public static class CategoryItem extends ListItem {

        private LearningCategory category;

        public CategoryItem(LearningCategory category) {
            this.category = category;
        }

        @Override
        public int getItemType() {
            return TYPE_CATEGORY;
        }
    }
}
