// Stand-in for the unserved SFragmentation library: only the members this app calls.
package com.weikaiyun.fragmentation;

import androidx.fragment.app.Fragment;

/**
 * Fragment base for screens hosted by {@link SupportActivity#loadRootFragment}. Visibility hooks:
 * lazyInit once on the first resume, then onVisible on every resume and onInvisible on every pause.
 */
public abstract class SupportFragment extends Fragment {
    private final SupportFragmentDelegate delegate = new SupportFragmentDelegate();
    private boolean lazyInitDone;

    public SupportFragmentDelegate getSupportDelegate() {
        return delegate;
    }

    public void lazyInit() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyInitDone) {
            lazyInitDone = true;
            lazyInit();
        }
        delegate.visible = true;
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.visible = false;
        onInvisible();
    }

    /** Visibility state of a {@link SupportFragment}. */
    public static class SupportFragmentDelegate {
        boolean visible;

        public boolean isVisible() {
            return visible;
        }
    }
}
