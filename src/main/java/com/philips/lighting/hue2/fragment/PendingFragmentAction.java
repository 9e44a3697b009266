package com.philips.lighting.hue2.fragment;

/** An action left for the next screen that resumes; true when it was carried out and can be dropped. */
public interface PendingFragmentAction {
    boolean execute(BaseFragment fragment);
}
