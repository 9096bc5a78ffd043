package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's ImageEngine (the library isn't served here): what draws the gallery's
 * thumbnails. The stand-in's gallery is the platform's own picker, which draws its own.
 */
public interface ImageEngine {
}
