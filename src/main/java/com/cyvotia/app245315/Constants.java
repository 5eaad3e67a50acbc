/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package com.cyvotia.app245315;

public final class Constants {
}
