// Stand-in for Facebook's Sharer: Facebook's posting service can't be had here. The project only
// receives its Result, which carries nothing.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
