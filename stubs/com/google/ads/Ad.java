// Stand-in for the AdMob SDK's Ad type.
package com.google.ads;

public interface Ad {
}
