package com.alretix.wifi.analyzertwo.views;

/**
 * One entry moving toward its target level at the given speed; a fading entry leaves the graph
 * when it gets there.
 */
class AnimatedEntry {
  final ColoredScanResult entry;
  final float target;
  /**
   * Not final, unlike the target, so the speed can change during the animation.
   */
  float speed;
  final boolean fading;

  AnimatedEntry(ColoredScanResult entry, float target, float speed, boolean fading) {
    this.entry = entry;
    this.target = target;
    this.speed = speed;
    this.fading = fading;
  }
}
