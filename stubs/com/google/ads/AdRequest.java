// Stand-in for the AdMob SDK's AdRequest: it carries nothing.
package com.google.ads;

public class AdRequest {
  /**
   * Has no constants, unlike the SDK's error codes.
   */
  public enum ErrorCode {
  }
}
