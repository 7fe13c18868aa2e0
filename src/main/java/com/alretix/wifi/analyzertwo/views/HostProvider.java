package com.alretix.wifi.analyzertwo.views;

/**
 * Supplies the GraphHost that a view should talk to.
 */
public interface HostProvider {
  GraphHost getHost();
}
