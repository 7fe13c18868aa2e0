/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.alretix.wifi.analyzertwo;

public final class EmptyHolder {
}
