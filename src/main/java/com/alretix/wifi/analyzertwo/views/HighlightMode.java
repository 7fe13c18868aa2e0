package com.alretix.wifi.analyzertwo.views;

/**
 * Chooses whether picking a network highlights it or edits its alias.
 */
enum HighlightMode {
  Highlight,
  Alias
}
