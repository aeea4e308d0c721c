/*
 * Empty final holder with no members; its private constructor blocks instantiation.
 */
package com.obbetix.base;

public final class R$id {
  private R$id() {}
}
