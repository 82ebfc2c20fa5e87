// Stand-in for Glide's request priority (image loader library, not served as a jar).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
