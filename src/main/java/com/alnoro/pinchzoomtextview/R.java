package com.alnoro.pinchzoomtextview;

public final class R {

    public static final class string {

        public string() {
        }

        public static final int app_name = 2131427357;
    }

}
