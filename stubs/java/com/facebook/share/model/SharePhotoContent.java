/*
 * Stand-in for the Facebook SDK (com.facebook.share.model), written from the calls the app makes.
 * Photos.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder("photos:");
        for (SharePhoto p : photos) {
            if (p.getBitmap() == null) {
                return null;
            }
            sb.append(p.getBitmap().getWidth() + "x" + p.getBitmap().getHeight()).append(';');
        }
        return photos.isEmpty() ? null : sb.toString();
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
