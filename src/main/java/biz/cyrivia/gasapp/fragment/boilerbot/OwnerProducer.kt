/*
 * Casts whatever the wrapped producer returns to ViewModelStoreOwner, throwing ClassCastException
 * if it is not one.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer(
	private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
	override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
