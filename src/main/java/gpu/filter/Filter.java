/*
 * Contract shared by every filter: one-time GL setup, drawing a frame with a status result,
 * cleanup, and a type tag.
 */
package gpu.filter;

import app.filter.factory.FilterType;
import app.render.RenderFrame;

public interface Filter<R> {
    /**
     * 绘制一帧
     */
    int onDraw(RenderFrame renderFrame);

    /**
     * 释放资源
     */
    void destroy();

    /**
     * 初始化资源，最好在OpenGL解析中调用
     */
    void init();

    FilterType getType();
}
