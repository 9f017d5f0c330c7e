// Stand-in for the Amazon Mobile Ads SDK (no registry serves it): only the members this app calls.
package com.amazon.device.ads;

public interface Ad {
}
