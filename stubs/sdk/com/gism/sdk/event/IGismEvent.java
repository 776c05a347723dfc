// Stand-in for the UC Gism SDK's event type (com.gism.sdk.event.IGismEvent).
package com.gism.sdk.event;

public interface IGismEvent {
}
