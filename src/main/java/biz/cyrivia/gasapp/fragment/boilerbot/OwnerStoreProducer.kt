/*
 * Returns the owner's ViewModelStore, resolving the lazy owner on first use.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class OwnerStoreProducer(
	private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
	override fun invoke() = ownerLazy.value.viewModelStore
}
