/*
 * Pairs a url with the view that asked for it; isStale compares this pair with the view's latest
 * url.
 */
package com.wp.android.wekey.image;

import android.widget.ImageView;

final class ImageRequest
{

    public ImageRequest(ImageLoader imageLoader, String url, ImageView imageView)
    {
        loader = imageLoader;
        this.url = url;
        view = imageView;
    }

    final ImageLoader loader;
    public String url;
    public ImageView view;
}
