/*
 * Supplies CreationExtras for a ViewModel lookup. A non-null result from the extras producer wins;
 * otherwise the owner's default extras are used, or Empty when the owner offers no default
 * factory.
 */
package biz.cyrivia.gasapp.fragment.office

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    Function0<CreationExtras> {
    private val ownerDelegate = ownerDelegate

    override fun invoke(): CreationExtras {
        val overriddenInstance: CreationExtras? = extrasProducer?.invoke()
        if (overriddenInstance != null) {
            return overriddenInstance
        } else {
            // The lazy owner is resolved only on this path.
            val owner = ownerDelegate.value
            return if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
    }
}
