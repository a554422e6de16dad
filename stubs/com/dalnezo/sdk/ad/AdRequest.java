/*
 * Stand-in for the ad and login SDK com.dalnezo.sdk (not served by any registry): a splash ad request.
 */
package com.dalnezo.sdk.ad;

import java.util.List;

public class AdRequest {
    public int adType;
    public long timeout;
    public int icon;
    public String title;
    public String description;
    public List<String> adIds;

    public static class AdRequestBuilder {
        private final AdRequest request = new AdRequest();

        public AdRequestBuilder setAdType(int adType) {
            request.adType = adType;
            return this;
        }

        public AdRequestBuilder setTimeout(long timeout) {
            request.timeout = timeout;
            return this;
        }

        public AdRequestBuilder setIcon(int icon) {
            request.icon = icon;
            return this;
        }

        public AdRequestBuilder setTitle(String title) {
            request.title = title;
            return this;
        }

        public AdRequestBuilder setDescription(String description) {
            request.description = description;
            return this;
        }

        public AdRequestBuilder setAdIds(List<String> adIds) {
            request.adIds = adIds;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
