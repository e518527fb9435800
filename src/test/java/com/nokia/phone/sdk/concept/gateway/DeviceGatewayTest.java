/*
 * Checks that the device gateway singleton passes events on: a VM stop reaches the registered stop
 * handler, and key, command and pointer events reach the registered receiver. Each test installs
 * its own handler or receiver and clears it in finally, because the singleton is shared by every
 * test in the run.
 */
package com.nokia.phone.sdk.concept.gateway;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

import s80.com.nokia.phone.sdk.concept.ui.UIEventListener;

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
        // Exactly one handler run for one sendVMStop.
        assertEquals(1, stops[0]);
    }

    @Test
    public void keyCommandAndPointerEventsReachTheReceiver() {
        final StringBuffer calls = new StringBuffer();
        // The proxy records each call's name with all of its arguments, so the expected string
        // also shows their order.
        UIEventListener receiver = (UIEventListener) Proxy.newProxyInstance(
                UIEventListener.class.getClassLoader(), new Class[] { UIEventListener.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.append(method.getName());
                        for (int i = 0; i < args.length; i++) {
                            calls.append(' ').append(args[i]);
                        }
                        calls.append(';');
                        return null;
                    }
                });
        DeviceGateway gateway = DeviceGateway.getInstance();
        gateway.setReceiver(receiver);
        try {
            // With 2, 1, 35 the receiver gets keyEvent 35 2: the third value comes first and the
            // first value last.
            gateway.sendEvent(2, 1, 35);
            gateway.sendEvent(0, 3, 5);
            // No entry follows commandAction 5 in the expected string, so sendEvent(0, 4, 6) makes
            // no receiver call.
            gateway.sendEvent(0, 4, 6);
            // sendTouchEvent keeps its argument order: pointerEvent 2 10 20.
            gateway.sendTouchEvent(2, 10, 20);
        } finally {
            gateway.setReceiver(null);
        }
        assertEquals("keyEvent 35 2;commandAction 5;pointerEvent 2 10 20;", calls.toString());
    }
}
