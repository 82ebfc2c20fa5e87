// Stand-in for Glide's RequestManagerTreeNode: the RequestManagers below one in the fragment tree (not followed here).
package com.bumptech.glide.manager;

public interface RequestManagerTreeNode {
}
