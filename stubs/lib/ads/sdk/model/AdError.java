// Stand-in for the video-ad SDK's AdError: an empty error value.
package lib.ads.sdk.model;

public class AdError {
}
