/*
 * Holds no attribute constants; the class declares no fields or methods.
 */
package com.xs.monsterwar;

public final class R$attr {
}
