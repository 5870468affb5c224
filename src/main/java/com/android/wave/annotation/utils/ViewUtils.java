package com.android.wave.annotation.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.wave.annotation.AfterViews;
import com.android.wave.annotation.EActivity;
import com.android.wave.annotation.EFragment;
import com.android.wave.annotation.ELayout;
import com.android.wave.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the wave layout annotations and fills {@link ViewInject} fields by their names.
 */
public class ViewUtils {

    public static int getEAcitityLayoutId(Activity activity) {
        return activity.getClass().getAnnotation(EActivity.class).value();
    }

    public static int getEFragmentLayoutId(Fragment fragment) {
        return fragment.getClass().getAnnotation(EFragment.class).value();
    }

    /**
     * The {@link ELayout} of the object's class or of its nearest superclass that has one.
     */
    public static int getELayoutId(Object target) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            ELayout layout = c.getAnnotation(ELayout.class);
            if (layout != null) {
                return layout.value();
            }
        }
        throw new IllegalArgumentException(target.getClass().getName() + " has no @ELayout");
    }

    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /**
     * Sets each {@link ViewInject} field of the target (its class and superclasses) to the view
     * under root whose id is the field's name, then runs the target's {@link AfterViews} methods.
     */
    public static void initInjectedView(Object target, View root) {
        try {
            for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(ViewInject.class)) {
                        int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                        field.setAccessible(true);
                        field.set(target, root.findViewById(id));
                    }
                }
            }
            for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(AfterViews.class)) {
                        method.setAccessible(true);
                        method.invoke(target);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
