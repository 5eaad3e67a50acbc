/*
 * Two connectivity states: connected, or airplane mode.
 */
package com.cyvotia.app245315.core;

public enum ConnectionState
{
  CONNECTED, AIRPLANE_MODE;
}
