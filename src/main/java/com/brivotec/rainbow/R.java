package com.brivotec.rainbow;

public final class R {
    public static final class drawable {
        public static final int blackboard1024 = 2131231249;
        public static final int calm_mask1 = 2131231288;
        public static final int calm_mask2 = 2131231289;
        public static final int overlaymap = 2131232337;
        public static final int risemap = 2131232400;
        public static final int vignettemap_new = 2131232614;
        public static final int xpromap = 2131232765;
    }

    public static final class raw {
        public static final int beauty_change = 2131755008;
        public static final int calm = 2131755009;
        public static final int default_fragment = 2131755011;
        public static final int default_vertex = 2131755012;
        public static final int gray_filter_shader = 2131755013;
        public static final int normal_fragment_shader = 2131755014;
        public static final int normal_vertex_shader = 2131755015;
        public static final int rise = 2131755018;
        public static final int romance = 2131755019;
        public static final int skinwhiten = 2131755020;
        public static final int xproii_filter_shader = 2131755021;
    }

    public static final class string {
        public static final int app_name = 2131820631;
    }
}
