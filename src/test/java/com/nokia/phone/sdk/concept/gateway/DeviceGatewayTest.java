package com.nokia.phone.sdk.concept.gateway;

import static org.junit.Assert.*;

import org.junit.Test;

public class DeviceGatewayTest {

    @Test
    public void vmStopReachesTheRegisteredHandler() {
        final int[] stops = new int[1];
        DeviceGateway.getInstance().setStopHandler(new Runnable() {
            public void run() {
                stops[0]++;
            }
        });
        try {
            DeviceGateway.getInstance().sendVMStop();
        } finally {
            DeviceGateway.getInstance().setStopHandler(null);
        }
        assertEquals(1, stops[0]);
    }
}
