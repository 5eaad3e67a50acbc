/*
 * Holds the device's connection state: it is read from airplane mode at setUp and can be
 * overwritten through setState.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.util.NetworkUtils;

public final class ConnectivityModule extends ServiceModule
{
  private ConnectionState state = ConnectionState.CONNECTED;

  @Override
  protected final boolean setUp(Context context)
  {
    // Checked only at setUp; later changes come only through setState.
    if (NetworkUtils.isAirplaneModeOn(context))
      this.state = ConnectionState.AIRPLANE_MODE;
    else {
      this.state = ConnectionState.CONNECTED;
    }

    return true;
  }

  public final ConnectionState getState() {
    return this.state;
  }

  public final void setState(ConnectionState state) {
    this.state = state;
  }
}
