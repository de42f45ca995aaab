/*
 * Returns the host activity's ViewModelStore, so ViewModels fetched through it live in the
 * activity's scope.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(
	private val fragment: Fragment
) : () -> ViewModelStore {
	override fun invoke(): ViewModelStore {
		return fragment.requireActivity().viewModelStore
	}
}
