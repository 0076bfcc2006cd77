package com.zenranex.mt2.guopan;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int coolpad=0x7f020002;
        public static final int qihuo360=0x7f020003;
        public static final int share_logo=0x7f020004;
        public static final int withbg=0x7f020005;
        public static final int sfonlie_splash_image_0=0x7f020006;
    }
    public static final class id {
        public static final int imageView1=0x7f050001;
        public static final int imageView2=0x7f050000;
    }
    public static final class layout {
        public static final int customsplash=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
