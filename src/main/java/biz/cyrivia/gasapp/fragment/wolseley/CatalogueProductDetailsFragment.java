/*
 * Shows one catalogue product, chosen by its code. onCreateView only wires the listeners. onResume
 * reloads the default branch from preferences and the database and fetches the product again on a
 * new thread, so coming back from the branch chooser refreshes stock. showProduct fills the view
 * from product and currentBranch, and the product's availability decides the quantity choices, the
 * add button and the no-stock dialog. addToBasket writes to the local database, keyed by product
 * code and branch code.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.data.wolseley.WolseleyBasketItem;
import biz.cyrivia.gasapp.databinding.FragmentCatalogueProductDetailsBinding;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.NoStockDialog;
import biz.cyrivia.gasapp.json.wolseley.ProductDetailsResponse;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * One product of the catalogue at the user's default branch: price, stock there, a quantity to
 * add to the basket of that branch, and a way to look for stock at other branches.
 */
public class CatalogueProductDetailsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Used both as the back stack tag for screens opened from here and as the log tag.
     */
    public static final String BACKSTACK_TAG = "_catalogueProductDetailsFragment";
    /**
     * Set only by newInstance; onCreateView reads it from getArguments() without a null check, so
     * the fragment needs those arguments.
     */
    private static final String ARG_PRODUCT_CODE = "_productCode";

    private FragmentCatalogueProductDetailsBinding binding;
    private Handler handler;
    private String productCode;
    /**
     * Null when no default branch is saved or the database has none for the saved code;
     * addToBasket refuses to act then.
     */
    private Branch currentBranch;
    /**
     * Null until a fetch succeeds.
     */
    private CatalogueItem product;

    public static CatalogueProductDetailsFragment newInstance(String productCode) {
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_CODE, productCode);
        CatalogueProductDetailsFragment fragment = new CatalogueProductDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentCatalogueProductDetailsBinding.inflate(inflater, container, false);
        handler = new Handler();

        productCode = getArguments().getString(ARG_PRODUCT_CODE);

        binding.tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // The two change-branch views share one listener, so both open the same chooser.
        View.OnClickListener changeBranch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBranchChooser();
            }
        };
        binding.btChangeBranch.setOnClickListener(changeBranch);
        binding.btnChangeBranch.setOnClickListener(changeBranch);

        binding.btAddToBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only after showProduct has filled the spinner, so the
                // position read here is at least 0.
                addToBasket(binding.spQuantity.getSelectedItemPosition() + 1);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default branch may have changed in the branch chooser, so both are read again.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // An empty code is looked up when no default branch is saved.
        currentBranch = ((MainActivity) getActivity()).getDatabase().getWolseleyBranch(prefs.getString(BranchChooserFragment.PREF_DEFAULT_BRANCH_CODE, ""));
        // Runs on every resume, so each return to this screen requests the product again.
        fetchProductDetails();
    }

    private void fetchProductDetails() {
        // The button stays off until showProduct finds stock, so an add cannot use an old product
        // or an empty spinner.
        binding.btAddToBasket.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProductDetailsResponse response = ((MainActivity) getActivity()).getConnectionHelper().fetchProductDetails(productCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The request can outlive the fragment; returning here keeps it from
                        // touching views that are gone.
                        if (!isAdded()) return;
                        // There are three outcomes: success with data shows the product, a reply
                        // with an error shows that error, and a null reply shows a fixed message.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            product = response.getData();
                            showProduct();
                        } else if (response != null) {
                            Log.e(BACKSTACK_TAG, "Fetch product details response error: " + response.getError());
                            showError(response.getError());
                        } else {
                            Log.e(BACKSTACK_TAG, "Fetch product details response was null");
                            showError("There was a problem finding this product, please try again later");
                        }
                    }
                });
            }
        }).start();
    }

    private void showProduct() {
        binding.tvProductTitle.setText(product.getTitle());
        binding.tvProductCode.setText(product.getProductCode());
        // The price_text string resource formats the price.
        binding.tvProductPrice.setText(getString(R.string.price_text, product.getPrice()));
        Glide.with(this)
                .load(product.getImagePath())
                .placeholder(R.drawable.ic_placeholder_flame)
                .into(binding.ivProductImage);
        // The listener reads product when tapped, so after a refetch it opens the newest image
        // path.
        binding.ivProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(ProductImageFullScreenFragment.newInstance(product.getImagePath()), BACKSTACK_TAG);
            }
        });

        // Without a branch, the collect-in-branch labels keep whatever text they had before.
        if (currentBranch != null) {
            binding.tvCollectInBranchTitle.setText(currentBranch.getBranchName());
            binding.tvCollectInBranchText.setText(currentBranch.getAddress1() + "\n" + currentBranch.getPostcode());
        }

        CatalogueItem.ProductAvailability availability = product.getAvailability();
        // A missing availability counts as no stock, which leads to the no-stock branch below.
        int maxQuantity = availability != null ? availability.getMaxQuantity() : 0;
        binding.tvStock.setText(availability != null ? availability.getStockText() : null);
        binding.tvStockAdditional.setText(availability != null ? availability.getAdditionalText() : null);

        boolean showChangeBranch = availability != null && availability.isShowChangeBranch();
        binding.btChangeBranch.setVisibility(showChangeBranch ? View.VISIBLE : View.GONE);
        binding.tvChangeBranchText.setVisibility(showChangeBranch ? View.VISIBLE : View.GONE);
        binding.tvWarning.setVisibility(availability != null && availability.isShowOptions() ? View.VISIBLE : View.GONE);

        if (maxQuantity > 0) {
            // Position p stands for quantity p+1, as in the basket.
            Integer[] quantities = new Integer[maxQuantity];
            for (int i = 0; i < maxQuantity; i++) {
                quantities[i] = i + 1;
            }
            binding.spQuantity.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, quantities));
            binding.clNoStock.setVisibility(View.GONE);
            binding.spQuantity.setVisibility(View.VISIBLE);
            binding.tvQtyTitle.setVisibility(View.VISIBLE);
            // availability cannot be null here, because a maxQuantity above 0 comes only from a
            // non-null availability.
            binding.btAddToBasket.setVisibility(availability.isShowAddToOrder() ? View.VISIBLE : View.GONE);
            binding.btAddToBasket.setEnabled(true);
        } else {
            binding.clNoStock.setVisibility(View.VISIBLE);
            binding.spQuantity.setVisibility(View.GONE);
            binding.tvQtyTitle.setVisibility(View.GONE);
            binding.btAddToBasket.setVisibility(View.GONE);

            // The dialog is shown each time showProduct finds no stock, which means on every
            // resume while that lasts.
            NoStockDialog dialog = new NoStockDialog();
            Bundle args = new Bundle();
            // The branch name is null when there is no current branch.
            args.putString(NoStockDialog.ARG_BRANCH, currentBranch != null ? currentBranch.getBranchName() : null);
            dialog.setArguments(args);
            dialog.setListener(new NoStockDialog.ChangeBranchListener() {
                @Override
                public void onChangeBranch() {
                    openBranchChooser();
                }
            });
            dialog.show(getChildFragmentManager(), "_NO_STOCK_DIALOG");
        }
    }

    /**
     * Adds the quantity to the basket of the default branch; a product already there gets the
     * quantity added to its line.
     */
    private void addToBasket(int quantity) {
        // Both a branch and a loaded product are needed, because the basket line is keyed by
        // branch code and stores the product.
        if (currentBranch == null || product == null) {
            showError("Please select a default branch before selecting a product");
            return;
        }
        // The lookup is by product code and branch code, so the same product at two branches makes
        // two separate lines.
        WolseleyBasketItem item = ((MainActivity) getActivity()).getDatabase().getBasketItem(productCode, currentBranch.getBranchCode());
        if (item != null) {
            // An existing line of 2 plus a new 3 becomes 5.
            item.setQuantity(item.getQuantity() + quantity);
            ((MainActivity) getActivity()).getDatabase().replaceBasketItem(item);
        } else {
            // A new line stores the branch code, the product code and the product as fetched.
            item = new WolseleyBasketItem(currentBranch.getBranchCode(), productCode, product);
            item.setQuantity(quantity);
            ((MainActivity) getActivity()).getDatabase().addBasketItem(item);
        }
        Snackbar.make(binding.getRoot(), "Added to basket", Snackbar.LENGTH_LONG)
                .setAction("View basket", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).navigate(new WolseleyBasketFragment(), BACKSTACK_TAG);
                    }
                }).show();
    }

    /**
     * Opens the chooser with true and the product code, under this screen's back stack tag.
     */
    private void openBranchChooser() {
        ((MainActivity) getActivity()).navigate(BranchChooserFragment.newInstance(true, productCode), BACKSTACK_TAG);
    }

    private void showError(String message) {
        // Every error uses the generic title; only the message changes.
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message)
                .build()
                .show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.CatalogueProductDetailsFragment";
    }
}
