// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.aep.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler: (MessageClass, StateClass) for messages, or (AepMessagingPrestartEvent).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
}
