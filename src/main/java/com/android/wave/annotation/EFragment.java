/*
 * Declares a type-level annotation kept at runtime, so reflection can read it, carrying one int
 * value.
 */
package com.android.wave.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mark the fragment layout id.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EFragment {
	
	int value();
}
