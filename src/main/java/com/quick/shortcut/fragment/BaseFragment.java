/*
 * Fragment base whose only addition is a debug log line each time the user-visible hint changes.
 */
package com.quick.shortcut.fragment;

import androidx.fragment.app.Fragment;

import com.lib.log.Logger;

public class BaseFragment extends Fragment {
	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		Logger.printDebug("vz-BaseFragment", "setUserVisibleHint " + visible);
	}
}
