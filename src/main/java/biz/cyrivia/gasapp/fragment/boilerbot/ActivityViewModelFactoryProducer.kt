/*
 * Supplies the fragment's host activity's default ViewModel factory; requireActivity throws if the
 * fragment is not attached.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(
	private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		return fragment.requireActivity().defaultViewModelProviderFactory
	}
}
