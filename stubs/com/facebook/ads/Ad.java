// Stand-in for the Facebook Audience Network SDK interface Ad (not the real SDK).
package com.facebook.ads;

public interface Ad {
}
