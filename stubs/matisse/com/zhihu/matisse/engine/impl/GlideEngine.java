package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/** Stand-in for Matisse's GlideEngine (the library isn't served here): thumbnails through Glide. */
public class GlideEngine implements ImageEngine {
}
