/*
 * Resolves ViewModel creation extras in three steps: the caller's producer if given, else the
 * lazily resolved owner's defaults when it offers them, else empty extras.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class OwnerExtrasProducer(
	private val extrasProducer: (() -> CreationExtras)?,
	private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		return extrasProducer?.invoke() ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
	}
}
