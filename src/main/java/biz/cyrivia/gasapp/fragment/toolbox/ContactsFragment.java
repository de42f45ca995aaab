/*
 * Shows one level of a tree of contacts. Each instance fetches the list for its parentId on a new
 * thread, keeps the whole reply in allContacts, and copies into items only the entries whose
 * parentId equals this level. items backs the adapter, and allContacts is used to tell whether a
 * tapped entry has children. Opening a child level pushes a new instance with the tapped id as its
 * parent, so going back returns to the level above.
 */
package biz.cyrivia.gasapp.fragment.toolbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.contacts.Contact;
import biz.cyrivia.gasapp.databinding.FragmentContactsListBinding;
import biz.cyrivia.gasapp.databinding.ListitemContactsItemBinding;
import biz.cyrivia.gasapp.json.contacts.ContactsListResponse;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * Technical contacts from contacts/getItems/. The list shows the entries whose parentId is this
 * screen's parent id (0 at the top). An entry with children opens them in a new ContactsFragment;
 * one without children dials its telephone number.
 */
public class ContactsFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Bundle key of the level to show; without it the fragment shows level 0.
     */
    public static final String ARG_PARENT_ID = "_parentId";

    private FragmentContactsListBinding binding;
    /**
     * Holds the full reply, so children can be found even though only one level is listed.
     */
    private final ArrayList<Contact> allContacts = new ArrayList<>();
    /**
     * The entries of this level only; the adapter's positions index this list.
     */
    private final ArrayList<Contact> items = new ArrayList<>();
    private int parentId = 0;
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentContactsListBinding.inflate(inflater, container, false);
        // Made on the main thread so the fetch result can be posted back to it.
        handler = new Handler();

        if (getArguments() != null) {
            parentId = getArguments().getInt(ARG_PARENT_ID, 0);
        }

        binding.tbToolbar.setTitle(R.string.toolbox_contact_title);
        binding.tbToolbar.setNavigationIcon(R.drawable.ic_back);
        binding.tbToolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        binding.rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvItems.setAdapter(new ContactsAdapter());
        // Pull to refresh runs the same fetch again for the same parentId.
        binding.srfRefresh.setOnRefreshListener(this::getContacts);

        getContacts();

        return binding.getRoot();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.ContactsFragment";
    }

    private void getContacts() {
        // The spinner is cleared only in the posted callback, and that callback returns early when
        // the fragment has left.
        binding.srfRefresh.setRefreshing(true);
        // Taken on the main thread, where requireActivity throws if the fragment is detached,
        // before the work moves off it.
        final MainActivity activity = (MainActivity) requireActivity();

        new Thread(() -> {
            final ContactsListResponse response = activity.getConnectionHelper().getContactsItems(parentId);

            handler.post(() -> {
                // The fetch can outlive the view; returning here keeps it from touching a fragment
                // that has left.
                if (!isAdded() || binding == null) {
                    return;
                }

                binding.srfRefresh.setRefreshing(false);

                // On a null reply or null data both lists keep their old contents, and only the
                // spinner stops.
                if (response != null && response.getData() != null) {
                    allContacts.clear();
                    allContacts.addAll(response.getData());

                    items.clear();
                    // With parentId 0, only entries whose parentId is 0 are listed, even when the
                    // reply also holds deeper ones.
                    for (Contact contact : allContacts) {
                        if (contact.getParentId() == parentId) {
                            items.add(contact);
                        }
                    }

                    // The whole list is rebound because items was rebuilt from scratch.
                    binding.rvItems.getAdapter().notifyDataSetChanged();
                }
            });
        }).start();
    }

    /**
     * A linear scan of the full reply; contact 5 has children when any entry has parentId 5.
     */
    private boolean hasChildren(Contact contact) {
        for (Contact other : allContacts) {
            if (other.getParentId() == contact.getId()) {
                return true;
            }
        }

        return false;
    }

    private void onContactClicked(Contact contact) {
        // An entry with children always opens a level, even when it also has a telephone number.
        if (hasChildren(contact)) {
            ContactsFragment fragment = new ContactsFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_PARENT_ID, contact.getId());
            fragment.setArguments(args);

            ((MainActivity) requireActivity()).navigate(fragment, "_MainFragment");
        } else if (contact.getTelephone() != null && !contact.getTelephone().isEmpty()) {
            // ACTION_DIAL opens the dialler with the number filled in and does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getTelephone())));
        }
    }

    private class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> {
        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactViewHolder(ListitemContactsItemBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            final Contact contact = items.get(position);

            holder.binding.tvTitle.setText(contact.getTitle());
            holder.binding.tvTelephone.setText(contact.getTelephone());
            // The number row is hidden only when telephone is null; an empty string keeps the row
            // visible.
            holder.binding.tvTelephone.setVisibility(contact.getTelephone() == null ? View.GONE : View.VISIBLE);

            if (contact.getImage() != null) {
                holder.binding.sivImage.setVisibility(View.VISIBLE);
                // Glide is bound to the fragment, so loads follow its lifecycle.
                Glide.with(ContactsFragment.this).load(contact.getImage()).into(holder.binding.sivImage);
            } else {
                holder.binding.sivImage.setVisibility(View.GONE);
            }

            // The listener is set on every bind, so a recycled row always opens the contact now
            // shown in it.
            holder.itemView.setOnClickListener(v -> onContactClicked(contact));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ContactViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder can reach the row's views directly.
         */
        final ListitemContactsItemBinding binding;

        ContactViewHolder(ListitemContactsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
