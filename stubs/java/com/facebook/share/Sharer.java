/*
 * Stand-in for the Facebook SDK (com.facebook.share), written from the calls the app makes.
 * Share outcome.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result{postId=" + postId + "}";
        }
    }
}
