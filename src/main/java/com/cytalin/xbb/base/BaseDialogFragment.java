/*
 * Dialog fragment base whose show override only forwards to the standard DialogFragment behaviour.
 */
package com.cytalin.xbb.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {
  @Override public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
  }
}
