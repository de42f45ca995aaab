/*
 * Shows a grid of reference PDFs that is fetched on a background thread, sorted by title, and
 * filtered from a toolbar search by a case-insensitive title match. Two lists work together: items
 * holds every fetched PDF, and searchItems holds the rows the adapter actually displays, either
 * PDF rows or a single loading row. Tapping a row builds a server path and downloads the file
 * through PDFHelper behind a progress dialog. The dialog's shown flag, title and percent are saved
 * across recreation; onPause drops the dialog and onResume rebuilds it. Callbacks from worker
 * threads post to handler before touching any view.
 */
package biz.cyrivia.gasapp.fragment.toolbox;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.helper.PDFHelper;
import biz.cyrivia.gasapp.json.toolbox.ReferencePDFResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.ListUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Comparator;

import okhttp3.Call;

public class ReferencePDFFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * View type reported by PDFItem and matched in the adapter; it must differ from
     * ListUtil.TYPE_LOADING so PDF rows and the loading row can be told apart.
     */
    private final int TYPE_PDF = 1;

    public static final String BACKSTACK_TAG = "_referencePDFFragment";

    /**
     * Full sorted result of the last successful fetch; search always filters from this list, never
     * from searchItems.
     */
    private ArrayList<ReferencePDFResponse.ReferencePDF> items = new ArrayList<>();
    /**
     * Backing list of the adapter, so every change here must be followed by a matching notify
     * call.
     */
    private ArrayList<ListItem> searchItems = new ArrayList<>();
    private ReferenceAdapter adapter;
    private GridLayoutManager layoutManager;

    private FrameLayout flLoading;
    private Toolbar tbToolbar;
    private RecyclerView rvItems;

    private Handler handler;

    /**
     * Dialog state that survives recreation; dialogProgress stays -1 until the first progress
     * update, which keeps a restored dialog indeterminate.
     */
    private boolean isDialogShowing = false;
    private ProgressDialog progressDialog;
    private String dialogMessage = null;
    private int dialogProgress = -1;

    /**
     * Only a finished download whose server path equals this value opens the viewer, so an earlier
     * download that completes late is ignored.
     */
    private String lastRequestedUri = "";
    /**
     * Time of the last applied progress update, used to throttle updates to about one per 500 ms.
     */
    private long lastProgressUpdate = 0;
    private int numColumns = 1;
    private boolean isSearching = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_reference_pdf, container, false);

        tbToolbar = root.findViewById(R.id.tbToolbar);
        rvItems = root.findViewById(R.id.rvItems);
        flLoading = root.findViewById(R.id.flLoading);

        // Created in onCreateView on the main thread, so runnables posted here from the fetch
        // thread and the download callbacks run where views may be touched.
        handler = new Handler();

        // Reads the keys written in onSaveInstanceState so a recreated fragment knows to rebuild
        // its dialog.
        if (savedInstanceState != null) {
            isDialogShowing = savedInstanceState.getBoolean("isDialogShown", isDialogShowing);
            dialogMessage = savedInstanceState.getString("dialogMessage", null);
            dialogProgress = savedInstanceState.getInt("dialogProgress", dialogProgress);
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        tbToolbar.setTitle(R.string.reference_pdf_title);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The same column count feeds both the grid and the spacing decoration, so the gaps match
        // the columns.
        numColumns = getResources().getInteger(R.integer.appliance_column_count);
        adapter = new ReferenceAdapter();
        layoutManager = new GridLayoutManager(getActivity(), numColumns);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new GridSpaceDecoration(getResources().getDimension(R.dimen.item_divider), numColumns));

        // Runs after the adapter exists, because the search listeners call
        // adapter.notifyDataSetChanged.
        setupMenu();

        // Keeps this instance across configuration changes, so a running download's callbacks
        // still reach the fragment that shows its dialog.
        setRetainInstance(true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog object was dropped in onPause while the flag stayed true, so it is rebuilt
        // here. A saved percent of 40, for example, switches it to determinate with the bar at 40
        // of 100.
        if (isDialogShowing && progressDialog == null) {
            showProgressDialog();

            if (dialogProgress >= 0) {
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(dialogProgress);
                progressDialog.setMax(100);
            }
        }

        // Fetches only while nothing is loaded, so a retained instance keeps its list when the
        // user returns.
        if (items.size() == 0) {
            getReferencePDFs();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing here stops the dialog outliving its window; isDialogShowing is left as it is
        // so onResume can show the dialog again.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("dialogMessage", dialogMessage);
        outState.putInt("dialogProgress", dialogProgress);
        outState.putBoolean("isDialogShown", isDialogShowing);
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.ReferencePDFFragment";
    }

    /**
     * Clears the menu before inflating so repeated calls do not add a second search item.
     */
    private void setupMenu() {
        if (tbToolbar == null) {
            return;
        }

        tbToolbar.getMenu().clear();
        tbToolbar.inflateMenu(R.menu.menu_basic_search);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(tbToolbar.getMenu().findItem(R.id.action_search));

        if (searchView != null) {
            searchView.setQueryHint("Type PDF title");

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // An empty submit restores every PDF; any other query filters immediately,
                    // whatever its length.
                    if (query.equals("")) {
                        searchItems.clear();

                        for (ReferencePDFResponse.ReferencePDF pdf : items) {
                            searchItems.add(new PDFItem(pdf));
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        getSearchResults(query);
                    }

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the text restores the full list, and typing filters only past two
                    // characters: "ab" leaves the list unchanged, while "abc" filters it.
                    if (newText.isEmpty()) {
                        searchItems.clear();

                        for (ReferencePDFResponse.ReferencePDF pdf : items) {
                            searchItems.add(new PDFItem(pdf));
                        }

                        adapter.notifyDataSetChanged();
                    } else if (newText.length() > 2 && !isSearching) {
                        getSearchResults(newText);
                    }

                    return false;
                }
            });

            // Closing the search view restores the full list, whatever filter was active.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchItems.clear();

                    for (ReferencePDFResponse.ReferencePDF pdf : items) {
                        searchItems.add(new PDFItem(pdf));
                    }

                    adapter.notifyDataSetChanged();

                    return false;
                }
            });
        }
    }

    /**
     * Rebuilds searchItems from items, keeping titles that contain the query with case ignored on
     * both sides; "boil" matches "Boiler Manual". It runs synchronously on the main thread, so
     * isSearching is true only while this method runs.
     */
    private void getSearchResults(String searchString) {
        isSearching = true;
        searchItems.clear();

        for (ReferencePDFResponse.ReferencePDF pdf : items) {
            if (pdf.getTitle().toLowerCase().contains(searchString.toLowerCase())) {
                searchItems.add(new PDFItem(pdf));
            }
        }

        adapter.notifyDataSetChanged();
        isSearching = false;
    }

    private void getReferencePDFs() {
        // On the first load both lists are empty, so the loading row lands at position 0.
        final int insertPosition = items.size();

        searchItems.add(new ListUtil.LoadingItem());
        adapter.notifyItemInserted(insertPosition);

        // The network call runs off the main thread; its result is handed back through handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ReferencePDFResponse response = ((MainActivity) getActivity()).getConnectionHelper().getReferencePDFs();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request ran, and the views
                        // must not be touched then.
                        if (!isAdded()) {
                            return;
                        }

                        // The loading row is found by its type rather than by insertPosition,
                        // because searchItems may have changed while the request ran.
                        int position = ListUtil.Companion.findFirstOccurrence(searchItems, ListUtil.TYPE_LOADING);

                        if (position >= 0) {
                            searchItems.remove(position);
                            adapter.notifyItemRemoved(position);
                        }

                        // A null response only removes the loading row; flLoading stays visible
                        // and the lists keep their contents.
                        if (response != null) {
                            flLoading.setVisibility(View.GONE);

                            items.clear();
                            searchItems.clear();

                            if (response.getData() != null) {
                                // String.compareTo is case-sensitive, so "Zeta" sorts before
                                // "alpha".
                                response.getData().sort(new Comparator<ReferencePDFResponse.ReferencePDF>() {
                                    @Override
                                    public int compare(ReferencePDFResponse.ReferencePDF referencePDF, ReferencePDFResponse.ReferencePDF other) {
                                        return referencePDF.getTitle().compareTo(other.getTitle());
                                    }
                                });

                                // Both lists are filled in the same sorted order, so each
                                // displayed row matches its PDF.
                                for (int i = 0; i < response.getData().size(); i++) {
                                    items.add(response.getData().get(i));
                                    searchItems.add(new PDFItem(response.getData().get(i)));
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * The title comes from dialogMessage, and the bar starts indeterminate until the first
     * progress update arrives.
     */
    private void showProgressDialog() {
        isDialogShowing = true;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Clearing the flag stops onResume from rebuilding the dialog; progressDialog must be non-null
     * here.
     */
    private void dismissProgressDialog() {
        isDialogShowing = false;
        progressDialog.dismiss();
    }

    private void handleDownload(String serverUri, String filename) {
        dialogMessage = "Downloading...";
        showProgressDialog();

        // Remembers which download the dialog belongs to, so onSuccess can check the finished path
        // against it.
        isDialogShowing = true;
        lastRequestedUri = serverUri;

        ConnectionHelper.DownloadCallback downloadCallback = new ConnectionHelper.DownloadCallback() {
            @Override
            public void onProgress(final long completedSize, final long totalSize, String fileName) {
                // Skips the post when the last applied update is under 500 ms old; the time is set
                // only once a post runs, so several posts can queue within one window.
                if (lastProgressUpdate + 500 < System.currentTimeMillis()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Float division keeps the fraction: 2,500 of 10,000 bytes gives
                                // 0.25, which becomes 25. Integer division would give 0 until the
                                // download completes.
                                dialogProgress = (int) (((float) completedSize / totalSize) * 100f);

                                // The first update switches the dialog from indeterminate to a
                                // 0–100 bar.
                                if (progressDialog.isIndeterminate()) {
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setMax(100);
                                }

                                progressDialog.setProgress(dialogProgress);

                                lastProgressUpdate = System.currentTimeMillis();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                Log.e("DOWNLOAD", "Error: " + errorMessage + " ("+errorCode+")");

                // The error is always logged, but nothing is shown once the fragment is detached.
                if (!isAdded()) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a dialog that still exists is replaced by an alert showing the
                        // error text; with no dialog nothing is shown.
                        if (progressDialog != null) {
                            progressDialog.dismiss();

                            new AlertDialog.Builder(requireContext())
                                    .setTitle(R.string.generic_error)
                                    .setMessage(errorMessage)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            }

            // The call is not stored, so this fragment keeps no handle to the request.
            @Override
            public void setCall(Call call) {}
        };

        PDFHelper.OnDownloadListener downloadListener = new PDFHelper.OnDownloadListener() {
            @Override
            public void onSuccess(String localPath, String serverPath) {
                // When the dialog was dropped in onPause and this is the latest request, clearing
                // the flag stops onResume from rebuilding a dialog for a finished download.
                if (progressDialog == null && lastRequestedUri.equals(serverPath)) isDialogShowing = false;
                try {
                    // Opens the viewer only while attached, with the dialog visible, and for the
                    // latest request; a null dialog throws here, and the catch below prints it.
                    if (isAdded() && progressDialog.isShowing() && lastRequestedUri.equals(serverPath)) {
                        dismissProgressDialog();

                        PDFHelper.showPDF((MainActivity) getActivity(), localPath, BACKSTACK_TAG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                // Clearing the flag means the next onResume will not show a dialog for the failed
                // download.
                Log.e("ERROR", "Error: " + message);
                isDialogShowing = false;
            }
        };

        PDFHelper.handleDownload((MainActivity) getActivity(), serverUri, filename, downloadCallback, downloadListener, false);
    }

    /**
     * Row types come from searchItems; any type other than the PDF and loading types gets an empty
     * view holder.
     */
    private class ReferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_PDF) {
                View view = getLayoutInflater().inflate(R.layout.listitem_appliance_item, parent, false);

                return new PDFViewHolder(view);
            } else if (viewType == ListUtil.TYPE_LOADING) {
                return ListUtil.Companion.createLoadingViewHolder(getLayoutInflater(), parent);
            }

            return ListUtil.Companion.createEmptyViewHolder(getLayoutInflater(), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_PDF) {
                // PDFItem is the item type in this file that reports TYPE_PDF, which is why this
                // cast matches the view type checked above.
                final PDFItem referencePDF = (PDFItem) searchItems.get(position);
                PDFViewHolder pdfViewHolder = (PDFViewHolder) holder;

                pdfViewHolder.title.setText(referencePDF.getPdf().getTitle());
                // The listener is set again on each bind, so a recycled holder opens the PDF now
                // shown in it and not the one it held before.
                pdfViewHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The download is keyed by the PDF id: id 12 fetches from the path
                        // ConnectionHelper builds and saves as reference_12.pdf.
                        String path = ((MainActivity) getActivity()).getConnectionHelper().getReferencePDFPath(referencePDF.getPdf().getId());

                        handleDownload(path, "reference_" + referencePDF.getPdf().getId() + ".pdf");
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return searchItems.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return searchItems.size();
        }
    }

    /**
     * Reuses the appliance row layout: the image is removed, the delete button is hidden but keeps
     * its space, and the indicator is shown.
     */
    public class PDFViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View clickTarget;

        public PDFViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            clickTarget = itemView.findViewById(R.id.llClickTarget);

            View icon = itemView.findViewById(R.id.sivImage);
            icon.setVisibility(View.GONE);

            View delButton = itemView.findViewById(R.id.ibDelete);
            delButton.setVisibility(View.INVISIBLE);

            View nextIcon = itemView.findViewById(R.id.ivIndicator);
            nextIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps one fetched PDF so it can sit in the mixed row list next to the loading row.
     */
    private class PDFItem extends ListItem {
        private ReferencePDFResponse.ReferencePDF pdf;

        public PDFItem(ReferencePDFResponse.ReferencePDF pdf) {
            this.pdf = pdf;
        }

        public ReferencePDFResponse.ReferencePDF getPdf() {
            return pdf;
        }

        @Override
        public int getItemType() {
            return TYPE_PDF;
        }
    }
}
