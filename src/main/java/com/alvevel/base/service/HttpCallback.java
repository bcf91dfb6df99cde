/*
 * Callback contract for an HTTP call: a failure path with an optional code, a message and a cause,
 * and a success path with the data. SimpleHttpCallback implements both as no-ops, so a caller can
 * override only one.
 */
package com.alvevel.base.service;

import org.json.JSONException;

public interface HttpCallback<T> {
  void onFailure(Integer code, String msg, Throwable t);

  void onResponse(T data) throws JSONException;


  class SimpleHttpCallback<T> implements HttpCallback<T> {
    @Override public void onResponse(T data) throws JSONException {

    }

    @Override public void onFailure(Integer code, String msg, Throwable t) {

    }
  }
}
