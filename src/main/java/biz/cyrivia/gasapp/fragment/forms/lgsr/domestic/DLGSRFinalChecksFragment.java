/*
 * Reuses the leisure-industry final-checks page unchanged for the domestic LGSR; only the page
 * title goes to the DLGSRFragment parent, and the Instabug name is this class's own.
 */
package biz.cyrivia.gasapp.fragment.forms.lgsr.domestic;

import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LILGSRFinalChecksFragment;

/**
 * Final-checks page of the domestic LGSR form: the same checks and photos as the leisure-industry
 * page, titled on DLGSRFragment.
 */
public class DLGSRFinalChecksFragment extends LILGSRFinalChecksFragment {

    @Override
    protected void setParentToolbarTitle(String title) {
        ((DLGSRFragment) getParentFragment()).setToolbarTitle(title);
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFinalChecksFragment";
    }
}
