// Stand-in for Glide's DownsampleStrategy: how far a bitmap is scaled down while decoded (here bitmaps are
// decoded at full size).
package com.bumptech.glide.load.resource.bitmap;

public class DownsampleStrategy {
}
