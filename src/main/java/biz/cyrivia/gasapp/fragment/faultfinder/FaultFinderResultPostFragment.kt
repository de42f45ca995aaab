/*
 * Shows a list of knowledge base posts passed in through the fragment arguments, each with title,
 * submitter and date, a thumbnail and whether it has been answered. onCreateView reads the posts
 * array, sets up the toolbar and RecyclerView, then setupList turns each post into a PostItem in
 * the items list that the inner adapter reads by position. The adapter picks its view holder from
 * each item's type. Tapping a post row opens KnowledgebaseDetailsFragment with that post through
 * MainActivity's navigate.
 */
package biz.cyrivia.gasapp.fragment.faultfinder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.config.GasAppConfig
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost
import biz.cyrivia.gasapp.databinding.FragmentCommonRecyclerBinding
import biz.cyrivia.gasapp.databinding.ListitemAdvancedResultsPostItemBinding
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment
import biz.cyrivia.gasapp.util.ListItem
import com.bumptech.glide.Glide
import com.instabug.apm.fragment.InstabugSpannableFragment

class FaultFinderResultPostFragment : Fragment(), InstabugSpannableFragment {
    /**
     * Set in onCreateView and accessed with !!, so it must not be read before the view is created.
     */
    private var binding: FragmentCommonRecyclerBinding? = null
    /**
     * Rows backing the adapter; RecyclerView position i reads items[i], and entries are
     * dereferenced with !!.
     */
    private val items = ArrayList<ListItem?>()
    /**
     * Stays null when there are no arguments or no array under ARG_POSTS, which leaves the list
     * empty.
     */
    private var posts: Array<KnowledgebasePost>? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: FaultFinderPostAdapter? = null

    /**
     * Fixed name that Instabug APM uses to label this fragment.
     */
    override fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderResultPostFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentCommonRecyclerBinding.inflate(getLayoutInflater())
        if (getArguments() != null) {
            // Each element is cast on its own; when the key is absent the result is null, posts
            // stays null and the list is empty.
            posts = requireArguments().getParcelableArray(ARG_POSTS)
                ?.map { it as KnowledgebasePost }?.toTypedArray()
        }
        binding!!.tbToolbar.setTitle(getString(R.string.recorded_faults_title))
        // The navigation icon acts as the activity's back action.
        binding!!.tbToolbar.setNavigationOnClickListener(View.OnClickListener { b: View? ->
            requireActivity().onBackPressed()
        })
        adapter = FaultFinderPostAdapter()
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding!!.rvItems.setAdapter(adapter)
        binding!!.rvItems.setLayoutManager(layoutManager)
        setupList()
        return binding!!.getRoot()
    }

    /**
     * Rebuilds items from posts: removes old rows with one range notification, then adds one
     * PostItem per post and notifies each insert at its index. Example: 2 old rows and 3 posts
     * give notifyItemRangeRemoved(0, 2), then inserts at 0, 1 and 2. Old rows can be present
     * because items is a fragment field that outlives a recreated view.
     */
    private fun setupList() {
        //Clear any existing items
        val previousItemCount = items.size
        if (previousItemCount > 0) {
            items.clear()
            adapter?.notifyItemRangeRemoved(0, previousItemCount)
        }
        if (posts != null) {
            // Because items was just cleared, this counter equals the position of each newly added
            // row.
            var itemCount = 0
            for (post in posts!!) {
                items.add(PostItem(post))
                adapter?.notifyItemInserted(itemCount)
                itemCount++
            }
        }
    }

    /**
     * Adapter over the fragment's items list; the view type comes from each item's getItemType,
     * and only ITEM_POST rows are inflated and bound.
     */
    private inner class FaultFinderPostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == ITEM_POST) {
                val view: View = getLayoutInflater().inflate(
                    R.layout.listitem_advanced_results_post_item,
                    parent,
                    false
                )
                return PostViewHolder(view)
            }
            // Any other type gets an empty View so the RecyclerView still has a holder;
            // onBindViewHolder leaves it untouched.
            return DummyViewHolder(View(requireContext()))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The PostViewHolder cast matches onCreateViewHolder, which creates that holder for
            // ITEM_POST.
            if (items.get(position)!!.getItemType() == ITEM_POST) {
                val postHolder = holder as PostViewHolder?
                val post = (items.get(position) as PostItem).post
                postHolder!!.binding.tvTitle.setText(post.title)
                // Reads as given name, space, family name, a dash and the created date formatted
                // by the UI date formatter from GasAppConfig.
                postHolder.binding.tvSubmitterInfo.setText(
                    (post.givenName
                            + " "
                            + post.familyName
                            + " - "
                            + GasAppConfig.getUIDateFormatter().format(post.createdDate))
                )

                //Get image preview
                if (post.images.size > 0) {
                    // With at least one image, Glide loads the first image's thumb, showing the
                    // placeholder while loading and on error.
                    postHolder.binding.tvNoImage.setVisibility(View.GONE)
                    Glide.with(requireContext())
                        .load(post.images.get(0).thumb)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(postHolder.binding.ivImage)
                } else {
                    // Both branches set the label and image, because a recycled holder still shows
                    // the previous post's state.
                    postHolder.binding.tvNoImage.setVisibility(View.VISIBLE)
                    postHolder.binding.ivImage.setImageResource(R.drawable.image_placeholder)
                }

                //Set status
                if (post.resolution > 0) {
                    // Any resolution above zero counts as answered; zero or negative shows the red
                    // cross and the awaiting text.
                    postHolder.binding.tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.accept_answer,
                        0,
                        0,
                        0
                    )
                    postHolder.binding.tvStatus.setText(getString(R.string.fault_finder_result_answered))
                } else {
                    postHolder.binding.tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_cross_red,
                        0,
                        0,
                        0
                    )
                    postHolder.binding.tvStatus.setText(getString(R.string.fault_finder_result_awaiting_answer))
                }
                // The listener captures this row's post; rebinding a recycled holder replaces it
                // with the new post's listener.
                postHolder.binding.getRoot().setOnClickListener(View.OnClickListener { v: View? ->
                    val postArguments = Bundle()
                    postArguments.putParcelable("_post", post)

                    //And navigate
                    val knowledgeDetails = KnowledgebaseDetailsFragment()
                    knowledgeDetails.setArguments(postArguments)
                    (requireActivity() as MainActivity).navigate(
                        knowledgeDetails,
                        "_faultFinderResults"
                    )
                })
            }
        }

        /**
         * Delegates to the item, so onCreateViewHolder receives ITEM_POST for post rows.
         */
        override fun getItemViewType(position: Int): Int {
            return items.get(position)!!.getItemType()
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * Bound once to the inflated row, so each bind reuses its views.
         */
        val binding: ListitemAdvancedResultsPostItemBinding

        init {
            binding = ListitemAdvancedResultsPostItemBinding.bind(itemView)
        }
    }

    private class DummyViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )

    /**
     * List entry wrapping one post and reporting ITEM_POST as its type.
     */
    private class PostItem(post: KnowledgebasePost) : ListItem() {
        val post: KnowledgebasePost

        init {
            this.post = post
        }

        override fun getItemType(): Int {
            return ITEM_POST
        }
    }

    companion object {
        /**
         * Bundle key for the parcelable array of posts read in onCreateView.
         */
        const val ARG_POSTS: String = "_posts"
        const val ITEM_POST: Int = 1
    }
}
