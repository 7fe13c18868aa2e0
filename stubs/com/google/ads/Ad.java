// Stand-in for the ad SDK, which no registry here serves: an ad that was loaded.
package com.google.ads;

public interface Ad {
}
