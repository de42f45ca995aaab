/*
 * Shows a one-column list of saved forms of one form type, combining forms stored in the local
 * database with forms fetched from the server, and opens the chosen form in a FormOptionsFragment.
 * onCreateView reads the type and title from the arguments and picks the data keys used for local
 * titles. It then fills the shared items list: the local section at once, and the server section
 * from a background thread whose result is posted back to the main thread through the handler.
 * Picking a server form downloads it, stores it locally and opens the stored copy behind a
 * blocking progress dialog whose shown state survives pause and resume.
 */
package biz.cyrivia.gasapp.fragment.forms;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Date;

public class FormSelectionFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Passed to MainActivity.navigate whenever a form is opened from this list.
     */
    public static final String BACKSTACK_TAG = "_formSelectionFragment";

    private RecyclerView rvItems;
    private GridLayoutManager layoutManager;
    /**
     * Shared by both loaders and the adapter; every change happens on the main thread, either in
     * onCreateView or in runnables posted through the handler. Because the instance is retained,
     * it outlives the view.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private FormAdapter adapter;
    private Handler handler;
    private ProgressDialog progressDialog;
    private Toolbar tbToolbar;

    /**
     * Stays -1 when the arguments carry no "_type_formId", which sends setupTitleDataKeys to its
     * client_ keys.
     */
    private int formTypeId = -1;
    private String title = "";
    private String titleKey;
    private String subtitleKey;
    /**
     * Set by showProgressDialog and cleared only once the server form response is handled;
     * onResume uses it to reshow the dialog.
     */
    private boolean isShowingDialog = false;
    private String dialogMessage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_form_selector, container, false);
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        // Created on the main thread, so runnables posted from the worker threads run on the main
        // thread and may touch items and the adapter.
        handler = new Handler();

        if (getArguments() != null) {
            formTypeId = getArguments().getInt("_type_formId", formTypeId);
            title = getArguments().getString("_title", "");
        }

        // Dialog state restored here lets onResume show the same "please wait" dialog again after
        // the activity is rebuilt; the flag stays set only on a retained instance, which still
        // holds the pending request.
        if (savedInstanceState != null) {
            isShowingDialog = isShowingDialog && savedInstanceState.getBoolean("isShowingDialog", isShowingDialog);
            dialogMessage = savedInstanceState.getString("dialogMessage", dialogMessage);
        }

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tbToolbar.setTitle(title);

        adapter = new FormAdapter();
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.padding_medium)));

        // Must run before getLocalForms, which reads titleKey and subtitleKey for every local row.
        setupTitleDataKeys();

        // A retained instance already holds its rows when only the view is rebuilt; loading again
        // would append duplicate sections.
        if (items.size() == 0) {
            getLocalForms();
            getServerForms();
        }

        // Keeps this instance, with items and the dialog flag, across activity re-creation, so
        // only the view is built again.
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isShowingDialog) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog belongs to the current activity window, so it is dismissed and dropped here;
        // isShowingDialog is left set so onResume can build a fresh one.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
    }

    /**
     * Jobsheet and DLGSR forms store their titles under cald_ keys; every other type, including
     * the -1 default, uses client_ keys.
     */
    private void setupTitleDataKeys() {
        if (formTypeId == Form.FORM_TYPE_JOBSHEET) {
            titleKey = "cald_name";
            subtitleKey = "cald_address1";
        } else if (formTypeId == Form.FORM_TYPE_DLGSR) {
            titleKey = "cald_name";
            subtitleKey = "cald_address1";
        } else {
            titleKey = "client_name";
            subtitleKey = "client_address1";
        }
    }

    /**
     * Adds an offline header followed by one local row per stored form, with title and subtitle
     * read from the form data under the chosen keys and defaulting to "". When the database has no
     * forms of this type, nothing is added.
     */
    private ArrayList<Form> getLocalForms() {
        ArrayList<Form> forms = ((MainActivity)getActivity()).getDatabase().getForms(formTypeId);

        if (forms.size() > 0) {
            items.add(new ListItem(ListItem.TYPE_HEADER, getString(R.string.forms_offline)));

            for (int i=0; i<forms.size(); i++) {
                Form form = forms.get(i);
                String formTitle = ((MainActivity)getActivity()).getDatabase().getFormData(form.getId(), titleKey, "");
                String formSubtitle = ((MainActivity)getActivity()).getDatabase().getFormData(form.getId(), subtitleKey, "");
                items.add(new ListItem(ListItem.TYPE_ITEM_LOCAL, form.getId(), formTitle, formSubtitle, form.getCreatedDate()));
            }
        }

        return forms;
    }

    private void getServerForms() {
        // Offline with no local rows, a single empty placeholder is shown instead; offline with
        // local rows, the list stays as it is.
        if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
            if (items.size() == 0) {
                items.add(new ListItem(ListItem.TYPE_ITEM_EMPTY, ""));
                adapter.notifyDataSetChanged();
            }
            return;
        }

        items.add(new ListItem(ListItem.TYPE_ITEM_LOADING, ""));
        // The loading row is the last item, and its position is captured so the posted result can
        // replace it in place.
        final int loadingPosition = items.size() - 1;
        adapter.notifyItemInserted(loadingPosition);
        final String uploadedHeader = getString(R.string.forms_uploaded);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final FormsResponse response = ((MainActivity)getActivity()).getConnectionHelper().getForms(formTypeId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with three local forms the list holds a header plus three
                        // rows, so loading sits at 4. If the server returns two forms, a header
                        // lands at 4 and the forms at 5 and 6, giving index = 4 + 2 + 1 = 7. The
                        // adapter then hears of one removal at 4 and three insertions from 4.
                        items.remove(loadingPosition);
                        int index = loadingPosition;

                        if (response != null) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                items.add(new ListItem(ListItem.TYPE_HEADER, uploadedHeader));

                                for (int i=0; i<response.getData().size(); i++) {
                                    Form form = response.getData().get(i);
                                    String formTitle = form.getTitle();
                                    String formSubtitle = form.getSubtitle();
                                    GasAppConfig.getUIDateFormatter().format(form.getCreatedDate());
                                    items.add(new ListItem(ListItem.TYPE_ITEM_SERVER, form.getServerId(), formTitle, formSubtitle, form.getCreatedDate()));
                                }

                                index = loadingPosition + response.getData().size() + 1;
                            }
                        } else {
                            Log.e("SERVER-RESPONSE", "Response from server was NULL");
                        }

                        // When nothing was added (null response or no data), index still equals
                        // loadingPosition and only the removal is reported.
                        if (loadingPosition != index) {
                            adapter.notifyItemRemoved(loadingPosition);
                            adapter.notifyItemRangeInserted(loadingPosition, index - loadingPosition);
                        } else {
                            adapter.notifyItemRemoved(loadingPosition);
                        }

                        // Shows the empty placeholder when neither the local nor the server
                        // section produced any row.
                        if (items.size() == 0) {
                            items.add(new ListItem(ListItem.TYPE_ITEM_EMPTY, ""));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Opens a form known by its server id. Offline, it falls back to a locally stored copy, where
     * a local id above zero means one exists. Otherwise it shows an indefinite snackbar whose
     * retry action runs this method again with the same id.
     */
    private void showServerForm(final int serverId) {
        if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
            int localFormId = ((MainActivity)getActivity()).getDatabase().getFormIdFromServerId(serverId);
            if (localFormId > 0) {
                moveToForm(localFormId);
            } else {
                Snackbar snackBar = Snackbar.make(rvItems, "No internet connection", Snackbar.LENGTH_INDEFINITE);

                snackBar.setAction(R.string.generic_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showServerForm(serverId);
                    }
                }).show();
            }
        } else {
            // Stored in a field so the dialog rebuilt by onResume shows the same text.
            dialogMessage = "Please wait...";

            showProgressDialog();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; the result is handled only inside the posted
                    // runnable.
                    final FormResponse response = ((MainActivity)getActivity()).getConnectionHelper().getForm(serverId);

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            isShowingDialog = false;
                            // The dialog is released in onPause, so it may be gone by now
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            String errorMessage = null;
                            if (response != null) {
                                if (response.isSuccess()) {
                                    if (response.getData() != null) {
                                        // The downloaded form is written to the database first,
                                        // and navigation uses the local id that insert returns, so
                                        // the options screen works on the stored copy.
                                        int localId = ((MainActivity) getActivity()).getDatabase().handleFormServerInsert(response.getData());
                                        moveToForm(localId);
                                    } else {
                                        Log.e("HUH", "Well, that's weird. getData() produces NULL...");
                                    }
                                } else {
                                    errorMessage = response.getError();
                                }
                            } else {
                                errorMessage = "An unknown error has occurred";
                            }

                            // Failures, whether an error reported by the server or a null
                            // response, are only logged; the user is not shown a message.
                            if (errorMessage != null) {
                                Log.e("FORM-ERROR", errorMessage);
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * Replaces any dialog still showing so at most one is on screen, then marks the dialog as
     * shown. It cannot be cancelled, so it stays until the posted result clears it or onPause
     * releases it.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        isShowingDialog = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(dialogMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Opens FormOptionsFragment for a local form id, passing the list's title along so the next
     * screen can show the same heading.
     */
    private void moveToForm(int id) {
        Bundle args = new Bundle();
        args.putInt("_formId", id);
        args.putString("_title", title);

        FormOptionsFragment fragment = new FormOptionsFragment();
        fragment.setArguments(args);
        ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
    }

    /**
     * Gives a fixed name, the class's fully qualified name, for the implemented spannable-fragment
     * interface.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.FormSelectionFragment";
    }

    /**
     * One row of the list. The type constants double as RecyclerView view types through
     * getItemViewType. Header, loading and empty rows use the short constructor, so their id and
     * date stay 0 and their subhead stays null.
     */
    private class ListItem {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_ITEM_LOCAL = 1;
        public static final int TYPE_ITEM_SERVER = 2;
        public static final int TYPE_ITEM_LOADING = 3;
        public static final int TYPE_ITEM_EMPTY = 4;

        private int typeId;
        /**
         * A local database id for local rows, and a server id for server rows.
         */
        private int id;
        private String title;
        private String subhead;
        /**
         * Creation time in milliseconds, turned into a Date for display in onBindViewHolder.
         */
        private long date;

        public ListItem(int typeId, String title) {
            this.typeId = typeId;
            this.title = title;
        }

        public ListItem(int typeId, int id, String title, String subhead, long date) {
            this.typeId = typeId;
            this.id = id;
            this.title = title;
            this.subhead = subhead;
            this.date = date;
        }

        public int getTypeId() {return typeId;}
        public int getId() {return id;}
        public String getTitle() {return title;}
        public String getSubhead() {return subhead;}
        public long getDate() {return date;}
    }

    /**
     * Presents items directly, with no copy of its own, so each change to items must be followed
     * by a matching notify call.
     */
    public class FormAdapter extends RecyclerView.Adapter {

        /**
         * Casts the inflated root itself to TextView, so the header layout's root has to be a
         * TextView.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView title;

            public HeaderViewHolder(View rootView) {
                super(rootView);
                this.title = (TextView)rootView;
            }
        }

        /**
         * Used for the loading and empty rows, which show fixed layouts and bind no data.
         */
        public class SingleViewHolder extends RecyclerView.ViewHolder {
            public SingleViewHolder(View rootView) {
                super(rootView);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView subhead;
            public TextView date;
            private View clickTarget;

            public ItemViewHolder(View rootView) {
                super(rootView);

                this.clickTarget = rootView;
                this.title = rootView.findViewById(R.id.tvTitle);
                this.subhead = rootView.findViewById(R.id.tvSubtitle);
                this.date = rootView.findViewById(R.id.tvDate);
            }
        }

        /**
         * Any view type other than header, loading or empty, meaning local and server rows, gets
         * the form row layout and an ItemViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = null;

            if (viewType == ListItem.TYPE_HEADER) {
                rootView = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_previous_header, parent, false);
                return new HeaderViewHolder(rootView);
            } else if (viewType == ListItem.TYPE_ITEM_LOADING) {
                rootView = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new SingleViewHolder(rootView);
            } else if (viewType == ListItem.TYPE_ITEM_EMPTY) {
                rootView = getActivity().getLayoutInflater().inflate(R.layout.listitem_generic_empty, parent, false);
                return new SingleViewHolder(rootView);
            } else {
                rootView = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_previous, parent, false);
                return new ItemViewHolder(rootView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);

            // Loading and empty rows fall through both branches and are left as inflated.
            if (item.getTypeId() == ListItem.TYPE_HEADER) {
                ((HeaderViewHolder)holder).title.setText(item.getTitle());
            } else if (item.getTypeId() == ListItem.TYPE_ITEM_LOCAL || item.getTypeId() == ListItem.TYPE_ITEM_SERVER) {
                ItemViewHolder itemHolder = ((ItemViewHolder)holder);
                itemHolder.title.setText(item.getTitle());
                itemHolder.subhead.setText(item.getSubhead());
                itemHolder.date.setText(GasAppConfig.getUIDateFormatter().format(new Date(item.getDate())));
                // The listener is replaced on every bind because holders are recycled across rows.
                // Local rows open directly, while server rows go through showServerForm to fetch
                // or find a stored copy first.
                itemHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTypeId() == ListItem.TYPE_ITEM_LOCAL) {
                            moveToForm(item.getId());
                        } else if (item.getTypeId() == ListItem.TYPE_ITEM_SERVER) {
                            showServerForm(item.getId());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Reports the row's own type id, which selects the layout in onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getTypeId();
        }
    }
}
