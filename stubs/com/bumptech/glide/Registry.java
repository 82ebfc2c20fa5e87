// Stand-in for Glide's Registry: where a module adds loaders (this loader has a fixed set).
package com.bumptech.glide;

public class Registry {
}
