// Stand-in for the unserved SFragmentation library: only the members this app calls.
package com.weikaiyun.fragmentation;

import androidx.fragment.app.Fragment;

/** Fragment base for screens hosted by {@link SupportActivity#loadRootFragment}. */
public abstract class SupportFragment extends Fragment {
}
