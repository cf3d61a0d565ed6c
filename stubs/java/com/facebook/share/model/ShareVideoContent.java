/*
 * Stand-in for the Facebook SDK (com.facebook.share.model), written from the calls the app makes.
 * A video.
 */
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    @Override
    public String describe() {
        return video == null || video.getLocalUrl() == null ? null : "video:" + video.getLocalUrl();
    }

    public static final class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}
