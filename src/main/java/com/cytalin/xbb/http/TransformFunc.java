package com.cytalin.xbb.http;

import rx.functions.Func1;

public class TransformFunc<T> implements Func1 {
    // Always maps the value to null.
    @Override
    public Object call(Object value) {
        return null;
    }
}
