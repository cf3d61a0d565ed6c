package com.ralsatec.data.analyse;

/**
 * 工具类R
 */

public final class R {

    private R() {

    }

    public static final class id {

        private id() {
        }

        /**
         * The target view is ignored by the analytics library.
         */
        public static final int analytics_tag_view_ignored = 0x7f0904b6;

        /**
         * The Webview that this view sits inside.
         */
        public static final int analytics_tag_view_webview = 0x7f0904ba;

        /**
         * A WeakReference <string> of the nearest Fragment subclass.
         */

        public static final int analytics_tag_view_fragment_name = 0x7f0904be;

        /**
         * A CharSequence of the touched view.
         */
        public static final int analytics_tag_view_value = 0x7f0904bf;

        /**
         * The referred activity for pseudo screen handling.
         */
        public static final int analytics_tag_view_activity = 0x7f0904bd;

        /**
         * The nearest Fragment subclass, if any.
         */

        public static final int analytics_tag_view_fragment_name2 = 0x7f0904b9;

        /**
         * Unique identifier for Views
         */
        public static final int analytics_tag_view_id = 0x7f0904b8;

        /**
         * A WeakReference <stringified JSON> of the Webview that this view sits inside.
         */
        public static final int analytics_tag_view_webview_visual = 0x7f0904b7;

        /**
         * The timestamp, in a long, of the last time a view was clicked.
         */
        public static final int analytics_tag_view_onclick_timestamp = 0x7f0904bb;

        /**
         * A JSONObject of the properties associated with a particular view.
         */
        public static final int analytics_tag_view_properties = 0x7f0904bc;

        /**
         * An ArrayList of WeakReference <ViewTreeObserver> of all ViewTreeObservers.
         */
        public static final int analytics_tag_view_tree_observer_listeners = 0x7f0904c0;

    }
}
