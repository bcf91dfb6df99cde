/*
 * Wraps one shortened link returned as JSON. The outer object holds an Info read from the info
 * key, and Info maps encoded_url, original_url and expired_at onto its fields. The outer toString
 * nests Info's own text.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ShortUrl {
    private Info info;

    public static final class Info {
        @SerializedName("encoded_url")
        private String encodedUrl = "";
        /**
         * A long that stays 0 when the key is absent.
         */
        @SerializedName("expired_at")
        private long expiredAt;
        @SerializedName("original_url")
        private String originalUrl = "";

        public String toString() {
            String originalUrl = this.originalUrl;
            String encodedUrl = this.encodedUrl;
            long expiredAt = this.expiredAt;
            // For originalUrl "a", encodedUrl "b" and expiredAt 0 this gives
            // ShortUrl(originalUrl='a', encodedUrl='b', expiredAt=0), with the same ShortUrl label
            // as the outer class.
            return "ShortUrl(originalUrl='" + originalUrl + "', encodedUrl='" + encodedUrl + "', expiredAt=" + expiredAt + ")";
        }

        public final String getEncodedUrl() {
            return this.encodedUrl;
        }

        public final long getExpiredAt() {
            return this.expiredAt;
        }

        public final String getOriginalUrl() {
            return this.originalUrl;
        }

        public final void setEncodedUrl(String encodedUrl) {
            Intrinsics.checkNotNullParameter(encodedUrl, "<set-?>");
            this.encodedUrl = encodedUrl;
        }

        public final void setExpiredAt(long expiredAt) {
            this.expiredAt = expiredAt;
        }

        public final void setOriginalUrl(String originalUrl) {
            Intrinsics.checkNotNullParameter(originalUrl, "<set-?>");
            this.originalUrl = originalUrl;
        }
    }

    public String toString() {
        Info info = this.info;
        // With a null info this prints ShortUrl(info=null); otherwise Info's text appears inside,
        // as in ShortUrl(info=ShortUrl(originalUrl='a', ...)).
        return "ShortUrl(info=" + info + ")";
    }

    public final Info getInfo() {
        return this.info;
    }

    public final void setInfo(Info info) {
        this.info = info;
    }
}
