package com.velnonex.common.action;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A handler for one event class on the EventBus; the class is the type argument of the subclass.
 */
public abstract class ActionEvent<T> {

    public abstract void onEvent(T event);

    public Class getType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class) argument;
            }
            if (argument instanceof ParameterizedType) {
                return (Class) ((ParameterizedType) argument).getRawType();
            }
        }
        return Object.class;
    }
}
