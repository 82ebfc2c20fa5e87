/*
 * Shared contract for the single-card and card-list template displays: attach builds views with a
 * load-more callback, appendTemplates feeds data, and release tears down.
 */
package audio.template;

import android.view.ViewGroup;

import com.syvano.audio.AudioTemplate;

import com.aspsine.irecyclerview.OnLoadMoreListener;

import java.util.List;

/**
 * 推荐模板的布局
 */
public interface TemplateView {

    void release();

    void attach(ViewGroup cont, OnLoadMoreListener listener);

    void appendTemplates(List<AudioTemplate> templates);

    AudioTemplate getCurrentTemplate();
}
