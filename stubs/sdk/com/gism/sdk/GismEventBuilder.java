// Stand-in for the UC Gism SDK's GismEventBuilder: builds events whose toString() is their record line.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

public class GismEventBuilder {

    public static Builder onRegisterEvent() { return new Builder("register"); }
    public static Builder onPayEvent() { return new Builder("pay"); }
    public static Builder onRoleEVent() { return new Builder("role"); }
    public static Builder onUpgradeEvent() { return new Builder("upgrade"); }

    public static class Builder {
        private final StringBuilder text;

        Builder(String name) { text = new StringBuilder(name); }

        private Builder add(String key, Object value) {
            text.append(' ').append(key).append('=').append(value);
            return this;
        }

        public Builder isRegisterSuccess(boolean success) { return add("success", success); }
        public Builder registerType(String type) { return add("type", type); }
        public Builder isPaySuccess(boolean success) { return add("success", success); }
        public Builder payAmount(float amount) { return add("amount", amount); }
        public Builder level(int level) { return add("level", level); }

        public IGismEvent build() {
            final String s = text.toString();
            return new IGismEvent() {
                @Override
                public String toString() { return s; }
            };
        }
    }
}
