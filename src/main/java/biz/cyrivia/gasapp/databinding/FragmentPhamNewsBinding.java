/*
 * Wraps the fragment_pham_news layout, whose LinearLayout root must contain a single WebView with
 * ID wvContent. bind checks for it before building the instance, and both inflate overloads route
 * through bind.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPhamNewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView wvContent;

    /**
     * Private; bind is the only caller, and it passes a WebView already checked against null.
     */
    private FragmentPhamNewsBinding(@NonNull LinearLayout rootView, @NonNull WebView wvContent) {
        this.rootView = rootView;
        this.wvContent = wvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhamNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhamNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the inflater returns the layout root rather than parent; attaching
        // is then done by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_pham_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhamNewsBinding bind(@NonNull View rootView) {
        // With one lookup, a failure here always reports wvContent's ID. If the WebView is present
        // but the root is not a LinearLayout, the cast on the return line throws
        // ClassCastException instead.
        int id = R.id.wvContent;
        missingId: {
            WebView wvContent = ViewBindings.findChildViewById(rootView, id);
            if (wvContent == null) {
                break missingId;
            }

            return new FragmentPhamNewsBinding((LinearLayout) rootView, wvContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
