/*
 * Builds a settings screen from its generated view binding, hooks the toolbar's navigation icon to
 * the host activity's back handling, and returns the binding root as the fragment's view;
 * getInstabugName gives Instabug a fixed name for this screen.
 */
package biz.cyrivia.gasapp.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.databinding.FragmentImportCustomersBinding
import com.instabug.apm.fragment.InstabugSpannableFragment

class ImportCustomersFragment : Fragment(), InstabugSpannableFragment {

    private lateinit var bindings: FragmentImportCustomersBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        bindings = FragmentImportCustomersBinding.inflate(layoutInflater)

        // The cast assumes the host activity is MainActivity and throws ClassCastException
        // otherwise.
        bindings.tbToolbar.setNavigationOnClickListener {
            (activity as MainActivity).onBackPressed()
        }

        return bindings.root
    }

    override fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.fragment.settings.ImportCustomersFragment"
    }
}
