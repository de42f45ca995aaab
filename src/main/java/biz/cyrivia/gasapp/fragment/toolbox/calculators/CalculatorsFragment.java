/*
 * Shows a one-column list of calculator entries and opens the chosen calculator either inside this
 * fragment or through the activity. onCreateView inflates the layout and picks the mode from
 * whether a flSubcontent container exists. It fills the shared items list once and binds it
 * through CalculatorAdapter. Each Calculator pairs a title with a click listener that calls
 * goToFragment. In the embedded case that method replaces the child container and pushes a child
 * back-stack entry; otherwise it hands the fragment to MainActivity.navigate. onBackPressed and
 * isShowingSubcontent let outside code pop the child stack and query the mode.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.fragment.toolbox.WaterTableFragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class CalculatorsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Name given to every back-stack entry this class adds, both in its child manager and through
     * MainActivity.navigate.
     */
    public static final String BACKSTACK_TAG = "_calculatorsFragment";

    private GridLayoutManager layoutManager;
    private RecyclerView rvItems;
    private CalculatorAdapter adapter;

    /**
     * Held by the fragment instance, so it outlives view recreation; the adapter reads it directly
     * for its count and for binding.
     */
    private ArrayList<Calculator> items = new ArrayList<>();

    /**
     * True only when the inflated layout contains flSubcontent, which means calculators open in an
     * embedded pane instead of through the activity; it is recomputed on each onCreateView.
     */
    private boolean shouldShowSubcontent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_calculators, container, false);
        rvItems = rootView.findViewById(R.id.rvItems);
        shouldShowSubcontent = rootView.findViewById(R.id.flSubcontent) != null;

        Toolbar tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Keeps the five entries from being added a second time when the view is rebuilt while the
        // instance and its list persist.
        if (items.size() == 0) {
            setupCalculators();
        }
        // A span count of 1 makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        adapter = new CalculatorAdapter();
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(
                new GenericSpaceDecoration(getResources().getDimension(R.dimen.item_divider)));
        return rootView;
    }

    /**
     * Builds the five entries in display order; getString needs the fragment attached, which holds
     * during onCreateView. Each listener creates a new fragment instance on every click.
     */
    private void setupCalculators() {
        items.add(new Calculator(getString(R.string.calculator_gas_rate),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToFragment(new GasRatingCalculatorFragment());
                }
            }));
        items.add(new Calculator(getString(R.string.calculator_pipe_sizing),
                                 new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // The pipe sizing entry opens the saved-calculations list
                                         // rather than a calculator directly.
                                         goToFragment(new SavedCalcsFragment());
                                     }
                                 }));
        items.add(new Calculator(getString(R.string.calculator_purge),
                                 new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         goToFragment(new PurgeCalculatorFragment());
                                     }
                                 }));
        items.add(new Calculator(getString(R.string.calculator_ventilation),
                                 new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         goToFragment(new VentilationCalculatorFragment());
                                     }
                                 }));
        items.add(new Calculator(getString(R.string.toolbox_waterppm),
                                 new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         goToFragment(new WaterTableFragment());
                                     }
                                 }));
    }

    public CalculatorsFragment() {
        // Required empty public constructor
    }


    /**
     * In the embedded pane, replace swaps whatever calculator is showing, and addToBackStack lets
     * a child pop restore the previous one. commitAllowingStateLoss lets a click after state
     * saving still commit, at the cost that the change can be lost when state is restored. Without
     * the pane, the cast requires the host activity to be MainActivity, otherwise a
     * ClassCastException is thrown.
     */
    public void goToFragment(Fragment fragment) {
        if (shouldShowSubcontent) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.flSubcontent, fragment);
            ft.addToBackStack(BACKSTACK_TAG);
            ft.commitAllowingStateLoss();
        } else {
            ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
        }
    }

    /**
     * Same two paths as goToFragment, except that in the embedded pane the pipe sizing entries are
     * removed first; popBackStackImmediate runs synchronously, so the replace below works on the
     * trimmed stack.
     */
    public void clearPipeSizingAndGoToFragment(Fragment fragment) {
        if (shouldShowSubcontent) {
            // The named entry and everything above it are popped. If no entry has that name,
            // nothing is popped and the replace still happens.
            getChildFragmentManager().popBackStackImmediate("_pipeSizingSavedCalcsFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.flSubcontent, fragment);
            ft.addToBackStack(BACKSTACK_TAG);
            ft.commitAllowingStateLoss();
        } else {
            ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
        }
    }

    /**
     * Schedules a pop of the top child back-stack entry; with an empty stack nothing is popped.
     * Any exception is printed and swallowed, so the caller's back handling carries on.
     */
    public void onBackPressed() {
        try {
            getChildFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowingSubcontent() {
        return shouldShowSubcontent;
    }

    /**
     * Pairs a row title with the listener run when that row is tapped; both are set once in the
     * constructor.
     */
    private class Calculator {
        private String title;
        private View.OnClickListener onClickListener;

        public Calculator(String title, View.OnClickListener onClickListener) {
            this.title = title;
            this.onClickListener = onClickListener;
        }

        public String getTitle() {
            return title;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }

    /**
     * Serves rows straight from the outer items list by position, so its count and contents follow
     * that list.
     */
    private class CalculatorAdapter extends RecyclerView.Adapter<CalculatorAdapter.ViewHolder> {

        @Override
        public CalculatorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_calculator,
                    parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CalculatorAdapter.ViewHolder holder, int position) {
            // Each bind replaces the recycled row's listener as well as its text, so a reused view
            // never keeps another entry's action.
            Calculator calculator = items.get(position);
            holder.view.setText(calculator.getTitle());
            holder.view.setOnClickListener(calculator.getOnClickListener());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView view;
            public ViewHolder(View v) {
                super(v);
                // The listener is set on this title view, so the tap target is the title view
                // rather than the whole inflated row.
                view = v.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * Reports the fully qualified class name as this screen's name to the monitoring library.
     */
    @Override
    public String getInstabugName() {
        return CalculatorsFragment.class.getName();
    }
}
