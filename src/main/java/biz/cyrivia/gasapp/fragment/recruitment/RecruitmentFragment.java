/*
 * Hosts two list tabs, recruitment and training, in a pager tied to a TabLayout. onCreateView
 * creates the two child fragments once, keeps them in fragments and serves them through a
 * FragmentPagerAdapter built on the child fragment manager; the pager then opens on the second
 * tab.
 */
package biz.cyrivia.gasapp.fragment.recruitment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.widget.UnswipeableViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class RecruitmentFragment extends BaseNavFragment {
    private TabLayout tlTabs;
    private UnswipeableViewPager vpContent;

    // Tab fragments
    private ArrayList<Fragment> fragments;
    /**
     * Recreated with every view, while the fragments list it serves lives as long as this instance
     * does.
     */
    private FragmentAdapter adapter;
    private boolean isFreeUser = false;

    public RecruitmentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_recruitment, container, false);
        tlTabs = rootView.findViewById(R.id.tlTabs);
        vpContent = rootView.findViewById(R.id.vpContent);

        if (fragments == null)
            fragments = new ArrayList<>();

        // Filled only when empty, so a view recreated on the same instance reuses the same two
        // page fragments rather than adding more; index 0 is the recruitment list (type 1) and
        // index 1 the training list (type 2).
        if (fragments.size() == 0) {
            fragments.add(RecruitmentListFragment.newInstance(1));
            fragments.add(TrainingListFragment.newInstance(2));
        }
        // The child fragment manager owns the pages, so they are nested in this fragment rather
        // than added to the activity's fragment manager.
        adapter = new FragmentAdapter(getChildFragmentManager());
        vpContent.setAdapter(adapter);
        // Index 1 makes Training the tab shown first.
        vpContent.setCurrentItem(1);
        // setupWithViewPager builds one tab per page and takes each label from the adapter's
        // getPageTitle.
        tlTabs.setupWithViewPager(vpContent);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getPageTitle() {
        return "Training Centres";
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is labelled Recruitment and every other position Training, matching the
            // order the fragments were added.
            switch (position) {
                case 0:
                    return "Recruitment";
                case 1:
                    return "Training";
                default:
                    return "Training";
            }

        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.recruitment.RecruitmentFragment";
    }

}
