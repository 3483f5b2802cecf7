/*
 * Returns the host activity's ViewModelStore, so view models live at activity scope;
 * requireActivity throws if the fragment is not attached.
 */
package app.me.click

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
