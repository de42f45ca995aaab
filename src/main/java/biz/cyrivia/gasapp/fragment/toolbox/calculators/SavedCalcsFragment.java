/*
 * Lists pipe sizing calculations saved as a JSON map in the default shared preferences and opens
 * them in PipeSizingCalculatorFragment. onResume rereads the map under PREF_SAVED_CALCS each time
 * the screen returns, so entries saved elsewhere show up, and CalcAdapter binds them to rows.
 * Tapping a row passes that calculation's saved data to a new calculator, and the delete button
 * rewrites the stored map without that entry. New or reopened calculations open inside the parent
 * CalculatorsFragment or through MainActivity, depending on how this fragment is hosted.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.calcs.SavedCalc;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SavedCalcsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Key of the JSON object mapping each saved key to a SavedCalc; it is read on every resume and
     * rewritten on each delete.
     */
    public static final String PREF_SAVED_CALCS = "_savedCalcsAreHere";
    public static final String BACKSTACK_TAG = "_pipeSizingSavedCalcsFragment";

    /**
     * Boolean argument that, when true, opens a new calculation as soon as the view is created.
     */
    public static final String ARG_FORCE_NEW = "_forceNew";

    private MainActivity mainActivity;
    private Button btAddCalc;

    private ArrayList<SavedCalc> items;
    private CalcAdapter adapter;

    private RecyclerView rvItems;
    private TextView tvNoCalcs;

    /**
     * Starts with an empty list so the adapter has something to count before onResume loads the
     * saved entries.
     */
    public SavedCalcsFragment() {
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_saved_calcs, container, false);

        mainActivity = (MainActivity) getActivity();

        rvItems = v.findViewById(R.id.rvItems);

        GridLayoutManager glmanager = new GridLayoutManager(getActivity(), 1);
        adapter = new CalcAdapter();

        rvItems.setLayoutManager(glmanager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.padding_medium)));

        tvNoCalcs = v.findViewById(R.id.tvNoCalcs);

        btAddCalc = v.findViewById(R.id.btStartCalc);
        btAddCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCalc();
            }
        });

        Toolbar tbToolbar = v.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });

        // The argument is removed once read, so recreating the view from the same arguments does
        // not open a second calculation.
        if (getArguments() != null && getArguments().containsKey(ARG_FORCE_NEW)) {
            Boolean startDirectly = getArguments().getBoolean(ARG_FORCE_NEW);

            getArguments().remove(ARG_FORCE_NEW);

            if (startDirectly) {
                addCalc();
            }
        }

        return v;
    }

    /**
     * The calculator is pushed into the parent CalculatorsFragment only if that parent is already
     * showing sub-content. With no parent, or a parent not showing sub-content, MainActivity
     * navigates to it under BACKSTACK_TAG.
     */
    private void addCalc(){
        PipeSizingCalculatorFragment psCalc = new PipeSizingCalculatorFragment();

        boolean inPager = getParentFragment() != null;
        boolean alreadyOpen = inPager ? ((CalculatorsFragment)getParentFragment()).isShowingSubcontent() : false;

        if(alreadyOpen){

            ((CalculatorsFragment)getParentFragment()).goToFragment(psCalc);

        }else{
            ((MainActivity) getActivity()).navigate(psCalc, BACKSTACK_TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, SavedCalc>>() {}.getType();
        HashMap<String, SavedCalc> calcs;

        // An absent key gives an empty map, which leads to the no-calcs text below.
        if (prefs.contains(PREF_SAVED_CALCS))
            calcs = gson.fromJson(prefs.getString(PREF_SAVED_CALCS, ""), type);
        else
            calcs = new HashMap<>();

        // A new list replaces the old one, and the adapter reads the items field on every call, so
        // notifyDataSetChanged shows it. The order follows HashMap iteration, not save order.
        items = new ArrayList<>();

        for (String key : calcs.keySet()) {
            items.add(calcs.get(key));
        }

        adapter.notifyDataSetChanged();


        if (items.size() > 0) {
            tvNoCalcs.setVisibility(View.GONE);
        } else {
            tvNoCalcs.setVisibility(View.VISIBLE);
        }
    }

    private class CalcAdapter extends RecyclerView.Adapter {

        private class ViewHolder extends RecyclerView.ViewHolder {

            public TextView name;
            public TextView date;
            public View clickTarget;
            public ImageButton delete;

            public ViewHolder(View v) {
                super(v);

                clickTarget = v;
                name = v.findViewById(R.id.tvName);
                // The row reuses the customer list layout; its tvPhone text holds the last-save
                // value.
                date = v.findViewById(R.id.tvPhone);
                delete = v.findViewById(R.id.ibDelete);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_customer, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            SavedCalc item = items.get(i);

            ViewHolder holder = (ViewHolder) viewHolder;
            holder.name.setText(item.getName());
            holder.date.setText(item.getLastSave());

            holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because the bound index goes stale once
                    // rows are deleted; NO_POSITION means the row is being removed or is not laid
                    // out yet.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SavedCalc previous = items.get(pos);

                    // Reopens the saved calculation by handing its points, intersections, saved
                    // key and units to a new calculator as arguments.
                    Bundle conf = new Bundle();
                    conf.putSerializable("_pipePoints", previous.getPoints());
                    conf.putSerializable("_pipeIntersections", previous.getIntersections());
                    conf.putString("_savedUUID", previous.getSavedKey());
                    conf.putInt("_theUNTIS", previous.getUnits());

                    PipeSizingCalculatorFragment psCalculatorFragment = new PipeSizingCalculatorFragment();
                    psCalculatorFragment.setArguments(conf);

                    // Same routing as addCalc: the parent is used only when it is already showing
                    // sub-content.
                    boolean inPager = getParentFragment() != null;
                    boolean alreadyOpen = inPager ? ((CalculatorsFragment)getParentFragment()).isShowingSubcontent() : false;

                    if(alreadyOpen){

                        ((CalculatorsFragment)getParentFragment()).goToFragment(psCalculatorFragment);

                    }else {
                        ((MainActivity) getActivity()).navigate(psCalculatorFragment, BACKSTACK_TAG);
                    }
                }
            });

            holder.clickTarget.setFocusable(true);


            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SavedCalc previous = items.get(pos);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    Gson gson = new Gson();
                    // Values are read as plain Objects because this click only removes one key and
                    // writes the rest back.
                    Type type = new TypeToken<HashMap<String, Object>>() {
                    }.getType();
                    HashMap<String, SavedCalc> calcs;

                    if (prefs.contains(PREF_SAVED_CALCS))
                        calcs = gson.fromJson(prefs.getString(PREF_SAVED_CALCS, ""), type);
                    else
                        calcs = new HashMap<>();

                    // Removal is by the saved key, so a key already missing from preferences
                    // leaves the stored map as it was.
                    calcs.remove(previous.getSavedKey());

                    String json = gson.toJson(calcs, type);
                    prefs.edit().putString(PREF_SAVED_CALCS, json).apply();

                    // The list and the stored map are both updated in this click, so the row
                    // disappears without a reload from preferences.
                    items.remove(pos);

                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos, items.size());

                    if (items.size() > 0) {
                        tvNoCalcs.setVisibility(View.GONE);
                    } else {
                        tvNoCalcs.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }



    /**
     * Returns the fully qualified class name as a fixed string.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.SavedCalcsFragment";
    }
}
