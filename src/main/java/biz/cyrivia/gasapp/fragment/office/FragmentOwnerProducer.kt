/*
 * Returns the same fragment on every call, for use as an owner source.
 */
package biz.cyrivia.gasapp.fragment.office

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
