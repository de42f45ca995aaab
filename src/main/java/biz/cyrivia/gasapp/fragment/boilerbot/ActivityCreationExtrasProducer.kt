/*
 * Supplies ViewModel creation extras from the given producer or, when it is null, from the host
 * activity's defaults.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProducer(
	private val extrasProducer: (() -> CreationExtras)?,
	private val fragment: Fragment
) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
	}
}
