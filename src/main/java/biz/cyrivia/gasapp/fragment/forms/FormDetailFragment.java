/*
 * Defines the abstract base for form detail screens; each subclass must implement saveState.
 */
package biz.cyrivia.gasapp.fragment.forms;

import androidx.fragment.app.Fragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public abstract class FormDetailFragment extends Fragment implements InstabugSpannableFragment  {
    public abstract void saveState();
}
