package com.obbetix.base.receiver.event;

/**
 * Posted when the device shuts down.
 */
public class ShutdownEvent {
}
