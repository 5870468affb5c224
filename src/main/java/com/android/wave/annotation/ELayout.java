/*
 * Declares a runtime-retained annotation for types with one int value, readable by reflection at
 * run time.
 */
package com.android.wave.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ELayout {

	int value();
}
