/*
 * Three-way direction: up, down or hold.
 */
package com.alretix.wifi.analyzertwo;

enum Trend {
    UP,
    DOWN,
    HOLD
}
