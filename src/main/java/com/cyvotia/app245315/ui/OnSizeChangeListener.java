/*
 * Empty abstract class with no members, so it declares nothing to override.
 */
package com.cyvotia.app245315.ui;

public abstract class OnSizeChangeListener {
}
