/*
 * Chooses the ViewModel factory. It uses the owner's default factory when the owner provides one,
 * and otherwise the fragment's default factory. The owner is resolved from its lazy delegate on
 * every call.
 */
package biz.cyrivia.gasapp.fragment.office

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<Factory> {
    private val ownerDelegate = ownerDelegate

    override fun invoke(): Factory {
        val owner: ViewModelStoreOwner = ownerDelegate.value
        if (owner is HasDefaultViewModelProviderFactory) {
            val factory: Factory? =
                owner.defaultViewModelProviderFactory
            // A null factory from the owner also falls back to the fragment's factory.
            return factory ?: fragment.defaultViewModelProviderFactory
        } else {
            return fragment.defaultViewModelProviderFactory
        }
    }
}
