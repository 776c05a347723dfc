// Stand-in for the UC Gism SDK's GismEventBuilder: takes the event values, builds an empty event.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

public class GismEventBuilder {

    public static Builder onRegisterEvent() { return new Builder(); }
    public static Builder onPayEvent() { return new Builder(); }
    public static Builder onRoleEVent() { return new Builder(); }
    public static Builder onUpgradeEvent() { return new Builder(); }

    public static class Builder {
        public Builder isRegisterSuccess(boolean success) { return this; }
        public Builder registerType(String type) { return this; }
        public Builder isPaySuccess(boolean success) { return this; }
        public Builder payAmount(float amount) { return this; }
        public Builder level(int level) { return this; }

        /**
         * The event here carries none of the set values; the SDK's event holds them.
         */
        public IGismEvent build() {
            return new IGismEvent() {
            };
        }
    }
}
