/*
 * Returns the ViewModelStore of the lazily resolved owner; the owner is resolved on the first
 * invoke, not at construction.
 */
package biz.cyrivia.gasapp.fragment.office

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    private val ownerDelegate = ownerDelegate

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
