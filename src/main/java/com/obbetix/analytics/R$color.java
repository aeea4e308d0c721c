/*
 * Empty final holder with no members; its private constructor blocks instantiation.
 */
package com.obbetix.analytics;

public final class R$color {
  private R$color() {}
}
