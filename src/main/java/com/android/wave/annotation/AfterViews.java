package com.android.wave.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Mark a method which to execute after view initialized
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterViews {

}
