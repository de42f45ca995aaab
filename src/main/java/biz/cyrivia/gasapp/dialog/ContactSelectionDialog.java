/*
 * Shows a searchable list of the device's contacts in a dialog. When a contact is tapped, it
 * gathers that contact's phone numbers, email and postal address, hands them to a listener and
 * dismisses. onCreateView builds the list and starts an asynchronous contacts query whose results
 * replace a single loading row in items. Typing or the search key filters items into matchingItems
 * by name prefix or address text, and the adapter reads from matchingItems whenever the search box
 * has text, otherwise from items. A tap runs three lookups in a fixed order (phones via loader 1,
 * emails via loader 2, then postal rows by a direct query), each filling the same ContactItem
 * before returnContactItem fires.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;

import java.util.ArrayList;
import java.util.Locale;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ContactSelectionDialog extends DialogFragment implements InstabugSpannableFragment {
    /**
     * View-type codes returned by getViewType and compared in the adapter: 1 picks the contact row
     * layout and 2 the loading row layout.
     */
    private final int TYPE_CONTACT = 1;
    private final int TYPE_LOADING = 2;

    private RecyclerView rvItems;
    private EditText etSearch;
    private ContactAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Full list shown when the search box is empty; it holds one LoadingItem until the contacts
     * query delivers, after which onLoadFinished refills it with ContactItems only.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Filtered subset of items, emptied and rebuilt on each text change or search action;
     * name-prefix matches sit at the front, address matches at the back.
     */
    private ArrayList<ListItem> matchingItems = new ArrayList<>();

    /**
     * May stay null; returnContactItem then only dismisses the dialog.
     */
    private OnContactSelectedListener onContactSelectedListener;

    public ContactSelectionDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The adapter reads etSearch in getItemCount, getItemViewType and onBindViewHolder, so
        // etSearch must be assigned before the list asks the adapter for its size.
        View v = inflater.inflate(R.layout.dialog_contact_selector, container, false);
        rvItems = v.findViewById(R.id.rvItems);
        adapter = new ContactAdapter();

        layoutManager =  new LinearLayoutManager(requireContext());
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        // Setting empty text fires the TextWatcher, which empties matchingItems and adds nothing,
        // so the adapter falls back to items; the keyboard is then hidden from whichever view
        // holds focus in the activity.
        v.findViewById(R.id.tv_cancel_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etSearch.setText("");
                adapter.notifyDataSetChanged();
                etSearch.clearFocus();

                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        etSearch = v.findViewById(R.id.etSearch);
        // Only the keyboard's search action is consumed; other actions return false so default
        // handling still runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchTapped();
                    return true;
                }
                return false;
            }
        });

        // Filtering runs live on every keystroke; only onTextChanged does work.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Emptied in place so the matches reflect only the current text; with empty text
                // addMatchingItems returns at once and the adapter shows items instead.
                matchingItems.removeAll(matchingItems);
                addMatchingItems(etSearch.getText().toString());
                adapter.notifyDataSetChanged();
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        // Each view creation adds a loading row, which stays until the loader delivers and
        // onLoadFinished clears the list.
        startGetContacts();

        return v;
    }

    /**
     * On first creation items is empty, so the loading row lands at position 0, matching the
     * insert notification below.
     */
    private void startGetContacts() {
        items.add(new LoadingItem());

        // adapter is null only if this runs before onCreateView builds it; the row is still added
        // and shown once the adapter exists.
        if(adapter != null)
            adapter.notifyItemInserted(0);

        getContacts();
    }

    private void getContacts() {
        // onLoadFinished reads these columns by index: 0 is the contact id, 1 the lookup key and 2
        // the display name.
        final String projection[] = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME
        };

        // Loader id 0 is this list query; getContact and getEmail use ids 1 and 2 on the same
        // loader manager.
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
                // Sorting on the uppercased name makes the order case-insensitive, e.g. "adam" and
                // "Bob" compare as ADAM and BOB, so adam comes first.
                return new CursorLoader(getActivity(),
                        ContactsContract.Contacts.CONTENT_URI,
                        projection, null, null,
                        "upper(display_name) ASC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Clearing first drops the loading row and any rows from an earlier delivery, so a
                // redelivered cursor replaces the list rather than appending to it.
                items.clear();

                if(adapter != null)
                    adapter.notifyDataSetChanged();

                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        // Rewinds before the loop, because a cursor the loader delivers again may
                        // already sit past its last row from an earlier pass.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            int contactId = cursor.getInt(0);
                            int contactLookupKey = cursor.getInt(1);
                            String displayName = cursor.getString(2);

                            // Only id, lookup key and name are known at this point; email, phones
                            // and address fields stay null until the contact is tapped and the
                            // lookup chain fills them.
                            items.add(new ContactItem(contactId, contactLookupKey, displayName, null,
                                    null, null, null,  null,
                                    null, null, null));
                        }
                    }

                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) { }
        });
    }

    /**
     * Receives the chosen contact's fields, any of which may be null. It is called on the UI
     * thread just before the dialog dismisses.
     */
    public abstract static class OnContactSelectedListener {
        public abstract void onContactSelected(String contactName,
                                               String email, String phone, String mobile,
                                               String address1, String address2,
                                               String city, String county, String postCode);
    }

    /**
     * Should be set before a contact is tapped; without one the dialog simply closes on selection.
     */
    public void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
        this.onContactSelectedListener = onContactSelectedListener;
    }

    /**
     * First step of the tap chain: loads the contact's phone rows with loader 1, fills home and
     * mobile numbers on in, then starts getEmail.
     */
    private void getContact(final ContactItem in) {
        // The contact id becomes the single bound value for the "CONTACT_ID = ?" selection built
        // in onCreateLoader.
        String[] selectionArgs = {String.valueOf(in.getId())};

        getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            // Keeps only home and mobile numbers; other types such as work are ignored. When
            // several numbers of one type exist, the last row read overwrites the earlier ones.
            private void fillPhoneNumber(Cursor phoneCursor) {
                if (phoneCursor != null) {
                    if (!phoneCursor.isClosed()) {
                        if (phoneCursor.getCount() > 0) {
                            int typeColumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                            int numberColumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                            // Iteration starts from the cursor's current position, which is before
                            // the first row on a freshly loaded cursor.
                            while (phoneCursor.moveToNext()) {
                                int phoneType = phoneCursor.getInt(typeColumn);
                                String phoneNumber = phoneCursor.getString(numberColumn);

                                if (phoneNumber != null) {
                                    if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                                        in.setPhone(phoneCursor.getString(numberColumn));
                                    } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                        in.setMobilePhone(phoneCursor.getString(numberColumn));
                                    }
                                }
                            }
                        }
                    }

                    phoneCursor.close();
                }
            }

            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // the content uri
                String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
                                                     ContactsContract.CommonDataKinds.Phone.TYPE,
                                                     ContactsContract.CommonDataKinds.Phone.NUMBER };
                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?"; // the selection column and where parameter
                return new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Emails are requested only after phones are filled, so the lookups run strictly
                // one after another on the same ContactItem.
                fillPhoneNumber(cursor);
                getEmail(in);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * Second step: loads email rows with loader 2. When a contact has several addresses, the last
     * non-null one read is kept. The postal address step then follows.
     */
    public void getEmail(final ContactItem in) {
        String[] selectionArgs = {String.valueOf(in.getId())};

        getLoaderManager().initLoader(2, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
                Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                String[] projection = new String[] { ContactsContract.CommonDataKinds.Email._ID,
                        ContactsContract.CommonDataKinds.Email.DATA,
                        ContactsContract.CommonDataKinds.Email.TYPE };
                String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
                return new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor emailCursor) {
                if (emailCursor != null) {
                    if (!emailCursor.isClosed()) {
                        if (emailCursor.getCount() > 0) {
                            int emailColumn = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                            while (emailCursor.moveToNext()) {
                                String email = emailCursor.getString(emailColumn);

                                if (email != null) {
                                    in.setEmail(emailCursor.getString(emailColumn));
                                }
                            }
                        }
                    }

                    emailCursor.close();
                }

                // Called even when no email row was found or the cursor was null, so the chain
                // reaches the address step and the result is always returned.
                getContactAddress(in);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * Final step: queries postal rows directly through the content resolver, not through a loader.
     * It splits the street text on commas into address lines, city, county and post code, then
     * returns the item on the UI thread.
     */
    private void getContactAddress(final ContactItem in) {
        String addressFields[] = new String[] { StructuredPostal.TYPE, StructuredPostal.POBOX,
                StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION,
                StructuredPostal.POSTCODE, StructuredPostal.COUNTRY };
        // Restricts data rows to this contact and to the postal-address MIME type, bound through
        // the two arguments below.
        String addressSelection = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                ContactsContract.Data.MIMETYPE + " = ?";
        String[] addressSelectionArgs = { String.valueOf(in.getId()),
                StructuredPostal.CONTENT_ITEM_TYPE };

        Cursor addressResultSet = getContext().getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI, addressFields, addressSelection,
                        addressSelectionArgs, null);
        try {
            if (addressResultSet != null) {
                while (addressResultSet.moveToNext()) {
                    int type = addressResultSet.getInt(addressResultSet.getColumnIndex(
                            StructuredPostal.TYPE));
                    // Each row blanks these four fields before filling them, so a later row never
                    // keeps leftovers of these fields from an earlier one.
                    in.setAddress1("");
                    in.setCity("");
                    in.setPostCode("");
                    in.setCounty("");

                    String totalAddress = addressResultSet.getString(addressResultSet.getColumnIndex(StructuredPostal.STREET));
                    String city = addressResultSet.getString(addressResultSet.getColumnIndex(StructuredPostal.CITY));
                    String postCode = addressResultSet.getString(addressResultSet.getColumnIndex(StructuredPostal.POSTCODE));
                    String county = addressResultSet.getString(addressResultSet.getColumnIndex(StructuredPostal.REGION));

                    // Worked example: "1 High St, Flat 2, Leeds, West Yorks, LS1 1AA" splits into
                    // five parts filling address1, address2, city, county and post code. "A, B, C"
                    // gives three parts filling address1, city and county. Parts keep the spaces
                    // that follow each comma.
                    String[] addressParts = totalAddress != null ? totalAddress.split(",") : new String[0];
                    // Five or more parts: only the first five are used, so a sixth part onward is
                    // not stored.
                    if(addressParts.length > 4) {
                        in.setAddress1(addressParts[0]);
                        in.setAddress2(addressParts[1]);
                        in.setCity(addressParts[2]);
                        in.setCounty(addressParts[3]);
                        in.setPostCode(addressParts[4]);
                    } else if(addressParts.length > 3) {
                        in.setAddress1(addressParts[0]);
                        in.setCity(addressParts[1]);
                        in.setCounty(addressParts[2]);
                        in.setPostCode(addressParts[3]);
                    } else if(addressParts.length > 2) {
                        in.setAddress1(addressParts[0]);
                        in.setCity(addressParts[1]);
                        in.setCounty(addressParts[2]);
                    } else if(addressParts.length > 1) {
                        in.setAddress1(addressParts[0]);
                        in.setCity(addressParts[1]);
                    } else {
                        in.setAddress1(totalAddress);
                        in.setCity(city);
                        in.setPostCode(postCode);
                        in.setCounty(county);
                    }

                    // A work address is kept as soon as it is found; otherwise the last one read wins
                    if (type == StructuredPostal.TYPE_WORK) {
                        break;
                    }
                }
            }
        } finally {
            if (addressResultSet != null) {
                addressResultSet.close();
            }
        }

        // The listener is only called while the fragment is still attached; if it was detached
        // meanwhile, the result is dropped without any callback.
        if(isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnContactItem(in);
                }
            });
        }
    }

    /**
     * Passes the fields in the listener's parameter order, then dismisses whether or not a
     * listener was set.
     */
    private void returnContactItem(ContactItem contactItem) {
        if(onContactSelectedListener != null)
            onContactSelectedListener.onContactSelected(contactItem.getName(), contactItem.getEmail(),
                contactItem.getPhone(), contactItem.getMobilePhone(),
                contactItem.getAddress1(), contactItem.getAddress2(), contactItem.getCity(),
                contactItem.getCounty(), contactItem.getPostCode());

        this.dismiss();
    }

    /**
     * Runs the same filtering as the TextWatcher when the keyboard's search key is pressed, and
     * also hides the keyboard and clears focus from the search box.
     */
    private void searchTapped() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        matchingItems.removeAll(matchingItems);
        addMatchingItems(etSearch.getText().toString());

        adapter.notifyDataSetChanged();

        etSearch.clearFocus();
    }

    /**
     * Appends to matchingItems, so callers empty it first. Null or empty text returns at once,
     * leaving matchingItems empty so the adapter shows the full list.
     */
    private void addMatchingItems(String searchText) {
        if(searchText == null || searchText.length() == 0)
            return;

        for(int a = 0; a < items.size(); a++) {
            // Skips the loading row, which has no name or address to match.
            if(!(items.get(a) instanceof ContactItem))
                continue;
            ContactItem item = ((ContactItem)items.get(a));

            int searchTextLength = searchText.length();
            String matchName = "";
            String addressString = "";

            if(item.getName() != null) {
                Log.d("CONTACT_SELECTION", "name: " + item.getName() + " :: searchTextLength: " + searchTextLength);
                // A name shorter than the query can't match as a prefix, so matchName stays empty
                // and only the address test can add the item.
                if (item.getName().length() >= searchTextLength) {
                    matchName = item.getName().substring(0, searchTextLength);
                }
            }
            // Joins the non-null address fields with a trailing space each, e.g. address1 "1 High
            // St" and city "Leeds" give "1 High St Leeds ".
            if(item.getAddress() != null) {
                for(String part : item.getAddress()) {
                    if(part != null)
                        addressString += part + " ";
                }
            }

            Log.d("CONTACT_SELECTION", "contacts dialog search. Matcher: " + searchText + " :: matchName: " + matchName);
            // Case-insensitive prefix test: query "jo" matches "John" because "Jo" lowercases to
            // "jo". Otherwise the lowercased address text is searched for the query as typed.
            if(matchName.toLowerCase().equals(searchText.toLowerCase())) {
                Log.d("CONTACT_SELECTION", "contacts dialog search. Matcher: " + searchText + " :: matchName: " + matchName);

                // Each name match is inserted at index 0, so name matches A then B end up as B, A.
                // Address matches are appended in list order after them.
                matchingItems.add(0, item);
            }
            else if(addressString.toLowerCase().contains(searchText))
                matchingItems.add(item);
        }
    }

    /**
     * Holds the initial letter, name and subtitle views of one contact row.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView letter, title, subtitle;

        public ContactViewHolder(View itemView) {
            super(itemView);

            letter = itemView.findViewById(R.id.tvLetter);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }

    /**
     * Row with nothing to bind; the loading layout is shown as inflated.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets one list hold both contact and loading rows; the adapter uses getViewType to pick the
     * layout and holder.
     */
    public interface ListItem {
        public int getViewType();
    }

    /**
     * One contact row. It starts with id, lookup key and name, and the tap chain fills phones,
     * email and address in place before it is handed to the listener.
     */
    private class ContactItem implements ListItem {
        private int id, lookupKey;
        private String name, email, phone, mobilePhone, address1, address2, city, county, postCode;

        public ContactItem(int id, int lookupKey, String name, String email,
                            String phone, String mobilePhone,
                            String address1, String address2, String city, String county, String postCode) {
            this.id = id;
            this.lookupKey = lookupKey;
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.mobilePhone = mobilePhone;
            this.address1 = address1;
            this.address2 = address2;
            this.city = city;
            this.county = county;
            this.postCode = postCode;
        }

        public String getAddress1() {
            return address1;
        }

        public void setAddress1(String address) {
            this.address1 = address;
        }

        public String getAddress2() {
            return address2;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public int getId() {
            return id;
        }

        public int getLookupKey() {
            return lookupKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void resetAddress() {
            this.setAddress1(null);
            this.setAddress2(null);
            this.setCity(null);
            this.setCounty(null);
            this.setPostCode(null);
        }

        /**
         * Builds a new list each call in the fixed order address1, address2, city, county, post
         * code; entries may be null, and addMatchingItems skips those.
         */
        public ArrayList<String> getAddress() {
            ArrayList<String> address = new ArrayList<>();

            address.add(this.address1);
            address.add(this.address2);
            address.add(this.city);
            address.add(this.county);
            address.add(this.postCode);

            return address;
        }

        @Override
        public int getViewType() {
            return TYPE_CONTACT;
        }
    }

    private class LoadingItem implements ListItem {
        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    /**
     * Shows matchingItems whenever the search box has text, even when nothing matched, and items
     * otherwise. getItemCount, getItemViewType and onBindViewHolder all use this same test, so a
     * position always indexes the list that was counted.
     */
    private class ContactAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than TYPE_CONTACT gets the loading layout.
            if(viewType == TYPE_CONTACT) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_contact, parent, false);
                return new ContactViewHolder(v);
            } else {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position) == TYPE_CONTACT) {
                ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
                ContactItem itemFromList;
                // Same source choice as getItemCount, so position is in range for the list read
                // here.
                if(etSearch.getText().length() > 0)
                    itemFromList = (ContactItem)matchingItems.get(position);
                else
                    itemFromList = (ContactItem)items.get(position);
                String title = itemFromList.getName();

                // First character uppercased in the default locale, e.g. "alice" shows "A"; a null
                // name gives an empty letter.
                String letterText = title != null ? title.substring(0, 1).toUpperCase(Locale.getDefault()): "";
                contactViewHolder.letter.setText(letterText);
                contactViewHolder.title.setText(title);


                // Built from the home phone only. List rows start with a null phone, so their
                // subtitle is hidden unless the item's phone has been set.
                String subtitle = "";

                if(itemFromList.getPhone() != null) {
                    if(!subtitle.isEmpty()) {
                        subtitle += " / ";
                    }
                    subtitle += itemFromList.getPhone();
                }

                if(!subtitle.isEmpty()) {
                    contactViewHolder.subtitle.setText(subtitle);
                }
                else {
                    contactViewHolder.subtitle.setVisibility(View.GONE);
                }

                // Final copy so the click listener can capture it; a tap starts the phone, email
                // and address chain for this contact.
                final ContactItem item = itemFromList;

                contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContact(item);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if(etSearch.getText().length() > 0)
                return matchingItems.size();
            else
                return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(etSearch.getText().length() > 0)
                return matchingItems.get(position).getViewType();
            else
                return items.get(position).getViewType();
        }
    }

    /**
     * Name this fragment reports to Instabug: the fully qualified class name.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.ContactSelectionDialog";
    }
}
