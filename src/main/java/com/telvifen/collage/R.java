package com.telvifen.collage;

public final class R {

    public static final class string {

        public string() {
        }

        public static final int app_name = 2131427357;
    }

    public static final class style {

        public style() {
        }

        public static final int AppBaseTheme = 2131492869;
        public static final int AppTheme = 2131492870;
    }

}
