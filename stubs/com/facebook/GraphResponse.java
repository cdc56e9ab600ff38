// Stand-in for Facebook's GraphResponse: the Graph API service can't be had here. The project only
// receives it alongside the answered object, so it carries nothing.
package com.facebook;

public class GraphResponse {
}
