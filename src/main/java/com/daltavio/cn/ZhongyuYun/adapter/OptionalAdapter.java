/*
 * Exposes a DataRepository as the MarkerApi type through wrap; the class declares no methods of
 * its own.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

final class OptionalAdapter implements DataRepository.MarkerApi {
    private final DataRepository delegate;


    private OptionalAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.MarkerApi wrap(DataRepository delegate) {
        return new OptionalAdapter(delegate);
    }
}
