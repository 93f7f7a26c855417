// Stand-in for the video-ad SDK's AdInfo: an empty info value.
package lib.ads.sdk.model;

public class AdInfo {
}
