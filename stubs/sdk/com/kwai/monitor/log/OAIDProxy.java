// Stand-in for the Kuaishou Turbo SDK's OAIDProxy (com.kwai.monitor.log.OAIDProxy).
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
