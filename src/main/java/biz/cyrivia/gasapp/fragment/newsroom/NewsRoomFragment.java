/*
 * Shows news-room items in a staggered grid fetched page by page, with a toolbar whose navigation
 * button performs a back press. Scrolling near the end, swipe refresh, the initial load and the
 * snackbar retry all call loadItems. It adds a placeholder row, fetches on a new thread and posts
 * the outcome to a main-thread Handler that swaps the placeholder for results. The item list, the
 * page counter and the flags networkInFlight, isRefresh and shouldBotherToRefresh tie these steps
 * together. NewsAdapter renders each ListItem either as a news row or as the loading row.
 */
package biz.cyrivia.gasapp.fragment.newsroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.newsroom.NewsRoomItemResponse;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * News Room Fragment
 *
 * Displays news room items, retrieved page by page as the list is scrolled.
 * During retrieval a loading item is shown, and results are discarded
 * if the fragment is no longer attached.
 */
public class NewsRoomFragment extends BaseNavFragment {
	private SwipeRefreshLayout srfRefresh;
	private RecyclerView rvItems;
	private StaggeredGridLayoutManager layoutManager;

	/**
	 * Shared by the adapter and loadItems and kept across view re-creation while the fragment
	 * lives, so a non-empty list skips the first load.
	 */
	private ArrayList<ListItem> items;
	private NewsAdapter adapter;
	private Handler handler;
	private int columnSize = 1;
	/**
	 * Next page to request. It is set from getNextPage() after each success and reset to 0 by a
	 * swipe refresh.
	 */
	private int page = 0;
	/**
	 * Set when a request starts and cleared when its reply is handled on the main thread. While it
	 * is set, scroll, refresh and retry calls to loadItems do not fetch.
	 */
	private boolean networkInFlight = false;
	/**
	 * isRefresh makes the next successful reply replace the list; shouldBotherToRefresh turns
	 * false after an empty page until the next swipe refresh.
	 */
	private boolean isRefresh = false, shouldBotherToRefresh = true;
	private boolean isFreeUser = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_newsroom, container, false);
		srfRefresh = rootView.findViewById(R.id.srfRefresh);
		rvItems = rootView.findViewById(R.id.rvItems);


		Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// Created on the main thread here, so the worker thread's posted results run where views
		// can be changed.
		handler = new Handler();

		if (items == null) items = new ArrayList<>();

		columnSize = getResources().getInteger(R.integer.newsroom_column_count);

		adapter = new NewsAdapter();
		layoutManager = new StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL);
		rvItems.setAdapter(adapter);
		rvItems.setLayoutManager(layoutManager);
		// Spacing between grid cells uses the item_divider dimension and the same column count as
		// the layout manager.
		rvItems.addItemDecoration(new GridSpaceDecoration(
				getResources().getDimension(R.dimen.item_divider),
				columnSize));
		rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				int childCount = rvItems.getChildCount();
				int itemCount = layoutManager.getItemCount();

				int[] positions = new int[columnSize];
				layoutManager.findFirstVisibleItemPositions(positions);
				// One position per span is filled; the last span's first visible position is the
				// one tested.
				int firstPos = positions[columnSize-1];

				// Fetches when remaining items beyond the visible ones are at most three past
				// firstPos. For example, 30 items, 8 children and firstPos 19 give 22 <= 22, so a
				// load starts. networkInFlight stops repeats while the placeholder is showing.
				if (!networkInFlight && itemCount - childCount <= firstPos+3) {
					Log.i("POST-SCROLL", "Getting news...");
					loadItems();
				}
			}
		});

		srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarts from page 0 and re-enables paging even after an empty page had turned
				// it off.
				page = 0;
				shouldBotherToRefresh = true;
				isRefresh = true;
				loadItems();
			}
		});

		if (items.size() == 0) {
			loadItems();
		}

		return rootView;
	}

	@Override
	public String getPageTitle() {
		return "News Room";
	}

	/**
	 * Retrieve the next set of items from the server
	 */
	private void loadItems() {
		// Prevent multiple request undertakings
		if (!networkInFlight && shouldBotherToRefresh) {
			networkInFlight = true;

			// Add loading placeholder
			int startPosition = items.size();
			items.add(new ListItem(ListItem.TYPE_LOADING));
			adapter.notifyItemInserted(startPosition);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Network call made on this worker thread; a null result is handled separately
					// from an unsuccessful one.
					final NewsRoomItemResponse response = ((MainActivity) getActivity()).getConnectionHelper().getNewsRoomItems(page);

					handler.post(new Runnable() {
						@Override
						public void run() {
							// Abort changes if the fragment is no longer attached
							if (!isAdded()) return;
							// Process the response
							if (response != null) {
								srfRefresh.setRefreshing(false);

								// The placeholder comes out before results are appended, so they
								// begin at startPosition. For example, 12 entries put the
								// placeholder at 12, and 4 results fill indexes 12 to 15.
								items.remove(startPosition);
								adapter.notifyItemRemoved(startPosition);

								if (response.isSuccess()) {
									// Update current page
									page = response.getNextPage();

									//Purge list if total reset
									if (isRefresh) {
										items.clear();
										adapter.notifyDataSetChanged();
									}

									if (response.getData() != null) {
										// Suppress future fetch requests if no more items to get
										if (response.getNextPage() == page && response.getData().size() == 0) {
											// page was just set from getNextPage(), so an empty
											// page is what stops further scroll loads.
											shouldBotherToRefresh = false;
										}

										// Add fetched items to list and notify observers
										for (int i = 0; i < response.getData().size(); i++) {
											items.add(new ListItem(ListItem.TYPE_ITEM, response.getData().get(i)));
										}

										// Appends notify only the new range; a refresh replaced
										// everything and so redraws the whole list.
										if (!isRefresh) {
											adapter.notifyItemRangeInserted(startPosition, response.getData().size());
										} else {
											adapter.notifyDataSetChanged();
										}
									}
								} else {
									// Shows the network error with a retry. page was not advanced,
									// so the retry asks for the same page again.
									Snackbar.make(rvItems, R.string.news_network_error, Snackbar.LENGTH_LONG)
											.setAction(getString(R.string.generic_try_again), new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													loadItems();
												}
											})
											.show();
								}

								// Every response, including a missing one, resets these flags and
								// hides the placeholder.
								isRefresh = false;
								networkInFlight = false;
							} else {
								// A null reply drops the placeholder and clears the flags without
								// a message, leaving page unchanged for the next attempt.
								srfRefresh.setRefreshing(false);
								items.remove(startPosition);
								adapter.notifyItemRemoved(startPosition);
								isRefresh = false;
								networkInFlight = false;
							}
						}
					});
				}
			}).start();
		} else {
			// Also clears isRefresh so a refresh that could not start does not make a later append
			// wipe the list.
			isRefresh = false;
			srfRefresh.setRefreshing(false);
		}
	}

	@Override
	public String getInstabugName() {
		return "biz.cyrivia.gasapp.fragment.newsroom.NewsRoomFragment";
	}

	/**
	 * Adapter that handles the display of the News items
	 */
	private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public class NewsHolder extends RecyclerView.ViewHolder {
			private View clickTarget;
			public AppCompatTextView date, title, description;

			public NewsHolder(View itemView) {
				super(itemView);
				this.clickTarget = itemView;

				date = itemView.findViewById(R.id.tvDate);
				title = itemView.findViewById(R.id.tvTitle);
				description = itemView.findViewById(R.id.tvDescription);
			}
		}

		public class LoadingHolder extends RecyclerView.ViewHolder{

			public LoadingHolder(View view){
				super(view);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Any type other than TYPE_ITEM gets the loading row; TYPE_LOADING is the only other
			// type created here.
			if (viewType == ListItem.TYPE_ITEM) {
				View view;
				view = getLayoutInflater().inflate(R.layout.listitem_newsroom_item, parent, false);

				return new NewsHolder(view);
			} else {
				View view = getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);

				return new LoadingHolder(view);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final ListItem wrapper = items.get(position);

			// Loading rows carry no data, so only news rows are bound.
			if (holder instanceof NewsHolder) {
				final NewsRoomItemResponse.NewsRoomItem item = wrapper.getData();
				NewsHolder newsHolder = (NewsHolder) holder;

				newsHolder.date.setText(GasAppConfig.getNewsRoomDateFormat().format(item.getPublishDate()));
				newsHolder.date.setFocusable(true);
				newsHolder.title.setText(item.getTitle());
				newsHolder.title.setFocusable(true);

				// Trim text input
				String description = item.getDescription()!=null ? item.getDescription().trim() : "";
				// A null description becomes empty text, and surrounding whitespace is removed, so
				// "\n Text \n" shows as "Text".
				newsHolder.description.setText(description);
				newsHolder.description.setFocusable(true);

				newsHolder.clickTarget.setFocusable(true);
				// Tapping a row opens the item's URL through an ACTION_VIEW intent.
				newsHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
						startActivity(webIntent);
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
			return items.get(position).getType();
		}
	}

	/**
	 * List Item
	 * Holds the view type of each list entry and, for news entries, its data.
	 */
	private class ListItem {
		/**
		 * Used directly as RecyclerView view types, so the two values must differ.
		 */
		public static final int TYPE_ITEM = 1, TYPE_LOADING = 2;
		private int type;
		private NewsRoomItemResponse.NewsRoomItem data;

		public ListItem(int type) {
			this.type = type;
		}

		public ListItem(int type, NewsRoomItemResponse.NewsRoomItem data) {
			this.type = type;
			this.data = data;
		}

		public int getType() { return type; }
		public NewsRoomItemResponse.NewsRoomItem getData() { return data; }
	}

}
