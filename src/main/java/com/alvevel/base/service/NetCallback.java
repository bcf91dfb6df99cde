/*
 * Turns an AppInterceptor job result into typed success or failure calls. For a successful
 * response, the data is turned into a string and parsed with Gson into the type argument that the
 * subclass gives for T. Any exception during parsing goes to onFailure with the response's error
 * code and the exception message. An unsuccessful response goes to onFailure with its error code
 * and error message.
 */
package com.alvevel.base.service;

import com.google.gson.Gson;

import app.http.AppInterceptor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public abstract class NetCallback<T> implements AppInterceptor.JobListener {

  @Override public void onTaskFinish(AppInterceptor interceptor) {
      if (interceptor.response.success) {
          T data;
          try {
              // T is read from the direct generic superclass, so the concrete class must extend
              // NetCallback with a real type, e.g. new NetCallback<AccessToken>() {...}. A raw
              // subclass makes this cast throw, and a null data field throws on toString. Both
              // land in the catch block and go to onFailure.
              Type type = ((ParameterizedType) this.getClass().getGenericSuperclass())
                      .getActualTypeArguments()[0];
              Gson gson = new Gson();
              data =
                      gson.fromJson(interceptor.response.data.toString(), type);
          } catch (Exception t) {
              StackTraceElement[] stackTraceElements = t.getStackTrace();
              if (stackTraceElements != null) {
                  int length = stackTraceElements.length;
                  if(length>0){
                      for(int i=0; i<length&&i<3; ++i){
                          Objects.toString(stackTraceElements[i]);
                      }
                  }
              }

              onFailure(interceptor.response.errorCode, t.getMessage());
              return;
          }
          // onResponse runs outside the try block, so exceptions thrown by the subclass's handler
          // propagate instead of becoming onFailure.
          onResponse(data);
      } else {
          onFailure(interceptor.response.errorCode,
                  interceptor.response.getErrorMessage());
      }
  }

  public abstract void onResponse(T t);

  public abstract void onFailure(int errorCode, String error);
}
