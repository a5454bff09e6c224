/*
 * Defers one save of a key and value as a Runnable: the constructor captures both strings and the
 * callback, and run passes them to Loader.save when executed.
 */
package com.dornebex.util;

//=============================================================================

final class SingleTask implements Runnable {
//-----------------------------------------------------------------------------

  private Loader.LoadCallback  listener;
  private String               key;
  private String               value;

//=============================================================================

  SingleTask(final String key_,
             final String value_,
             final Loader.LoadCallback listener_) {
    key = key_;
    value = value_;
    listener = listener_;
  }

//-----------------------------------------------------------------------------

  @Override
  public final void run() {
    // The fields are never changed, so each further call to run calls Loader.save again with the
    // same key, value and callback.
    Loader.save(key, value, listener);
  }

//=============================================================================
//=============================================================================
//=============================================================================

}
