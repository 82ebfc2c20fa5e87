package app.core.ui;

import e.u.ui.DisplayUtils2;

/**
 * DisplayUtils2 under the name some views use.
 */
public class DisplayUtils extends DisplayUtils2 {
}
