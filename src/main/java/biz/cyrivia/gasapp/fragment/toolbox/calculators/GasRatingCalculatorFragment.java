/*
 * Hosts the metric and imperial gas rating calculators as two pages of a ViewPager, with a tab
 * strip and a pair of toggle buttons that switch between them. onCreateView reads whether the
 * calculator serves a form and passes that flag to both child pages in one shared Bundle. It
 * registers the pages in the calculators list that TypeAdapter serves. The two toggles keep each
 * other in the opposite state and move the pager to their own page. The navigation button calls
 * the activity's back handling only when this fragment has no parent fragment.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;

import com.google.android.material.tabs.TabLayout;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class GasRatingCalculatorFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument key read here and by the child pages; when true, the imperial page shows a submit
     * button.
     */
    public static final String ARG_IS_FORM_CALC = "_is_form_calc";

    /**
     * SharedPreferences key under which the imperial page stores its result when submit is
     * pressed.
     */
    public static final String PREF_GAS_RATING_MEASURE = "_gas_rating_measure";

    private Toolbar tbToolbar;
    private ViewPager vpContent;
    private TypeAdapter adapter;
    private TabLayout tbTabs;
    /**
     * Held by the instance across view recreation, hence the clear before the two pages are added.
     */
    private ArrayList<Fragment> calculators = new ArrayList<>();
    private AppCompatToggleButton tbMetric;
    private AppCompatToggleButton tbImperial;
    private boolean isFormCalc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_calculator_gas_rating, container, false);
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        vpContent = rootView.findViewById(R.id.vpContent);
        tbTabs = rootView.findViewById(R.id.tlTabs);
        tbMetric = rootView.findViewById(R.id.tb_metric);
        tbImperial = rootView.findViewById(R.id.tb_imperial);

        tbTabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tbTabs.setTabTextColors(getResources().getColor(R.color.greyLight),
                                getResources().getColor(R.color.white));

        // When nested inside another fragment, the navigation icon is removed so no back arrow
        // shows.
        if (getParentFragment() == null) {
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            tbToolbar.setNavigationIcon(null);
        }

        // Only overwrites isFormCalc when the key is present, so a missing key leaves the previous
        // value, false on a fresh instance.
        if (getArguments() != null && getArguments().containsKey(ARG_IS_FORM_CALC)) {
            isFormCalc = getArguments().getBoolean(ARG_IS_FORM_CALC, false);
        }

        // The child manager makes the pages children of this fragment rather than of the activity.
        adapter = new TypeAdapter(getChildFragmentManager());
        // Both pages receive this same Bundle, which is filled before setArguments and not changed
        // afterwards.
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FORM_CALC, isFormCalc);
        Fragment metric = new GasRatingMetricFragment();
        metric.setArguments(args);
        Fragment imperial = new GasRatingImperialFragment();
        imperial.setArguments(args);
        calculators.clear();
        calculators.add(metric);
        calculators.add(imperial);
        vpContent.setAdapter(adapter);
        // setupWithViewPager builds the tabs from getCount and getPageTitle, giving a Metric and
        // an Imperial tab.
        tbTabs.setupWithViewPager(vpContent);
        // Checking metric unchecks imperial, whose listener then sets metric to true again.
        // setChecked only fires a listener when the state actually changes, so the exchange stops
        // after one round. Only the newly checked side moves the pager, and each button's text
        // colour follows its own state.
        tbMetric.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                tbImperial.setChecked(!checked);
                if (checked) {
                    vpContent.setCurrentItem(0);
                    tbMetric.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tbMetric.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        tbImperial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                tbMetric.setChecked(!checked);
                if (checked) {
                    vpContent.setCurrentItem(1);
                    tbImperial.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tbImperial.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        return rootView;
    }

    public GasRatingCalculatorFragment() {
        // Required empty public constructor
    }

    /**
     * Pages come from the calculators list by index, 0 metric and 1 imperial; any position other
     * than 0 is titled Imperial.
     */
    private class TypeAdapter extends FragmentPagerAdapter {

        public TypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return calculators.get(position);
        }

        @Override
        public int getCount() {
            return calculators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Metric";
            }
            return "Imperial";
        }
    }

    @Override
    public String getInstabugName() {
        return GasRatingCalculatorFragment.class.getName();
    }
}
