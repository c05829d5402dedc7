/*
 * Finds by reflection the ViewBinding class that a screen passes as a type argument somewhere up
 * its superclass chain. It then creates the binding through that class's static inflate or bind
 * method, and any reflective failure becomes an IllegalStateException.
 */
package com.zalvomex.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the binding class a screen names as its type argument and creates it.
 */
public class ViewBindings {

    @SuppressWarnings("unchecked")
    static <VB extends ViewBinding> Class<VB> bindingClass(Class<?> screen) {
        // getGenericSuperclass describes the parent's type arguments, so for Chat extends
        // BaseActivity<ChatBinding> the first pass finds ChatBinding, and deeper subclasses climb
        // until one is found.
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Type variables are not Class objects and are skipped, so only a concrete
                    // binding type ends the search, and the first match wins.
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<VB>) arg;
                    }
                }
            }
        }
        throw new IllegalStateException("no view binding type on " + screen);
    }

    public static <VB extends ViewBinding> VB inflate(Class<?> screen, LayoutInflater inflater) {
        try {
            return ViewBindings.<VB>bindingClass(screen).cast(
                    bindingClass(screen).getMethod("inflate", LayoutInflater.class).invoke(null, inflater));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <VB extends ViewBinding> VB bind(Class<?> screen, View root) {
        try {
            return ViewBindings.<VB>bindingClass(screen).cast(
                    bindingClass(screen).getMethod("bind", View.class).invoke(null, root));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
