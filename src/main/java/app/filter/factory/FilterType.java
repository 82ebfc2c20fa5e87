package app.filter.factory;

/**
 * The kind of camera filter: none, beauty, gray, or a special (picture) filter.
 */
public enum FilterType {
    NONE,
    BEAUTY,
    GRAY,
    SPECIAL
}
