/*
 * Producer that always returns the one fragment it was built with.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.fragment.app.Fragment

private class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
	override fun invoke(): Fragment = fragment
}
