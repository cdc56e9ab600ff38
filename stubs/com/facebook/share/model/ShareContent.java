// Stand-in for Facebook's ShareContent: Facebook's posting service can't be had here.
package com.facebook.share.model;

public abstract class ShareContent {
}
