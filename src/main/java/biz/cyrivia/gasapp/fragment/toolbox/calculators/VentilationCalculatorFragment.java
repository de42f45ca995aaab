/*
 * Shows two ventilation calculators as pages of a ViewPager and keeps a RadioGroup of tab buttons
 * in step with it both ways: checking a button moves the pager, and swiping the pager checks the
 * matching button. TypeAdapter reads the page fragments by position from the calculators list, so
 * the list order fixes which page is at index 0 and 1, and it must match the index mapping in both
 * listeners. The toolbar's back arrow works only when this fragment is not nested in another
 * fragment.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class VentilationCalculatorFragment extends Fragment implements InstabugSpannableFragment {

    private Toolbar tbToolbar;
    private ViewPager vpContent;
    private RadioGroup rgTabs;
    private TypeAdapter adapter;
    /**
     * Filled in onCreateView. Index 0 is the open-flue page and index 1 the compartment page,
     * matching the button and title mappings.
     */
    private ArrayList<Fragment> calculators = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_calculator_ventilation, container, false);

        tbToolbar = view.findViewById(R.id.tbToolbar);
        vpContent = view.findViewById(R.id.vpContent);
        rgTabs = view.findViewById(R.id.rgTabs);

        // When an activity hosts this fragment directly, the arrow forwards to the activity's back
        // handling. When it is nested, the icon is removed.
        if (getParentFragment() == null) {
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            tbToolbar.setNavigationIcon(null);
        }

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        adapter = new TypeAdapter(getChildFragmentManager());

        // The field outlives the view, so clearing it keeps a later onCreateView from appending
        // two more pages and doubling getCount.
        calculators.clear();
        calculators.add(new VentilationOpenFlueFragment());
        calculators.add(new VentilationCompartmentFragment());

        // Set after the list is filled, because the adapter takes its count from calculators.
        vpContent.setAdapter(adapter);

        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbOpenFlue) {
                    vpContent.setCurrentItem(0);
                } else if (checkedId == R.id.rbCompartment) {
                    vpContent.setCurrentItem(1);
                }
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 checks the compartment button. check() fires the
                // listener above, which then asks for the page already shown.
                if (position == 0) {
                    rgTabs.check(R.id.rbOpenFlue);
                } else {
                    rgTabs.check(R.id.rbCompartment);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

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
            // Follows the same two-page rule as the tabs: position 0 is "Open Flue" and anything
            // else is "Compartment".
            if (position == 0) {
                return "Open Flue";
            } else {
                return "Compartment";
            }
        }
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string, so it has to be edited by hand
        // if the class moves or is renamed.
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.VentilationCalculatorFragment";
    }
}
