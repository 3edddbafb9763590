/*
 * Subclasses Glide's AppGlideModule without overriding anything, so no Glide option changes.
 */
package com.zalnetix.NewsMore;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideApp extends AppGlideModule { }
