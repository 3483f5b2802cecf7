/*
 * A fragment on BaseFragment whose getLayoutId returns the fragment_splash layout resource.
 * isFeatureEnabled always returns false. onDestroyView and onViewCreated only add to the
 * superclass behaviour, with onViewCreated first rejecting a null view, and clearViewCache is an
 * empty override.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import app.R;

import lib.app.framework.fragment.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutFragment extends BaseFragment {

    public final int layoutId;

    public LayoutFragment() {
        // layout resource shown by this fragment
        layoutId = R.layout.fragment_splash;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null view throws a NullPointerException naming "view" before the superclass sees the
        // call.
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Left empty, so this fragment keeps no view cache of its own to clear.
     */
    @Override
    public void clearViewCache() {
    }
}
