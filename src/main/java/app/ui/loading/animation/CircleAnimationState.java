package app.ui.loading.animation;

/**
 * Animation states reported by the loading circle components.
 */
public enum CircleAnimationState {

    /**
     * the main circle has been moved up from its position
     */
    MAIN_CIRCLE_TRANSLATED_TOP,

    /**
     * the main circle has scaled down
     */
    MAIN_CIRCLE_SCALED_DISAPPEAR,

    /**
     * the main circle has been filled at the top
     */
    MAIN_CIRCLE_FILLED_TOP,

    /**
     * the main circle should be drawn at the top
     */
    MAIN_CIRCLE_DRAWN_TOP,


    /**
     * the main circle has moved back to the middle
     */
    MAIN_CIRCLE_TRANSLATED_CENTER,

    /**
     * Reported when the secondary circle finishes. CircleLoadingAnimator takes no action on it and
     * lets it fall through its default branch.
     */
    SECONDARY_CIRCLE_FINISHED,

    /**
     * the side arcs have been resized at the top
     */
    SIDE_ARCS_RESIZED_TOP,

    /**
     * the loading finished successfully
     */
    FINISHED_OK,

    /**
     * the loading failed
     */
    FINISHED_FAILURE,

    /**
     * tells the animation listeners the animation ended with
     * the passed state
     */
    ANIMATION_END

}
