/*
 * Animates graph entries toward target levels. A message with what == 1 carries a list of
 * AnimatedEntry, and each pass moves every entry's level one speed step toward its target. The
 * message reposts itself every 66 ms while any entry is still moving. Arrived entries leave the
 * list, and fading ones also leave the view's entries and fadingEntries.
 */
package com.alretix.wifi.analyzertwo.views;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class AnimationHandler extends Handler {
  final ChannelGraphView.GraphView graphView;

  AnimationHandler(final ChannelGraphView.GraphView graphView) {
    super();
    this.graphView = graphView;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      graphView.invalidate();

      List<AnimatedEntry> entries = (List<AnimatedEntry>) msg.obj;

      // Update the current levels based on the speed/acceleration
      boolean updated = false;
      // Walks backwards so remove(i) cannot shift an entry that is still to be visited.
      for (int i = entries.size() - 1; i >= 0; i--) {
        boolean removed = false;
        AnimatedEntry animatedEntry = entries.get(i);
        ColoredScanResult entry = animatedEntry.entry;
        float target = animatedEntry.target;

        float current = entry.level;
        float speed = animatedEntry.speed;

        // The step uses the speed from before scaling: target -50, level -80, speed 10 gives level
        // -70 and then speed 9.5.
        if (target > current) {
          if (target - current > speed) {
            animatedEntry.speed *= .95f;
            entry.level += speed;
          } else {
            entry.level = target;
            removed = true;
          }
        } else if (target < current) {
          // Fading entries speed up by 5% per pass while falling; others slow down.
          animatedEntry.speed *= animatedEntry.fading ? 1.05f : 0.95f;
          if (current - target > speed) {
            entry.level -= speed;
          } else {
            entry.level = target;
            removed = true;
          }
        } else {
          removed = true;
        }
        if (removed) {
          entries.remove(i);

          if (animatedEntry.fading) {
            graphView.entries.remove(entry);
            graphView.fadingEntries.remove(entry);
          }
        } else {
          updated = true;
        }
      }
      if (updated) {
        // Looper recycles the handled message, so a fresh copy is reposted instead.
        Message msgDelayed = Message.obtain();
        msgDelayed.copyFrom(msg);
        sendMessageDelayed(msgDelayed, 66);
      }
      break;
    default:
      super.handleMessage(msg);
      break;
    }
  }
}
