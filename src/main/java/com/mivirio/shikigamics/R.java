package com.mivirio.shikigamics;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int push_image=0x7f020001;
    }
    public static final class id {
        public static final int videoView=0x7f060000;
    }
    public static final class layout {
        public static final int splash=0x7f030000;
    }
    public static final class raw {
        public static final int splash=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
