/*
 * Wraps one load request as a Runnable so it can be handed to anything that runs one. The
 * constructor stores the mode, name, parameter map and callback, and run later passes them
 * unchanged to the Loader's page or data loading method, picked by mode.
 */
package com.dornebex.util;

import java.util.HashMap;

//===========================================================================

final class DispatchTask implements Runnable {
//---------------------------------------------------------------------------

  private Loader.LoadCallback  listener;
  private String               name;
  private HashMap              params;
  private int                  mode;

//===========================================================================

  DispatchTask(final int mode_,
               final String name_,
               final HashMap params_,
               final Loader.LoadCallback listener_) {
    mode = mode_;
    name = name_;
    // Only the map reference is stored, so changes the caller makes to it before run executes are
    // what Loader receives.
    params = params_;
    listener = listener_;
  }

//---------------------------------------------------------------------------

  @Override
  public final void run() {
    // mode 1 loads a page, any other mode loads data
    if (mode == 1) {
      Loader.loadPage(name, params, listener);
    } else {
      Loader.loadData(name, params, listener);
    }
  }

//===========================================================================
//===========================================================================
//===========================================================================

}
