/*
 * Field-less event type; posting it carries no data beyond its class.
 */
package com.brivonex.marriage.platform.event;

public class UpdateHornEvent {
}
