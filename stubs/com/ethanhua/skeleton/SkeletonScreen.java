// Stand-in for Skeleton (com.ethanhua.skeleton.SkeletonScreen): placeholder rows shown while a list loads.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
