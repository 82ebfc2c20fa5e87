package app.filter.factory;

import gpu.filter.BaseFilter;
import gpu.filter.Filter;
import gpu.filter.effect.GrayFilter;
import gpu.filter.effect.MagicBeautyFilter;

/**
 * Makes the camera filter of a type; a type with no filter of its own draws the preview as it is.
 */
public class FilterFactory {

    public static Filter<Void> create(FilterType type) {
        if (type == FilterType.BEAUTY) {
            return new MagicBeautyFilter();
        }
        if (type == FilterType.GRAY) {
            return new GrayFilter();
        }
        return new BaseFilter<>();
    }
}
