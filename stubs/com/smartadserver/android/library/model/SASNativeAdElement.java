// Stand-in for the display ad SDK's native ad element (the SDK is not served): NativeAdRenderInfo
// only holds a reference to one, so the class has no members.
package com.smartadserver.android.library.model;

public class SASNativeAdElement {
}
