/*
 * Stand-in for the ad SDK's legacy com.google.ads.AdRequest, which no registry here serves. The
 * activities only declare a field of this type.
 */
package com.google.ads;

public class AdRequest {
}
